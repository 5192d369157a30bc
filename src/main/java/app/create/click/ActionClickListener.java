/*
 * Handles clicks on the create screen according to mode. Mode 0 runs the activity's back handling.
 * Any other value asks for external-storage write permission and passes the outcome to a
 * StoragePermissionCallback bound to the same activity.
 */
package app.create.click;

import android.view.View;

import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;
import com.hjq.permissions.XXPermissions;


public final class ActionClickListener implements View.OnClickListener {
    public final int mode;

    public ActionClickListener(CreateActivityActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                XXPermissions request = XXPermissions.with(activity);
                request.permission("android.permission.WRITE_EXTERNAL_STORAGE");
                request.request(new StoragePermissionCallback(activity));
                break;
        }
    }

    public final CreateActivityActivity activity;
}
