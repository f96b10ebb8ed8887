/*
 * Base activity giving subclasses a context field and a private JAVAFAST preferences store, opened
 * in onCreate. getLoginUser reads the stored login fields into a UserToken. getRealGoldPrice
 * fetches a live price, caches it in the same store, and falls back to the cached value.
 * Subclasses must call super.onCreate before using either method, since sp is unset until then.
 */
package me.cx.xandroid.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import me.cx.xandroid.model.UserToken;
import me.cx.xandroid.util.HttpRequestUtil;

public abstract class KBaseActivity extends FragmentActivity {
    public Context context;
    private SharedPreferences sp; // 存储键值对

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets subclasses and anonymous classes reach the activity as a Context.
        this.context = this;
        sp = getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
    }

    /**
     * 获取当前登录人信息
     */
    public UserToken getLoginUser() {
        // Missing keys yield empty strings, so with no stored login every field of the token is
        // empty.
        UserToken userToken = new UserToken();
        // 获取用户ID
        String userId = sp.getString("userId", "");
        String token = sp.getString("token", "");//令牌
        String userName = sp.getString("userName", "");//真实姓名
        String mobile = sp.getString("mobile", "");//手机号
        String userType = sp.getString("userType", "");//用户类型
        String accountId = sp.getString("accountId", "");//账户ID
        String companyName = sp.getString("companyName", "");//企业名称
        String officeName = sp.getString("officeName", "");//门店名
        String photo = sp.getString("photo", "");//图片路径
        userToken.setUserId(userId);
        userToken.setToken(token);
        userToken.setUserName(userName);
        userToken.setUserType(userType);
        userToken.setMobile(mobile);
        userToken.setAccountId(accountId);
        userToken.setCompanyName(companyName);
        userToken.setOfficeName(officeName);
        userToken.setPhoto(photo);
        return userToken;
    }

    /**
     * 获取实时金价，失败时使用本地缓存的金价
     */
    public String getRealGoldPrice() {
        SharedPreferences.Editor editor = sp.edit();
        // A non-empty network result overwrites the cache synchronously through commit.
        String price = HttpRequestUtil.getRealGoldPrice();
        if (price != null && !"".equals(price)) {
            editor.putString("goldPrice", price);
            editor.commit();
        } else {
            price = sp.getString("goldPrice", "");
            // A network failure combined with an empty cache returns null, so callers must handle
            // null.
            if (price == null || "".equals(price)) {
                price = null;
            }
        }
        return price;
    }
}
