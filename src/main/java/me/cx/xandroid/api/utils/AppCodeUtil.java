/*
 * Holds result codes as strings, from one digit for common outcomes to three digits such as 301,
 * 302 and 101, plus a user-facing network error message and a secret key string. Compare codes
 * with equals, since they are strings.
 */
package me.cx.xandroid.api.utils;

public class AppCodeUtil {

	public static final String SUCC = "1";// 成功

	public static final String SYS_EXCEPT = "0";// 未知异常

	public static final String NO_APPID = "2";// 缺少appid

	public static final String NO_AUTHUSER = "3";// 无授权用户

	public static final String NO_BING_CARD = "4";// 没有绑定银行卡

	public static final String GLOD_PRICE_CHANGE = "5";// 金价已经变化

	public static final String ERROR_PAY_PWD = "6";// 支付密码错误

	public static final String NOT_MONEY = "7";// 余额不足

	public static final String NOT_USER = "8";// 没有该用户或该用户的绑定银行卡已经过期

	public static final String HAS_USER = "9";// 已绑定平安帐户

	public static final String OK_AUTHUSER = "301";// 有授权

	public static final String NO_PAY_PWD = "302"; // 没有支付密码

	public static final String NOT_DATA = "101"; // 没有数据

	public static final String ERROR = "网络异常，请稍后再试！";

	public static final String APPSECRET_KEY = "YOUR_APPSECRET_KEY";
}
