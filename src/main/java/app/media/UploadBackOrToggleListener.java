/*
 * Click listener for the upload screen that picks one of two behaviours by the action code given
 * at construction. Code 0 hands off to the activity's back handling. Any other code flips the view
 * model's compress flag and mirrors the new value on the toggle view.
 */
package app.media;

import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import cn.bririlia.animmaker.page.upload.UploadActivity;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.ActivityUploadBinding;

public final class UploadBackOrToggleListener implements View.OnClickListener {
   public final int action;
   public final UploadActivity activity;

   public UploadBackOrToggleListener(UploadActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Only 0 is matched by its own case, so every other value, not just 1, falls into the
      // compress branch.
      switch (action) {
         // back button
         case 0: {
            ComponentActivity componentActivity = this.activity;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(componentActivity, "this$0");
            componentActivity.onBackPressed();
            return;
         }
         // compress toggle
         default: {
            UploadActivity uploadActivity = this.activity;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            UploadViewModel viewModel = uploadActivity.getViewModel();
            boolean compress = uploadActivity.getViewModel().compress;
            // The flag is inverted in the view model first, so the selected state set below reads
            // the new value. For example, false becomes true and the toggle shows as selected.
            viewModel.compress = !compress;
            ActivityUploadBinding binding = uploadActivity.viewBinding;
            // A null binding means the view was never bound. The call throws, and throw null
            // follows with a NullPointerException if it returns.
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
               throw null;
            }

            ((ImageView)binding.compressToggle).setSelected(uploadActivity.getViewModel().compress);
            return;
         }
      }

   }
}
