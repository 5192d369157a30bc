/*
 * Handles three taps on the profile screen, chosen by kind. Kind 0 acts as back navigation. Kind 1
 * either starts phone binding or asks to confirm rebinding. Any other kind starts the store
 * screen. For kind 1 the choice depends only on whether LoginManager holds an empty phone number.
 */
package app.editor.viewmodel;

import android.content.Intent;
import android.view.View;

import app.api.LoginManager;
import app.dialog3.TwoButtonDialog;
import app.events.AuthMode;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.bindphone.BindPhoneNumberActivity;
import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;
import cn.bririlia.animmaker.page.store.ShStoreActivity;

import com.umeng.analytics.MobclickAgent;

// kind 0 goes back, kind 1 binds or rebinds the phone number, any other kind opens the store
public final class BackRebindStoreClickListener implements View.OnClickListener {
   public final int kind;
   public final ProfileActivity activity;

   public BackRebindStoreClickListener(ProfileActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ProfileActivity profileActivity;
      int defaultCode;
      Intent intent;
      switch(this.kind) {
      case 0:
         profileActivity = this.activity;
         defaultCode = ProfileActivity.DEFAULT_CODE;
         profileActivity.onBackPressed();
         break;
      case 1:
         profileActivity = this.activity;
         defaultCode = ProfileActivity.DEFAULT_CODE;
         boolean phoneEmpty;
         // An empty stored number means no phone is bound yet, so binding opens directly without a
         // dialog.
         if (LoginManager.INSTANCE.getPhoneNumber().length() == 0) {
            phoneEmpty = true;
         } else {
            phoneEmpty = false;
         }

         if (phoneEmpty) {
            AuthMode bindType = AuthMode.BIND;
            intent = new Intent(profileActivity, BindPhoneNumberActivity.class);
            // AuthMode.BIND is passed under params_bind_type, so the started screen receives which
            // flow was chosen.
            intent.putExtra("params_bind_type", bindType);
            profileActivity.startActivity(intent);
         } else {
            // When a number is already present, the analytics event is logged first; a logging
            // failure is caught so the confirmation dialog still appears.
            try {
               MobclickAgent.onEvent(App.Companion.getChannelName(), "clk_rebind_phone");
            } catch (Exception e) {
               e.printStackTrace();
            }

            String title = profileActivity.getString(2131821533);
            String message = profileActivity.getString(2131821534);
            String cancelText = profileActivity.getString(2131820807);
            String confirmText = profileActivity.getString(2131820808);
            // The cancel and confirm labels use the same two string ids as the avatar-change
            // dialog; the tag names this dialog in the fragment manager.
            TwoButtonDialog.newInstance(title, message, cancelText, confirmText).show(profileActivity.getSupportFragmentManager(), "rebind_phone_dialog");
         }
         break;
      default:
         profileActivity = this.activity;
         defaultCode = ProfileActivity.DEFAULT_CODE;
         intent = new Intent(profileActivity, ShStoreActivity.class);
         profileActivity.startActivity(intent);
      }

   }
}
