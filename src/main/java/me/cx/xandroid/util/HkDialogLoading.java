/*
 * Shows a rotating loading image centered on a dialog that outside touches do not close. onCreate,
 * which Dialog runs on the first show before super.show returns, builds the image and loads the
 * rotate_repeat animation; show then restarts the spin each time it is called.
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

public class HkDialogLoading extends Dialog {
    Context context;
    ImageView vLoading;
    Animation anim;

    public HkDialogLoading(Context context) {
        super(context, R.style.HKDialogLoading);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(0xffffffff);

        super.onCreate(savedInstanceState);

        anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat);
        // A linear interpolator keeps the rotation speed constant, with no easing at the start or
        // end of each turn.
        anim.setInterpolator(new LinearInterpolator());

        vLoading = new ImageView(context);
        vLoading.setImageResource(R.drawable.blue_loading);

        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        vlp.gravity = Gravity.CENTER;
        addContentView(vLoading, vlp);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isback = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back hides rather than dismisses, so the same dialog and animation can be shown
            // again.
            hide();
            isback = true;
        }
        return isback;
    }

    public void show() {
        super.show();

        vLoading.startAnimation(anim);
    }

}
