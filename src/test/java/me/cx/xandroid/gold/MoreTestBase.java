package me.cx.xandroid.gold;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/** Helpers of the gold tests of the "more" screens (owner programme, addresses, authorisation, share, price reminders): signing in a seed user, a page of the stand-in, the share chooser. */
abstract class MoreTestBase extends GoldTestBase {

    /** Signs in a seed user (password secret1) as the app keeps it. */
    protected String signInAs(String mobile) throws Exception {
        JSONObject user = call("/opp/login", "userId", mobile, "password", "secret1");
        SharedPreferences.Editor editor = app().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"token", "userId", "loginName", "userName", "mobile", "userType", "accountId", "photo"}) {
            editor.putString(key, user.getString(key));
        }
        editor.commit();
        return user.getString("userId");
    }

    /** The text of a page that the stand-in serves. */
    protected static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The share chooser started last: {subject, text}. */
    protected static String[] shared() {
        Intent send = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return new String[]{send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT)};
    }
}
