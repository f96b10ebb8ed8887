/*
 * A ScrollView subclass that adds no behaviour; its two constructors only pass through to
 * ScrollView, the second for inflation from XML.
 */
package me.cx.xandroid.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面主体的ScrollView
 */
public class GjbScrollView extends ScrollView {

    public GjbScrollView(Context context) {
        super(context);
    }

    public GjbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
