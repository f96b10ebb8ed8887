/*
 * Shows the transaction_password_view layout as a centered, untitled dialog. Unlike AdressDialog,
 * the constructor inflates the layout and looks up the password field, the forgot link and the
 * back icon, so these fields are set before the first show. The back icon and the back key hide
 * the dialog; the forgot link hides it and opens UpdatePayPwdActivity. onCreate attaches the view
 * and gives the password field focus.
 */
package me.cx.xandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import me.cx.xandroid.activity.more.UpdatePayPwdActivity;

/**
 * 输入交易密码的dialog
 *
 */
public class PasswordDialog extends Dialog {
    public Context context;
    public View view;
    public PwdEditText mPetPwd;
    public TextView tvForgetPaypwd;
    public ImageView passwordIcon;

    public PasswordDialog(Context context) {
        super(context, R.style.HKDialogLoading);
        this.context = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.transaction_password_view, null);
        // Each cast throws a ClassCastException if the layout's id points to a view of another
        // type.
        mPetPwd = (PwdEditText) view.findViewById(R.id.pet_pwd);
        tvForgetPaypwd = (TextView) view.findViewById(R.id.tv_forget_paypwd);
        passwordIcon = (ImageView) view.findViewById(R.id.password_back_icon);
        passwordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        /**
         * 跳转到修改支付密码页面
         */
        tvForgetPaypwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
                // The context given to the constructor starts the activity; an activity context is
                // needed here, because no NEW_TASK flag is set.
                Intent intent = new Intent(PasswordDialog.this.context, UpdatePayPwdActivity.class);
                PasswordDialog.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(0xffffffff);

        super.onCreate(savedInstanceState);

        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        vlp.gravity = Gravity.CENTER;
        addContentView(view, vlp);
        // Focus is requested only after addContentView, since the field is not in the window
        // before then.
        mPetPwd.requestFocus();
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
