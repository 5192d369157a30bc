/*
 * Handles the back button and the play/pause button of the background music preview. The play
 * button's text is the state that gets checked. When it shows the play label, the click checks the
 * range, sends a handler message, switches the label and starts the media player from the start
 * time. Otherwise it switches the label back and pauses.
 */
package app.ui.bgmusic;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import cn.bririlia.animmaker.page.edit.bg_music.PreviewBgMusicActivity;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.PreviewBgMusicBinding;

public final /* synthetic */ class BgMusicPlayerClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final PreviewBgMusicActivity activity;

    public /* synthetic */ BgMusicPlayerClickListener(PreviewBgMusicActivity previewBgMusicActivity, int action) {
        this.action = action;
        this.activity = previewBgMusicActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                PreviewBgMusicActivity activity = this.activity;
                int requestCode = PreviewBgMusicActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Back handling runs first, then the result is set to RESULT_CANCELED and the
                // activity is finished.
                activity.onBackPressed();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            }
            default: {
                PreviewBgMusicActivity activity = this.activity;
                int requestCode = PreviewBgMusicActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Pending messages of what 1000 are cleared on every click, so a pause leaves none
                // queued and a play queues exactly one.
                activity.getHandler().removeMessages(1000);
                PreviewBgMusicActivity previewBgMusicActivity = activity;
                PreviewBgMusicBinding previewBgMusicBinding = activity.viewBinding;
                if (previewBgMusicBinding == null) {
                    // viewBinding is unset until the activity initialises it, and reading it
                    // earlier throws instead of returning null.
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                if (Intrinsics.areEqual(previewBgMusicBinding.playButton.getText(), activity.getString(2131821454))) {
                    // Too little music left after the start point to play.
                    if (activity.getStartTime() >= activity.getEndTime() - 2000) {
                        Toast.makeText(previewBgMusicActivity, 2131821807, 0).show();
                        return;
                    }
                    activity.getHandler().sendEmptyMessage(1000);
                    PreviewBgMusicBinding previewBgMusicBinding2 = activity.viewBinding;
                    if (previewBgMusicBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    previewBgMusicBinding2.playButton.setText(2131821437);
                    // Each press of play seeks to the start time before starting, so playback
                    // never resumes from the paused position.
                    activity.getMediaPlayer().seekTo((int) ((activity.getStartTime() / 1000) * 1000));
                    activity.getMediaPlayer().start();
                    return;
                }
                PreviewBgMusicBinding previewBgMusicBinding3 = activity.viewBinding;
                if (previewBgMusicBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                previewBgMusicBinding3.playButton.setText(2131821454);
                activity.getMediaPlayer().pause();
                return;
            }
        }
    }
}
