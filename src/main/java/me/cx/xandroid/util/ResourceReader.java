/*
 * Loads a drawable by resource id through ContextCompat, which chooses the platform call suited to
 * the device's API level.
 */
package me.cx.xandroid.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 读取资源
 */
public class ResourceReader {

    public static Drawable readDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
