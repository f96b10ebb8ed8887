/*
 * An EditText that hands its text to a listener each time a text change leaves exactly six
 * characters.
 */
package me.cx.xandroid.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 交易密码输入框：输满6位时回调OnInputFinishListener。
 */
public class PwdEditText extends EditText {

    private static final int PWD_LENGTH = 6;

    /**
     * Null until set; with no listener, reaching six characters does nothing.
     */
    private OnInputFinishListener onInputFinishListener;

    public PwdEditText(Context context) {
        super(context);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the EditText constructor too, before the listener field can be set.
        if (onInputFinishListener != null && text != null && text.length() == PWD_LENGTH) {
            // This fires on every change that ends at six characters. Replacing a digit in a full
            // field, or calling setText with a six-character value, calls the listener again.
            onInputFinishListener.onInputFinish(text.toString());
        }
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }
}
