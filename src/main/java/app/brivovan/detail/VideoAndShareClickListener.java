/*
 * Handles four click actions on the work detail page, chosen by kind: toggling video playback,
 * opening the share dialog for the loaded work, and showing the comments for kind 2 and every
 * other value. Each branch acts only on the BrivovanDetailActivity passed in.
 */
package app.brivovan.detail;

import android.os.Bundle;
import android.view.View;

import app.api.response.BrivovanListsResp;
import app.share.ShareDialogFragment;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.view.video.ShVideoView;
import ui.binding.PlayerViewBinding;
import kotlin.jvm.internal.Intrinsics;

public final class VideoAndShareClickListener implements View.OnClickListener {
    /**
     * 0 toggles playback, 1 shares, and 2 and every other value run the same showComments call.
     */
    public final int kind;
    public final BrivovanDetailActivity activity;

    public VideoAndShareClickListener(BrivovanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // kind selects which of the detail page's click actions runs
        switch (this.kind) {
            case 0: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PlayerViewBinding binding = activity.viewBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
                ShVideoView videoView = binding.videoWorks;
                Intrinsics.checkNotNullExpressionValue(videoView, "mViewBinding.videoWorks");
                // The toggle runs only while the activity reports video playback; otherwise the
                // tap does nothing. Pausing here does not change that flag, so the next tap starts
                // the video again.
                if (activity.isVideoPlaying()) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        return;
                    } else {
                        videoView.start();
                        return;
                    }
                }
                return;
            }
            case 1: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                BrivovanListsResp.Brivovan brivovan = activity.data;
                if (brivovan == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                    throw null;
                }
                // Each tap creates a new fragment. The work travels serialized under "data", and
                // the arguments are set before show so the fragment has them when it is created.
                ShareDialogFragment shareDialog = new ShareDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", brivovan);
                shareDialog.setArguments(bundle);
                shareDialog.show(activity.getSupportFragmentManager(), "share_dialog");
                return;
            }
            case 2: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Kind 2 and the default branch both open the comment list.
                activity.showComments();
                return;
            }
            default: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showComments();
                return;
            }
        }
    }
}
