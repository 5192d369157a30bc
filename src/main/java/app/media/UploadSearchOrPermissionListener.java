/*
 * Click listener for the upload screen with two jobs picked by an action code. Code 0 opens
 * SearchActivityActivity through the activity's result launcher, so the choice comes back through
 * the callback registered with that launcher. Any other code asks for external storage write
 * permission through XXPermissions, and PermissionGrantHandler handles the outcome.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import cn.bririlia.animmaker.page.upload.UploadActivity;
import cn.bririlia.animmaker.page.upload.search_activity.SearchActivityActivity;


import kotlin.jvm.internal.Intrinsics;
import com.hjq.permissions.XXPermissions;

public final class UploadSearchOrPermissionListener implements View.OnClickListener {
   public final int action;
   public final UploadActivity activity;

   public UploadSearchOrPermissionListener(UploadActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (action) {
         // search
         case 0: {
            UploadActivity uploadActivity = this.activity;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            ActivityResultLauncher<Intent> launcher = uploadActivity.launcher;
            // The launcher must already be registered on the activity, and a null one throws here.
            Intrinsics.checkNotNullParameter(launcher, "resultLauncher");
            Intent intent = new Intent(uploadActivity, SearchActivityActivity.class);
            // The search screen is started through the launcher rather than startActivity, so its
            // answer returns as an ActivityResult. The null argument means no launch options.
            launcher.launch(intent, null);
            return;
         }
         // storage permission
         default: {
            UploadActivity uploadActivity = this.activity;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            XXPermissions permissionRequest = XXPermissions.with(uploadActivity);
            // The permission name goes to permission() and a PermissionGrantHandler bound to this
            // activity goes to request().
            permissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
            permissionRequest.request(new PermissionGrantHandler(uploadActivity));
            return;
         }
      }

   }
}
