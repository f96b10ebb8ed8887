package me.cx.xandroid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求工具类。All requests are synchronous form POSTs, so call them off the main thread.
 */
public class HttpRequestUtil {

    /**
     * Server root, scheme://host:port[/context] with no trailing slash. Set by the system property
     * "xandroid.server"; the "method" of each request is appended to it.
     */
    public static String SERVER_URL = System.getProperty("xandroid.server", "http://127.0.0.1:8080");

    /**
     * Root in front of server-relative file paths (photos, attachments, uploads).
     */
    public static String SERVER_URL_SERVLET = SERVER_URL;

    /**
     * Folder prefix of uploaded files, put in front of the bare file name.
     */
    public static String IMG_FILE_URL = "/userfiles/images/";

    private static final int TIMEOUT = 15000;

    /**
     * POSTs every entry except "method" as a UTF-8 form field to SERVER_URL + method. A null
     * value is sent as an empty field. Returns the parsed reply, or null on any failure (IO
     * error, non-2xx status, body that is not a JSON object).
     */
    public static JSONObject postHandle(Map<String, String> paramMap) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                if ("method".equals(entry.getKey()) || entry.getKey() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            byte[] data = body.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(SERVER_URL + paramMap.get("method")).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }

            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    buffer.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return new JSONObject(new String(buffer.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 设备标识：ANDROID_ID，取不到时为"0"。
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "0";
        }
        return deviceId;
    }

    /**
     * 判断网络是否可用：有已连接的活动网络时为true。
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 实时金价。Returns the reply's "price" when code is "1", else null.
     */
    public static String getRealGoldPrice() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/appHelpController.do?price");
        return getField(postHandle(paramMap), "price");
    }

    /**
     * 活期金余额。Returns the reply's "currentBalance" when code is "1", else null.
     */
    public static String getCurrentBalance(String userId, String token) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/appCurrentController.do?getCurrentBalance");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        return getField(postHandle(paramMap), "currentBalance");
    }

    private static String getField(JSONObject jsonObject, String name) {
        if (jsonObject == null || !"1".equals(jsonObject.opt("code")) || jsonObject.isNull(name)) {
            return null;
        }
        return jsonObject.optString(name, null);
    }
}
