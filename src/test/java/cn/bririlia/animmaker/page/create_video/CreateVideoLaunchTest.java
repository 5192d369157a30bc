package cn.bririlia.animmaker.page.create_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import java.util.concurrent.TimeUnit;

import app.brushes2.ExportAudioClip;
import app.project.ProjectManager;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.page.music.MusicActivity;

/** J15: the editor's "more" menu entry Share opens CreateVideoActivity with the project. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateVideoLaunchTest {

    @Test
    public void shareInTheEditorMenuOpensCreateVideoWithTheProject() throws Exception {
        ProjectBean bean = new ProjectBean();
        bean.setProId("cv1");
        bean.setWidth(200);
        bean.setHeight(200);
        ProjectManager.INSTANCE.createProjectDir("cv1");
        ProjectManager.INSTANCE.saveProjectConfig(bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("params_project", bean);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && edit.getCurrentFrame() == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        Thread.sleep(1100); // the app's fast-click guard (static) ignores a tap soon after another test's
        edit.getViewBinding().brushPanel.btnMore.performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == R.id.menu_share) list.performItemClick(null, i, 0);
        }

        Intent started = shadowOf(edit).getNextStartedActivity();
        assertEquals(CreateVideoActivity.class.getName(), started.getComponent().getClassName());
        ProjectBean sent = started.getParcelableExtra("params_project");
        assertEquals("cv1", sent.getProId());
        assertTrue(sent.getFrames().size() >= 1);
    }

    /** The export screen's own music button: the picked audio joins the video's audio, at the trimmed range. */
    @Test
    public void theMusicButtonAddsThePickedClipToTheTimeline() throws Exception {
        ProjectBean bean = new ProjectBean();
        bean.setProId("cv-music");
        bean.setWidth(16);
        bean.setHeight(16);
        bean.setFps(5);
        for (int i = 0; i < 3; i++) {
            FrameInfo frame = new FrameInfo("m" + i, "", false, 1, false);
            File png = new File(ProjectManager.INSTANCE.getMergePath(bean.getProId(), frame.getFrameId()));
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bean.getFrames().add(frame);
            assertNotNull(BitmapFactory.decodeFile(png.getPath()));
        }
        String song = "/sdcard/audios/theme.mp3";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideoActivity.class).putExtra("params_project", bean);
        CreateVideoActivity activity = Robolectric.buildActivity(CreateVideoActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && activity.timelineData == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(activity.timelineData.audios.isEmpty());

        activity.viewBinding.musicButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("clip_path", song).putExtra("clip_from", 10).putExtra("clip_to", 12));

        assertEquals(1, activity.timelineData.audios.size());
        ExportAudioClip clip = activity.timelineData.audios.get(0);
        assertEquals(song, clip.getPath());
        assertEquals(10_000, clip.getSourceOffsetMs());
        assertEquals(2_000, clip.getDurationMs());
    }
}
