/*
 * Tests importing a zipped project through an "open with" intent, under Robolectric. The open
 * helper registers MainProvider and gets a content URI for the ZIP. It then checks that
 * UnZipActivity is the only activity resolving an ACTION_VIEW of "application/zip", and launches
 * it with that intent. One test zips a three-frame fixture project and checks that a second
 * project directory appears with the same name, frames and frame files. The other opens a ZIP that
 * is absent and waits for the error toast.
 */
package cn.bririlia.animmaker.page.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.api.FileHelper;
import app.api.ZipUtil;
import app.project.ProjectManager;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.provider.MainProvider;
import history.HistoryFragmentTest;

/** A project ZIP opened with the app becomes a new project, then the projects tab opens. */
@RunWith(RobolectricTestRunner.class)
public class UnZipActivityTest {

    /**
     * Directory holding one subdirectory per project; the first test clears it and then counts its
     * entries, so that count depends on it starting empty.
     */
    private static File projects() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim_projects_v3");
    }

    private static UnZipActivity open(File zip) throws Exception {
        // MainProvider is created before the URI is built, so the content URI that getFileUri
        // returns can be resolved when the activity reads it.
        Robolectric.buildContentProvider(MainProvider.class).create();
        Uri uri = FileHelper.INSTANCE.getFileUri(zip);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/zip");
        // "open with" finds the import screen
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        // Exactly one handler must match; a second activity declaring the same view filter would
        // fail here.
        assertEquals(1, handlers.size());
        assertEquals(UnZipActivity.class.getName(), handlers.get(0).activityInfo.name);
        // Makes the intent explicit so buildActivity starts UnZipActivity with the same data and
        // type the resolver saw.
        view.setClassName(RuntimeEnvironment.getApplication(), UnZipActivity.class.getName());
        return Robolectric.buildActivity(UnZipActivity.class, view).setup().get();
    }

    @Test
    public void openedZipBecomesANewProjectAndTheProjectsTabOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clears earlier projects so that only the fixture and the import are present when the
        // directory is listed below.
        FileHelper.INSTANCE.deleteRecursively(projects());
        // Fixture project with id "wave", name "wave hand" and three frames, which the assertions
        // below look for in the import.
        File src = HistoryFragmentTest.project("wave", "wave hand", 3);
        File zip = new File(context.getCacheDir(), "share/wave_shdh_v3.zip");
        zip.getParentFile().mkdirs();
        ZipUtil.zip(src.getAbsolutePath(), zip.getAbsolutePath());

        UnZipActivity activity = open(zip);
        // The import runs off the main thread, so this polls until the activity has started its
        // next screen.
        HistoryFragmentTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A tag_id extra of 1 is what sends MainActivity to the projects tab.
        assertEquals(1, next.getIntExtra("tag_id", 0));
        assertTrue(activity.isFinishing());

        String[] ids = projects().list();
        // Two entries means the import was written under a fresh id beside "wave" and did not
        // overwrite it.
        assertEquals(2, ids.length);
        // The imported id is whichever entry is not the fixture's, whatever order list() returns.
        String newId = "wave".equals(ids[0]) ? ids[1] : ids[0];
        ProjectBean imported = ProjectManager.INSTANCE.loadProject(newId);
        assertNotNull(imported);
        assertEquals(newId, imported.getProId());
        assertEquals("wave hand", imported.getProName());
        assertEquals(3, imported.getFrames().size());
        // Checks that frame f2's merge.png was copied with its content by comparing its fifth byte
        // to 2.
        assertEquals((byte) 2, Files.readAllBytes(new File(projects(), newId + "/f2/merge.png").toPath())[4]);
    }

    /** A ZIP that can't be read is reported, and the import's loading box closes. */
    @Test
    public void anUnreadableZipIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "share/gone_shdh_v3.zip");
        zip.getParentFile().mkdirs();
        // Makes sure no file is there, so reading the ZIP fails.
        zip.delete();
        UnZipActivity activity = open(zip);
        // Waits for the create_project_error toast, since the failure is reported asynchronously.
        HistoryFragmentTest.await(() -> context.getString(R.string.create_project_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.loadingDialog.isShowing());
    }
}
