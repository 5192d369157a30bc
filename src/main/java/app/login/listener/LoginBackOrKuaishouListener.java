/*
 * Mode 0 acts as the back button; any other mode signs in with its provider key once the agreement
 * is checked, showing a toast when it is not, and ignores fast repeated clicks.
 */
package app.login.listener;

import android.view.View;
import android.widget.Toast;

import cn.bririlia.animmaker.page.login.LoginActivity;

import common.ClickChecker;

public final class LoginBackOrKuaishouListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginBackOrKuaishouListener(LoginActivity loginActivity, int i) {
        this.mode = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onBackPressed();
                break;
            default:
                // The agreement check comes first, so a refused click never reaches isFastClick.
                if (!this.activity.isAgreementChecked()) {
                    Toast.makeText(this.activity, 2131821456, Toast.LENGTH_SHORT).show();
                } else if (!ClickChecker.isFastClick()) {
                    this.activity.loginWith("kuaishou");
                }
                break;
        }
    }
}
