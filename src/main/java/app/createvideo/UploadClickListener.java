/*
 * Handles clicks for the upload, navigation and audio controls of the video-creation screen,
 * dispatching on an actionId fixed at construction to the CreateVideoActivity it holds. The upload
 * branch runs its gates in a fixed order: a fast-click guard, an analytics event, a stored login
 * token, a minimum of draw count plus delete count, and a forbidden flag. A failed gate shows a
 * dialog or opens login. Once past the gates, a project without multiple frames opens
 * UploadActivity at once with the first rendered file. Otherwise playback is paused and a video
 * export starts, and its UploadAfterGifCallback gets the timeline length in whole seconds and
 * whether any audio is present. The other branches go back, set easing, confirm closing, delete
 * the selected audio clip, or move a clip edge.
 */
package app.createvideo;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;

import app.api.ZipUtil;
import databinding.ActivityCreateVideoBinding;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.DrawInfo;
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.upload.UploadActivity;
import app.dialog4.ConfirmDialog;
import app.brushes2.ExportAudioClip;
import app.brushes2.ExportTimeline;
import app.brush10.AppSettings;
import app.timeline.FrameSequencePlayer;

import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class UploadClickListener implements View.OnClickListener {
    public final int actionId;
    public final CreateVideoActivity activity;

    public UploadClickListener(CreateVideoActivity createVideoActivity, int actionId) {
        this.actionId = actionId;
        this.activity = createVideoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ComponentActivity componentActivity = this.activity;
                // Delegates to the activity's standard back handling.
                componentActivity.onBackPressed();
                return;
            case 1:
                CreateVideoActivity createVideoActivity = this.activity;
                // A true isFastClick result ends the click before anything is logged or checked.
                if (ZipUtil.isFastClick()) {
                    return;
                }
                App.Companion companion = App.Companion;
                AppSettings.getInstance(companion.getApp());
                // "upload_brivovan" tags the upload button within the shared "create_video_page"
                // event, and login is true when the stored token is non-empty.
                Map eventParams = MapsKt.mapOf(new Pair[]{new Pair<>("login", Boolean.valueOf(AppSettings.getString("token", "").length() > 0)), new Pair<>("clk_create_type", "upload_brivovan")});
                // An analytics error is printed and swallowed, so the upload gates below still
                // run.
                try {
                    MobclickAgent.onEventObject(companion.getApp(), "create_video_page", eventParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uploading needs a logged-in user
                AppSettings.getInstance(companion.getApp());
                // An empty token skips every gate below and falls through to the login screen at
                // the end of this case.
                if (AppSettings.getString("token", "").length() > 0) {
                    DrawInfo countInfo = createVideoActivity.getDrawInfo();
                    // Each count is taken as 0 when getDrawInfo returns null, so a missing
                    // DrawInfo gives a total of 0.
                    int drawCount = countInfo == null ? 0 : countInfo.getDrawCount();
                    DrawInfo countInfo2 = createVideoActivity.getDrawInfo();
                    int totalCount = drawCount + (countInfo2 == null ? 0 : countInfo2.getDeleteCount());
                    AppSettings.getInstance(companion.getApp());
                    // The limit comes from the "MIN_UPLOAD_LIMIT" setting, 30 when unset; with 20
                    // draws and 5 deletes the total of 25 is below 30, so the dialog is shown and
                    // the upload stops.
                    if (totalCount < AppSettings.getInt("MIN_UPLOAD_LIMIT", 30)) {
                        ConfirmDialog confirmDialog = new ConfirmDialog();
                        String string = createVideoActivity.getString(R.string.bishu_tool_short);
                        confirmDialog.title = string;
                        AppSettings.getInstance(companion.getApp());
                        // The message is formatted with the limit read again from the same
                        // setting, so it shows the value the check used.
                        String string2 = createVideoActivity.getString(R.string.bishu_draw_count_limit, Integer.valueOf(AppSettings.getInt("MIN_UPLOAD_LIMIT", 30)));
                        confirmDialog.message = string2;
                        String string3 = createVideoActivity.getString(R.string.text_confirm);
                        confirmDialog.buttonText = string3;
                        // The dialog's listener is a DialogDismissListener built around this same
                        // dialog.
                        confirmDialog.listener = new DialogDismissListener(confirmDialog);
                        // A 15 dp margin is converted to pixels, and the + 0.5 makes the int cast
                        // round. At density 1.5, 22.5 + 0.5 gives 23 px.
                        confirmDialog.margin = (int) (companion.getApp().getResources().getDisplayMetrics().density * 15.0f + 0.5f);
                        FragmentManager supportFragmentManager = createVideoActivity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        // Added under the tag "forbidden_dialog", the same tag the forbidden-user
                        // dialog below uses.
                        transaction.add(confirmDialog, "forbidden_dialog");
                        transaction.commit();
                        return;
                    }
                    AppSettings.getInstance(companion.getApp());
                    // The forbidden flag is checked only after the count passes, so a user who
                    // fails both sees only the count dialog.
                    if (AppSettings.getBoolean("isForbidden", false)) {
                        ConfirmDialog confirmDialog2 = new ConfirmDialog();
                        String string4 = createVideoActivity.getString(R.string.user_forbidden);
                        confirmDialog2.title = string4;
                        String string5 = createVideoActivity.getString(R.string.user_forbidden_tips);
                        confirmDialog2.message = string5;
                        String string6 = createVideoActivity.getString(R.string.text_confirm);
                        confirmDialog2.buttonText = string6;
                        confirmDialog2.listener = new DialogDismissListenerCopy(confirmDialog2);
                        confirmDialog2.margin = (int) (companion.getApp().getResources().getDisplayMetrics().density * 15.0f + 0.5f);
                        FragmentManager supportFragmentManager2 = createVideoActivity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction2 = supportFragmentManager2.beginTransaction();
                        transaction2.add(confirmDialog2, "forbidden_dialog");
                        transaction2.commit();
                        return;
                    }
                    // Single-frame path: the first rendered file is uploaded directly, with no
                    // export step.
                    if (!createVideoActivity.hasMultipleFrames()) {
                        createVideoActivity.tempFilePath = createVideoActivity.renderedPaths.get(0);
                        String proName = createVideoActivity.getProject().getProName();
                        int frameCount = createVideoActivity.getProject().getFrameCount();
                        // has_bg is true when the background value does not start with "#", so
                        // "#FFFFFF" gives false and any other value gives true.
                        boolean hasBg = !StringsKt.startsWith(createVideoActivity.getProject().getBg(), "#", false);
                        String gifPath = createVideoActivity.tempFilePath;
                        DrawInfo drawInfo = createVideoActivity.getDrawInfo();
                        Intent intent = new Intent(createVideoActivity, UploadActivity.class);
                        intent.putExtra("title", proName);
                        intent.putExtra("path", gifPath);
                        // A single image is sent with 0 seconds and params_has_music false.
                        intent.putExtra("seconds", 0);
                        intent.putExtra("has_bg", hasBg);
                        intent.putExtra("frame_count", frameCount);
                        intent.putExtra("params_draw_info", drawInfo);
                        intent.putExtra("params_has_music", false);
                        createVideoActivity.startActivity(intent);
                        return;
                    }
                    // Playback is paused, if a player exists, before the export starts.
                    FrameSequencePlayer player = createVideoActivity.player;
                    if (player != null) {
                        player.pause();
                    }
                    ExportTimeline timelineData = createVideoActivity.timelineData;
                    // The total timeline length is cut to whole seconds by integer division:
                    // 12,900 ms gives 12, and a missing timeline gives 0.
                    int durationSeconds = (int) ((timelineData == null ? 0L : timelineData.getTotalDurationMs()) / 1000);
                    boolean hasMusic = true;
                    ExportTimeline timelineData2 = createVideoActivity.timelineData;
                    List<ExportAudioClip> audioList;
                    // hasMusic stays true only when the timeline exists and its audios list is
                    // non-null and non-empty.
                    if (timelineData2 == null || (audioList = timelineData2.audios) == null || audioList.isEmpty()) {
                        hasMusic = false;
                    }
                    // The export-type string fills the start message and is also passed as the
                    // type; the computed duration and music flag are handed to the callback.
                    createVideoActivity.getViewModel().startExport(createVideoActivity.getProject(), false, createVideoActivity.getString(R.string.str_export_start, CreateVideoActivity.ExportType.VIDEO.getType()), CreateVideoActivity.ExportType.VIDEO.getType(), new UploadAfterGifCallback(createVideoActivity, durationSeconds, hasMusic));
                    return;
                }
                // Reached only when no login token is stored; the upload itself is not resumed in
                // this method.
                Intent intent2 = new Intent(createVideoActivity, LoginActivity.class);
                intent2.putExtra("from", "upload");
                createVideoActivity.startActivityForResult(intent2, 1000);
                return;
            case 2:
                CreateVideoActivity createVideoActivity2 = this.activity;
                createVideoActivity2.setEasing("ease");
                return;
            case 3:
                CreateVideoActivity createVideoActivity3 = this.activity;
                // The close confirmation is shown only when a camera track exists; otherwise the
                // click does nothing.
                if (createVideoActivity3.track != null) {
                    createVideoActivity3.showCloseConfirm();
                    return;
                }
                return;
            case 4:
                CreateVideoActivity createVideoActivity4 = this.activity;
                ExportAudioClip audioClip = createVideoActivity4.getSelectedClip();
                if (audioClip != null) {
                    // The selected clip is removed from the timeline's audio list, if that list
                    // exists; the call leaves the list unchanged when the clip is not found.
                    ExportTimeline timelineData3 = createVideoActivity4.timelineData;
                    if (timelineData3 != null) {
                        List<ExportAudioClip> audios = timelineData3.audios;
                        if (audios != null) {
                            audios.remove(audioClip);
                        }
                    }
                    String previewSignature = audioClip.getPreviewSignature();
                    // A clip with a non-empty preview signature also sets bgMusicTakeover on the
                    // timeline after it is removed.
                    if (!(previewSignature == null || previewSignature.length() == 0)) {
                        ExportTimeline timelineData4 = createVideoActivity4.timelineData;
                        if (timelineData4 != null) {
                            timelineData4.setBgMusicTakeover(true);
                        }
                    }
                    ActivityCreateVideoBinding viewBinding = createVideoActivity4.viewBinding;
                    // Setting -1 clears the timeline view's clip selection before the idle state
                    // and refresh.
                    viewBinding.timelineView.setSelectedClipId(-1L);
                    createVideoActivity4.showIdleState();
                    createVideoActivity4.refreshTimeline();
                    return;
                }
                return;
            default:
                // Any actionId other than 0 to 4 calls adjustClipEdge with false, the counterpart
                // of FrameClickListener's default, which passes true.
                CreateVideoActivity createVideoActivity5 = this.activity;
                createVideoActivity5.adjustClipEdge(false);
                return;
        }
    }
}
