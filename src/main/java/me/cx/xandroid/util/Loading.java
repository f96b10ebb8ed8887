/*
 * Shows the same centered, spinning loading image as HkDialogLoading, but with the no-background
 * dialog style and marked not cancelable. onCreate, run by Dialog on the first show, builds the
 * image and the animation; show starts the spin each time it is called.
 */
package me.cx.xandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.cx.xandroid.R;

public class Loading extends Dialog {
    Context context;
    ImageView vLoading;
    Animation anim;

    public Loading(Context context) {
        super(context, R.style.HKDialogLoadingNoBackground);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(0xffffffff);

        super.onCreate(savedInstanceState);

        anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat);
        anim.setInterpolator(new LinearInterpolator());

        vLoading = new ImageView(context);
        vLoading.setImageResource(R.drawable.blue_loading);

        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        vlp.gravity = Gravity.CENTER;
        addContentView(vLoading, vlp);
        setCanceledOnTouchOutside(false);
        // This blocks cancelling through the default back handling, but the onKeyDown override
        // below still hides the dialog when back is pressed.
        setCancelable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isback = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hide();
            isback = true;
        }
        return isback;
    }

    public void show() {
        super.show();

        // vLoading is set by onCreate, which the first super.show call triggers, so it exists by
        // this line.
        vLoading.startAnimation(anim);
    }

}
