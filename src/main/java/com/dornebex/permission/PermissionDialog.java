/*
 * Non-cancelable dialog explaining missing permissions, with two text buttons. Tapping the
 * continue-to-settings button calls onConfirmClick and tapping the exit button calls
 * onCancelClick, each after the dialog is dismissed. The listener is optional and is set through a
 * chained setter. setMessage writes into tv_msg, which exists only after onCreate has run, so it
 * has to follow show().
 */
package com.dornebex.permission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornebex.util.ResourceUtil;

public class PermissionDialog extends Dialog {

    private TextView tv_msg,tv_goon_setting,tv_exit_game;
    private Activity activity;
    private OnMyDialogClickListener onMyDialogClickListener;

    public PermissionDialog setOnMyDialogClickListener(OnMyDialogClickListener onMyDialogClickListener) {
        this.onMyDialogClickListener = onMyDialogClickListener;
        return this;
    }

    public interface OnMyDialogClickListener{
        void onConfirmClick(Dialog dialog);
        void onCancelClick(Dialog dialog);
    }

    public PermissionDialog(Activity activity) {
        // The theme style is looked up by its resource name through ResourceUtil.
        super(activity, ResourceUtil.getStyleId(activity,"sh_permissions"));
        this.activity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(activity,"sh_permission_dialog"));
        initView();
    }

    private void initView() {
        tv_exit_game = findViewById(ResourceUtil.getId(activity,"sh_tv_exit_game"));
        tv_goon_setting = findViewById(ResourceUtil.getId(activity,"sh_tv_goon_setting"));
        tv_msg = findViewById(ResourceUtil.getId(activity,"sh_tv_msg"));
        tv_exit_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Without a listener a tap only dismisses the dialog.
                if (onMyDialogClickListener!=null){
                    onMyDialogClickListener.onCancelClick(PermissionDialog.this);
                }
            }
        });
        tv_goon_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onMyDialogClickListener!=null){
                    onMyDialogClickListener.onConfirmClick(PermissionDialog.this);
                }
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    public void setMessage(String s){
        tv_msg.setText(s);
    }

}
