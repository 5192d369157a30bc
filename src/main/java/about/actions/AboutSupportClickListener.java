/*
 * Handles three support items on the About screen, chosen by the constructor's type. Type 0 logs
 * an event and opens the help-center web page, while the other two types each show a
 * ConfirmDialog, one for closing the account and one for contact details. Both dialogs are set up
 * through public fields before show and share the TIPS_REQUEST tag. They differ only in their
 * strings and in the dismiss listener, which is handed the dialog it belongs to.
 */
package about.actions;

import android.view.View;

import app.dialog4.ConfirmDialog;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;

import com.umeng.analytics.MobclickAgent;

public final class AboutSupportClickListener implements View.OnClickListener {

    private static final String TIPS_REQUEST = "connect";

    // 0: help center, 1: close account, other: contact
    public final int type;
    public final AboutActivity activity;

    public AboutSupportClickListener(AboutActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                // 帮助中心
                try {
                    // An exception from the analytics call is printed and ignored, so the help
                    // page still opens.
                    MobclickAgent.onEvent(App.Companion.getChannelName(), "clk_help_center");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String title = activity.getString(R.string.help_center);
                String url = "https://support.qq.com/products/YOUR_PRODUCT_ID/faqs-more/";
                WebviewActivity.Companion.startWebView(activity, url, title);
                return;
            }
            case 1: {
                // 关闭账号
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.title = activity.getResources().getString(R.string.close_account);
                dialog.message = activity.getResources().getString(R.string.close_account_tips);
                dialog.buttonText = activity.getResources().getString(R.string.text_confirm);
                dialog.listener = new ShareDialogDismissListener(dialog);
                // 15dp in pixels
                dialog.margin = (int) (App.Companion.getChannelName().getResources().getDisplayMetrics().density * 15.0F + 0.5F);
                dialog.show(activity.getSupportFragmentManager(), TIPS_REQUEST);
                return;
            }
            default: {
                // 联系我们
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.title = activity.getResources().getString(R.string.title_contact);
                dialog.message = activity.getResources().getString(R.string.contact_tips);
                dialog.buttonText = activity.getResources().getString(R.string.text_confirm);
                // Any type other than 0 or 1 lands here; this branch differs from case 1 only in
                // its strings and in using SaveDialogDismissListener.
                dialog.listener = new SaveDialogDismissListener(dialog);
                // 15dp in pixels
                dialog.margin = (int) (App.Companion.getChannelName().getResources().getDisplayMetrics().density * 15.0F + 0.5F);
                dialog.show(activity.getSupportFragmentManager(), TIPS_REQUEST);
                return;
            }
        }
    }
}
