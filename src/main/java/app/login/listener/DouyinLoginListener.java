/*
 * Handles two login-screen clicks: mode 0 starts a sign-in with the provider key given to
 * loginWith, and any other mode toggles the agreement flag. Sign-in first requires the agreement
 * to be checked, showing a toast otherwise, and then drops fast repeated clicks.
 */
package app.login.listener;

import android.view.View;
import android.widget.Toast;

import app.brush10.AppSettings;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.login.LoginActivity;

import common.ClickChecker;

public final class DouyinLoginListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public DouyinLoginListener(LoginActivity loginActivity, int i) {
        this.mode = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (!this.activity.isAgreementChecked()) {
                    Toast.makeText(this.activity, 2131821456, Toast.LENGTH_SHORT).show();
                } else if (!ClickChecker.isFastClick()) {
                    this.activity.loginWith("douyin");
                }
                break;
            default:
                // toggle the agreement checkbox and remember its state
                boolean checked = !this.activity.isAgreementChecked();
                AppSettings.getInstance(App.Companion.getApp());
                AppSettings.putBoolean("login_agreement", checked);
                this.activity.mViewBinding.agreementCheck.setSelected(checked);
                break;
        }
    }
}
