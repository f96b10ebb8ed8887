/*
 * Static helpers for joining two JSONArrays and for sizing a ListView to its full content so it
 * can sit inside a ScrollView.
 */
package me.cx.xandroid.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONArray;

public class Util {

    /**
     * 合并两个JSONArray：先a后b，返回新数组。A null array counts as empty.
     */
    public static JSONArray joinJSONArray(JSONArray a, JSONArray b) {
        JSONArray result = new JSONArray();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                // opt returns the stored element itself, so nested objects and arrays are shared
                // with the inputs rather than copied.
                result.put(a.opt(i));
            }
        }
        if (b != null) {
            for (int i = 0; i < b.length(); i++) {
                result.put(b.opt(i));
            }
        }
        return result;
    }

    /**
     * 根据子项高度设置ListView的高度（ListView嵌在ScrollView中时使用）。The height becomes the
     * rows measured unconstrained plus the dividers between them.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each row is built with no convertView, so the adapter creates every row once just
            // for this measurement.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs on both axes, so a row whose text wraps to
            // the list width may measure shorter than it lays out.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three 100 px rows with a 2 px divider give 300 + 2 * 2 = 304. Math.max keeps an
        // empty adapter at 0 rather than minus one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
