/*
 * Mode 0 signs in with its provider key after the agreement check and the fast-click filter,
 * showing a toast when the agreement is unchecked. Any other mode opens the user agreement page in
 * the in-app web view, titled with the localised agreement title.
 */
package app.login.listener;

import android.view.View;
import android.widget.Toast;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;

import common.ClickChecker;

public final class QqLoginListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public QqLoginListener(LoginActivity loginActivity, int i) {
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
                    this.activity.loginWith("qq");
                }
                break;
            // Opening the agreement page needs neither the agreement nor the fast-click check.
            default:
                String string = this.activity.getString(R.string.title_user_agreement);
                WebviewActivity.Companion.startWebView(this.activity, "https://docs.example/app/userAgreement.html", string);
                break;
        }
    }
}
