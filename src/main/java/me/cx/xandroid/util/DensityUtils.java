/*
 * Reads the context's DisplayMetrics to give the screen size in pixels and to convert dp values to
 * whole pixels.
 */
package me.cx.xandroid.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtils {

    /**
     * 屏幕宽高（像素）：[0]为宽，[1]为高。
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * dp转px，四舍五入。
     */
    public static int dipTopx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values. For
        // example, 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, which becomes 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
