/*
 * Shows the inflated adress_item_menu layout as a centered, untitled dialog that outside touches
 * do not close. The constructor inflates the view, and onCreate, run on the first show, attaches
 * it at its wrapped size. The back key hides the dialog instead of dismissing it, so the same
 * instance can be shown again.
 */
package me.cx.xandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.cx.xandroid.R;

/**
 * 地址菜单弹出的dialog
 */
public class AdressDialog extends Dialog {
    public Context context;
    public View view;
    /**
     * Nothing here assigns mPetPwd or the two fields after it, so they stay null unless a caller
     * sets them.
     */
    public PwdEditText mPetPwd;
    public TextView tvForgetPaypwd;
    public ImageView passwordIcon;

    public AdressDialog (Context context) {
        super(context, R.style.HKDialogLoading);
        this.context = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.adress_item_menu, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so both calls come before
        // addContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(0xffffffff);

        super.onCreate(savedInstanceState);

        if (mPetPwd != null) {
            mPetPwd.findFocus();
        }
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        vlp.gravity = Gravity.CENTER;
        addContentView(view, vlp);
        setCanceledOnTouchOutside(false);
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
    }

}
