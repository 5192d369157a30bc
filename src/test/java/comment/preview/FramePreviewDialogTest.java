package comment.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.api.AudioPlayer;
import app.api.SettingsStore;
import app.project.ProjectManager;
import binding.FramePreviewBinding;
import cn.bririlia.animmaker.bean.PreviewBgMusicInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import history.HistoryFragmentTest;

/** J13: the editor's preview plays the frames with repeats at the project's speed, from the music's start, over the chosen range. */
@RunWith(RobolectricTestRunner.class)
public class FramePreviewDialogTest {

    private static void touch(RangeSeekBar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, action, x, 5, 0));
    }

    @Test
    public void playsFramesWithRepeatsAtItsSpeedWithTheMusicAndOverTheChosenRange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = HistoryFragmentTest.project("pv", "preview me", 3);
        ProjectBean bean = ProjectManager.INSTANCE.loadProject("pv");
        bean.getFrames().get(1).setRepeat(2);
        bean.setFps(8);
        ProjectManager.INSTANCE.setCurrentProject(bean);
        File song = new File(context.getFilesDir(), "audios/song.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        Uri songUri = Uri.fromFile(song);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, songUri), new ShadowMediaPlayer.MediaInfo(5000, 0));
        SettingsStore.Companion.getInstance().setBgMusicInfo("pv",
                new Gson().toJson(new PreviewBgMusicInfo(songUri.toString(), 500, 4000)));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FramePreviewDialog dialog = new FramePreviewDialog();
        Bundle args = new Bundle();
        args.putParcelable("project_params", bean);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "preview_dialog");
        ShadowLooper.idleMainLooper();
        FramePreviewBinding view = dialog.viewBinding;

        // the second frame plays twice; 8 fps is shown on the speed bar
        assertEquals(4, dialog.getFrames().size());
        assertEquals(new File(dir, "f1/merge.png").getAbsolutePath(), dialog.getFrames().get(2).path);
        assertEquals(8f, view.intervalBar.getRangeSeekBarState()[0].value, 0f);
        ShadowLooper.idleMainLooper(125, TimeUnit.MILLISECONDS);
        assertEquals("1 / 4 (0s)", view.timeLabel.getText().toString());
        ShadowMediaPlayer player = Shadow.extract(AudioPlayer.Companion.getInstance().player);
        assertTrue(AudioPlayer.Companion.getInstance().player.isPlaying());
        int position = player.getCurrentPositionRaw();
        assertTrue("music starts at its start time: " + position, position >= 500 && position < 625);

        // drag the range's left end from frame 1 to frame 2: three frames play, the music starts 125 ms later
        RangeSeekBar range = view.frameBar;
        range.measure(0, 0);
        range.layout(0, 0, 1000, 60);
        touch(range, MotionEvent.ACTION_DOWN, 0);
        touch(range, MotionEvent.ACTION_MOVE, 435);
        touch(range, MotionEvent.ACTION_UP, 435);
        assertEquals(2, dialog.getRangeStart());
        assertEquals("0 / 3 (0s)", view.timeLabel.getText().toString());
        ShadowLooper.idleMainLooper(125, TimeUnit.MILLISECONDS);
        assertEquals("1 / 3 (0s)", view.timeLabel.getText().toString());
        position = player.getCurrentPositionRaw();
        assertTrue("music starts one frame later: " + position, position >= 625 && position < 750);

        // 4 fps on the speed bar: the range still plays, and the editor is handed the range's first frame
        int[] picked = {0};
        dialog.setIndexCallback(index -> { picked[0] = index; return kotlin.Unit.INSTANCE; });
        RangeSeekBar speed = view.intervalBar;
        speed.measure(0, 0);
        speed.layout(0, 0, 1000, 60);
        touch(speed, MotionEvent.ACTION_DOWN, 140);
        touch(speed, MotionEvent.ACTION_UP, 140);
        assertEquals(1, picked[0]);
        assertEquals("0 / 3 (0s)", view.timeLabel.getText().toString());
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals("1 / 3 (0s)", view.timeLabel.getText().toString());
    }
}
