/*
 * Declares the calls the app makes on its server, each returning a typed ApiResponse, plus the
 * coupon method name LIST_COUPON, which HttpUrlUtils also defines with the same value.
 */
package me.cx.xandroid.api;

import java.util.List;
import java.util.Map;

import me.cx.xandroid.model.CouponBO;
import me.cx.xandroid.model.LoginMsg;

public interface Api {
    String LIST_COUPON = "issue.listNewCoupon";

    ApiResponse<String> getRealGoldPrice();

    ApiResponse<List<LoginMsg>> httpRequestL(Map<String, String> postParams);

    ApiResponse<List<CouponBO>> listNewCoupon(int page, int pageSize);

    ApiResponse<Void> httpRequest(Map<String, String> postParams);
}
