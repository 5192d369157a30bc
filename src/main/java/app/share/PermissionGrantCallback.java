/*
 * Permission callback tied to a ShareDialogFragment: when every requested permission is granted,
 * it shows the fragment's frame layout and asks the share fragment to capture its view, passing a
 * ShareBitmapSaver for the result; a partial grant does nothing.
 */
package app.share;

import android.view.View;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

public final class PermissionGrantCallback implements OnPermissionCallback {
    public final ShareDialogFragment outer;

    public PermissionGrantCallback(ShareDialogFragment outer) {
        this.outer = outer;
    }

    @Override
    public final void onGranted(List permissions, boolean allGranted) {
        ShareDialogFragment fragment = outer;
        if (allGranted) {
            fragment.viewBinding.frameLayout.setVisibility(View.VISIBLE);
            fragment.getShareFragment().captureView(new ShareBitmapSaver(fragment));
        }
    }
}
