/*
 * Observes two kinds of LiveData on the profile screen. Kind 0 receives a loading message string
 * and forwards it to the activity's loading dialog. Any other kind receives a Pair and records a
 * color purchase through updateProfile, with the spent points negated.
 */
package app.editor.viewmodel;

import androidx.lifecycle.Observer;

import loading.LoadingDialog;

import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;
import kotlin.Pair;

// kind 0 shows loading messages, any other kind reports a spent color change
public final class ProfileValueObserver implements Observer {
   public final int kind;
   public final ProfileActivity activity;

   public ProfileValueObserver(ProfileActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.kind) {
      case 0: {
         ProfileActivity profileActivity = this.activity;
         String message = (String)value;
         int defaultCode = ProfileActivity.DEFAULT_CODE;
         LoadingDialog dialog = profileActivity.loadingDialog;
         // No dialog is open when loadingDialog is null, so the message is dropped.
         if (dialog != null) {
            dialog.updateMessage(message);
         }
         return;
      }
      default: {
         ProfileActivity profileActivity = this.activity;
         Pair pair = (Pair)value;
         int defaultCode = ProfileActivity.DEFAULT_CODE;
         // first is the color type (1 = nickname), second the points spent
         if (((Number)pair.getFirst()).intValue() == 1) {
            // For example, a Pair (1, 4) calls updateProfile(-4, false, "set_nick_name_color");
            // any other first value, such as 2, records set_comment_color instead.
            profileActivity.updateProfile(-((Number)pair.getSecond()).intValue(), false, "set_nick_name_color");
         } else {
            profileActivity.updateProfile(-((Number)pair.getSecond()).intValue(), false, "set_comment_color");
         }
         return;
      }
      }
   }
}
