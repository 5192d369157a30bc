/*
 * Handles clicks for several controls of the video-creation screen. Each instance is bound to one
 * CreateVideoActivity and to an actionId fixed when it is built. onClick switches on that id and
 * does one of these: toggles the activity's player, logs an analytics event and reports the first
 * rendered image as saved, sets easing, resets a camera key to the full project, or rewrites frame
 * durations in the export timeline. All state it reads or changes lives in the activity, and the
 * listener keeps none of its own beyond its two final fields.
 */
package app.createvideo;

import android.view.View;

import app.api.ZipUtil;
import databinding.ActivityCreateVideoBinding;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import app.brushes2.CameraKey;
import app.brushes2.CameraRect;
import app.brushes2.CameraTrack;
import app.brushes2.ExportFrameItem;
import app.brushes2.ExportTimeline;
import app.brush10.AppSettings;
import app.timeline.FrameSequencePlayer;

import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class FrameClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 4 have their own cases, and any other value falls to the
     * default.
     */
    public final int actionId;
    public final CreateVideoActivity activity;

    public FrameClickListener(CreateVideoActivity createVideoActivity, int actionId) {
        this.actionId = actionId;
        this.activity = createVideoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                CreateVideoActivity createVideoActivity = this.activity;
                FrameSequencePlayer player = createVideoActivity.player;
                // With no player yet the click does nothing; otherwise getPlaying decides whether
                // it pauses or plays.
                if (player != null) {
                    if (player.getPlaying()) {
                        player.pause();
                        return;
                    } else {
                        player.play();
                        return;
                    }
                }
                return;
            case 1:
                CreateVideoActivity createVideoActivity2 = this.activity;
                // A true result from ZipUtil.isFastClick ends the click before any event is logged
                // or any state is changed.
                if (ZipUtil.isFastClick()) {
                    return;
                }
                App.Companion companion = App.Companion;
                AppSettings.getInstance(companion.getApp());
                // The login flag is true only when the stored "token" string is non-empty, and
                // "png" tags this button within the shared "create_video_page" event.
                Map eventParams = MapsKt.mapOf(new Pair[]{new Pair<>("login", Boolean.valueOf(AppSettings.getString("token", "").length() > 0)), new Pair<>("clk_create_type", "png")});
                // An exception from the analytics call is printed and swallowed, so the save step
                // below still runs.
                try {
                    MobclickAgent.onEventObject(companion.getApp(), "create_video_page", eventParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first rendered path is stored as tempFilePath before showSaveSuccess, so
                // later activity code sees the same file that was reported as saved.
                String path = createVideoActivity2.renderedPaths.get(0);
                createVideoActivity2.tempFilePath = path;
                createVideoActivity2.showSaveSuccess(CreateVideoActivity.ExportType.PNG, path);
                return;
            case 2:
                CreateVideoActivity createVideoActivity3 = this.activity;
                createVideoActivity3.setEasing("linear");
                return;
            case 3:
                CreateVideoActivity createVideoActivity4 = this.activity;
                CameraTrack track = createVideoActivity4.track;
                if (track != null) {
                    List<CameraKey> keys = track.getKeys();
                    if (keys != null) {
                        // getOrNull gives null for an index outside 0..size-1, so a selectedKey of
                        // -1 or one past the end skips the reset without throwing.
                        CameraKey key = CollectionsKt.getOrNull(keys, createVideoActivity4.selectedKey);
                        if (key != null) {
                            // Reset the selected key to cover the whole project
                            CameraRect rect = key.getRect();
                            int width = createVideoActivity4.getProject().getWidth();
                            int height = createVideoActivity4.getProject().getHeight();
                            // The key's own CameraRect is changed in place; for a 1080 x 1920
                            // project it becomes x 0, y 0, width 1080, height 1920.
                            rect.setX(0.0F);
                            rect.setY(0.0F);
                            rect.setWidth(width);
                            rect.setHeight(height);
                        }
                    }
                }
                // Save and refresh run even when there is no track or no selected key.
                createVideoActivity4.saveProject();
                createVideoActivity4.refreshUi();
                return;
            case 4:
                CreateVideoActivity createVideoActivity5 = this.activity;
                ActivityCreateVideoBinding viewBinding = createVideoActivity5.viewBinding;
                String selectedFrameId = viewBinding.timelineView.getSelectedFrameId();
                // Nothing happens unless the timeline view has a selected frame and the activity
                // holds timelineData.
                if (selectedFrameId != null) {
                    CreateVideoActivity createVideoActivity6 = this.activity;
                    ExportTimeline timelineData = createVideoActivity5.timelineData;
                    if (timelineData != null) {
                        List<FrameInfo> frames = createVideoActivity6.getProject().getFrames();
                        // An fps of 0 or below is raised to 1 before it reaches rebuildFrames.
                        int fps = Math.max(1, createVideoActivity6.getProject().getFps());
                        ExportFrameItem selectedItem = null;
                        // Linear search for the first export item whose frameId equals the
                        // selected id; Objects.equals also treats two nulls as equal.
                        Iterator<ExportFrameItem> it = timelineData.getFrames().iterator();
                        while (it.hasNext()) {
                            ExportFrameItem frameItem = it.next();
                            if (Objects.equals(frameItem.getFrameId(), selectedFrameId)) {
                                selectedItem = frameItem;
                                break;
                            }
                        }
                        if (selectedItem != null) {
                            // If the selected item is manual (autoDuration FALSE), its durationMs
                            // is copied to every item, so 250 ms on that frame makes all frames
                            // 250 ms and manual. If the flag is TRUE or null, every item is marked
                            // auto and rebuildFrames recomputes the durations from the project
                            // frames and fps.
                            if (Objects.equals(selectedItem.getAutoDuration(), Boolean.FALSE)) {
                                Iterator<ExportFrameItem> it2 = timelineData.getFrames().iterator();
                                while (it2.hasNext()) {
                                    ExportFrameItem item = it2.next();
                                    item.setDurationMs(selectedItem.getDurationMs());
                                    item.setAutoDuration(Boolean.FALSE);
                                }
                            } else {
                                Iterator<ExportFrameItem> it4 = timelineData.getFrames().iterator();
                                while (it4.hasNext()) {
                                    it4.next().setAutoDuration(Boolean.TRUE);
                                }
                                timelineData.rebuildFrames(frames, fps);
                            }
                        }
                        // The timeline is refreshed whenever timelineData exists, even if no item
                        // matched the selected id.
                        createVideoActivity6.refreshTimeline();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any actionId other than 0 to 4 lands here and calls adjustClipEdge with true.
                CreateVideoActivity createVideoActivity7 = this.activity;
                createVideoActivity7.adjustClipEdge(true);
                return;
        }
    }
}
