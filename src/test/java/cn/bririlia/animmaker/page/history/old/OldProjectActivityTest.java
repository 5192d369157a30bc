/*
 * Robolectric tests that convert old-format projects into v3 projects. Each test writes an old
 * project tree under files/projects/<id>: a config.JSON with title, size, fps, frame order and
 * background, plus one numbered directory per frame holding a layers.JSON and numbered .PNG
 * layers. It then clears anim_projects_v3 and calls openAndTap, which reaches OldProjectActivity
 * the way a user would, through MainActivity's projects tab menu, waits for the single listed row,
 * checks its label and taps it. Each test then checks the result on disk and on screen: a
 * converted project, a damage dialog, or the old project left alone.
 */
package cn.bririlia.animmaker.page.history.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.api.FileHelper;
import app.api.ZipUtil;
import app.draw.LayerConfig;
import app.project.ProjectManager;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.layer.LayerInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import history.HistoryFragment;
import history.HistoryFragmentTest;

/** An old-format project (projects/<id>/config.JSON) is listed and converted to a v3 project. */
@RunWith(RobolectricTestRunner.class)
public class OldProjectActivityTest {

    /**
     * Creates any missing parent directories, then writes the text as UTF-8, replacing an existing
     * file.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Opened as a user does: the projects tab's "more" menu, its old-projects item. */
    private static OldProjectActivity openAndTap(String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag_id", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        HistoryFragment tab = null;
        // Keeps the last HistoryFragment found; if there is none, tab stays null and the click
        // below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HistoryFragment) tab = (HistoryFragment) f;
        tab.binding.btnMore.performClick();
        ShadowLooper.idleMainLooper();
        // The menu item's title is checked before the started intent is read, so tapping a wrong
        // item fails here.
        assertEquals(main.getString(R.string.old_projects),
                HistoryFragmentTest.tapShownMenuItem(R.id.menu_old_projects).getTitle().toString());
        // Robolectric records the intent without starting the activity, so the test checks the
        // intent's target and builds OldProjectActivity from that same intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OldProjectActivity.class.getName(), started.getComponent().getClassName());
        OldProjectActivity activity = Robolectric.buildActivity(OldProjectActivity.class, started).setup().get();
        RecyclerView list = activity.viewBinding.recyclerView;
        // Each test writes exactly one old project, so one row means the list has loaded.
        HistoryFragmentTest.await(() -> activity.mAdapter.getItemCount() == 1);
        // Lays the list out so its first row view exists for getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView title = list.getChildAt(0).findViewById(R.id.projectNameText);
        assertEquals(name, title.getText().toString());
        ZipUtil.lastClickTime = 0; // the last test's tap: isFastClick drops taps less than 500 ms apart
        // Tapping the row starts the conversion; the main looper is idled once so its UI work runs
        // before the caller checks the result.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void tappedOldProjectBecomesAV3ProjectAndTheOldOneGoes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HistoryFragmentTest.projectsInThisApp();
        // Cleared first, so a true value afterwards shows that the conversion set it.
        HistoryFragment.pendingRefresh = false;
        File old = new File(context.getFilesDir(), "projects/cat");
        // Two frames: frame 0 has two layers at alpha 100 and 50, and frame 1 has one layer.
        write(new File(old, "config.JSON"),
                "{\"title\":\"old cat\",\"width\":300,\"height\":200,\"fps\":8,\"frameOrder\":[0,1],\"bg\":\"#ff0000\"}");
        write(new File(old, "0/layers.JSON"), "{\"layerOrder\":[0,1],\"layerAlpha\":[100,50]}");
        write(new File(old, "0/0.PNG"), "layer a");
        write(new File(old, "0/1.PNG"), "layer b");
        write(new File(old, "1/layers.JSON"), "{\"layerOrder\":[0],\"layerAlpha\":[100]}");
        write(new File(old, "1/0.PNG"), "layer c");
        // Removes any v3 projects so the new one is the only entry found below.
        FileHelper.INSTANCE.deleteRecursively(new File(context.getFilesDir(), "anim_projects_v3"));

        OldProjectActivity activity = openAndTap("old cat");
        // The activity finishes once the conversion succeeds.
        HistoryFragmentTest.await(activity::isFinishing);
        assertEquals(context.getString(R.string.switch_project_done), ShadowToast.getTextOfLatestToast());
        // The old project directory is removed after conversion.
        assertFalse(old.exists());
        assertTrue(HistoryFragment.pendingRefresh);

        // The new project's id is not known ahead, so it is read as the single directory name.
        String[] ids = new File(context.getFilesDir(), "anim_projects_v3").list();
        assertEquals(1, ids.length);
        ProjectBean bean = ProjectManager.INSTANCE.loadProject(ids[0]);
        assertNotNull(bean);
        assertEquals("old cat", bean.getProName());
        assertEquals(300, bean.getWidth());
        assertEquals(200, bean.getHeight());
        assertEquals(8, bean.getFps());
        assertEquals("#ff0000", bean.getBg());
        assertEquals(2, bean.getFrames().size());
        // Frame directories are named by the new frameId. The layer list is read as layers.json
        // and each layer as <layerId>.png, in lower case unlike the old names.
        File frame0 = new File(ProjectManager.INSTANCE.getProjectDir(ids[0]), bean.getFrames().get(0).getFrameId());
        LayerConfig layers = new Gson().fromJson(
                new String(Files.readAllBytes(new File(frame0, "layers.json").toPath()), StandardCharsets.UTF_8), LayerConfig.class);
        assertEquals(2, layers.getLayers().size());
        LayerInfo second = layers.getLayers().get(1);
        // The old alpha of 50 is expected as 127, which matches 50 scaled from 100 to 255 with the
        // fraction dropped (255 × 50 / 100 = 127.5).
        assertEquals(127, second.getAlpha());
        // The layer's bytes are carried over unchanged, so the file still holds "layer b".
        assertEquals("layer b", new String(Files.readAllBytes(new File(frame0, second.getLayerId() + ".png").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aProjectWithoutATitleIsDamagedAndNotConverted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HistoryFragmentTest.projectsInThisApp();
        File old = new File(context.getFilesDir(), "projects/broken");
        // A config with no title; the row shows the damaged-file label in place of a name.
        write(new File(old, "config.JSON"), "{\"width\":300}");
        FileHelper.INSTANCE.deleteRecursively(new File(context.getFilesDir(), "anim_projects_v3"));

        OldProjectActivity activity = openAndTap("文件已经损坏");
        // The damage shows as a dialog tagged file_error_dialog, while the activity stays open and
        // nothing is moved or created.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("file_error_dialog");
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());
        assertTrue(new File(old, "config.JSON").exists());
        File v3 = new File(context.getFilesDir(), "anim_projects_v3");
        // Either no v3 directory or an empty one passes, since the test deleted the directory
        // beforehand.
        assertTrue(!v3.exists() || v3.list().length == 0);
    }

    /** A cut-off layer list leaves the old project as it was and makes no new one. */
    @Test
    public void aCutOffLayerListKeepsTheOldProject() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HistoryFragmentTest.projectsInThisApp();
        File old = new File(context.getFilesDir(), "projects/cut");
        write(new File(old, "config.JSON"), "{\"title\":\"cut\",\"width\":300,\"height\":200,\"fps\":8,\"frameOrder\":[0],\"bg\":\"#ffffff\"}");
        // The layers.JSON stops in the middle of its array, so it cannot be parsed.
        write(new File(old, "0/layers.JSON"), "{\"layerOrder\":[0,");
        FileHelper.INSTANCE.deleteRecursively(new File(context.getFilesDir(), "anim_projects_v3"));

        OldProjectActivity activity = openAndTap("cut");
        // A failed conversion leaves the activity open, the old file in place and no v3 project.
        assertFalse(activity.isFinishing());
        assertTrue(new File(old, "0/layers.JSON").exists());
        File v3 = new File(context.getFilesDir(), "anim_projects_v3");
        assertTrue(!v3.exists() || v3.list().length == 0);
    }
}
