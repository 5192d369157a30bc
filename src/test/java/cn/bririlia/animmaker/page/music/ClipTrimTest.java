/*
 * Drives the whole background-music pick across three screens under Robolectric. The preview
 * screen's pick button starts the music picker for a result. The picker is handed a 700-second
 * file, longer than the 600 seconds the clip screen then shows as its maximum, so it starts that
 * clip screen. The clip screen's result is fed back by hand, first to the picker and then to the
 * preview screen. Each screen is built from the intent the previous one started, so the steps must
 * run in this order. The test ends by reading the trimmed range saved in the settings store under
 * the project id.
 */
package cn.bririlia.animmaker.page.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.api.SettingsStore;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.PreviewBgMusicInfo;
import cn.bririlia.animmaker.page.edit.bg_music.PreviewBgMusicActivity;
import cn.bririlia.animmaker.page.music.clip.ClipActivity;
import history.HistoryFragmentTest;

/** A file longer than the caller's limit goes to the clip screen, which refuses a range over the limit and hands the trimmed range back with the path. */
@RunWith(RobolectricTestRunner.class)
public class ClipTrimTest {

    @Test
    public void aRangeOverTheLimitIsRefusedAndTheTrimIsKept() throws Exception {
        // A real file is written at this path, but its three bytes are never decoded: the player
        // and metadata shadows below supply the duration for this path.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked/concert.mp3");
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        String path = file.getPath();
        // Both the player and the metadata retriever report 700000 ms (700 s) for the path, so
        // whichever one the app reads gives the same length, above the 600 s limit.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(700_000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "700000");
        // Resets the stored music for project clip1 to the empty string, so the final read can
        // only see what this run saved.
        SettingsStore.Companion.getInstance().setBgMusicInfo("clip1", "");
        PreviewBgMusicActivity music = Robolectric.buildActivity(PreviewBgMusicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewBgMusicActivity.class).putExtra("project_id", "clip1")).setup().get();
        music.getViewBinding().pickButton.performClick();
        // The picker's start intent is kept because it is used twice: to build the picker, and
        // later as the request intent in receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(music).getNextStartedActivityForResult();

        MusicActivity picker = Robolectric.buildActivity(MusicActivity.class, pick.intent).setup().get();
        // Dispatching the path acts as choosing the file; the picker starts the clip screen for a
        // result instead of finishing.
        picker.getViewModel().dispatchAudio(path);
        ShadowActivity.IntentForResult clip = shadowOf(picker).getNextStartedActivityForResult();
        // The controller is kept, not just the activity, so the test can pause and resume the
        // screen.
        org.robolectric.android.controller.ActivityController<ClipActivity> shown = Robolectric.buildActivity(ClipActivity.class, clip.intent).setup();
        ClipActivity activity = shown.get();
        // The maximum label formats 600 into clip_seconds, so the limit that reached the clip
        // screen is 600 seconds.
        assertEquals(activity.getString(R.string.clip_seconds, 600), activity.viewBinding.maxSeconds.getText().toString());
        // playback stops when the screen goes to the background, and the button offers play again
        activity.viewBinding.player.performClick();
        assertEquals(activity.getString(R.string.clip_pause), activity.viewBinding.player.getText().toString());
        shown.pause();
        assertEquals(activity.getString(R.string.clip_play), activity.viewBinding.player.getText().toString());
        // Resuming puts the screen back in the started state before the save clicks below.
        shown.resume();

        // Saving the untouched range, which spans the whole 700 s, is refused with a toast naming
        // the 600-second limit, and the screen stays open.
        activity.viewBinding.save.performClick();
        assertEquals(activity.getString(R.string.toast_seconds_less, 600), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Selects 100.4 s to 130 s; the result below carries 100, so the start is reduced to whole
        // seconds before it is returned.
        activity.viewBinding.clipSeeker.setProgress(100.4f, 130f);
        activity.viewBinding.save.performClick();
        // Finishing follows the save click rather than happening inside it, so the test waits
        // until isFinishing turns true.
        HistoryFragmentTest.await(activity::isFinishing);
        // Robolectric does not pass results between activities by itself, so the clip screen's
        // result code and intent are handed to the picker under the intent that started the clip
        // screen.
        shadowOf(picker).receiveResult(clip.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(path, picked.getStringExtra("clip_path"));
        assertEquals(100, picked.getIntExtra("clip_from", -1));
        assertEquals(130, picked.getIntExtra("clip_to", -1));
        shadowOf(music).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The preview screen stores the range as JSON in milliseconds: 100 s and 130 s become
        // 100000 and 130000.
        assertEquals(new PreviewBgMusicInfo(path, 100_000, 130_000),
                new Gson().fromJson(SettingsStore.Companion.getInstance().getBgMusicInfo("clip1"), PreviewBgMusicInfo.class));
    }
}
