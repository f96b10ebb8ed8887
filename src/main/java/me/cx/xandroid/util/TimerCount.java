/*
 * A CountDownTimer that disables a TextView and shows the remaining seconds on each tick. When it
 * finishes, it restores the text and colours captured at construction and enables the view again.
 */
package me.cx.xandroid.util;

import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：倒计时期间显示剩余秒数且不可点击，结束后恢复原文字、颜色并可再次点击。
 */
public class TimerCount extends CountDownTimer {

    private TextView textView;
    /**
     * Text and colours the view had when the timer was made, shown again at the end.
     */
    private CharSequence text;
    private ColorStateList textColors;

    public TimerCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // Captured once here, so any text set on the view during the countdown is replaced at the
        // end.
        this.text = textView.getText();
        this.textColors = textView.getTextColors();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division floors the seconds: 59999 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setTextColor(textColors);
        textView.setEnabled(true);
    }
}
