/*
 * Mode 0 signs in with its provider key, but only when the agreement is checked, otherwise a toast
 * is shown, and only if the click is not too fast. Other modes open the privacy policy page in the
 * in-app web view with the localised title.
 */
package app.login.listener;

import android.view.View;
import android.widget.Toast;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;

import common.ClickChecker;

public final class WechatLoginListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public WechatLoginListener(LoginActivity loginActivity, int i) {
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
                    this.activity.loginWith("wechat");
                }
                break;
            // This branch runs without the agreement or fast-click checks.
            default:
                String string = this.activity.getString(R.string.title_privacy_policy);
                WebviewActivity.Companion.startWebView(this.activity, "https://docs.example/app/privacyPolicy.html", string);
                break;
        }
    }
}
