/*
 * Copies the shown user's name to the system clipboard on long click, using the label "label", and
 * returns true so the long click counts as consumed.
 */
package app.userhome;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CopyNameLongClickListener implements View.OnLongClickListener {

    /**
     * Its mUserInfo must be set; if it is null, the long click throws
     * UninitializedPropertyAccessException.
     */
    public final UserHomeActivity activity;

    public CopyNameLongClickListener(UserHomeActivity userHomeActivity) {
        this.activity = userHomeActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        UserHomeActivity userHomeActivity = this.activity;
        Intrinsics.checkNotNullParameter(userHomeActivity, "this$0");
        SearchInfoResp.User user = userHomeActivity.mUserInfo;
        if (user != null) {
            String name = user.getName();
            Intrinsics.checkNotNullParameter(name, "text");
            // The clipboard service is looked up through the application context on each long
            // click.
            ClipboardManager clipboardManager = (ClipboardManager) App.Companion.getApp().getSystemService("clipboard");
            ClipData newPlainText = ClipData.newPlainText("label", name);
            Intrinsics.checkNotNullExpressionValue(newPlainText, "newPlainText(\"label\", text)");
            // If the service lookup returns null, nothing is copied, but the method still returns
            // true.
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(newPlainText);
            }
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
        throw null;
    }
}
