/*
 * Observer that feeds the upload screen's loading dialog, with its behaviour chosen by the action
 * code given at construction. Code 0 opens the dialog with a String message. Code 1 formats an
 * Integer progress into a resource string for the open dialog. Any other code passes a String
 * straight through as the dialog message.
 */
package app.media;

import androidx.lifecycle.Observer;

import cn.bririlia.animmaker.page.upload.UploadActivity;

import loading.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

public final class UploadMessageObserver implements Observer {
   public final int action;
   public final UploadActivity activity;

   public UploadMessageObserver(UploadActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object o) {
      switch (action) {
         // show loading
         case 0: {
            UploadActivity uploadActivity = this.activity;
            String message = (String)o;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            // A null message throws here, before showLoading is reached.
            Intrinsics.checkNotNullExpressionValue(message, "it");
            uploadActivity.showLoading(message);
            return;
         }
         // progress message
         case 1: {
            UploadActivity uploadActivity = this.activity;
            Integer progress = (Integer)o;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            LoadingDialog loadingDialog = uploadActivity.loadingDialog;
            // Progress that arrives while no loading dialog exists is dropped, not queued.
            if (loadingDialog != null) {
               loadingDialog.setMessage(uploadActivity.getString(2131821828, progress));
            }

            return;
         }
         // plain message
         default: {
            UploadActivity uploadActivity = this.activity;
            String message = (String)o;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            LoadingDialog loadingDialog = uploadActivity.loadingDialog;
            // As with progress, a plain message is shown only if a dialog is already open.
            if (loadingDialog != null) {
               loadingDialog.setMessage(message);
            }

            return;
         }
      }

   }
}
