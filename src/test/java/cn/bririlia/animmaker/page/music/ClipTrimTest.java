package cn.bririlia.animmaker.page.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.music.clip.ClipActivity;

/** J14: trimming a picked audio file returns the file with the range the handles select. */
@RunWith(RobolectricTestRunner.class)
public class ClipTrimTest {

    @Test
    public void savedRangeFollowsTheHandles() {
        String path = "/sdcard/audios/voice.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        Intent intent = new Intent()
                .putExtra(ClipActivity.PARAMS_PATH, path)
                .putExtra(ClipActivity.PARAMS_SECONDS, 15);
        ActivityController<ClipActivity> controller =
                Robolectric.buildActivity(ClipActivity.class, intent).setup();
        ClipActivity activity = controller.get();

        assertEquals(activity.getString(R.string.clip_seconds, 15), activity.viewBinding.maxSeconds.getText().toString());
        assertEquals("0:30", activity.viewBinding.time.getText().toString());

        activity.viewBinding.clipSeeker.setProgress(5.8f, 20f);
        activity.viewBinding.save.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(path, result.getStringExtra("clip_path"));
        // Handle values are cut to whole seconds.
        assertEquals(5, result.getIntExtra("clip_from", -1));
        assertEquals(20, result.getIntExtra("clip_to", -1));
    }
}
