/*
 * Application class that keeps a static handle to itself, restores the saved userId and token from
 * the JAVAFAST preferences at startup, and offers loginStatExpired for when a session is no longer
 * valid. That method posts its work to a Handler made in onCreate, so callers on any thread get
 * the prompt on the main thread. The prompt clears the saved credentials, then either sends the
 * user to the login screen and finishes Main, or ends the process.
 */
package me.cx.xandroid.util;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Map;

import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.login.UserLoginActivity;

public class App extends Application {

    public static App appInstance;
    public static Map<String, Long> map;
    public static boolean pirceRemindFlagL = false;
    public static boolean pirceRemindFlagH = false;
    private Handler handler;
    private String userId;
    private String token;
    private SharedPreferences spe;
    private Context contextApp;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        // Created in onCreate, which runs on the main thread, so this Handler posts to the main
        // looper.
        handler = new Handler();
        spe = getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);

        // An empty string stands for no saved value when the key is absent.
        userId = spe.getString("userId", "");
        token = spe.getString("token", "");
        contextApp = getBaseContext();
    }

    public void loginStatExpired() {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences.Editor editor = spe.edit();
                        editor.putString("userId", "");
                        editor.putString("token", "");
                        editor.putString("GJBToken", "");
                        editor.commit();
                        // An AlertDialog needs an activity context, so the live Main instance is
                        // used as its owner.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main.Maininstance);
                        builder.setMessage("您的登录信息已过期，请重新登录");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (Main.Maininstance != null) {
                                            Intent it = new Intent(contextApp.getApplicationContext(), UserLoginActivity.class);
                                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            // NEW_TASK is required to start an activity from the
                                            // application context used here; CLEAR_TOP drops any
                                            // activities above an existing login screen.
                                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            contextApp.startActivity(it);
                                            Main.Maininstance.finish();
                                        }

                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Cancelling ends the whole process rather than returning
                                        // to the app.
                                        System.exit(0);
                                    }
                                });
                        builder.create().show();
                    }
                });
    }
}
