/*
 * The stand-in's handlers and record rules for the gold-investment screens (activity/finance, order, pro, store, more, cms): balances, gold, orders, journals, bank cards, the pay password, the owner programme.
 *
 * Stands in for the gold backend: the wallet (钱包), current gold (活期金), fixed-term gold
 * (定期金), coupons, trial gold (体验金), gold extraction and deposit at the shops, the real-name
 * check and bank card, the pay password, the owner programme (大奖主) and its coins, delivery
 * addresses and the share content. Every reply is computed from the per-user records below and
 * the seed data (gold price, fee rate, products, shops, the coupons and trial gold each new
 * account gets, share content; the web pages are the seed's "pages"). Paying online or by bank card is
 * billing: doPayByYeepay records the payment and answers with a pay page that says it is unpaid.
 *
 * Per-user data (records of the Store; every record but the account carries "userId"):
 *   ACCOUNTS  one per user, id = userId: balance (钱包, yuan "0.00"), currentAmountk (活期金,
 *             grams "0.0000"), openTime/experBalance/experStart/experEnd/experPaid (trial gold),
 *             authName, authNumber, mobile (real-name data, set by auth).
 *             The pay password is the user record's "payPwd" (Accounts).
 *   CARDS     bound bank cards: bankName, bankCardNo, mobile; the first one is the withdrawal card.
 *   JOURNAL   wallet journal: notes, dealType C/D, money, moneyType (16/18/56 = profit), dealDate
 *             "yyyy-MM-dd HH:mm:ss", dealTime (ms). CURRENT_JOURNAL: current gold, money = grams.
 *   CURRENT_ORDERS, REGULAR_ORDERS (status N unpaid, Y held, E ended), COUPONS (status N/Y),
 *   PAYMENTS (online payments, status N), WITHDRAWS, LINE_EXTRACTS, STORE_EXTRACTS, DEPOSITS.
 *   ADDRESSES delivery addresses (deliveryName, deliveryPhone, province, city, district, address,
 *             isDefault Y/N, one default a user).
 *   COINS     the owner programme's coin journal: dealType A (a reward, moneyType 60, with the
 *             recommended user's recommUserId) or D (an exchange for money, moneyType 61), amount
 *             (coins), notes, dealDate (ms). A user's coins are the sum of it.
 * The pay password is set the first time by doPaypwd (later changed with an SMS code, Accounts);
 * the real-name check (auth) fills the account's authName/authNumber/mobile and binds the card.
 * IMGS (seed): the share content and pictures getImgs answers, by type and activityType.
 */
package me.cx.xandroid.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class Gold {
    static final String ACCOUNTS = "fi/fiBankbookAccount";
    static final String CARDS = "fi/fiBankCard";
    static final String ADDRESSES = "gold/expressAddress";
    static final String JOURNAL = "fi/fiBankbookJournal";
    static final String WITHDRAWS = "fi/fiBankbookWithdraw";
    static final String CURRENT_JOURNAL = "gold/currentJournal";
    static final String CURRENT_ORDERS = "gold/orderCurrent";
    static final String REGULAR_ORDERS = "gold/orderRegular";
    static final String COUPONS = "gold/couponReceive";
    static final String PAYMENTS = "gold/payment";
    static final String LINE_EXTRACTS = "gold/lineExtract";
    static final String STORE_EXTRACTS = "gold/storeExtract";
    static final String DEPOSITS = "gold/deposit";
    static final String PRODUCTS = "gold/regularProduct";
    static final String STORES = "gold/goldStore";
    static final String COINS = "gold/goldCoinJournal";
    /** An owner's coins for each yuan a recommended user pays; the rules page: 每从钱包支付1元，您可获得1金币奖励. */
    static final int COINS_A_YUAN = 1;
    static final String IMGS = "gold/appImg";
    static final long DAY = 24L * 3600 * 1000;

    /** A handler for a signed-in user, with the user's account. */
    interface UserHandler {
        JSONObject handle(StandInServer.Request req, JSONObject user, JSONObject acc) throws Exception;
    }

    static void register(final StandInServer server) {
        final Store store = server.store;

        // 实时金价
        server.on("/appHelpController.do?price", req -> Store.ok().put("price", price(store).toPlainString()));

        // 文章页 (ArticleViewActivity's WebView): the stored article of that id.
        server.on("/f/app/getArticleById", req -> {
            JSONObject article = store.find("cms/cmsArticle", req.get("id"));
            return article == null ? Store.fail("文章不存在") : new JSONObject().put("html",
                    "<html><head><meta charset=\"utf-8\"><title>" + article.optString("title") + "</title></head><body><h3>"
                            + article.optString("title") + "</h3>" + article.optString("content") + "</body></html>");
        });

        // ---- 活期金 ----
        on(server, "/appCurrentController.do?getCurrentBalance", (req, user, acc) ->
                Store.ok().put("currentBalance", acc.getString("currentAmountk")));
        on(server, "/appCurrentController.do?doBuyCurrent", (req, user, acc) -> {
            BigDecimal[] a = amounts(req, price(store), RoundingMode.HALF_UP);
            if (a == null) {
                return Store.fail("请填写正确的购买金额!");
            }
            JSONObject order = order(req, a, price(store));
            store.table(CURRENT_ORDERS).add(order);
            return Store.ok().put("gjbOrderCurrent", order).put("bankbookBalanceMoney", acc.getString("balance"));
        });
        on(server, "/appCurrentController.do?doPayCurrent", (req, user, acc) -> {
            JSONObject order = unpaid(store, CURRENT_ORDERS, req.get("orderId"), user);
            if (order == null) {
                return Store.fail("订单不存在或已支付");
            }
            BigDecimal amount = new BigDecimal(order.getString("amount"));
            if (balance(acc).compareTo(amount) < 0) {
                return code("7", "您的钱包余额不足!");
            }
            money(store, acc, amount.negate(), "购买活期金", null);
            reward(store, user, amount);
            gold(store, acc, new BigDecimal(order.getString("amountk")), "买入活期金", order.getString("goldprice"));
            order.put("status", "Y").put("payTime", System.currentTimeMillis());
            return Store.ok().put("gjbOrderCurrent", order);
        });
        on(server, "/appCurrentController.do?getCurrentBalanceDateilList", (req, user, acc) ->
                Store.ok().put("currentBalanceDateilList", offset(req, mine(store, CURRENT_JOURNAL, user))));
        on(server, "/appCurrentController.do?toSellCurrent", (req, user, acc) -> Store.ok()
                .put("currentAmountk", acc.getString("currentAmountk")).put("feeFit", seed(store).getString("sellFeeFit")));
        on(server, "/appCurrentController.do?doSellCurrent", (req, user, acc) -> {
            JSONObject refused = payPwd(user, req.get("pay_pwd"));
            if (refused != null) {
                return refused;
            }
            BigDecimal grams = decimal(req.get("amountk"));
            if (grams == null || grams.signum() <= 0 || grams.compareTo(new BigDecimal(100)) > 0) {
                return Store.fail("请填写正确的克重!");
            }
            if (current(acc).compareTo(grams) < 0) {
                return code("7", "您的活期金余额不足!");
            }
            BigDecimal price = price(store);
            BigDecimal amount = grams.multiply(price).setScale(2, RoundingMode.HALF_EVEN);
            BigDecimal fee = amount.multiply(new BigDecimal(seed(store).getString("sellFeeFit")))
                    .divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN);
            gold(store, acc, grams.negate(), "卖出活期金", price.toPlainString());
            money(store, acc, amount.subtract(fee), "卖出活期金" + grams.toPlainString() + "克（手续费" + fee + "元）", null);
            return Store.ok().put("amount", amount.subtract(fee).toPlainString()).put("amountk", grams.toPlainString());
        });

        // ---- 定期金 ----
        on(server, "/appRegularController.do?doBuyRegular", (req, user, acc) -> {
            JSONObject product = store.find(PRODUCTS, req.get("proId"));
            BigDecimal[] a = amounts(req, price(store), RoundingMode.HALF_EVEN);
            if (product == null || a == null) {
                return Store.fail(product == null ? "产品不存在" : "请填写正确的购买金额!");
            }
            Object couponsAmount = JSONObject.NULL;
            BigDecimal pay = a[0];
            if (!req.get("use_coupon").isEmpty()) {
                JSONObject coupon = store.find(COUPONS, req.get("use_coupon"));
                if (!usable(coupon, user, "B") || a[0].compareTo(new BigDecimal(coupon.getString("minAmount"))) < 0) {
                    return Store.fail("该优惠券不可用");
                }
                couponsAmount = coupon.getString("amount");
                pay = pay.subtract(new BigDecimal(coupon.getString("amount"))).max(BigDecimal.ZERO);
            }
            JSONObject order = regular(req, product, a, price(store)).put("couponId", req.get("use_coupon"))
                    .put("couponsAmount", couponsAmount).put("payAmount", money(pay)).put("status", "N");
            store.table(REGULAR_ORDERS).add(order);
            return Store.ok().put("gjbOrderRegular", order).put("bankbookBalanceMoney", acc.getString("balance"));
        });
        on(server, "/appRegularController.do?doPayRegular", (req, user, acc) -> {
            JSONObject order = unpaid(store, REGULAR_ORDERS, req.get("orderId"), user);
            if (order == null) {
                return Store.fail("订单不存在或已支付");
            }
            BigDecimal pay = new BigDecimal(order.getString("payAmount"));
            JSONObject coupon = store.find(COUPONS, order.optString("couponId"));
            if (coupon != null && !usable(coupon, user, "B")) {
                return Store.fail("该优惠券不可用");
            }
            if (balance(acc).compareTo(pay) < 0) {
                return code("7", "您的钱包余额不足!");
            }
            money(store, acc, pay.negate(), "购买" + order.getString("proName"), null);
            reward(store, user, pay);
            if (coupon != null) {
                coupon.put("status", "Y");
            }
            start(order);
            return Store.ok().put("gjbOrderRegularEntity", order);
        });
        on(server, "/appRegularController.do?doCurrentToRegular", (req, user, acc) -> {
            JSONObject product = store.find(PRODUCTS, req.get("proId"));
            BigDecimal grams = decimal(req.get("amountk"));
            if (product == null || grams == null || grams.signum() <= 0) {
                return Store.fail(product == null ? "产品不存在" : "请填写正确的克重!");
            }
            if (current(acc).compareTo(grams) < 0) {
                return Store.fail("您的活期金余额不足!");
            }
            BigDecimal price = price(store);
            BigDecimal[] a = {grams.multiply(price).setScale(2, RoundingMode.HALF_UP), grams};
            JSONObject order = regular(req, product, a, price).put("couponsAmount", JSONObject.NULL).put("payAmount", "0.00");
            gold(store, acc, grams.negate(), "活期金转入" + product.getString("proName"), price.toPlainString());
            start(order);
            store.table(REGULAR_ORDERS).add(order);
            return Store.ok().put("gjbOrderRegular", order);
        });
        on(server, "/appRegularController.do?getRegularOrderList", (req, user, acc) -> {
            List<JSONObject> held = new ArrayList<JSONObject>();
            BigDecimal grams = BigDecimal.ZERO;
            int ended = 0;
            for (JSONObject o : mine(store, REGULAR_ORDERS, user)) {
                if ("Y".equals(o.getString("status"))) {
                    grams = grams.add(new BigDecimal(o.getString("amountk")));
                } else if ("E".equals(o.getString("status"))) {
                    ended++;
                }
                if (!"N".equals(o.getString("status"))) {
                    held.add(o);
                }
            }
            return Store.ok().put("regularOrderList", offset(req, held)).put("regularAmountk", grams(grams))
                    .put("countRegularEnd", String.valueOf(ended));
        });

        // ---- 优惠券、体验金、收益 ----
        on(server, "/appCouponController.do?getCouponListByUserId", (req, user, acc) ->
                Store.ok().put("couponReceiveList", offset(req, mine(store, COUPONS, user))));
        on(server, "/appCouponController.do?queryCouponByProId", (req, user, acc) -> {
            for (JSONObject c : mine(store, COUPONS, user)) {
                if (usable(c, user, "B".equals(req.get("proType")) ? "B" : "A")) {
                    return Store.ok().put("gjbCouponReceiveEntity", c);
                }
            }
            return code("101", "暂无可用购金券");
        });
        on(server, "/appExperController.do?getExperBalance", (req, user, acc) -> {
            JSONObject exper = new JSONObject().put("balance", acc.has("experPaid") ? "0" : acc.getString("experBalance"))
                    .put("startTime", acc.getLong("experStart")).put("endTime", acc.getLong("experEnd"));
            return Store.ok().put("experBalance", exper).put("totalExperFit", money(experFit(store, acc)));
        });
        on(server, "/appBankbookController.do?getZZBankbookProfitDateil", (req, user, acc) -> {
            List<JSONObject> profits = new ArrayList<JSONObject>();
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject j : mine(store, JOURNAL, user)) {
                if (j.has("moneyType")) {
                    profits.add(new JSONObject(j.toString()).put("dealDate", j.getLong("dealTime")));
                    total = total.add(new BigDecimal(j.getString("money")));
                }
            }
            return Store.ok().put("totalProfit", money(total)).put("bankbookProfitDateilList", offset(req, profits));
        });

        // ---- 钱包 ----
        on(server, "/app/fi/fiBankbookBalance/getFiBankbookBalanceById", (req, user, acc) ->
                Store.ok().put("balance", acc.getString("balance")));
        on(server, "/app/fi/fiBankbookAccount/getAuthStatus", (req, user, acc) -> {
            JSONObject card = card(store, user);
            if (acc.optString("authName").isEmpty() || card == null) {
                return code(acc.optString("authName").isEmpty() ? "3" : "4", "您还没有完成实名认证");
            }
            JSONObject entity = new JSONObject(acc.toString()).put("bankName", card.getString("bankName"))
                    .put("bankCardno", card.getString("bankCardNo"));
            return Store.ok().put("entity", entity);
        });
        on(server, "/app/fi/fiBankbookJournal/getList", (req, user, acc) -> pageNo(req, mine(store, JOURNAL, user)));
        // 账户流水 (MyGoldJournal): the same journal, the date as a {time} object.
        on(server, "/mmapp/getFiBankbookJournal", (req, user, acc) -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject j : mine(store, JOURNAL, user)) {
                rows.add(new JSONObject(j.toString()).put("dealDate", new JSONObject().put("time", j.getLong("dealTime"))));
            }
            return Store.ok().put("list", offset(req, rows));
        });
        // 充值记录: the top-ups sent to the online payer, with their state.
        on(server, "/appBankbookController.do?wallertWithdrawalDetail", (req, user, acc) -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject p : mine(store, PAYMENTS, user)) {
                if ("0".equals(p.getString("payType"))) {
                    rows.add(new JSONObject().put("notes", "Y".equals(p.getString("status")) ? "充值" : "充值（未支付）")
                            .put("dealDate", p.getLong("createDate")).put("money", p.getString("amount")));
                }
            }
            return Store.ok().put("rechargeList", offset(req, rows));
        });
        on(server, "/appFiYeepayController.do?doPayByYeepay", (req, user, acc) -> {
            BigDecimal amount = decimal(req.get("amount"));
            String type = req.get("payType");
            if (amount == null || amount.signum() <= 0) {
                return Store.fail("请填写正确的金额!");
            }
            if (!"0".equals(type) && unpaid(store, "1".equals(type) ? CURRENT_ORDERS : REGULAR_ORDERS, req.get("orderNo"), user) == null) {
                return Store.fail("订单不存在或已支付");
            }
            JSONObject payment = record(user).put("payType", type).put("orderNo", req.get("orderNo"))
                    .put("amount", money(amount)).put("status", "N");
            store.table(PAYMENTS).add(payment);
            return Store.ok().put("payurl", server.url() + "/appFiYeepayController.do?payPage&id=" + payment.getString("id"));
        });
        on(server, "/app/fi/fiBankbookWithdraw/apply", (req, user, acc) -> {
            JSONObject refused = payPwd(user, req.get("payPwd"));
            if (refused != null) {
                return refused;
            }
            JSONObject card = card(store, user);
            BigDecimal amount = decimal(req.get("amount"));
            if (card == null) {
                return code("4", "您还没有绑定银行卡");
            }
            if (amount == null || amount.compareTo(new BigDecimal(5)) < 0 || amount.compareTo(new BigDecimal(50000)) > 0) {
                return Store.fail("单笔提现金额须在5元至50000元之间!");
            }
            if (balance(acc).compareTo(amount) < 0) {
                return code("7", "您的钱包余额不足!");
            }
            String cardNo = card.getString("bankCardNo");
            money(store, acc, amount.negate(), "提现至" + card.getString("bankName") + "尾号" + cardNo.substring(Math.max(0, cardNo.length() - 4)), null);
            store.table(WITHDRAWS).add(record(user).put("amount", money(amount)).put("bankName", card.getString("bankName"))
                    .put("bankCardNo", cardNo).put("status", "提现审核中"));
            return Store.ok();
        });
        on(server, "/app/fi/fiBankbookWithdraw/getList", (req, user, acc) -> pageNo(req, mine(store, WITHDRAWS, user)));

        // ---- 提金、存金、金店 ----
        on(server, "/appAddressController.do?getDefaultAddress", (req, user, acc) -> {
            JSONObject found = null;
            for (JSONObject a : mine(store, ADDRESSES, user)) {
                if (found == null || "Y".equals(a.optString("isDefault"))) {
                    found = a;
                }
            }
            return found == null ? code("101", "您还没有设置收货地址") : Store.ok().put("expressAddressObj", found);
        });
        on(server, "/appExtractGoldController.do?onLineExtractGold", (req, user, acc) -> {
            JSONObject refused = payPwd(user, req.get("pay_pwd"));
            if (refused != null) {
                return refused;
            }
            int count = Store.parseInt(req.get("extractNum"), 0);
            JSONObject address = mineOnly(store.find(ADDRESSES, req.get("addressId")), user);
            if (!req.get("spec").matches("10|20") || count < 1 || count > 20 || address == null) {
                return Store.fail(address == null ? "请选择收货地址!" : "请填写正确的提金数量!");
            }
            BigDecimal grams = new BigDecimal(Integer.parseInt(req.get("spec")) * count);
            if (current(acc).compareTo(grams) < 0) {
                return code("7", "您的活期金余额不足!");
            }
            gold(store, acc, grams.negate(), "线上提金", price(store).toPlainString());
            store.table(LINE_EXTRACTS).add(record(user).put("spec", req.get("spec")).put("extractNum", String.valueOf(count))
                    .put("amountk", grams.toPlainString()).put("addressId", address.getString("id"))
                    .put("deliveStatus", "N").put("expressNo", "").put("expressCompany", ""));
            return Store.ok();
        });
        on(server, "/appExtractGoldController.do?getLineExtractGoldJournal", (req, user, acc) ->
                Store.ok().put("lineExtractGoldList", offset(req, mine(store, LINE_EXTRACTS, user))));
        on(server, "/appExtractGoldController.do?offLineExtractGold", (req, user, acc) -> {
            JSONObject refused = payPwd(user, req.get("pay_pwd"));
            if (refused != null) {
                return refused;
            }
            JSONObject shop = null;
            for (JSONObject s : store.table(STORES)) {
                if (s.getString("gsNo").equals(req.get("gsNo"))) {
                    shop = s;
                }
            }
            BigDecimal grams = decimal(req.get("amountk"));
            if (shop == null || grams == null || grams.signum() <= 0 || req.get("extraDate").isEmpty()) {
                return Store.fail(shop == null ? "请选择金店!" : "请填写提金克重和日期!");
            }
            if (current(acc).compareTo(grams) < 0) {
                return Store.fail("您的活期金余额不足!");
            }
            gold(store, acc, grams.negate(), "门店提金（" + shop.getString("gsName") + "）", price(store).toPlainString());
            store.table(STORE_EXTRACTS).add(record(user).put("gsNo", shop.getString("gsNo")).put("gsName", shop.getString("gsName"))
                    .put("extraDate", req.get("extraDate")).put("amountk", grams.toPlainString()));
            return Store.ok();
        });
        on(server, "/appExtractGoldController.do?getStoreExtractGoldJournal", (req, user, acc) ->
                pageNo(req, mine(store, STORE_EXTRACTS, user)));
        on(server, "/appDepositGoldController.do?doDepositGold", (req, user, acc) -> {
            JSONObject shop = store.find(STORES, req.get("storeId"));
            BigDecimal grams = decimal(req.get("amountk"));
            if (shop == null || grams == null || grams.signum() <= 0 || req.get("depositDate").isEmpty()) {
                return Store.fail(shop == null ? "请选择金店!" : "请填写存金克重和日期!");
            }
            store.table(DEPOSITS).add(record(user).put("storeId", shop.getString("id")).put("gsName", shop.getString("gsName"))
                    .put("depositDate", req.get("depositDate")).put("amountk", grams.toPlainString()));
            return Store.ok();
        });
        on(server, "/appDepositGoldController.do?getDepositGoldJournal", (req, user, acc) ->
                pageNo(req, mine(store, DEPOSITS, user)));
        server.on("/appGoldstoreController.do?getStoreList", req -> {
            List<JSONObject> shops = new ArrayList<JSONObject>(store.table(STORES));
            return pageNo(req, shops);
        });
        on(server, "/appAuthuserController.do?getAuthuserInfo", (req, user, acc) -> {
            if (acc.optString("authName").isEmpty()) {
                return code("3", "您还没有完成实名认证");
            }
            JSONObject info = new JSONObject().put("mobile", acc.optString("mobile", user.optString("mobile")))
                    .put("authName", acc.getString("authName")).put("authNumber", acc.getString("authNumber"));
            return Store.ok().put("list", new JSONArray().put(info));
        });
        account(server);
        owner(server);
        addresses(server);
        // 分享内容 (type 3) and the like: the seed's records of this type and activity, links made absolute.
        server.on("/appHelpController.do?getImgs", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : store.table(IMGS)) {
                if (r.getString("type").equals(req.get("type"))
                        && (req.get("activityType").isEmpty() || r.getString("activityType").equals(req.get("activityType")))) {
                    JSONObject row = new JSONObject(r.toString());
                    for (String k : new String[]{"imgUrl", "jumpPath"}) {
                        row.put(k, row.getString(k).startsWith("/") ? server.url() + row.getString(k) : row.getString(k));
                    }
                    list.put(row);
                }
            }
            return list.length() == 0 ? Store.fail("暂无内容") : Store.ok().put("list", list);
        });
    }

    /** The pay password set the first time, the real-name check with the bank card it binds, the bound cards. */
    private static void account(final StandInServer server) {
        final Store store = server.store;
        on(server, "/appAuthuserController.do?doPaypwd", (req, user, acc) -> {
            if (!user.optString("payPwd").isEmpty()) {
                return Store.fail("您已设置交易密码");
            }
            if (!req.get("payPwd").matches("\\d{6}")) {
                return Store.fail("请填写6位数字作为交易密码!");
            }
            user.put("payPwd", req.get("payPwd"));
            return Store.ok();
        });
        on(server, "/app/fi/fiBankbookAccount/auth", (req, user, acc) -> {
            if (card(store, user) != null) {
                return Store.fail("您已绑定银行卡");
            }
            if (req.get("name").trim().isEmpty() || !req.get("idcard").matches("\\d{17}[\\dXx]|\\d{15}")
                    || !req.get("bankCardNo").matches("\\d{12,19}") || !req.get("mobile").matches("1[3-9]\\d{9}")
                    || req.get("bankName").isEmpty()) {
                return Store.fail("实名认证信息有误");
            }
            acc.put("authName", req.get("name").trim()).put("authNumber", req.get("idcard")).put("mobile", req.get("mobile"));
            store.table(CARDS).add(record(user).put("bankName", req.get("bankName")).put("bankCardNo", req.get("bankCardNo"))
                    .put("mobile", req.get("mobile")));
            return Store.ok();
        });
        on(server, "/appBankCardController.do?getBindBankCards", (req, user, acc) -> {
            JSONArray cards = new JSONArray();
            List<JSONObject> mine = mine(store, CARDS, user);
            for (int i = mine.size() - 1; i >= 0; i--) {
                cards.put(new JSONObject().put("id", mine.get(i).getString("id")).put("bankName", mine.get(i).getString("bankName"))
                        .put("bankCardId", mine.get(i).getString("bankCardNo")));
            }
            return Store.ok().put("authUserList", cards);
        });
    }

    /**
     * The owner programme (大奖主): a user with a pay password and the real-name check with a card
     * is an owner. Coins come as rewards for the investments of the users they recommended (their
     * first-level owners: users whose "recommended" is the owner's mobile); the balance is the sum
     * of the coin journal; 100 coins are exchanged for 1 yuan into the wallet.
     */
    private static void owner(final StandInServer server) {
        final Store store = server.store;
        on(server, "/appGoldCoinController.do?isBigOwner", (req, user, acc) -> Store.ok().put("isBigOwn", ownerStatus(store, user, acc)));
        on(server, "/appGoldCoinController.do?clickBigOwnerUrl", (req, user, acc) -> Store.ok().put("authStatus", ownerStatus(store, user, acc)));
        on(server, "/appGoldCoinController.do?bigOwnerInfo", (req, user, acc) -> {
            if (!"isBigOwn".equals(ownerStatus(store, user, acc))) {
                return Store.fail("您还不是大奖主");
            }
            int count = 0;
            for (JSONObject u : store.table(Accounts.USERS)) {
                if (!user.optString("mobile").isEmpty() && user.optString("mobile").equals(u.optString("recommended"))) {
                    count++;
                }
            }
            String recommended = user.optString("recommended");
            return Store.ok().put("goldBalanceMoney", String.valueOf(coins(store, user)))
                    .put("recommendUser", recommended.isEmpty() ? "无" : recommended).put("count", String.valueOf(count));
        });
        on(server, "/appGoldCoinController.do?bigOwnerInvestDetail", (req, user, acc) -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : mine(store, COINS, user)) {
                if (c.has("recommUserId")) {
                    rows.add(new JSONObject().put("createDate", c.getLong("dealDate")).put("mount", c.getString("amount"))
                            .put("recommUserId", c.getString("recommUserId")));
                }
            }
            return Store.ok().put("list", offset(req, rows));
        });
        on(server, "/appGoldCoinController.do?goldJournalDetail", (req, user, acc) -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : mine(store, COINS, user)) {
                if (req.get("moneyType").isEmpty() || req.get("moneyType").equals(c.getString("moneyType"))) {
                    rows.add(c);
                }
            }
            return Store.ok().put("list", offset(req, rows));
        });
        on(server, "/appGoldCoinController.do?goldExchangeMoney", (req, user, acc) -> {
            int amount = Store.parseInt(req.get("goldAmount"), 0);
            if (amount <= 0) {
                return Store.fail("请输入兑换的金币数");
            }
            if (amount > coins(store, user)) {
                return Store.fail("您的金币不足");
            }
            BigDecimal yuan = new BigDecimal(amount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            store.table(COINS).add(record(user).put("dealDate", System.currentTimeMillis()).put("dealType", "D")
                    .put("amount", String.valueOf(amount)).put("moneyType", "61").put("notes", "金币兑换现金" + money(yuan) + "元"));
            money(store, acc, yuan, "金币兑换现金", null);
            return Store.ok();
        });
    }

    /** noAuth without a pay password, hasSetPwd without the real-name check and card, else isBigOwn. */
    static String ownerStatus(Store store, JSONObject user, JSONObject acc) throws JSONException {
        if (user.optString("payPwd").isEmpty()) {
            return "noAuth";
        }
        return acc.optString("authName").isEmpty() || card(store, user) == null ? "hasSetPwd" : "isBigOwn";
    }

    /**
     * A wallet payment of a user whom an owner recommended ("recommended" is the owner's mobile)
     * earns that owner COINS_A_YUAN coins for each whole yuan, as the rules page states.
     */
    static void reward(Store store, JSONObject buyer, BigDecimal paid) throws JSONException {
        JSONObject owner = Accounts.byMobile(store, buyer.optString("recommended"));
        int coins = paid.intValue() * COINS_A_YUAN;
        if (owner != null && coins > 0 && "isBigOwn".equals(ownerStatus(store, owner, account(store, owner.getString("id"))))) {
            store.table(COINS).add(record(owner).put("dealDate", System.currentTimeMillis()).put("dealType", "A")
                    .put("amount", String.valueOf(coins)).put("moneyType", "60").put("recommUserId", buyer.getString("mobile"))
                    .put("notes", "一级大奖主" + buyer.getString("mobile") + "投资奖励"));
        }
    }

    /** The user's coins: rewards (A) less exchanges (D). */
    static int coins(Store store, JSONObject user) throws JSONException {
        int sum = 0;
        for (JSONObject c : mine(store, COINS, user)) {
            sum += ("D".equals(c.getString("dealType")) ? -1 : 1) * Integer.parseInt(c.getString("amount"));
        }
        return sum;
    }

    /** Delivery addresses: list, add or edit (one default), delete. */
    private static void addresses(final StandInServer server) {
        final Store store = server.store;
        on(server, "/appAddressController.do?addressList", (req, user, acc) -> Store.ok().put("list", new JSONArray(mine(store, ADDRESSES, user))));
        on(server, "/appAddressController.do?addOrEditAddress", (req, user, acc) -> {
            JSONObject address = req.get("addressId").isEmpty() ? record(user) : mineOnly(store.find(ADDRESSES, req.get("addressId")), user);
            if (address == null) {
                return Store.fail("地址不存在");
            }
            for (String k : new String[]{"deliveryName", "deliveryPhone", "province", "city", "district", "address"}) {
                if (req.get(k).trim().isEmpty()) {
                    return Store.fail("请填写完整的收货地址");
                }
                address.put(k, req.get(k).trim());
            }
            if ("Y".equals(req.get("isDefault"))) {
                for (JSONObject a : mine(store, ADDRESSES, user)) {
                    a.put("isDefault", "N");
                }
            }
            address.put("isDefault", "Y".equals(req.get("isDefault")) ? "Y" : "N");
            if (req.get("addressId").isEmpty()) {
                store.table(ADDRESSES).add(address);
            }
            return Store.ok().put("id", address.getString("id"));
        });
        on(server, "/appAddressController.do?delAddress", (req, user, acc) -> {
            JSONObject address = mineOnly(store.find(ADDRESSES, req.get("addressId")), user);
            if (address == null) {
                return Store.fail("地址不存在");
            }
            store.table(ADDRESSES).remove(address);
            return Store.ok();
        });
    }

    private static void on(StandInServer server, String path, final UserHandler h) {
        server.on(path, req -> {
            JSONObject user = req.user();
            if (user == null) {
                return Store.fail("请先登录");
            }
            return h.handle(req, user, account(req.store, user.getString("id")));
        });
    }

    /**
     * The user's account: made on first use with the seed's coupons and trial gold (an account
     * from the seed gets them on first use too); fixed-term orders that have ended and trial gold
     * whose period is over are settled into the wallet and current gold.
     */
    static JSONObject account(Store store, String userId) throws JSONException {
        synchronized (store) {
            JSONObject acc = store.find(ACCOUNTS, userId);
            if (acc == null) {
                acc = new JSONObject().put("id", userId).put("userId", userId).put("balance", "0.00").put("currentAmountk", "0.0000");
                store.table(ACCOUNTS).add(acc);
            }
            long now = System.currentTimeMillis();
            if (!acc.has("openTime")) {
                JSONObject exper = seed(store).getJSONObject("exper");
                acc.put("openTime", now).put("experBalance", exper.getString("balance")).put("experStart", now)
                        .put("experEnd", now + exper.getInt("days") * DAY);
                JSONArray coupons = seed(store).getJSONArray("coupons");
                for (int i = 0; i < coupons.length(); i++) {
                    JSONObject c = new JSONObject(coupons.getJSONObject(i).toString());
                    c.put("id", Store.newId()).put("userId", userId).put("startTime", now)
                            .put("endTime", now + c.getInt("days") * DAY).put("status", "N");
                    store.table(COUPONS).add(c);
                }
            }
            for (JSONObject o : store.table(REGULAR_ORDERS)) {
                if (userId.equals(o.getString("userId")) && "Y".equals(o.getString("status")) && o.getLong("endTime") <= now) {
                    o.put("status", "E");
                    BigDecimal grams = new BigDecimal(o.getString("amountk"));
                    if ("Y".equals(o.getString("riskType"))) {
                        gold(store, acc, grams, o.getString("proName") + "到期转入活期金", price(store).toPlainString());
                    } else {
                        money(store, acc, grams.multiply(price(store)), o.getString("proName") + "到期转入钱包", null);
                    }
                    money(store, acc, new BigDecimal(o.getString("profiAmount")), o.getString("proName") + "收益", "16");
                }
            }
            if (!acc.has("experPaid") && now >= acc.getLong("experEnd")) {
                money(store, acc, experFit(store, acc), "体验金收益", "56");
                acc.put("experPaid", "Y");
            }
            return acc;
        }
    }

    /** Trial gold profit so far: balance x rate x whole days passed (at most the period) / 365. */
    static BigDecimal experFit(Store store, JSONObject acc) throws JSONException {
        long days = Math.min((System.currentTimeMillis() - acc.getLong("experStart")) / DAY,
                (acc.getLong("experEnd") - acc.getLong("experStart")) / DAY);
        return new BigDecimal(acc.getString("experBalance")).multiply(new BigDecimal(seed(store).getJSONObject("exper").getString("proFit")))
                .multiply(new BigDecimal(days)).divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
    }

    static JSONObject seed(Store store) throws JSONException {
        return store.seed.getJSONObject("gold");
    }

    static BigDecimal price(Store store) throws JSONException {
        return new BigDecimal(seed(store).getString("price"));
    }

    static BigDecimal balance(JSONObject acc) throws JSONException {
        return new BigDecimal(acc.getString("balance"));
    }

    static BigDecimal current(JSONObject acc) throws JSONException {
        return new BigDecimal(acc.getString("currentAmountk"));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String grams(BigDecimal v) {
        return v.setScale(4, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A refusal with the code the screens check ("7" 余额不足, "101" 无数据, ...). */
    static JSONObject code(String code, String text) throws JSONException {
        return Store.fail(text).put("code", code);
    }

    /** "302" when no pay password is set, "6" when it is wrong, else null. */
    static JSONObject payPwd(JSONObject user, String pwd) throws JSONException {
        String set = user.optString("payPwd");
        if (set.isEmpty()) {
            return code("302", "您还没有设置交易密码");
        }
        return set.equals(pwd) ? null : code("6", "交易密码错误");
    }

    /** A new record of this user, dated now (epoch ms). */
    static JSONObject record(JSONObject user) throws JSONException {
        return new JSONObject().put("id", Store.newId()).put("userId", user.getString("id")).put("createDate", System.currentTimeMillis());
    }

    /** The user's records of an entity, newest first. */
    static List<JSONObject> mine(Store store, String entity, JSONObject user) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject r : store.table(entity)) {
            if (user.getString("id").equals(r.optString("userId"))) {
                rows.add(0, r);
            }
        }
        return rows;
    }

    static JSONObject mineOnly(JSONObject rec, JSONObject user) throws JSONException {
        return rec != null && user.getString("id").equals(rec.optString("userId")) ? rec : null;
    }

    static JSONObject card(Store store, JSONObject user) throws JSONException {
        List<JSONObject> cards = mine(store, CARDS, user);
        return cards.isEmpty() ? null : cards.get(cards.size() - 1);
    }

    static JSONObject unpaid(Store store, String entity, String id, JSONObject user) throws JSONException {
        JSONObject order = mineOnly(store.find(entity, id), user);
        return order != null && "N".equals(order.getString("status")) ? order : null;
    }

    /** An unused coupon of this user and use type whose period includes now. */
    static boolean usable(JSONObject c, JSONObject user, String useType) throws JSONException {
        long now = System.currentTimeMillis();
        return mineOnly(c, user) != null && "N".equals(c.getString("status")) && useType.equals(c.getString("useType"))
                && c.getLong("startTime") <= now && now < c.getLong("endTime");
    }

    /** {amount, grams} of a buy: by amount (buyType 1) or by grams (2) at the server's price. */
    static BigDecimal[] amounts(StandInServer.Request req, BigDecimal price, RoundingMode mode) {
        if ("2".equals(req.get("buyType"))) {
            BigDecimal grams = decimal(req.get("amountk"));
            if (grams == null || grams.signum() <= 0 || grams.compareTo(new BigDecimal(100)) > 0) {
                return null;
            }
            BigDecimal amount = grams.multiply(price).setScale(2, mode);
            return amount.compareTo(BigDecimal.ONE) < 0 ? null : new BigDecimal[]{amount, grams.setScale(4, mode)};
        }
        BigDecimal amount = decimal(req.get("amount"));
        if (amount == null || amount.compareTo(BigDecimal.ONE) < 0 || amount.compareTo(new BigDecimal(50000)) > 0) {
            return null;
        }
        return new BigDecimal[]{amount.setScale(2, mode), amount.divide(price, 4, mode)};
    }

    static JSONObject order(StandInServer.Request req, BigDecimal[] a, BigDecimal price) throws JSONException {
        return record(req.user()).put("orderNo", "G" + System.currentTimeMillis() + (int) (Math.random() * 1000))
                .put("goldprice", price.toPlainString()).put("amount", money(a[0])).put("amountk", grams(a[1])).put("status", "N");
    }

    static JSONObject regular(StandInServer.Request req, JSONObject product, BigDecimal[] a, BigDecimal price) throws JSONException {
        JSONObject order = order(req, a, price).put("proId", product.getString("id"));
        for (String k : new String[]{"proName", "proFit", "proTime", "proTimeunit", "riskType", "profitType"}) {
            order.put(k, product.getString(k));
        }
        return order;
    }

    /** Starts a paid fixed-term order now: its term and its profit at the end of the term. */
    static void start(JSONObject order) throws JSONException {
        Calendar end = Calendar.getInstance();
        long now = end.getTimeInMillis();
        String unit = order.getString("proTimeunit");
        end.add("Y".equals(unit) ? Calendar.YEAR : "M".equals(unit) ? Calendar.MONTH : Calendar.DAY_OF_YEAR, Integer.parseInt(order.getString("proTime")));
        long days = (end.getTimeInMillis() - now) / DAY;
        BigDecimal profit = new BigDecimal(order.getString("amount")).multiply(new BigDecimal(order.getString("proFit")))
                .multiply(new BigDecimal(days)).divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
        order.put("status", "Y").put("startTime", now).put("endTime", end.getTimeInMillis()).put("profiAmount", money(profit));
    }

    /** Adds to (or, negative, takes from) the wallet, with a journal line. */
    static void money(Store store, JSONObject acc, BigDecimal amount, String notes, String moneyType) throws JSONException {
        acc.put("balance", money(balance(acc).add(amount)));
        JSONObject j = new JSONObject().put("id", Store.newId()).put("userId", acc.getString("id")).put("notes", notes)
                .put("dealType", amount.signum() < 0 ? "D" : "C").put("money", money(amount.abs()))
                .put("dealDate", Store.now()).put("dealTime", System.currentTimeMillis());
        if (moneyType != null) {
            j.put("moneyType", moneyType);
        }
        store.table(JOURNAL).add(j);
    }

    /** Adds to (or, negative, takes from) the current gold, with a journal line. */
    static void gold(Store store, JSONObject acc, BigDecimal grams, String notes, String price) throws JSONException {
        acc.put("currentAmountk", grams(current(acc).add(grams)));
        store.table(CURRENT_JOURNAL).add(new JSONObject().put("id", Store.newId()).put("userId", acc.getString("id"))
                .put("notes", notes).put("dealType", grams.signum() < 0 ? "D" : "C").put("money", grams(grams.abs()))
                .put("goldprice", price).put("dealDate", System.currentTimeMillis()));
    }

    /** One page (begin, pageSize) of rows, for the screens that page by offset. */
    static JSONArray offset(StandInServer.Request req, List<JSONObject> rows) {
        int begin = Math.max(0, Store.parseInt(req.get("begin"), 0));
        int size = Store.parseInt(req.get("pageSize"), Store.PAGE_SIZE);
        JSONArray page = new JSONArray();
        for (int i = begin; i < Math.min(rows.size(), begin + size); i++) {
            page.put(rows.get(i));
        }
        return page;
    }

    /** One page (pageNo from 1) of rows: {code, list, lastPage, count}. */
    static JSONObject pageNo(StandInServer.Request req, List<JSONObject> rows) throws JSONException {
        int pageNo = Math.max(1, Store.parseInt(req.get("pageNo"), 1));
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * Store.PAGE_SIZE; i < Math.min(rows.size(), pageNo * Store.PAGE_SIZE); i++) {
            page.put(rows.get(i));
        }
        return Store.ok().put("list", page).put("lastPage", pageNo * Store.PAGE_SIZE >= rows.size()).put("count", rows.size());
    }
}
