/*
 * Serves two roles for the profile screen. As an activity-result callback, it reads a non-empty
 * "color" extra from an OK result and submits it to the view model as change type 1. As a LiveData
 * observer, it loads a new avatar URL into the avatar image, broadcasts a RefreshEvent and records
 * the profile update.
 */
package app.editor.viewmodel;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.message2.RefreshEvent;

import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import org.greenrobot.eventbus.EventBus;

public final class AvatarResultHandler implements Observer, ActivityResultCallback {
   public final ProfileActivity activity;

   public AvatarResultHandler(ProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onActivityResult(Object value) {
      ProfileActivity profileActivity = this.activity;
      ActivityResult result = (ActivityResult)value;
      int defaultCode = ProfileActivity.DEFAULT_CODE;
      // -1 is Activity.RESULT_OK; cancelled and other results are ignored.
      if (result.getResultCode() == -1) {
         Intent data = result.getData();
         String color;
         // A missing extra becomes "", so it falls into the empty case below and nothing is
         // submitted.
         if ((color = data.getStringExtra("color")) == null) {
            color = "";
         }

         boolean notEmpty;
         if (color.length() > 0) {
            notEmpty = true;
         } else {
            notEmpty = false;
         }

         if (notEmpty) {
            profileActivity.getViewModel().submitChange(1, color);
         }
      }

   }

   @Override
   public void onChanged(Object value) {
      ProfileActivity profileActivity = this.activity;
      String avatarUrl = (String)value;
      int defaultCode = ProfileActivity.DEFAULT_CODE;
      // Glide loads the URL asynchronously and places the drawable into the avatar view once it is
      // ready.
      RequestBuilder<Drawable> request = Glide.with(profileActivity).asDrawable().load(avatarUrl);
      request.into(profileActivity.viewBinding.avatarImage);
      EventBus.getDefault().post(new RefreshEvent());
      // -6 matches the 6 shown in the avatar-change dialog, and the event name tags this update as
      // an avatar change.
      profileActivity.updateProfile(-6, false, "set_avatar");
   }
}
