/*
 * Mirrors AvatarResultHandler for comment colors. An OK activity result with a non-empty "color"
 * extra is submitted as change type 2. Each new ColorInfo from LiveData updates both the comment
 * row and the nickname row. Each row gets a status text chosen by whether its color string is
 * empty, plus a background built by createBackground from that string.
 */
package app.editor.viewmodel;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.api.response.ColorResponse;

import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;

public final class ColorResultHandler implements Observer, ActivityResultCallback {
   public final ProfileActivity activity;

   public ColorResultHandler(ProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onActivityResult(Object value) {
      ProfileActivity profileActivity = this.activity;
      ActivityResult result = (ActivityResult)value;
      int defaultCode = ProfileActivity.DEFAULT_CODE;
      if (result.getResultCode() == -1) {
         Intent data = result.getData();
         String color;
         // A missing extra becomes "", so nothing is submitted.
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
            // Type 2 here, against type 1 in AvatarResultHandler, tells the view model which color
            // is being changed.
            profileActivity.getViewModel().submitChange(2, color);
         }
      }

   }

   @Override
   public void onChanged(Object value) {
      ProfileActivity profileActivity = this.activity;
      ColorResponse.ColorInfo colors = (ColorResponse.ColorInfo)value;
      int defaultCode = ProfileActivity.DEFAULT_CODE;
      // For example, a ColorInfo with commentColor "" and a non-empty nickColor shows text
      // 2131821184 for comments and 2131820861 for the nickname.
      if (colors.getCommentColor().length() == 0) {
         profileActivity.viewBinding.commentStatus.setText(2131821184);
      } else {
         profileActivity.viewBinding.commentStatus.setText(2131820861);
      }

      // The background is built even when the color is empty, so createBackground receives "" in
      // that case.
      profileActivity.viewBinding.profileColor.setBackground(profileActivity.createBackground(colors.getCommentColor()));
      if (colors.getNickColor().length() == 0) {
         profileActivity.viewBinding.nicknameStatus.setText(2131821184);
      } else {
         profileActivity.viewBinding.nicknameStatus.setText(2131820861);
      }

      profileActivity.viewBinding.nicknameColor.setBackground(profileActivity.createBackground(colors.getNickColor()));
   }
}
