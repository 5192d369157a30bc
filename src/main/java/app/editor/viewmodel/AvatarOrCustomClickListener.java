/*
 * Handles taps on the profile screen in one of two ways, chosen by kind. Kind 0 logs an analytics
 * event and shows a two-button confirmation dialog for changing the avatar. Any other kind starts
 * the custom settings screen. The listener keeps no state beyond the activity and kind given at
 * construction.
 */
package app.editor.viewmodel;

import android.content.Intent;
import android.view.View;

import app.dialog3.TwoButtonDialog;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;
import cn.bririlia.animmaker.page.mine.profile.custom.MyCustomSettingActivity;

import com.umeng.analytics.MobclickAgent;

// kind 0 asks to confirm an avatar change, any other kind opens the custom settings
public final class AvatarOrCustomClickListener implements View.OnClickListener {
   public final int kind;
   public final ProfileActivity activity;

   public AvatarOrCustomClickListener(ProfileActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         ProfileActivity profileActivity = this.activity;
         int defaultCode = ProfileActivity.DEFAULT_CODE;
         App.AppHolder holder = App.Companion;

         // Analytics failures are caught and printed, so the dialog is shown either way.
         try {
            MobclickAgent.onEvent(holder.getChannelName(), "clk_change_avatar");
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Both strings are formatted with 6, the same amount that AvatarResultHandler later
         // passes as -6 to updateProfile for set_avatar.
         String title = profileActivity.getString(2131820851, new Object[]{6});
         String message = profileActivity.getString(2131820850, new Object[]{6});
         String cancelText = profileActivity.getString(2131820807);
         String confirmText = profileActivity.getString(2131820808);
         // Showing the dialog under a fixed tag lets the fragment manager find it by that name; no
         // result from the dialog is read here.
         TwoButtonDialog.newInstance(title, message, cancelText, confirmText).show(profileActivity.getSupportFragmentManager(), "change_avatar_dialog");
         return;
      }
      default: {
         ProfileActivity profileActivity = this.activity;
         int defaultCode = ProfileActivity.DEFAULT_CODE;
         // Any kind other than 0 lands here, so an unexpected kind value opens the custom settings
         // screen.
         Intent intent = new Intent(profileActivity, MyCustomSettingActivity.class);
         profileActivity.startActivity(intent);
         return;
      }
      }
   }
}
