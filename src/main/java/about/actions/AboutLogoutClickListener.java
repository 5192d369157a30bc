/*
 * Routes a click on an About-screen item to one of three actions fixed by the type passed at
 * construction. The actions are a logout confirmation dialog, a jump to the app market preceded by
 * an analytics event, and the user agreement page in WebviewActivity. Each click reads its strings
 * from the activity, so the listener keeps no state of its own.
 */
package about.actions;

import android.view.View;

import app.dialog3.TwoButtonDialog;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;

import com.umeng.analytics.MobclickAgent;

public final class AboutLogoutClickListener implements View.OnClickListener {

    // 0: logout confirm, 1: app market, other: user agreement
    public final int type;
    public final AboutActivity activity;

    public AboutLogoutClickListener(AboutActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                String title = activity.getString(R.string.confirm_logout);
                String message = activity.getString(R.string.confirm_logout_tips);
                String redText = activity.getString(R.string.btn_cancel);
                String blueText = activity.getString(R.string.btn_confirm);
                // Cancel text fills the red slot and confirm text the blue one, following the
                // parameter order of newInstance.
                TwoButtonDialog dialog = TwoButtonDialog.newInstance(title, message, redText, blueText);
                dialog.show(activity.getSupportFragmentManager(), "logout_confirm_dialog");
                return;
            }
            case 1: {
                try {
                    // A failure in the analytics call is printed and swallowed, so openAppMarket
                    // still runs.
                    MobclickAgent.onEvent(App.Companion.getChannelName(), "clk_app_market");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.openAppMarket(true);
                return;
            }
            default: {
                String title = activity.getString(R.string.title_user_agreement);
                WebviewActivity.Companion.startWebView(activity, "https://maker.example/pages/userAgreement.html", title);
                return;
            }
        }
    }
}
