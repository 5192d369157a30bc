/*
 * Drives the projects tab, HistoryFragment, inside a Robolectric MainActivity against real project
 * directories under files/anim_projects_v3. project() writes a project's frames and config, and
 * openTab() starts the activity and finds the tab. await() advances the main looper until a
 * condition holds, so work the tab completes later can finish. Rows and menus are driven through
 * clickRow(), the row's action sheet, tapShownMenuItem() and pick(), which answers the document
 * picker with a file URI. HistoryFragment.pendingRefresh and ZipUtil.lastClickTime are static
 * values shared across tests, and the tests reset them before relying on them.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.FileHelper;
import app.api.ZipUtil;
import app.project.ProjectManager;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.provider.MainProvider;

/** The projects tab lists anim_projects_v3, searches, duplicates, deletes and imports a backup ZIP. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Polls up to 1500 times, each round advancing the looper clock by 50 ms and sleeping 20 ms of
     * real time for work on other threads. That is at most 75 s of simulated time and 30 s of real
     * time. It then idles once more and asserts, so a condition that never holds fails the test
     * instead of passing silently.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** FileProvider keeps each authority's roots in a static cache, made from the first test's files dir: drop it, so shares resolve under this test's. */
    public static void projectsInThisApp() throws Exception {
        // The private cache field is read by reflection; if the field is absent, getDeclaredField
        // throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Lays out anim_projects_v3/<id> with directories f0 to f(n-1), each holding a merge.png whose
     * fifth byte is the frame index, and a Gson configv3_.json of the bean. Returns the directory;
     * FramePreviewDialogTest builds its project with this method too.
     */
    public static File project(String id, String name, int frames) throws Exception {
        projectsInThisApp();
        // an AI component task of an earlier test may leave a refresh pending: the tab would list twice at once and show a project twice
        HistoryFragment.pendingRefresh = false;
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "anim_projects_v3/" + id);
        ProjectBean bean = new ProjectBean();
        bean.setProId(id);
        bean.setProName(name);
        for (int i = 0; i < frames; i++) {
            bean.getFrames().add(new FrameInfo("f" + i, "" + (i + 1), false, 1, false));
            new File(dir, "f" + i).mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "f" + i + "/merge.png"))) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
        }
        FileHelper.INSTANCE.writeStringToFile(new File(dir, "configv3_.json"), new Gson().toJson(bean));
        return dir;
    }

    /**
     * Starts MainActivity with the tag_id extra set to 1 and returns the first HistoryFragment
     * among its fragments, failing with an AssertionError when none is attached.
     */
    public static HistoryFragment openTab() {
        HistoryFragment.pendingRefresh = false; // another test's new project asked for a reload in its own process
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag_id", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryFragment) return (HistoryFragment) f;
        }
        throw new AssertionError("the projects tab is not shown");
    }

    /**
     * Reads names from the adapter's current list, so the result reflects the search filter in
     * effect.
     */
    static List<String> names(HistoryFragment tab) {
        List<String> names = new ArrayList<>();
        for (ProjectBean bean : tab.mAdapter.getCurrentList()) names.add(bean.getProName());
        return names;
    }

    /**
     * Measures and lays out the list at 1000x2000 so rows exist, then clicks the first row whose
     * R.id.name text equals name exactly. Only rows created within those bounds can be matched.
     */
    public static void clickRow(HistoryFragment tab, String name) {
        RecyclerView list = tab.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                list.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsSearchesDuplicatesAndDeletes() throws Exception {
        // Removing every project first makes the counts below exactly those of the two projects
        // created here.
        FileHelper.INSTANCE.deleteRecursively(new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim_projects_v3"));
        project("sun", "sun walk", 2);
        project("moon", "moon jump", 3);
        HistoryFragment tab = openTab();
        await(() -> tab.mAdapter.getItemCount() == 2);

        EditText search = tab.binding.searchInput;
        // "moon" matches only "moon jump", so the filtered list must hold that single name.
        search.setText("moon");
        ShadowLooper.idleMainLooper();
        await(() -> names(tab).equals(List.of("moon jump")));
        search.setText("");
        await(() -> tab.mAdapter.getItemCount() == 2);

        // duplicate: the row's sheet, its fifth item
        clickRow(tab, "moon jump");
        tab.getActionSheet().requireView().performClick(); // a blank part of the sheet copies nothing
        tab.getActionSheet().viewbinding.fifthItem.performClick();
        // The duplicate's name is the original's name with a suffix appended.
        await(() -> names(tab).contains("moon jump复制"));
        // The short sleep and extra idle let the copy finish before the count and the files are
        // checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(3, tab.mAdapter.getItemCount());
        // Index 0 is where the test expects the new copy to be listed.
        ProjectBean copy = tab.mAdapter.getCurrentList().get(0);
        File copyDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim_projects_v3/" + copy.getProId());
        assertTrue(new File(copyDir, "f2/merge.png").exists());
        // The original's frame file must still exist after the copy, so copying leaves the source
        // in place.
        assertTrue(new File(copyDir.getParentFile(), "moon/f2/merge.png").exists());

        // delete the copy: the sheet's delete item, then the dialog's confirm button
        clickRow(tab, "moon jump复制");
        // view2 is the sheet's delete item; it opens the confirm dialog.
        tab.getActionSheet().requireView().findViewById(R.id.view2).performClick();
        ShadowLooper.idleMainLooper();
        TextView confirm = tab.getConfirmDialog().requireView().findViewById(R.id.tvConfirm);
        // If tvConfirm does not carry the confirm text, the tvCancel view is taken instead; the
        // assertion that follows checks that the view chosen does carry it.
        if (!tab.getString(R.string.text_confirm).equals(confirm.getText().toString())) {
            confirm = tab.getConfirmDialog().requireView().findViewById(R.id.tvCancel);
        }
        assertEquals(tab.getString(R.string.text_confirm), confirm.getText().toString());
        confirm.performClick();
        await(() -> tab.mAdapter.getItemCount() == 2);
        // Deleting must remove the copy's directory from disk as well as its row.
        assertFalse(copyDir.exists());
        assertFalse(names(tab).contains("moon jump复制"));
    }

    /** The backup menu's import: a ZIP named like a backup becomes a new project; any other name is refused. */
    @Test
    public void importsABackupZipAndRefusesOtherFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app's MainProvider is created before file URIs from FileHelper.getFileUri are handed
        // to the tab.
        Robolectric.buildContentProvider(MainProvider.class).create();
        FileHelper.INSTANCE.deleteRecursively(new File(context.getFilesDir(), "anim_projects_v3"));
        File src = project("star", "star fall", 3);
        File backups = new File(context.getCacheDir(), "picked");
        backups.mkdirs();
        // Two archives of the same project that differ only in file name, so the outcome depends
        // on the name alone.
        File good = new File(backups, "star_shdh_v3.zip");
        File other = new File(backups, "star.zip");
        ZipUtil.zip(src.getAbsolutePath(), good.getAbsolutePath());
        ZipUtil.zip(src.getAbsolutePath(), other.getAbsolutePath());
        HistoryFragment tab = openTab();
        await(() -> tab.mAdapter.getItemCount() == 1);

        pick(tab, other);
        assertEquals(tab.getString(R.string.not_backup_file), ShadowToast.getTextOfLatestToast());
        // After the refusal, waiting and idling give any late import a chance to write; the single
        // directory proves nothing was added.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(1, new File(context.getFilesDir(), "anim_projects_v3").list().length);

        pick(tab, good);
        await(() -> tab.mAdapter.getItemCount() == 2);
        // Both the original and the imported copy must carry the same name and three frames.
        for (ProjectBean bean : tab.mAdapter.getCurrentList()) {
            assertEquals("star fall", bean.getProName());
            assertEquals(3, bean.getFrames().size());
        }
    }

    /** The row's backup item zips the project and saves it where the user picks; that file imports back as a copy. */
    @Test
    public void exportsABackupThatImportsBackWithTheSameFrames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MainProvider.class).create();
        FileHelper.INSTANCE.deleteRecursively(new File(context.getFilesDir(), "anim_projects_v3"));
        project("leaf", "leaf fall", 3);
        HistoryFragment tab = openTab();
        await(() -> tab.mAdapter.getItemCount() == 1);

        clickRow(tab, "leaf fall");
        // firstItem is the row's backup item; it must start a create-document request for a
        // result.
        tab.getActionSheet().viewbinding.firstItem.performClick();
        Activity activity = tab.requireActivity();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent save = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals("leaf_shdh_v3.zip", save.getStringExtra(Intent.EXTRA_TITLE));
        File chosen = new File(context.getCacheDir(), "picked/leaf_shdh_v3.zip");
        chosen.getParentFile().mkdirs();
        // The file is recreated empty, so a length above zero later proves the export wrote into
        // it.
        chosen.delete();
        chosen.createNewFile();
        // Answers the create-document request with RESULT_OK and the chosen file's URI, as the
        // system picker would.
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, new Intent().setData(FileHelper.INSTANCE.getFileUri(chosen)));
        await(() -> chosen.length() > 0 && tab.getString(R.string.export_save_succ).equals(ShadowToast.getTextOfLatestToast()));

        // Clears files/zips so the import cannot reuse an archive the export left there.
        FileHelper.INSTANCE.deleteRecursively(new File(context.getFilesDir(), "zips"));
        pick(tab, chosen);
        await(() -> tab.mAdapter.getItemCount() == 2);
        String copyId = null;
        // The copy is whichever listed project's id is not "leaf".
        for (ProjectBean bean : tab.mAdapter.getCurrentList()) if (!bean.getProId().equals("leaf")) copyId = bean.getProId();
        ProjectBean copy = ProjectManager.INSTANCE.loadProject(copyId);
        assertEquals(copyId, copy.getProId());
        assertEquals("leaf fall", copy.getProName());
        assertEquals(3, copy.getFrames().size());
        for (int i = 0; i < 3; i++) {
            // Byte 4 equals the frame index, so every frame file came back under its own frame
            // directory.
            byte[] png = java.nio.file.Files.readAllBytes(new File(ProjectManager.INSTANCE.getProjectDir(copyId), "f" + i + "/merge.png").toPath());
            assertEquals((byte) i, png[4]);
        }

        // a search nothing matches empties the list and touches no project
        tab.binding.searchInput.setText("river");
        await(() -> tab.mAdapter.getItemCount() == 0);
        assertEquals(2, new File(context.getFilesDir(), "anim_projects_v3").list().length);
    }

    /** No projects: the empty view says so; six after a pull: at the list's end a tap on the last card's Open opens it, not the Create sheet. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths: Open is as wide as on a phone
    public void theEmptyViewSaysSoAndTheLastOpenIsNotUnderCreate() throws Exception {
        FileHelper.INSTANCE.deleteRecursively(new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim_projects_v3"));
        HistoryFragment tab = openTab();
        await(() -> tab.binding.emptyLayout.getVisibility() == View.VISIBLE);
        ArrayList<View> said = new ArrayList<>();
        tab.binding.emptyLayout.findViewsWithText(said, tab.getString(R.string.no_projects), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, said.size());

        for (int i = 0; i < 6; i++) project("p" + i, "page " + i, 1);
        // The projects are written after the tab opened, so a pull-to-refresh is needed before
        // they are listed.
        tab.binding.refreshLayout.autoRefresh();
        await(() -> tab.mAdapter.getItemCount() == 6);
        RecyclerView list = tab.binding.recyclerView;
        // Scrolling far past the end brings the sixth card to the bottom of the list.
        list.scrollBy(0, 100_000);
        ShadowLooper.idleMainLooper();
        View open = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.options);
        int[] at = new int[2];
        open.getLocationInWindow(at);
        View window = tab.requireActivity().getWindow().getDecorView();
        // The centre of the card's Open in window coordinates. Dispatching there through the decor
        // view delivers the touch to whichever view is on top at that point, as a real tap would.
        float x = at[0] + open.getWidth() / 2f, y = at[1] + open.getHeight() / 2f;
        app.api.ZipUtil.lastClickTime = 0; // an earlier test's tap on a project: isFastClick drops taps less than 500 ms apart
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        // No create-type dialog was shown, so the tap reached Open and not a control drawn above
        // it.
        assertNull(tab.getChildFragmentManager().findFragmentByTag("create_type_dialog"));
        await(() -> shadowOf(tab.requireActivity()).peekNextStartedActivity() != null);
        assertEquals(EditActivity.class.getName(), shadowOf(tab.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** While a project opened from its card's Open loads, the loading row says so. */
    @Test
    public void theLoadingRowSaysAProjectIsOpening() throws Exception {
        FileHelper.INSTANCE.deleteRecursively(new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim_projects_v3"));
        project("kite", "kite", 1);
        HistoryFragment tab = openTab();
        await(() -> tab.binding.recyclerView.findViewHolderForAdapterPosition(0) != null);
        ZipUtil.lastClickTime = 0; // isFastClick drops taps less than 500 ms after an earlier test's
        // Clicking the first card's Open starts loading the project, which shows the loading row.
        tab.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.options).performClick();
        await(() -> tab.binding.loadingLayout.isShown());
        ArrayList<View> said = new ArrayList<>();
        tab.binding.loadingLayout.findViewsWithText(said, tab.getString(R.string.opening_project), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, said.size());
        // The text must be shown and have a height above zero, not just be present in the layout.
        assertTrue(said.get(0).isShown() && said.get(0).getHeight() > 0);
    }

    /** Taps the item with this id in the latest shown popup menu, as a user does (the menu runs its listener and closes); returns it. */
    public static MenuItem tapShownMenuItem(int id) {
        // The latest popup window's content is a ListView whose adapter items are the menu's
        // MenuItems.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) menu.getAdapter().getItem(i);
            if (item.getItemId() == id) {
                // performItemClick runs the menu's listener as a tap would; the method returns
                // null when no item has the id.
                menu.performItemClick(null, i, 0);
                return item;
            }
        }
        return null;
    }

    /**
     * Opens the backup menu, taps import, checks the request is ACTION_OPEN_DOCUMENT and answers
     * it with RESULT_OK and the ZIP's file URI.
     */
    private static void pick(HistoryFragment tab, File zip) {
        Activity activity = tab.requireActivity();
        // the "more" button opens the backup menu; a tap on its import item runs the menu's listener
        // and closes the menu
        tab.binding.btnMore.performClick();
        ShadowLooper.idleMainLooper();
        tapShownMenuItem(R.id.menu_backup_import);
        // getNextStartedActivityForResult removes the request it returns, so a later pick() sees
        // only its own request.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK,
                new Intent().setData(FileHelper.INSTANCE.getFileUri(zip)));
        ShadowLooper.idleMainLooper();
    }
}
