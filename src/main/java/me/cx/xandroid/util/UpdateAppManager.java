/*
 * Asks the server for the newest version on a background AsyncTask, then on the main thread
 * compares it with the app_version string resource. Both entry points share VersionTask and differ
 * only in the force flag. A forced check stays silent unless an update exists and then shows a
 * dialog with no way to dismiss it except the update button. A manual check also toasts a failure
 * or an up-to-date result. The update button opens the download address with an ACTION_VIEW
 * intent.
 */
package me.cx.xandroid.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.api.HttpUrlUtils;

/**
 * 版本更新检测。Sends the app's version; the reply carries the server's newest "version" and the
 * download "url". A newer version opens a dialog whose confirm button opens the url.
 */
public class UpdateAppManager {

    private Activity activity;

    public UpdateAppManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 强制更新检测（启动时）：有新版本时弹出不可取消的对话框；已是最新或网络失败时不提示。
     */
    public void checkUpdateforce() {
        // execute() uses AsyncTask's serial executor, so this check waits behind other tasks
        // started with execute.
        new VersionTask(true).execute();
    }

    /**
     * 手动检测更新：有新版本时弹出可取消的对话框，否则提示已是最新版本或网络异常。
     */
    public void checkUpdateInfo() {
        new VersionTask(false).execute();
    }

    class VersionTask extends AsyncTask<Void, Void, JSONObject> {
        private boolean force;
        private String appVersion;

        VersionTask(boolean force) {
            this.force = force;
            // Read here, on the thread that builds the task, before doInBackground runs.
            this.appVersion = activity.getResources().getString(R.string.app_version);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", HttpUrlUtils.GET_VERSION_UPDATE);
            paramMap.put("appVersion", appVersion);
            // A null result covers any network, status or parse failure; onPostExecute treats it
            // like a bad code.
            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // When the activity is finishing, no toast or dialog is shown for the closing screen.
            if (activity.isFinishing()) {
                return;
            }
            // The code must be the string "1". A numeric 1 from the JSON does not equal it and
            // counts as a failure.
            if (jsonObject == null || !"1".equals(jsonObject.opt("code"))) {
                if (!force) {
                    Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // optString gives "" for a missing field. compareVersion reads that as 0, so no update
            // is offered.
            String version = jsonObject.optString("version");
            String url = jsonObject.optString("url");
            if (compareVersion(version, appVersion) > 0) {
                showUpdateDialog(version, url, force);
            } else if (!force) {
                Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showUpdateDialog(String version, final String url, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("版本更新");
        builder.setMessage("发现新版本V" + version + "，请更新后使用");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The address goes straight into an ACTION_VIEW intent, so whatever app handles
                // its scheme opens it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        if (force) {
            // With cancelling off and no negative button, back presses and outside taps leave the
            // forced dialog open.
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "1.10" > "1.9" and "1.0" = "1".
     * Letters are ignored ("V1.2" reads as 1.2); a part with no digits counts as 0.
     */
    private static int compareVersion(String v1, String v2) {
        // Example: "1.10" against "1.9" splits into parts 1,10 and 1,9. The second parts differ,
        // and 10 > 9, so the result is 1.
        String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        // A side with fewer parts reads its missing parts as 0, so "1.0" and "1" compare equal.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Every non-digit is stripped first, so "V1" gives 1 and "1a2" gives 12. An empty
            // result, or a number beyond int range, throws and yields 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
