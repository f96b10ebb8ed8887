/*
 * Holds the logged-in user's details; the list screens read userId and token from it through
 * getLoginUser() and post both with every page request.
 */
package me.cx.xandroid.model;

/**
 * 当前登录人信息
 */
public class UserToken {

    private String userId;// 用户ID
    private String token;// 令牌
    private String userName;// 真实姓名
    private String userType;// 用户类型
    private String mobile;// 手机号
    private String accountId;// 账户ID
    private String companyName;// 企业名称
    private String officeName;// 门店名
    private String photo;// 图片路径

    /**
     * Copied once in each list screen's onCreate and posted as the "userId" form value with the
     * token.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Read once into each list screen's field in onCreate, so a screen that is already open keeps
     * posting the value it read then.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
