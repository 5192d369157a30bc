package comment.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

/** The editor's preview plays the frames with repeats at the project's speed, from the music's start, over the chosen range. */
@RunWith(RobolectricTestRunner.class)
public class FramePreviewDialogTest {

    /** The test's editors are destroyed with the test that opened them, before Robolectric resets its looper and windows. */
    @org.junit.After
    public void leaveEditors() {
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
    }

    private static void touch(RangeSeekBar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, action, x, 5, 0));
    }

    /** The project's background music: a 5 s song played from 0.5 s to 4 s. */
    private static void withMusic(String projectId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File song = new File(context.getFilesDir(), "audios/song.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        Uri songUri = Uri.fromFile(song);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, songUri), new ShadowMediaPlayer.MediaInfo(5000, 0));
        SettingsStore.Companion.getInstance().setBgMusicInfo(projectId,
                new Gson().toJson(new PreviewBgMusicInfo(songUri.toString(), 500, 4000)));
    }

    @Test
    public void playsFramesWithRepeatsAtItsSpeedWithTheMusicAndOverTheChosenRange() throws Exception {
        File dir = HistoryFragmentTest.project("pv", "preview me", 3);
        ProjectBean bean = ProjectManager.INSTANCE.loadProject("pv");
        bean.getFrames().get(1).setRepeat(2);
        bean.setFps(8);
        ProjectManager.INSTANCE.setCurrentProject(bean);
        withMusic("pv");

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

    /** The editor's Preview, at 320x470 dp and on a phone: Close, the music, the frame range and rate with their words and the time, scrolled to, show whole in its window. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void everyControlOfThePreviewIsReachedWhole() throws Exception {
        for (String size : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(size);
            withMusic("j13room"); // the preview plays it from the second frame on
            cn.bririlia.animmaker.page.edit.EditActivity edit = cn.bririlia.animmaker.page.edit.EditorRulesTest.openEditor("j13room", 0,
                    new cn.bririlia.animmaker.page.edit.frame.FrameInfo("f0", "1", false, 1, false),
                    new cn.bririlia.animmaker.page.edit.frame.FrameInfo("f1", "2", false, 1, false));
            cn.bririlia.animmaker.page.edit.EditorRulesTest.tapOn(edit.getViewBinding().previewButton);
            cn.bririlia.animmaker.page.edit.EditorRulesTest.await(() -> edit.getSupportFragmentManager().findFragmentByTag("preview_dialog") != null
                    && ((FramePreviewDialog) edit.getSupportFragmentManager().findFragmentByTag("preview_dialog")).getView() != null);
            FramePreviewBinding view = ((FramePreviewDialog) edit.getSupportFragmentManager().findFragmentByTag("preview_dialog")).viewBinding;
            for (View control : new View[] {view.closeButton, view.musicButton, view.countLabel, view.frameBar, view.intervalLabel, view.intervalBar, view.timeLabel})
                cn.bririlia.animmaker.page.ai.AiComponentActivityTest.reachedWhole(control);
            cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
        }
    }
}
