/*
 * Tests, under Robolectric, the dialog that offers project create types and the ZIP round trip of
 * a project directory. The create-type test attaches a Host fragment to a fresh activity and shows
 * the dialog as the host's child, so the selection reaches Host.chosen. It reads the offered types
 * back from the list's adapter. The archive tests build a project with project(), zip and unzip it
 * with ZipUtil, and compare the decoded config and frame bytes. A file that is not an archive must
 * make unzip return false and leave the target directory empty.
 */
package cn.bririlia.animmaker.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.api.FileHelper;
import app.api.SettingsStore;
import app.api.ZipUtil;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import createtype.CreateType;
import createtype.CreateTypeDialog;

/** The create-type choice and the project archive that backup/export/import use. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    /** The projects tab is the dialog's parent fragment and receives the choice. */
    public static class Host extends Fragment implements CreateTypeDialog.CreateTypeSelectListener {
        /**
         * Records each type passed to the listener in call order, so the test can count deliveries
         * and read the first one.
         */
        final List<CreateType> chosen = new ArrayList<>();

        @Override
        public void onCreateTypeSelected(CreateType createType) {
            chosen.add(createType);
        }
    }

    private static Host host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The bottom-sheet theme is set on the activity before any dialog is shown from it.
        activity.setTheme(R.style.AppBottomSheetDialogTheme);
        Host host = new Host();
        // commitNow attaches the host at once, so its child fragment manager can be used as soon
        // as host() returns.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        return host;
    }

    /**
     * Reads each item's type from the adapter's current list, not from laid-out views, so the
     * result does not depend on which rows are on screen; the cast requires the list's adapter to
     * be an ImageTextAdapter.
     */
    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(((app.list.click.ImageTextAdapter) adapter).getCurrentList().get(i).getType());
        }
        return types;
    }

    @Test
    public void createTypeDialogOffersTheEnabledTypesAndReportsTheChoice() {
        // Only the draw and commentFrame entries are enabled through the show_draw_lists setting
        // before the dialog is created.
        SettingsStore.Companion.getInstance().mmkv.putString("show_draw_lists", "draw,commentFrame");
        Host host = host();
        CreateTypeDialog dialog = new CreateTypeDialog();
        dialog.show(host.getChildFragmentManager(), "create_type_dialog");
        // Runs the pending show transaction and the dialog's first layout so requireView() has a
        // view.
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.requireView().findViewById(R.id.createTypeRecyclerView);
        // A RecyclerView creates child rows only after it is measured and laid out; the 1000x1000
        // bounds give getChildAt rows to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // drawing, component, AI component, then the comment frame; no avatar frame
        List<Integer> expected = new ArrayList<>();
        expected.add(0);
        expected.add(3);
        expected.add(4);
        expected.add(2);
        assertEquals(expected, types(list));
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.title);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.draw), firstTitle.getText().toString());

        // Child 3 is the last row, whose type the expected list gives as 2; one click must deliver
        // that type exactly once and dismiss the dialog.
        list.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.chosen.size());
        assertEquals(2, host.chosen.get(0).getType());
        assertFalse(dialog.isAdded());
    }

    /**
     * Writes files/anim_projects_v3/<id> with one directory per frame, frame0 to frame(n-1), each
     * holding a five-byte merge.png whose last byte is the frame index, plus configv3_.json
     * holding the Gson form of a ProjectBean that lists those frames. For example, frames = 3
     * gives last bytes 0, 1 and 2. Returns the project directory.
     */
    private static File project(Context context, String id, int frames) throws Exception {
        File dir = new File(context.getFilesDir(), "anim_projects_v3/" + id);
        ProjectBean bean = new ProjectBean();
        bean.setProId(id);
        bean.setProName("zip me");
        for (int i = 0; i < frames; i++) {
            String frameId = "frame" + i;
            bean.getFrames().add(new FrameInfo(frameId, "" + (i + 1), false, 1, false));
            File frameDir = new File(dir, frameId);
            frameDir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(frameDir, "merge.png"))) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
        }
        FileHelper.INSTANCE.writeStringToFile(new File(dir, "configv3_.json"), new Gson().toJson(bean));
        return dir;
    }

    @Test
    public void projectArchiveUnpacksToTheSameProject() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = project(context, "p1", 3);
        File zips = new File(context.getFilesDir(), "zips");
        zips.mkdirs();
        // The archive name ends in _shdh_v3.zip, the same suffix the projects tab's import accepts
        // in HistoryFragmentTest.
        File zip = new File(zips, "p1_shdh_v3.zip");
        ZipUtil.zip(dir.getAbsolutePath(), zip.getAbsolutePath());
        assertTrue(zip.length() > 0);

        File unZip = new File(context.getFilesDir(), "import_zips");
        unZip.mkdirs();
        assertTrue(ZipUtil.unzip(zip.getAbsolutePath(), unZip.getAbsolutePath()));
        // Unzipping must recreate the project directory as the single root, so the config and
        // frames are read under roots[0].
        File[] roots = unZip.listFiles();
        assertEquals("the archive holds the project directory", 1, roots.length);
        ProjectBean back = new Gson().fromJson(
                new String(Files.readAllBytes(new File(roots[0], "configv3_.json").toPath()), StandardCharsets.UTF_8),
                ProjectBean.class);
        assertEquals("zip me", back.getProName());
        assertEquals(3, back.getFrames().size());
        for (int i = 0; i < 3; i++) {
            File png = new File(roots[0], "frame" + i + "/merge.png");
            assertTrue(png.exists());
            // Index 4 is the byte written from the frame index, so each file is matched to its own
            // frame and not just found.
            assertEquals((byte) i, Files.readAllBytes(png.toPath())[4]);
        }
    }

    @Test
    public void aFileThatIsNotAnArchiveIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File notZip = new File(context.getFilesDir(), "notes_shdh_v3.zip");
        // Plain text under a backup-style name, so any refusal comes from the contents and not
        // from the name.
        Files.write(notZip.toPath(), "just text".getBytes(StandardCharsets.UTF_8));
        File unZip = new File(context.getFilesDir(), "import_zips");
        unZip.mkdirs();
        assertFalse(ZipUtil.unzip(notZip.getAbsolutePath(), unZip.getAbsolutePath()));
        // A non-null listing shows the target directory still exists; a length of zero shows
        // nothing was extracted from the bad file.
        assertNotNull(unZip.listFiles());
        assertEquals(0, unZip.listFiles().length);
    }
}
