// Stand-in for zhy's percent-support-extends PercentLinearLayout (no registry serves it):
// the app uses it only as a plain LinearLayout container, so no percent attributes are read.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
