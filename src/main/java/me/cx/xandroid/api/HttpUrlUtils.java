/*
 * Holds the server request targets as string constants, plus one key string, grouped by feature:
 * login and SMS, gold prices and products, current and fixed-term orders, bank cards and balances,
 * gold extraction and deposit, coupons, addresses and the gold-coin pages. Most values are
 * relative paths starting with a slash, in two forms: plain paths such as /opp/login, and
 * controller actions written as /xxxController.do?action, where the action name travels as the
 * query string. A caller joins a path to a base address, so the base followed by LOGIN gives
 * base/opp/login. Some names share a value, so two constants can reach the same action.
 */
package me.cx.xandroid.api;

/**
 * Only static final strings live here, so each value is a compile-time constant copied into the
 * classes that use it; changing one means rebuilding those callers too.
 */
public class HttpUrlUtils {

	/**
	 * Unlike the entries below, this value is not a path and has no leading slash, so it must not
	 * be joined to a base address.
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";
	// 心跳续报接口
	public static final String CHECK_USER_EXIT = "/opp/checkUserExit";

	// 注册／登录 接口
	public static final String REGISTER = "/opp/reg";
	/**
	 * Login belongs to the plain /opp/ group, with no .do suffix and no query string, unlike the
	 * appXxxController.do?action entries further down.
	 */
	public static final String LOGIN = "/opp/login";
	/**
	 * Login password reset shares the /opp/ prefix; a separate action for forgotten login
	 * passwords lives under appLoginController further down as FOTGET_LOGIN_PASS.
	 */
	public static final String RESET_LOGIN_PWD = "/opp/resetLoginPwd";

	// 获得发送短信接口
	public static final String SEND_SMS_CODE = "/opp/smsSend";

	// 注册协议
	public static final String GET_GOLD_AGREEMENT = "/regAgree";
	// 主界面获得奖品接口 (投资获得优惠券列表)
	public static final String LIST_COUPON = "issue.listNewCoupon";

	// 黄金界面获得数据 或 更新黄金界面
	public static final String QUERY_APP_GOLD = "/appMainController.do?personalAssets";
	// 首页--跟多
	public static final String QUERY_APP_MORE = "/appMainController.do?more";
	// 获得首页商品详情图片
	public static final String GET_IMAGE = "/appHelpController.do?getImgs";
	// 获得实时金价
	public static final String GET_GOLD_PRICE = "/appHelpController.do?price";
	// 获取黄金价格走势
	public static final String GET_GOLDPRICE_TREND = "/appMainController.do?priceChart";
	// 获得黄金定期;活期
	public static final String QUERY_PRODUCTS = "/appMainController.do?products";
	// 首页数据
	public static final String QUERY_APP_INDEX = "/appMainController.do?index";
	// 获取忘记登陆密码
	public static final String FOTGET_LOGIN_PASS = "/appLoginController.do?forgetPwd";
	// 获取修改登陆密码
	public static final String UPDATE_LOGIN_PASS = "/appLoginController.do?resetPwd";
	// 获取修改支付密码
	public static final String UPDATE_PAY_PASS = "/appLoginController.do?resetPayPwd";
	// 获取账户约定交易金额
	public static final String TO_CURRENT_BALANCE = "/appCurrentController.do?getCurrentBalance";
	// 跳转到购买活期页面//获取账户授权
	public static final String TO_BUY_CURRENT = "/appCurrentController.do?toBuyCurrent";
	// 保存活期购买订单
	public static final String DO_BUY_CURRENT_ORDER = "/appCurrentController.do?doBuyCurrent";
	// 支付活期订单
	public static final String DO_PAY_CURRENT_ORDER = "/appCurrentController.do?doPayCurrent";
	// 获得绑定的银行卡列表（默认第一张）
	public static final String GET_BANK_CARDS = "/appBankCardController.do?getBindBankCards";
	// 银行卡购买活期保存订单
	public static final String DO_PAY_BANKCARD_CURRENT_ORDER = "/appFiYeepayController.do?doPayByYeepay";
	// 获取活期的单据明细
	public static final String GET_CURRENT_JOURNAL = "/appCurrentController.do?getCurrentBalanceDateilList";
	// 跳转到活期赎回页面
	public static final String TO_SELL_CURRENT = "/appCurrentController.do?toSellCurrent";
	// 进行活期赎回（卖出）
	public static final String DO_SELL_CURRENT = "/appCurrentController.do?doSellCurrent";
	// 获得活期订单列表
	public static final String CURRENT_ORDERS = "/appCurrentController.do?getCurrentBalanceDateilList";
	// --------定期产品------------//
	// 跳转到购买定期页面校验授权
	public static final String TO_BUY_REGULAR = "/appRegularController.do?toBuyRegular";
	// 保存定期购买的订单
	public static final String DO_BUY_REGULAR = "/appRegularController.do?doBuyRegular";
	// 支付定期订单
	public static final String DO_PAY_REGULAR_ORDER = "/appRegularController.do?doPayRegular";
	// 获得定期订单列表
	public static final String REGULAR_ORDERS = "/appRegularController.do?getRegularOrderList";
	// 体验金//
	public static final String TO_EXPER_BALANCE = "/appExperController.do?getExperBalance";

	// 获取风控中心的内容
	public static final String GET_RISK = "/appHelpController.do?riskControl";
	/**
	 * Safebill is one of several actions on appMainController; they differ only in the text after
	 * the question mark, which names the action.
	 */
	public static final String GET_GOLD_SAFEBILL = "/appMainController.do?safebill";
	/**
	 * The version check sits on appHelpController with the gold price, image and risk-control
	 * actions, all built as the same controller path plus an action query.
	 */
	public static final String GET_VERSION_UPDATE = "/appHelpController.do?versionUpdate";
	/**
	 * The trailing comment marks this as the common-questions query; it targets appMainController,
	 * not the help controller.
	 */
	public static final String GET_GOLD_ANSWER = "/appMainController.do?askAnswer";// 获得常见问题
	/**
	 * This is the only target in this class under wxMoreCenterController, while the other
	 * more-page query, QUERY_APP_MORE, goes to appMainController.
	 */
	public static final String GET_GOLD_INTRODUCTION = "/wxMoreCenterController.do?introduction";// 平台介绍

	// 账户管理 新增银行卡页面请求授权
	public static final String GET_AUTHUSER = "/yeepayAppBandingReceive.do?getAuthuser";
	// 发起绑定支付
	public static final String TO_BANDING_PAY = "/yeepayAppBandingReceive.do?doBandingPay";
	// 获得账户流水
	public static final String GET_BANKBOOKJOURNAL = "/mmapp/getFiBankbookJournal";
	// 获得账户余额及收益
	public static final String GET_BANKBOOKBALANCE = "/appBankbookController.do?getZZBankbookBalanceAndProfit";
	// 充值
	public static final String GET_BANKBOOK_RECHARGE = "/appBankbookController.do?wallertWithdrawalDetail";
	// 提现明细
	public static final String GET_BANKBOOK_WITHDRAWS = "/appBankbookController.do?wallertWithdrawalDetail";
	// 查看收益明细
	public static final String GET_PRO_FIT_JOURNAL = "/appBankbookController.do?getZZBankbookProfitDateil";
	// 跳转到提现页面
	public static final String TO_BANKBOOK_WITHDRAW = "/appBankbookController.do?toWallertWithdrawal";
	// 设置交易密码
	public static final String SET_PAY_PASS = "/appAuthuserController.do?doPaypwd";
	// 获得短信
	public static final String SEND_VERIFY_CODE = "/appLoginController.do?sendVerifyCode";

	// 获得授权用户信息
	public static final String GET_AUTHUSER_INFO = "/appAuthuserController.do?getAuthuserInfo";
	// 提现
	public static final String BANKBOOK_WITHDRAW = "/appBankbookController.do?doWallertWithdrawal";

	// 设置商户授权页面
	public static final String SET_AUTHUSER = "/appAuthuserController.do?setAuthuser";

	// 获得授权状态接口
	public static final String GET_AUTHUSER_STATUS = "/appAuthuserController.do?getAuthuserStatus";

	// 获得门店列表
	public static final String GET_STORE_LIST = "/appGoldstoreController.do?getStoreList";

	// 购买定期转入活期产品
	public static final String DO_CURRENT_TO_REGULAR = "/appRegularController.do?doCurrentToRegular";

	// 申请提金
	public static final String DO_EXTRACT_GOLD = "/appExtractGoldController.do?offLineExtractGold";
	// 申请线上提金
	public static final String DO_ONLINE_EXTRACT_GOLD = "/appExtractGoldController.do?onLineExtractGold";
	// 查看销金流水（门店的）
	public static final String GET_STORE_EXTRACT_GOLD_JOURNAL = "/appExtractGoldController.do?getStoreExtractGoldJournal";
	// 查看销金流水（专线的）
	public static final String GET_LINE_EXTRACT_GOLD_JOURNAL = "/appExtractGoldController.do?getLineExtractGoldJournal";

	// 申请寄金
	public static final String DO_DEPOSIT_GOLD = "/appDepositGoldController.do?doDepositGold";
	// 查看存金流水
	public static final String GET_DEPOSIT_GOLD_JOURNAL = "/appDepositGoldController.do?getDepositGoldJournal";

	// 查询我的优惠券（专区用）
	public static final String GET_COUPON_LIST = "/appCouponController.do?getCouponListByUserId";

	// 查询产品可用优惠券（专区用）
	public static final String QUERY_COUPON_BY_PROID = "/appCouponController.do?queryCouponByProId";

	// 获得默认地址
	public static final String GET_DEFAULT_ADDRESS = "/appAddressController.do?getDefaultAddress";

	// 保存地址
	public static final String ADD_OR_EDIT_ADDRESS = "/appAddressController.do?addOrEditAddress";

	// 获得地址列表
	public static final String QUERY_ADDRESS_LIST = "/appAddressController.do?addressList";

	// 删除地址
	public static final String DEL_ADDRESS = "/appAddressController.do?delAddress";

	// 查询是否是大哥
	public static final String IS_BIG_OWNER = "/appGoldCoinController.do?isBigOwner";

	// 查询大哥部分信息
	public static final String BIG_OWNER_INFO = "/appGoldCoinController.do?bigOwnerInfo";

	// 查询大哥投资明细
	public static final String BIG_OWNER_INVEST_DETAIL = "/appGoldCoinController.do?bigOwnerInvestDetail";

	// 查询大哥返现金明细
	public static final String BIG_OWNER_BACK_DETAIL = "/appGoldCoinController.do?goldJournalDetail";
	// 记录点击大哥页面介绍
	public static final String CLICK_BIG_OWNER_URL = "/appGoldCoinController.do?clickBigOwnerUrl";

    /**
     * The exchange-rule and exchange-money actions both belong to appGoldCoinController alongside
     * the big-owner queries; the action text after the question mark is sent exactly as written.
     */
    public static final String GOLD_EXCHANGE_RULE = "/appGoldCoinController.do?goldExchangeRude";

	/**
	 * A new target added here needs the same leading slash, so that joining it to a base address
	 * yields exactly one separator.
	 */
	public static final String GOLD_EXCHANGE_MONEY = "/appGoldCoinController.do?goldExchangeMoney";
}
