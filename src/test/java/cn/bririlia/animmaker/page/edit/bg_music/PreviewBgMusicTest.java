/*
 * Drives the background-music screen and the frame preview dialog in Robolectric, with fake audio
 * files, and checks two things: what each project id ends up with in SettingsStore, and what the
 * preview loads as bgMusicInfo. song() writes a small file and registers its duration with both
 * the media player and metadata retriever shadows, keyed by its path. open() starts the music
 * screen for a project id, while preview() builds that project, makes it current and shows the
 * dialog. Each test seeds or clears the stored music before opening a screen and uses its own
 * project id.
 */
package cn.bririlia.animmaker.page.edit.bg_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.api.SettingsStore;
import app.project.ProjectManager;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.PreviewBgMusicInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.page.music.MusicActivity;
import comment.preview.FramePreviewDialog;
import history.HistoryFragmentTest;

/** The background music chosen (or deleted) on PreviewBgMusicActivity is what the project's preview plays. */
@RunWith(RobolectricTestRunner.class)
public class PreviewBgMusicTest {

    /**
     * The file holds three arbitrary bytes rather than real audio; the shadows answer purely from
     * the info registered under its path, so the returned absolute path must be the exact string
     * the screens later look up.
     */
    private static String song(String name, int ms) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "audios/" + name);
        // The audios directory does not exist in a fresh sandbox, and Files.write would throw
        // without it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // MediaInfo(ms, 0) gives the player a duration of ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        // The retriever gets the same duration as a string, e.g. "30000" for a 30 s song, because
        // extractMetadata answers in strings.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        return file.getPath();
    }

    private static PreviewBgMusicActivity open(String projectId) {
        // The screen reads its project from the "project_id" extra; setup() runs it through
        // create, start and resume so its views are bound.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewBgMusicActivity.class).putExtra("project_id", projectId);
        return Robolectric.buildActivity(PreviewBgMusicActivity.class, intent).setup().get();
    }

    /** Opens the editor's preview of the project and returns the music it took from the settings. */
    private static PreviewBgMusicInfo previewMusic(String projectId) throws Exception {
        return preview(projectId).bgMusicInfo;
    }

    private static FramePreviewDialog preview(String projectId) throws Exception {
        HistoryFragmentTest.project(projectId, "music", 2);
        ProjectBean bean = ProjectManager.INSTANCE.loadProject(projectId);
        ProjectManager.INSTANCE.setCurrentProject(bean);
        // Any AppCompatActivity can host the dialog, because the project reaches it only through
        // its arguments.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FramePreviewDialog dialog = new FramePreviewDialog();
        Bundle args = new Bundle();
        args.putParcelable("project_params", bean);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "preview_dialog");
        // show() commits the fragment transaction asynchronously; idling the main looper creates
        // the dialog's views and lets it read its music before the caller looks at bgMusicInfo.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** The preview's music button opens this screen for a project that has music; the range confirmed here is what the preview plays. */
    @Test
    public void thePreviewsMusicButtonOpensTheMusicScreen() throws Exception {
        String path = song("loop.mp3", 20_000);
        // The whole 20 s song is stored first, so the music button has a project with music to
        // open.
        SettingsStore.Companion.getInstance().setBgMusicInfo("bgm3", new Gson().toJson(new PreviewBgMusicInfo(path, 0, 20_000)));
        FramePreviewDialog dialog = preview("bgm3");
        // Robolectric does not launch the screen here; the request is recorded on the dialog's
        // host activity, where the next line picks it up.
        dialog.getViewBinding().musicButton.performClick();
        Activity host = dialog.requireActivity();
        ShadowActivity.IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PreviewBgMusicActivity.class.getName(), open.intent.getComponent().getClassName());

        // Building the screen from the recorded intent gives it exactly the extras the dialog
        // sent.
        PreviewBgMusicActivity screen = Robolectric.buildActivity(PreviewBgMusicActivity.class, open.intent).setup().get();
        assertEquals("loop.mp3", screen.getViewBinding().tvMusicName.getText().toString());
        // The range bar works in seconds: 2f..9f comes back as 2000..9000 ms in the assertion
        // below.
        screen.getViewBinding().rangeSeekBar.setProgress(2f, 9f);
        screen.getViewBinding().confirmButton.performClick();
        // Delivering the screen's result code and intent to the host is what routes the answer
        // back into the dialog.
        shadowOf(host).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(new PreviewBgMusicInfo(path, 2000, 9000), dialog.bgMusicInfo);
    }

    @Test
    public void pickedMusicAndRangeAreStoredAndPlayedByThePreview() throws Exception {
        // An empty string is the "no music" state that the delete test also leaves behind.
        SettingsStore.Companion.getInstance().setBgMusicInfo("bgm1", "");
        String path = song("theme.mp3", 30_000);
        PreviewBgMusicActivity activity = open("bgm1");

        // a picked file that is missing (or empty) is ignored
        activity.getViewBinding().pickButton.performClick();
        ShadowActivity.IntentForResult missing = shadowOf(activity).getNextStartedActivityForResult();
        // The ".gone" path names no file, so the result is dropped and the setting stays empty.
        shadowOf(activity).receiveResult(missing.intent, Activity.RESULT_OK, new Intent().putExtra("clip_path", path + ".gone"));
        assertEquals("", SettingsStore.Companion.getInstance().getBgMusicInfo("bgm1"));

        activity.getViewBinding().pickButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("clip_path", path));
        assertEquals("theme.mp3", activity.getViewBinding().tvMusicName.getText().toString());
        // tvEnd shows the song length as mm:ss; 30 000 ms becomes "00:30".
        assertEquals("00:30", activity.getViewBinding().tvEnd.getText().toString());

        activity.getViewBinding().rangeSeekBar.setProgress(5f, 20f);
        // The shown duration is end minus start: 20 − 5 = 15 s, shown as "00:15".
        assertEquals("00:15", activity.getViewBinding().tvDuration.getText().toString());
        activity.getViewBinding().confirmButton.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PreviewBgMusicInfo stored = new Gson().fromJson(
                SettingsStore.Companion.getInstance().getBgMusicInfo("bgm1"), PreviewBgMusicInfo.class);
        // Stored as JSON in milliseconds: 5f and 20f become 5000 and 20000.
        assertEquals(new PreviewBgMusicInfo(path, 5000, 20000), stored);
        assertEquals(stored, previewMusic("bgm1"));
    }

    @Test
    public void confirmingTheDeleteLeavesThePreviewWithoutMusic() throws Exception {
        String path = song("old.mp3", 12_000);
        SettingsStore.Companion.getInstance().setBgMusicInfo("bgm2", new Gson().toJson(new PreviewBgMusicInfo(path, 0, 12_000)));
        PreviewBgMusicActivity activity = open("bgm2");
        assertEquals("old.mp3", activity.getViewBinding().tvMusicName.getText().toString());

        // Deleting asks first, through a confirm dialog tagged "new_confirm_dialog"; idling
        // commits it so it can be found.
        activity.getViewBinding().deleteButton.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("new_confirm_dialog");
        // The button is looked up in the fragment's view when it has one, otherwise in its Dialog
        // window, so either way of building the confirm dialog works.
        View ok = confirm.getView() != null ? confirm.getView().findViewById(R.id.left) : confirm.getDialog().findViewById(R.id.left);
        assertEquals(activity.getString(R.string.btn_confirm), ((android.widget.TextView) ok).getText().toString());
        ok.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        // The delete writes the same empty string that means "no music".
        assertEquals("", SettingsStore.Companion.getInstance().getBgMusicInfo("bgm2"));
        // without music the preview still starts its (empty) player: a device answers with an error event
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // With the setting empty, the preview keeps no music at all.
        assertNull(previewMusic("bgm2"));
    }
}
