/*
 * LiveData observer for the upload screen, switching on an action code fixed at construction. Code
 * 0 receives a picked media path and stores it in the view model. Any other code receives the
 * upload UiState and drives the screen's reaction. State 2 shows a toast, closes the loading
 * dialog and restarts into MainActivity on a fresh task. State 3 closes the loading dialog and
 * then shows either a confirm dialog or a toast, chosen by the Boolean carried in the state's
 * value.
 */
package app.media;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.basevm.UiState;

import app.dialog4.ConfirmDialog;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.page.upload.UploadActivity;

import kotlin.jvm.internal.Intrinsics;
import cn.bririlia.animmaker.R;

public final class UploadEventObserver implements Observer {
   public final int action;
   public final UploadActivity activity;

   public UploadEventObserver(UploadActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object o) {
      switch (action) {
         // video path
         case 0: {
            UploadActivity uploadActivity = this.activity;
            String path = (String)o;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            UploadViewModel viewModel = uploadActivity.getViewModel();
            Intrinsics.checkNotNullExpressionValue(path, "it");
            // The path is checked for null before it is stored, so a null emission throws here
            // instead of reaching the view model.
            viewModel.setVideoPath(path);
            return;
         }
         // upload result
         default: {
            UploadActivity uploadActivity = this.activity;
            UiState uiState = (UiState)o;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            int state = uiState.state;
            // Only states 2 and 3 are handled, and any other state value leaves the screen
            // untouched.
            if (state == 2) {
               Toast toast = Toast.makeText(uploadActivity, 2131821830, 0);
               toast.show();
               uploadActivity.dismissLoading();
               Intent intent = new Intent(uploadActivity, MainActivity.class);
               // NEW_TASK together with CLEAR_TASK empties the current task first, so MainActivity
               // becomes its only activity and back does not return to this screen.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
               uploadActivity.startActivity(intent);
               // The transition override is called right after startActivity so that it applies to
               // this launch.
               uploadActivity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
               uploadActivity.finish();
            } else if (state == 3) {
               uploadActivity.dismissLoading();
               Boolean forbidden = (Boolean)uiState.value;
               // A null value counts as false, so a failure with no flag takes the toast path
               // rather than the dialog.
               if (forbidden == null ? false : forbidden.booleanValue()) {
                  ConfirmDialog dialog = new ConfirmDialog();
                  String title = uploadActivity.getResources().getString(2131821838);
                  Intrinsics.checkNotNullExpressionValue(title, "this@UploadActivity.reso\u2026(R.string.user_forbidden)");
                  dialog.title = title;
                  String message = uploadActivity.getResources().getString(2131821839);
                  Intrinsics.checkNotNullExpressionValue(message, "this@UploadActivity.reso\u2026ring.user_forbidden_tips)");
                  dialog.message = message;
                  String buttonText = uploadActivity.getResources().getString(2131821732);
                  Intrinsics.checkNotNullExpressionValue(buttonText, "this@UploadActivity.reso\u2026ng(R.string.text_confirm)");
                  dialog.buttonText = buttonText;
                  // The listener is built around the dialog it belongs to, so it holds a reference
                  // to that same instance.
                  dialog.listener = new DialogDismisser(dialog);
                  float density = App.Companion.getApp().getResources().getDisplayMetrics().density;
                  // Converts 15 dp to pixels, rounding to the nearest pixel by adding 0.5 before
                  // truncation. At density 2.75 this gives 41.25 + 0.5 = 41.75, which is stored as
                  // 41.
                  int margin = (int)(density * 15.0F + 0.5F);
                  dialog.margin = margin;
                  FragmentManager supportFragmentManager = uploadActivity.getSupportFragmentManager();
                  FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                  // The dialog is added as a fragment with no container view, under the fixed tag
                  // forbidden_dialog.
                  transaction.add(dialog, "forbidden_dialog");
                  transaction.commit();
               } else {
                  Toast toast = Toast.makeText(uploadActivity, 2131821064, 0);
                  toast.show();
               }
            }

            return;
         }
      }

   }
}
