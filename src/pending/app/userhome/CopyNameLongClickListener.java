package app.userhome;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;

import qb.k_2;

/**
 * A long press copies the profile name under the clip label "label".
 */
public final class CopyNameLongClickListener implements View.OnLongClickListener {

    public final UserHomeActivity activity;

    public CopyNameLongClickListener(UserHomeActivity userHomeActivity) {
        this.activity = userHomeActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        UserHomeActivity userHomeActivity = this.activity;
        int i = UserHomeActivity.FLAG_NONE;
        k_2.s(userHomeActivity, "this$0");
        // mUserInfo must be set; while it is null this ends in throw null instead of returning.
        SearchInfoResp.User user = userHomeActivity.mUserInfo;
        if (user != null) {
            String name = user.getName();
            k_2.s(name, "text");
            ClipboardManager clipboardManager = (ClipboardManager) App.Companion.getApp().getSystemService("clipboard");
            ClipData newPlainText = ClipData.newPlainText("label", name);
            k_2.r(newPlainText, "newPlainText(\"label\", text)");
            // If the clipboard service is missing, the copy is skipped, but the press is still
            // reported as handled.
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(newPlainText);
            }
            return true;
        }
        k_2.n0("mUserInfo");
        throw null;
    }
}
