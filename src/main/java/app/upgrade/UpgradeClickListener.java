/*
 * Handles the two buttons of an upgrade dialog: one closes the fragment, the other opens the
 * download address from the fragment's UpgradeInfo in whatever app handles an ACTION_VIEW intent.
 */
package app.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.bririlia.animmaker.bean.UpgradeInfo;

public final class UpgradeClickListener implements View.OnClickListener {
    // 0 closes the dialog, any other value opens the upgrade link
    public final int action;
    public final UpgradeDialogFragment fragment;

    public UpgradeClickListener(UpgradeDialogFragment upgradeDialogFragment, int i) {
        this.action = i;
        this.fragment = upgradeDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                UpgradeInfo info = this.fragment.getUpgradeInfo();
                String url = info == null ? null : info.getDownloadUrl();
                // Nothing happens for a missing or empty address.
                if (url != null && url.length() != 0) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        this.fragment.requireContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
        }
    }
}
