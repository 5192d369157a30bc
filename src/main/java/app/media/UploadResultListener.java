/*
 * Bridge between the upload screen and two event sources. As an activity-result callback, it reads
 * an ActivityBean from the returned intent's data extra and passes it to showActivity. As an
 * observer of a Unit event, it rebuilds the topic tags from the view model's media items and shows
 * or hides the tag area.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.brushes2.TopicBean;

import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean;
import cn.bririlia.animmaker.page.upload.UploadActivity;

import co.lujun.androidtagview.TagContainerLayout;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.ActivityUploadBinding;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

public final class UploadResultListener implements ActivityResultCallback, Observer {
   public final UploadActivity activity;

   public UploadResultListener(UploadActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onActivityResult(Object o) {
      UploadActivity uploadActivity = this.activity;
      ActivityResult result = (ActivityResult)o;
      int defaultCode = UploadActivity.DEFAULT_CODE;
      Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
      // Cancelled or other result codes are ignored, and so is an OK result that has no intent or
      // no data extra.
      if (result.getResultCode() == Activity.RESULT_OK) {
         Intent data = result.getData();
         ActivityBean bean;
         if (data == null) {
            bean = null;
         } else {
            bean = (ActivityBean)data.getParcelableExtra("data");
         }

         if (bean != null) {
            uploadActivity.showActivity(bean);
         }
      }

   }

   @Override
   public void onChanged(Object o) {
      UploadActivity uploadActivity = this.activity;
      Unit unit = (Unit)o;
      int defaultCode = UploadActivity.DEFAULT_CODE;
      Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
      // With no topics, both the tag container and its title are hidden (8 is GONE). The other
      // branch makes them visible again (0 is VISIBLE).
      if (uploadActivity.getViewModel().getMediaItems().isEmpty()) {
         ActivityUploadBinding binding = uploadActivity.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
            throw null;
         }

         binding.tagContainer.setVisibility(View.GONE);
         ActivityUploadBinding binding1 = uploadActivity.viewBinding;
         if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
            throw null;
         }

         binding1.tagTitle.setVisibility(View.GONE);
      } else {
         // Tags and colours are built in lockstep, so index i of each list belongs to the same
         // topic.
         ArrayList<String> tags = new ArrayList<>();
         ArrayList<int[]> colors = new ArrayList<>();
         Iterator<TopicBean> iterator = uploadActivity.getViewModel().getMediaItems().iterator();
         while (iterator.hasNext()) {
            tags.add(iterator.next().getName());
            // Each tag gets its own four-entry colour array. The third entry, -1, is opaque white
            // as an ARGB int.
            colors.add(new int[]{uploadActivity.getColor(2131099893),
                  uploadActivity.getColor(2131099736), -1,
                  uploadActivity.getColor(2131099736)});
         }

         ActivityUploadBinding binding = uploadActivity.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
            throw null;
         }

         TagContainerLayout tagContainer = binding.tagContainer;
         // The container is filled before it is made visible, and the title is shown together with
         // it.
         tagContainer.setTags(tags, colors);
         tagContainer.setVisibility(View.VISIBLE);
         binding.tagTitle.setVisibility(View.VISIBLE);
      }

   }
}
