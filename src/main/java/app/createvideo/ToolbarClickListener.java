/*
 * Handles clicks for another set of video-creation controls, switching on an actionId fixed at
 * construction and acting through the CreateVideoActivity it holds. The main branch logs an
 * analytics event and then takes one of two paths. It either reports the single rendered image as
 * a PNG save, or it pauses playback and starts a video export through the activity's view model,
 * with a VideoPathCallback built on the activity. The other branches shift frame duration or
 * rotation, flip a clip's loop flag, or open the music picker.
 */
package app.createvideo;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.api.ZipUtil;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity;
import cn.bririlia.animmaker.page.music.MusicActivity;
import app.brushes2.ExportAudioClip;
import app.brush10.AppSettings;
import app.timeline.FrameSequencePlayer;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int actionId;
    public final CreateVideoActivity activity;

    public ToolbarClickListener(CreateVideoActivity createVideoActivity, int actionId) {
        this.actionId = actionId;
        this.activity = createVideoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                CreateVideoActivity createVideoActivity = this.activity;
                // A true result from isFastClick drops the click before anything is logged or
                // exported.
                if (ZipUtil.isFastClick()) {
                    return;
                }
                App.Companion companion = App.Companion;
                AppSettings.getInstance(companion.getApp());
                Map eventParams = MapsKt.mapOf(new Pair[]{new Pair<>("login", Boolean.valueOf(AppSettings.getString("token", "").length() > 0)), new Pair<>("clk_create_type", "video")});
                // Analytics failures are printed and ignored, so the export still starts.
                try {
                    MobclickAgent.onEventObject(companion.getApp(), "create_video_page", eventParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A project without multiple frames skips the export entirely and reports the
                // first rendered path as a PNG save, just as FrameClickListener's PNG branch does.
                if (!createVideoActivity.hasMultipleFrames()) {
                    String path = createVideoActivity.renderedPaths.get(0);
                    createVideoActivity.tempFilePath = path;
                    createVideoActivity.showSaveSuccess(CreateVideoActivity.ExportType.PNG, path);
                    return;
                }
                // Playback is paused, if a player exists, before the export starts.
                FrameSequencePlayer player = createVideoActivity.player;
                if (player != null) {
                    player.pause();
                }
                VideoExporter viewModel = createVideoActivity.getViewModel();
                // The VIDEO export-type string is used twice: once inside the formatted start
                // message and once as its own argument; false is passed as startExport's second
                // argument.
                viewModel.startExport(createVideoActivity.getProject(), false, createVideoActivity.getString(R.string.str_export_start, CreateVideoActivity.ExportType.VIDEO.getType()), CreateVideoActivity.ExportType.VIDEO.getType(), new VideoPathCallback(createVideoActivity));
                return;
            case 1:
                CreateVideoActivity createVideoActivity2 = this.activity;
                // Each click passes a fixed step of -100 to adjustFrameDuration.
                createVideoActivity2.adjustFrameDuration(-100L);
                return;
            case 2:
                CreateVideoActivity createVideoActivity3 = this.activity;
                createVideoActivity3.nudgeRotation(-15);
                return;
            case 3:
                CreateVideoActivity createVideoActivity4 = this.activity;
                createVideoActivity4.handleToolbarAction();
                return;
            case 4:
                CreateVideoActivity createVideoActivity5 = this.activity;
                ExportAudioClip audioClip = createVideoActivity5.getSelectedClip();
                if (audioClip != null) {
                    // The loop flag is flipped on the selected clip object itself, then the
                    // activity updates its loop state and the timeline; with no selected clip
                    // nothing happens.
                    audioClip.setLoop(!audioClip.getLoop());
                    createVideoActivity5.updateLoopState(audioClip);
                    createVideoActivity5.refreshTimeline();
                    return;
                }
                return;
            default:
                CreateVideoActivity createVideoActivity6 = this.activity;
                // Any actionId other than 0 to 4 opens MusicActivity through pickLauncher with 600
                // under "params_seconds", so the picked result goes to that launcher's registered
                // callback.
                ActivityResultLauncher<Intent> launcher = createVideoActivity6.pickLauncher;
                Intent intent = new Intent(createVideoActivity6, MusicActivity.class);
                intent.putExtra("params_seconds", 600);
                launcher.launch(intent, null);
                return;
        }
    }
}
