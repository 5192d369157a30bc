/*
 * Handles two taps on the profile screen, chosen by kind. Kind 0 logs an analytics event and opens
 * the profile editor in nickname mode. Any other kind opens the color picker for the nickname
 * color. The picker starts from the nickname color of the view model's pending ColorInfo and is
 * launched through the activity's avatar launcher, so its result returns to that launcher rather
 * than to this listener.
 */
package app.editor.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.api.response.ColorResponse;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;
import cn.bririlia.animmaker.page.mine.profile.color.CustomSettingColorActivity;
import cn.bririlia.animmaker.page.mine.profile.edit.ProfileEditActivity;

import com.umeng.analytics.MobclickAgent;

// kind 0 opens the nickname editor, any other kind opens the nickname color picker
public final class NicknameOrColorClickListener implements View.OnClickListener {
   public final int kind;
   public final ProfileActivity activity;

   public NicknameOrColorClickListener(ProfileActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         Context context = this.activity;
         int defaultCode = ProfileActivity.DEFAULT_CODE;
         App.AppHolder holder = App.Companion;

         // Analytics errors are caught, so the editor still opens.
         try {
            MobclickAgent.onEvent(holder.getChannelName(), "clk_et_nickname");
         } catch (Exception e) {
            e.printStackTrace();
         }

         ProfileEditActivity.EditType type = ProfileEditActivity.EditType.NICKNAME;
         Intent intent = new Intent(context, ProfileEditActivity.class);
         intent.putExtra("edit_type", type);
         context.startActivity(intent);
         return;
      }
      default: {
         ProfileActivity profileActivity = this.activity;
         int defaultCode = ProfileActivity.DEFAULT_CODE;
         // Pending may be null before colors load, and its nickColor may be null; both cases fall
         // back to "", which the picker receives as its starting color.
         ColorResponse.ColorInfo pending = profileActivity.getViewModel().getPendingType();
         String color;
         if (pending != null) {
            String value;
            if ((value = pending.getNickColor()) != null) {
               color = value;
            } else {
               color = "";
            }
         } else {
            color = "";
         }

         // Without a balance of 4 coins (a gradient's price) the click does nothing and no picker opens.
         if (profileActivity.checkBalance(4)) {
            ActivityResultLauncher<Intent> launcher = profileActivity.getAvatarLauncher();
            Intent intent = new Intent(profileActivity, CustomSettingColorActivity.class);
            intent.putExtra("params_color", color);
            // params_type 1 matches the change type 1 submitted by AvatarResultHandler and the
            // nickname branch in ProfileValueObserver.
            intent.putExtra("params_type", 1);
            // Passing null as the options argument launches with default options.
            launcher.launch(intent, null);
         }
         return;
      }
      }
   }
}
