/*
 * Exercises FrameManagerActivity in Robolectric: project() writes a project config plus a
 * merge.png per frame, and the activity opens on it through "project_params". Frames are picked by
 * tapping grid cells and acted on through the title bar's popup menu, and back-press's save prompt
 * writes the result to disk. Loading the frames and saving run off the main thread, so await()
 * polls while idling the main looper. The frames must be loaded before a tap, and saveDoneEvent
 * must be set before disk is read. The second test goes through EditActivity and checks that its
 * reload after the save waits for the main thread.
 */
package cn.bririlia.animmaker.page.edit.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.project.ProjectManager;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;

/** The frame manager moves, deletes and copies the picked frames, and the project keeps it after back. */
@RunWith(RobolectricTestRunner.class)
public class FrameManagerTest {

    /** The test's editors are destroyed with the test that opened them, before Robolectric resets its looper and windows. */
    @org.junit.After
    public void leaveEditors() {
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
    }

    private static ProjectBean project(String id, String... frameIds) throws Exception {
        // Each frame gets its own directory and a merge.png whose bytes are the frame id, so every
        // frame has a picture on disk that copies and deletes can be checked against.
        ProjectBean bean = new ProjectBean();
        bean.setProId(id);
        for (String frameId : frameIds) {
            bean.getFrames().add(new FrameInfo(frameId, "", false, 1, false));
            File frameDir = new File(ProjectManager.INSTANCE.getFramePath(id, frameId));
            frameDir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(frameDir, "merge.png"))) {
                out.write(frameId.getBytes());
            }
        }
        ProjectManager.INSTANCE.saveProjectConfig(bean);
        return bean;
    }

    /** The sandbox copy and the save run on the IO dispatcher. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 600 rounds of 50 ms, about 30 s. Each round runs the main-thread
        // tasks that background work posted back, and the final assert fails the test if the
        // condition never came true.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tapFrame(FrameManagerActivity manager, RecyclerView grid, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out. The fixed
        // 1000×1000 box lets the grid bind cells, because findViewHolderForAdapterPosition returns
        // null for a position that was not laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static ListView list(View view) {
        // Searches depth first and returns the first ListView in the tree, or null when there is
        // none, since the popup's content view wraps its list.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the title bar's menu and taps the item at its place in menu_frame_manager. */
    private static void menu(FrameManagerActivity manager, int position) {
        manager.findViewById(R.id.finish_button).performClick();
        ShadowLooper.idleMainLooper();
        // The menu is a PopupWindow, not an activity menu, so it is fetched as the application's
        // latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = list(popup.getContentView());
        // performItemClick needs a row view, so the adapter builds one for the position; the
        // position doubles as the item id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> ids(List<FrameInfo> frames) {
        List<String> ids = new ArrayList<>();
        for (FrameInfo frame : frames) ids.add(frame.getFrameId());
        return ids;
    }

    @Test
    public void movedAndDeletedFramesAreKeptAfterBack() throws Exception {
        // The frames start as a, b, c; the following steps each change this order, as the
        // assertions trace.
        ProjectBean bean = project("fm1", "a", "b", "c");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameManagerActivity.class).putExtra("project_params", bean);
        FrameManagerActivity manager = Robolectric.buildActivity(FrameManagerActivity.class, intent).setup().get();
        // Frames load asynchronously, so taps wait until all three are in the view model.
        await(() -> manager.getViewModel().getFrames().size() == 3);
        RecyclerView grid = manager.findViewById(R.id.pager);

        // Position 2 picks "c".
        tapFrame(manager, grid, 2);
        menu(manager, 2); // "delete forward" moves the picked frames to the front
        // The picked "c" moves from index 2 to the front.
        assertEquals(List.of("c", "a", "b"), ids(manager.getViewModel().getFrames()));

        // The order is now c, a, b, so position 1 picks "a".
        tapFrame(manager, grid, 1);
        menu(manager, 3);
        DialogFragment confirm = (DialogFragment) manager.getSupportFragmentManager().findFragmentByTag("new_confirm_dialog");
        // the frame manager deletes on onLeftClick, the button labelled btn_confirm
        TextView left = confirm.requireView().findViewById(R.id.left);
        assertEquals(manager.getString(R.string.btn_confirm), left.getText().toString());
        left.performClick();
        ShadowLooper.idleMainLooper();
        // Only "a" is gone: c, b.
        assertEquals(List.of("c", "b"), ids(manager.getViewModel().getFrames()));

        // Position 0 picks "c".
        tapFrame(manager, grid, 0);
        menu(manager, 6); // "copy after a frame", typed 2
        View prompt = manager.getInputTextDialog().requireView();
        ((TextView) prompt.findViewById(R.id.selection)).setText("2");
        prompt.findViewById(R.id.nope).performClick();
        // A copy gets a new, generated id, so it is read back from its new place at index 2, after
        // the second frame.
        String copy = manager.getViewModel().getFrames().get(2).getFrameId();

        // Back does not leave directly but asks whether to save, in a dialog tagged "pickerFail".
        manager.onBackPressed();
        ShadowLooper.idleMainLooper();
        DialogFragment save = (DialogFragment) manager.getSupportFragmentManager().findFragmentByTag("pickerFail");
        // the prompt's "save" button (tvCancel) saves
        TextView saveButton = save.requireView().findViewById(R.id.tvCancel);
        assertEquals(manager.getString(R.string.save), saveButton.getText().toString());
        saveButton.performClick();
        // Disk is only read after the save reports done through saveDoneEvent.
        await(() -> manager.getViewModel().getSaveDoneEvent().getValue() != null);

        ProjectBean kept = ProjectManager.INSTANCE.loadProject("fm1");
        assertEquals(List.of("c", "b", copy), ids(kept.getFrames()));
        assertTrue("the copy keeps its picture", new File(ProjectManager.INSTANCE.getMergePath("fm1", copy)).exists());
        // Deleting "a" also removes its frame directory from disk, not just its entry in the list.
        assertFalse(new File(ProjectManager.INSTANCE.getFramePath("fm1", "a")).exists());
        assertTrue(new File(ProjectManager.INSTANCE.getMergePath("fm1", "c")).exists());
        // The "_sh_back_up" project directory is not left behind after the save.
        assertFalse(new File(ProjectManager.INSTANCE.getProjectDir("fm1_sh_back_up")).exists());
    }

    /** Back from the frame manager, the editor reloads its frame's stored layers (read on an IO thread) and rebinds its compare view. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theEditorReloadsItsFrameAfterTheSave() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("fm2", 0, new FrameInfo("a", "1", false, 1, false));
        // The frame's layers.json is written asynchronously and must exist before the frame
        // manager runs.
        EditorRulesTest.await(() -> new File(ProjectManager.INSTANCE.getFramePath("fm2", "a"), "layers.json").exists());
        EditorRulesTest.menu(edit, R.id.menu_frame_manager);
        // The editor starts the frame manager asynchronously, so the test waits for the start
        // request to be recorded.
        EditorRulesTest.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        FrameManagerActivity manager = Robolectric.buildActivity(FrameManagerActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        await(() -> manager.getViewModel().getFrames().size() == 1);
        tapFrame(manager, manager.findViewById(R.id.pager), 0);
        menu(manager, 1); // copy to the end
        manager.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) manager.getSupportFragmentManager().findFragmentByTag("pickerFail")).requireView().findViewById(R.id.tvCancel).performClick();
        ShadowLooper main = shadowOf(Looper.getMainLooper()); // up to the main-thread task that posts the saved frames to the editor
        // Main-thread tasks run one at a time, up to 3000 times with 10 ms pauses, stopping as
        // soon as saveDoneEvent is set, so that tasks queued after it, the editor's rebind among
        // them, stay unrun for the next assertion.
        for (int i = 0; i < 3000 && manager.getViewModel().getSaveDoneEvent().getValue() == null; i++) { main.runOneTask(); Thread.sleep(10); }
        Thread.sleep(300); // meanwhile the editor reads the frame's stored layers on an IO thread
        assertNull("the reload waits for the main thread", edit.getViewBinding().compareImageView.getProject());
        // Once the main thread runs again, the compare view is rebound to the editor's own project
        // object.
        EditorRulesTest.await(() -> edit.getViewBinding().compareImageView.getProject() == edit.getProject());
        EditorRulesTest.closeEditors();
    }
}
