/*
 * The stand-in's accounts: registration, sign-in by password or SMS code, password changes and
 * the user's own profile. Users are records of "sys/sysUser". It also stands in for the SMS
 * gateway: a code is made at random, kept for the number it was sent to, and printed to the
 * server's log, where a tester reads it. appSecret is not checked.
 */
package me.cx.xandroid.server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class Accounts {
    public static final String USERS = "sys/sysUser";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last code sent to each number (or user id), until it is used. */
    static final Map<String, String> codes = new ConcurrentHashMap<String, String>();

    static void register(final StandInServer server) {
        final Store store = server.store;

        StandInServer.Handler sendCode = new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                String to = req.params.containsKey("mobile") ? req.get("mobile") : req.get("userId");
                boolean registering = "0".equals(req.get("smsType")) || "1".equals(req.get("type"));
                if (to.isEmpty()) {
                    return Store.fail("请输入手机号");
                }
                if (!registering && byMobile(store, to) == null && store.find(USERS, to) == null) {
                    return Store.fail("该手机号未注册");
                }
                if (registering && req.params.containsKey("type") && byMobile(store, to) != null) {
                    return Store.fail("该手机号已注册");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(to, code);
                System.out.println("[stand-in] SMS to " + to + ": 验证码 " + code);
                return Store.ok().put("msg", "验证码已发送");
            }
        };
        server.on("/opp/sendVerifCodeSms", sendCode);
        server.on("/opp/smsSend", sendCode);

        server.on("/opp/reg", new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                String mobile = req.params.containsKey("mobile") ? req.get("mobile") : req.get("userId");
                if (mobile.isEmpty() || req.get("password").isEmpty()) {
                    return Store.fail("请输入手机号和密码");
                }
                if (byMobile(store, mobile) != null) {
                    return Store.fail("该手机号已注册");
                }
                if (!useCode(mobile, req.get("verifyCode"))) {
                    return Store.fail("验证码错误");
                }
                String company = req.get("company");
                String accountId = Store.newId();
                for (JSONObject u : store.table(USERS)) {
                    if (!company.isEmpty() && company.equals(u.optString("companyName"))) {
                        accountId = u.getString("accountId");
                    }
                }
                JSONObject user = new JSONObject();
                user.put("id", mobile).put("loginName", mobile).put("mobile", mobile)
                        .put("password", req.get("password"))
                        .put("name", req.get("name").isEmpty() ? mobile : req.get("name"))
                        .put("userType", "1").put("accountId", accountId).put("companyName", company)
                        .put("officeName", "").put("photo", "").put("sex", "1").put("email", "")
                        .put("phone", "").put("job", "").put("remarks", "").put("createDate", Store.now())
                        .put("recommended", req.get("recommended"));
                store.table(USERS).add(user);
                return signIn(server, user).put("msg", "注册成功");
            }
        });

        server.on("/opp/login", new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                JSONObject user = byMobile(store, req.get("userId"));
                if (user == null || !user.getString("password").equals(req.get("password"))) {
                    return Store.fail("账号或密码错误");
                }
                return signIn(server, user).put("msg", "登录成功");
            }
        });

        server.on("/opp/verifyLogin", new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                JSONObject user = byMobile(store, req.get("mobile"));
                if (user == null) {
                    return Store.fail("该手机号未注册");
                }
                if (!useCode(req.get("mobile"), req.get("verifyCode"))) {
                    return Store.fail("验证码错误");
                }
                return signIn(server, user).put("msg", "登录成功");
            }
        });

        server.on("/opp/resetLoginPwd", new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                JSONObject user = byMobile(store, req.get("mobile"));
                if (user == null) {
                    return Store.fail("该手机号未注册");
                }
                if (!useCode(req.get("mobile"), req.get("verifyCode"))) {
                    return Store.fail("验证码错误");
                }
                user.put("password", req.get("newPassword"));
                return Store.ok().put("msg", "密码重置成功");
            }
        });

        server.on("/app/sys/sysUser/updateLoginPwd", new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                JSONObject user = req.user();
                if (user == null || !user.getString("password").equals(req.get("oldPassword"))) {
                    return Store.fail("原密码错误");
                }
                user.put("password", req.get("newPassword"));
                return Store.ok().put("msg", "密码修改成功");
            }
        });

        server.on("/app/fi/fiBankbookAccount/updatePayPwd", new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                JSONObject user = req.user();
                if (user == null) {
                    return Store.fail("用户不存在");
                }
                if (!useCode(req.get("userId"), req.get("verifyCode"))) {
                    return Store.fail("验证码错误");
                }
                user.put("payPwd", req.get("payPwd"));
                return Store.ok().put("msg", "交易密码修改成功");
            }
        });

        server.on("/app/sys/sysUser/getUserInfo", new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                JSONObject user = store.find(USERS, req.get("id"));
                if (user == null) {
                    return Store.fail("用户不存在");
                }
                JSONObject entity = profile(user);
                return Store.ok().put("entity", entity).put("companyName", user.optString("companyName"))
                        .put("officeName", user.optString("officeName"));
            }
        });

        server.on("/app/sys/sysUser/updateUserInfo", new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                JSONObject user = req.user();
                if (user == null) {
                    return Store.fail("用户不存在");
                }
                for (String key : new String[]{"name", "sex", "email", "phone", "job", "remarks"}) {
                    if (req.params.containsKey(key)) {
                        user.put(key, req.get(key));
                    }
                }
                return Store.ok().put("msg", "保存成功");
            }
        });

        server.on("/app/sys/sysUser/updateUserPhoto", new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                JSONObject user = store.find(USERS, req.get("id"));
                if (user == null) {
                    return Store.fail("用户不存在");
                }
                user.put("photo", req.get("photoUrl"));
                return Store.ok().put("photoUrl", req.get("photoUrl"));
            }
        });
    }

    /** The code last sent to this number (the log line a tester reads), or null. */
    public static String lastCode(String to) {
        return codes.get(to);
    }

    /** A user's record without the secrets. */
    static JSONObject profile(JSONObject user) throws Exception {
        JSONObject p = new JSONObject(user.toString());
        p.remove("password");
        p.remove("payPwd");
        p.remove("token");
        return p;
    }

    static JSONObject byMobile(Store store, String mobile) {
        for (JSONObject u : store.table(USERS)) {
            if (!mobile.isEmpty() && mobile.equals(u.optString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    private static boolean useCode(String to, String code) {
        if (code.isEmpty() || !code.equals(codes.get(to))) {
            return false;
        }
        codes.remove(to);
        return true;
    }

    /** A new token, and every key that the app keeps of its signed-in user. */
    private static JSONObject signIn(StandInServer server, JSONObject user) throws Exception {
        String token = Store.newId();
        user.put("token", token);
        String photo = user.optString("photo");
        return Store.ok().put("token", token).put("userId", user.getString("id"))
                .put("loginName", user.getString("loginName")).put("userName", user.optString("name"))
                .put("mobile", user.optString("mobile")).put("userType", user.optString("userType"))
                .put("accountId", user.optString("accountId")).put("companyName", user.optString("companyName"))
                .put("officeName", user.optString("officeName"))
                .put("photo", photo.isEmpty() ? "" : server.url() + photo);
    }
}
