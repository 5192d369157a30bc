/*
 * Handles two taps on the profile screen, chosen by kind. Kind 0 opens the profile editor, unless
 * the stored isForbidden setting is true, in which case the activity's forbidden notice is shown.
 * Any other kind opens the color picker for the comment color. The picker starts from the pending
 * ColorInfo's comment color and returns through the color launcher, unlike the nickname picker,
 * which uses the avatar launcher.
 */
package app.editor.viewmodel;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.api.response.ColorResponse;
import app.brush10.AppSettings;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;
import cn.bririlia.animmaker.page.mine.profile.color.CustomSettingColorActivity;
import cn.bririlia.animmaker.page.mine.profile.edit.ProfileEditActivity;

import com.umeng.analytics.MobclickAgent;

// kind 0 opens the profile editor, any other kind opens the comment color picker
public final class ProfileOrColorClickListener implements View.OnClickListener {
   public final int kind;
   public final ProfileActivity activity;

   public ProfileOrColorClickListener(ProfileActivity activity, int kind) {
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
         // getInstance runs before the static getBoolean read, and its return value is not kept.
         AppSettings.getInstance(holder.getChannelName());
         // A missing isForbidden key defaults to false, so the editor opens.
         if (AppSettings.getBoolean("isForbidden", false)) {
            profileActivity.showForbidden();
         } else {
            // The analytics event is logged only when editing is allowed, and a logging failure
            // does not block the editor.
            try {
               MobclickAgent.onEvent(holder.getChannelName(), "clk_et_profile");
            } catch (Exception e) {
               e.printStackTrace();
            }

            ProfileEditActivity.EditType type = ProfileEditActivity.EditType.PROFILE;
            Intent intent = new Intent(profileActivity, ProfileEditActivity.class);
            intent.putExtra("edit_type", type);
            profileActivity.startActivity(intent);
         }
         return;
      }
      default: {
         ProfileActivity profileActivity = this.activity;
         int defaultCode = ProfileActivity.DEFAULT_CODE;
         // The null fallbacks are the same as in the nickname picker: a missing pending ColorInfo
         // or commentColor starts the picker from "".
         ColorResponse.ColorInfo pending = profileActivity.getViewModel().getPendingType();
         String color;
         if (pending != null) {
            String value;
            if ((value = pending.getCommentColor()) != null) {
               color = value;
            } else {
               color = "";
            }
         } else {
            color = "";
         }

         // Without a balance of 4 coins (a gradient's price) the click does nothing.
         if (profileActivity.checkBalance(4)) {
            ActivityResultLauncher<Intent> launcher = profileActivity.getColorLauncher();
            Intent intent = new Intent(profileActivity, CustomSettingColorActivity.class);
            intent.putExtra("params_color", color);
            // params_type 0 marks the comment color, in contrast to 1 for the nickname picker.
            intent.putExtra("params_type", 0);
            launcher.launch(intent, null);
         }
         return;
      }
      }
   }
}
