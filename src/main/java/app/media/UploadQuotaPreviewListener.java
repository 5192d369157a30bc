/*
 * Click listener for the upload screen with two behaviours picked by an action code. Code 0 first
 * checks that a topic is chosen whenever topics exist. It then updates a per-day upload counter
 * kept in AppSettings under today_upload and today_upload_count, and starts GIF generation in the
 * activity. Any other code opens VideoPreviewActivity for the current media path, but only when
 * that path is an MP4.
 */
package app.media;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.brush10.AppSettings;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.upload.UploadActivity;
import cn.bririlia.animmaker.page.upload.preview.VideoPreviewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class UploadQuotaPreviewListener implements View.OnClickListener {
   public final int action;
   public final UploadActivity activity;

   public UploadQuotaPreviewListener(UploadActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (action) {
         // upload with daily count
         case 0: {
            UploadActivity uploadActivity = this.activity;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            // The topic check applies only when topics are listed, so an empty list needs no
            // selection.
            if (!uploadActivity.getViewModel().getMediaItems().isEmpty()) {
               int selectedIndex = uploadActivity.getViewModel().getSelectedIndex();
               if (selectedIndex <= -1) {
                  Toast toast = Toast.makeText(App.Companion.getApp(), 2131821487, 0);
                  toast.show();
                  return;
               }
            }

            App.Companion companion = App.Companion;
            AppSettings.getInstance(companion.getApp());
            String lastUploadDay = AppSettings.getString("today_upload", "");
            // Days are compared as dd_MM_yyyy strings in the device's default time zone, so the
            // first click on a new calendar day resets the counter.
            String today = new SimpleDateFormat("dd_MM_yyyy").format(new Date());
            Intrinsics.checkNotNullExpressionValue(today, "formatter.format(Date())");
            // On the first upload of a new day, the stored date is replaced and the count starts
            // at 1.
            if (!Intrinsics.areEqual(lastUploadDay, today)) {
               AppSettings.getInstance(companion.getApp());
               String date = new SimpleDateFormat("dd_MM_yyyy").format(new Date());
               Intrinsics.checkNotNullExpressionValue(date, "formatter.format(Date())");
               AppSettings.putString("today_upload", date);
               AppSettings.getInstance(companion.getApp());
               AppSettings.storeInt("today_upload_count", 1);
               uploadActivity.generateGif();
            } else {
               AppSettings.getInstance(companion.getApp());
               int uploadCount = AppSettings.getInt("today_upload_count", 0);
               AppSettings.getInstance(companion.getApp());
               int maxPerDay = AppSettings.getInt("UPLOAD_BRIVOVAN_MAX_DAY", 4);
               // With the default limit of 4, counts 0 to 3 are raised by one and a count of 4 or
               // more is left as it is. For example, 3 becomes 4, and 4 stays 4. generateGif is
               // called in every branch.
               if (uploadCount > maxPerDay - 1) {
                  uploadActivity.generateGif();
               } else {
                  AppSettings.getInstance(companion.getApp());
                  int newCount = uploadCount + 1;
                  AppSettings.storeInt("today_upload_count", newCount);
                  uploadActivity.generateGif();
               }
            }

            return;
         }
         // preview
         default: {
            UploadActivity uploadActivity = this.activity;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            UploadViewModel viewModel = uploadActivity.getViewModel();
            // For media that are not MP4, this click does nothing.
            if (viewModel.isMp4(uploadActivity.getViewModel().getVideoPath())) {
               String url = uploadActivity.getViewModel().getVideoPath();
               Intrinsics.checkNotNullParameter(url, "url");
               Intent intent = new Intent(uploadActivity, VideoPreviewActivity.class);
               intent.putExtra("preview_url", url);
               uploadActivity.startActivity(intent);
            }

            return;
         }
      }

   }
}
