package cn.bririlia.animmaker.page.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.bririlia.animmaker.page.edit.settings.DrawingAbordActivityTest.touch;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.SettingsStore;
import app.brush10.AppSettings;
import app.brush10.BrushPresets;
import app.engine.BrushEngine;
import app.draw.LayerConfig;
import app.frame.FrameManager;
import app.model.component.ComponentBean;
import app.model.component.ComponentCache;
import cn.bririlia.animmaker.page.edit.component.PoseInfo;
import app.project.ProjectManager;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.layer.LayerInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.view.DrawView;
import cn.bririlia.animmaker.view.ShCompareImageView;
import history.HistoryFragmentTest;

/** The editor's rules: how a frame is composed for preview/export and kept, onion skin settings, and deleting a frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRulesTest {

    /** The test's editors are destroyed with the test that opened them, before Robolectric resets its looper and windows. */
    @org.junit.After
    public void leaveEditors() {
        closeEditors();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        boolean seen = done.getAsBoolean(); // what was seen once holds: a file being written again may not read back
        for (int i = 0; i < 750 && !seen; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
            seen = done.getAsBoolean();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(seen);
    }

    /** Opens the editor on a saved project of the given frames, as the projects list does. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<EditActivity>> opened = new ArrayList<>();

    /** Editors left open stay on the EventBus and hold the brush engine: each test's editors go before the next opens one. */
    public static void closeEditors() {
        java.util.List<org.robolectric.android.controller.ActivityController<EditActivity>> open = new ArrayList<>(opened);
        opened.clear();
        for (org.robolectric.android.controller.ActivityController<EditActivity> c : open) c.pause().stop().destroy();
    }

    /**
     * A new editor starts clear of the last test's: its 500 ms frame-switch guard, and EventBus's main-thread poster,
     * which stays marked busy for good when the last test ended with its post still queued (Robolectric drops it),
     * and the brush engine's layer buffer, which the engine keeps with its content for the next document of the same size (a new process starts it blank),
     * and the canvas matrix the last editor drew with (a phone window's scale), which the views over the canvas map touches by until the new canvas draws.
     */
    public static void freshEditorState() throws ReflectiveOperationException {
        common.ClickChecker.lastClickTime = 0;
        matrix.CanvasMatrix.INSTANCE.currentMatrix().reset();
        if (app.engine.BrushEngine.layerBitmap != null) app.engine.BrushEngine.layerBitmap.eraseColor(0);
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    public static EditActivity openEditor(String id, int type, FrameInfo... frames) throws Exception {
        closeEditors();
        freshEditorState();
        HistoryFragmentTest.projectsInThisApp();
        ProjectBean bean = new ProjectBean();
        bean.setProId(id);
        bean.setWidth(100);
        bean.setHeight(100);
        bean.setType(type);
        for (FrameInfo frame : frames) {
            bean.getFrames().add(frame);
            FrameManager.INSTANCE.createFrameDir(id, frame.getFrameId());
        }
        ProjectManager.INSTANCE.createProjectDir(id);
        ProjectManager.INSTANCE.saveProjectConfig(bean);
        Thread.sleep(600); // switchFrame ignores a switch within 500 ms of the last one
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("params_project", bean);
        org.robolectric.android.controller.ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        opened.add(controller);
        EditActivity edit = controller.get();
        await(() -> edit.getCurrentFrame() != null && edit.getCurrentFrame().getSelectedSheet() != null);
        return edit;
    }

    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks an entry of the editor's "more" menu. */
    public static void menu(EditActivity edit, int itemId) throws InterruptedException {
        Thread.sleep(600); // the menu ignores a fast repeated tap
        edit.getViewBinding().brushPanel.btnMore.performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = list(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static Bitmap fill(int color, int left, int top, int right, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(left, top, right, bottom);
        canvas.drawColor(color);
        return bitmap;
    }

    private static LayerInfo layer(String id, int alpha, boolean shown, boolean selected) {
        return new LayerInfo(alpha, id, id, selected, false, false, shown, 0, "", new HashMap<>(), null);
    }

    /** What a frame keeps across a save: id, name, repeat count and interpolation mark. */
    private static List<String> kept(List<FrameInfo> frames) {
        List<String> kept = new ArrayList<>();
        for (FrameInfo f : frames) kept.add(f.getFrameId() + "/" + f.getFrameName() + "/" + f.getRepeat() + "/" + f.isFrameInterpolation());
        return kept;
    }

    @Test
    public void previewComposesVisibleLayersInOrderWithTheirOpacityAndTheProjectReloadsUnchanged() throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        List<LayerInfo> layers = new ArrayList<>(List.of(
                layer("red", 255, true, true),       // bottom, the selected layer
                layer("blue", 128, true, false),     // left half at half opacity
                layer("green", 255, false, false),   // switched off
                layer("white", 255, true, false)));  // top corner
        FrameManager.INSTANCE.createFrameDir("cmp", "f0");
        FrameManager.INSTANCE.saveFrameBitmap("cmp", "f0", "red", fill(Color.RED, 0, 0, 100, 100));
        FrameManager.INSTANCE.saveFrameBitmap("cmp", "f0", "blue", fill(Color.BLUE, 0, 0, 50, 100));
        FrameManager.INSTANCE.saveFrameBitmap("cmp", "f0", "green", fill(Color.GREEN, 0, 0, 100, 100));
        FrameManager.INSTANCE.saveFrameBitmap("cmp", "f0", "white", fill(Color.WHITE, 90, 0, 100, 10));
        FrameManager.INSTANCE.saveFrameConfigSync("cmp", "f0", new LayerConfig(new ArrayList<>(layers)), "test");
        EditActivity edit = openEditor("cmp", 0, new FrameInfo("f0", "1", false, 3, false));

        Thread.sleep(600);
        edit.getViewBinding().addFrameButton.performClick();
        // the editor saves on worker threads through one temporary file: read until a whole config with both frames is there
        await(() -> { ProjectBean saved = ProjectManager.INSTANCE.loadProject("cmp"); return saved != null && saved.getFrames().size() == 2; });
        assertEquals(kept(edit.getProject().getFrames()), kept(ProjectManager.INSTANCE.loadProject("cmp").getFrames()));
        assertEquals(3, ProjectManager.INSTANCE.loadProject("cmp").getFrames().get(0).getRepeat());
        AtomicReference<LayerConfig> reloaded = new AtomicReference<>();
        FrameManager.INSTANCE.initFrame("cmp", "f0", config -> { reloaded.set(config); return null; });
        await(() -> reloaded.get() != null);
        assertEquals(layers, reloaded.get().getLayers());

        Thread.sleep(600); // back to the first frame, composed from what the editor saved
        RecyclerView strip = edit.getViewBinding().frameRecyclerView;
        strip.scrollToPosition(0);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 200);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> "f0".equals(edit.getProject().getSelectedFrameId()) && edit.getCurrentFrame().getSelectedSheet() != null);
        File merge = new File(ProjectManager.INSTANCE.getMergePath("cmp", "f0"));
        // the preview starts its player on frame 1 with no music set: as on a device, a player not yet prepared answers with an error, not a crash
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        edit.getViewBinding().previewButton.performClick();
        // the preview save writes merge.png off the main thread; the preview dialog itself has its own test
        // the frame's earlier save may still be writing it: wait for two reads alike
        AtomicReference<Bitmap> read = new AtomicReference<>();
        await(() -> { Bitmap now = BitmapFactory.decodeFile(merge.getPath()), last = read.getAndSet(now); return now != null && last != null && now.sameAs(last); });
        Bitmap merged = read.get();
        int half = merged.getPixel(25, 50);
        assertEquals("blue at 128 over red", 127, Color.red(half), 3);
        assertEquals(128, Color.blue(half), 3);
        assertEquals("the switched-off green layer is not drawn", Color.RED, merged.getPixel(75, 50));
        assertEquals("the top layer covers those below", Color.WHITE, merged.getPixel(95, 5));
    }

    @Test
    public void onionSkinSettingsAreKeptAndShownAgain() throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        SettingsStore.Companion.getInstance().mmkv.remove("onion_skin_slpha");
        SettingsStore.Companion.getInstance().mmkv.remove("show_pre_frame");
        SettingsStore.Companion.getInstance().mmkv.remove("show_next_frame");
        EditActivity edit = openEditor("onion", 0);
        menu(edit, R.id.menu_onion_skin);
        DialogFragment dialog = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("OnionSkinDialog");
        ((BubbleSeekBar) dialog.requireView().findViewById(2131297352)).setProgress(60f);
        ((SwitchButton) dialog.requireView().findViewById(2131297436)).toggle(false);
        dialog.requireView().findViewById(2131296453).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(60, AppSettings.getInt("onion_skin_slpha", 20));
        assertTrue(AppSettings.getBoolean("show_next_frame", false));
        assertTrue(AppSettings.getBoolean("show_pre_frame", false));

        menu(edit, R.id.menu_onion_skin);
        DialogFragment again = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("OnionSkinDialog");
        assertEquals(60, ((BubbleSeekBar) again.requireView().findViewById(2131297352)).getProgress());
        assertTrue(((SwitchButton) again.requireView().findViewById(2131297436)).isChecked());
        // closing without OK keeps what is stored
        ((BubbleSeekBar) again.requireView().findViewById(2131297352)).setProgress(90f);
        again.requireView().findViewById(2131296440).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(60, AppSettings.getInt("onion_skin_slpha", 20));
    }

    private static int[] densest(Bitmap bitmap) {
        int[] best = {0, 0, 0};
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (Color.alpha(bitmap.getPixel(x, y)) > best[2]) best = new int[] {x, y, Color.alpha(bitmap.getPixel(x, y))};
        return best;
    }

    private static Bitmap onion(ShCompareImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The light table shows the frame before the selected one at the stored onion alpha, the next one when asked. */
    @Test
    public void theCompareViewShowsThePreviousFrameFaintlyAndTheNextOneWhenAsked() throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putInt("onion_skin_slpha", 40);
        AppSettings.putBoolean("show_pre_frame", true);
        AppSettings.putBoolean("show_next_frame", false);
        EditActivity edit = openEditor("light", 0);
        String first = edit.getProject().getSelectedFrameId();
        DrawView drawView = edit.getViewBinding().drawView;
        drawView.measure(0, 0);
        drawView.layout(0, 0, 200, 200);
        await(() -> BrushEngine.enabled);
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, "pen");
        EditActivityTest.stroke(drawView);
        await(() -> edit.getCurrentFrame().getMergedBitmap() != null && densest(edit.getCurrentFrame().getMergedBitmap())[2] > 0);
        int[] at = densest(edit.getCurrentFrame().getMergedBitmap()); // x, y, alpha of the stroke's most opaque pixel

        Thread.sleep(600);
        edit.getViewBinding().addFrameButton.performClick();
        await(() -> edit.getProject().getFrames().size() == 2 && !first.equals(edit.getProject().getSelectedFrameId()));
        ShCompareImageView compare = edit.getViewBinding().compareImageView;
        await(() -> onion(compare) != null);
        Bitmap onion = onion(compare);
        assertEquals("frame 1's stroke at 40 %", at[2] * 102 / 255, Color.alpha(onion.getPixel(at[0], at[1])), 3);
        assertEquals(0, Color.alpha(onion.getPixel(90, 10)));

        menu(edit, R.id.menu_onion_skin);
        DialogFragment dialog = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("OnionSkinDialog");
        ((SwitchButton) dialog.requireView().findViewById(2131297440)).toggle(false);
        ((SwitchButton) dialog.requireView().findViewById(2131297436)).toggle(false);
        dialog.requireView().findViewById(2131296453).performClick();
        assertEquals("OK keeps the alpha the slider showed", 40, AppSettings.getInt("onion_skin_slpha", 20));
        String second = edit.getProject().getSelectedFrameId();
        for (int position : new int[] {0, 1}) {
            Thread.sleep(600);
            RecyclerView strip = edit.getViewBinding().frameRecyclerView;
            strip.scrollToPosition(position);
            strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            strip.layout(0, 0, 1000, 200);
            strip.findViewHolderForAdapterPosition(position).itemView.performClick();
            String target = position == 0 ? first : second;
            await(() -> target.equals(edit.getProject().getSelectedFrameId()) && compare.getOldFrameSaved() && !compare.getPendingShow());
            if (position == 0) assertEquals("frame 2 (blank) is shown as the next frame", 0, Color.alpha(onion(compare).getPixel(at[0], at[1])));
        }
        assertNull("show_pre_frame off hides frame 1", onion(compare));
    }

    /** Taps the selected frame of the strip: its popup's content. */
    private static View openFramePopup(EditActivity edit) throws InterruptedException {
        Thread.sleep(600); // the frame strip ignores a fast repeated tap
        RecyclerView strip = edit.getViewBinding().frameRecyclerView;
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        strip.findViewHolderForAdapterPosition(edit.getProject().findSelectedFrameIndex()).itemView.performClick();
        return edit.getFrameController().getPopupWindow().window.getContentView();
    }

    private static void openFrameMenu(EditActivity edit) throws InterruptedException {
        openFramePopup(edit).findViewById(2131296602).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The popup shows and saves a raised repeat count; its second paste row adds the copied frame, repeat and mark kept, at the end. */
    @Test
    public void theFramePopupSavesTheRepeatCountAndPastesTheCopiedFrameAtTheEnd() throws Exception {
        EditActivity edit = openEditor("rep", 0, new FrameInfo("a", "1", false, 2, true), new FrameInfo("b", "2", false, 1, false));
        View popup = openFramePopup(edit);
        popup.findViewById(2131296510).performClick(); // Repeat one time more
        assertEquals(edit.getString(R.string.repeat_count, 3), ((TextView) popup.findViewById(R.id.tv_repeat_title)).getText().toString());
        await(() -> {
            ProjectBean saved = ProjectManager.INSTANCE.loadProject("rep");
            return saved != null && saved.getFrames().get(0).getRepeat() == 3;
        });
        popup.findViewById(2131296456).performClick(); // Copy this frame
        View pasteAtEnd = popup.findViewById(2131297210);
        await(() -> pasteAtEnd.getVisibility() == View.VISIBLE);
        pasteAtEnd.performClick();
        await(() -> edit.getProject().getFrames().size() == 3);
        FrameInfo pasted = edit.getProject().getFrames().get(2);
        assertEquals(List.of(3, true), List.of(pasted.getRepeat(), pasted.isFrameInterpolation()));
    }

    @Test
    public void theFrameDeleteConfirmDeletesOnTheButtonLabelledConfirmButNeverTheLastFrame() throws Exception {
        EditActivity edit = openEditor("del", 0, new FrameInfo("a", "1", false, 1, false), new FrameInfo("b", "2", false, 1, false));
        openFrameMenu(edit);
        DialogFragment confirm = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("new_confirm_dialog");
        TextView left = confirm.requireView().findViewById(R.id.left);
        assertEquals(edit.getString(R.string.btn_confirm), left.getText().toString());
        left.performClick();
        await(() -> edit.getProject().getFrames().size() == 1 && "b".equals(edit.getProject().getSelectedFrameId()));
        await(() -> !new File(ProjectManager.INSTANCE.getFramePath("del", "a")).exists());
        await(() -> ProjectManager.INSTANCE.loadProject("del") != null // null while the config is being rewritten
                && ProjectManager.INSTANCE.loadProject("del").getFrames().size() == 1);
        confirm.dismiss();

        openFrameMenu(edit);
        DialogFragment last = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("new_confirm_dialog");
        last.requireView().findViewById(R.id.left).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(edit.getString(R.string.at_least_one_frame), ShadowToast.getTextOfLatestToast());
        assertEquals(1, edit.getProject().getFrames().size());
    }

    /** The more menu's "go to frame" prompt switches to the frame whose number is typed in its field. */
    @Test
    public void goToFrameSwitchesToTheTypedFrame() throws Exception {
        EditActivity edit = openEditor("goto", 0, new FrameInfo("a", "1", false, 1, false), new FrameInfo("b", "2", false, 1, false));
        menu(edit, R.id.menu_quick_goto);
        View prompt = edit.textDialog.requireView();
        ((TextView) prompt.findViewById(R.id.selection)).setText("2");
        prompt.findViewById(R.id.nope).performClick();
        await(() -> "b".equals(edit.getProject().getSelectedFrameId()));
    }

    /** The layer list adds a layer, and a layer's menu opens at that layer's opacity. */
    @Test
    public void theLayerListAddsALayerAndItsMenuStartsAtTheLayersOpacity() throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        FrameManager.INSTANCE.createFrameDir("lay", "f0");
        FrameManager.INSTANCE.saveFrameBitmap("lay", "f0", "ink", fill(Color.RED, 0, 0, 100, 100));
        FrameManager.INSTANCE.saveFrameConfigSync("lay", "f0", new LayerConfig(new ArrayList<>(List.of(layer("ink", 128, true, true)))), "test");
        EditActivity edit = openEditor("lay", 0, new FrameInfo("f0", "1", false, 1, false));
        app.editor.layer.LayerListDialog layers = layerList(edit);
        TextView add = layers.requireView().findViewById(R.id.add_button);
        assertEquals(edit.getString(R.string.add_layer), add.getText().toString());
        add.performClick();
        assertEquals(2, layers.getViewModel().getItems().size());

        RecyclerView list = layers.requireView().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // the selected layer, ink
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) layers.getChildFragmentManager().findFragmentByTag("sheet_menu_dialog");
        assertEquals(50, ((BubbleSeekBar) menu.requireView().findViewById(R.id.seekBar)).getProgress());
        menu.dismiss();
        layers.requireView().findViewById(R.id.done_btn).performClick();
        AtomicReference<LayerConfig> saved = new AtomicReference<>();
        await(() -> { FrameManager.INSTANCE.initFrame("lay", "f0", c -> { saved.set(c); return null; }); ShadowLooper.idleMainLooper(); return saved.get() != null && saved.get().getLayers().size() == 2; });
        assertEquals("ink keeps its opacity", 128, saved.get().getLayers().get(0).getAlpha(), 2);
    }

    /** The layer list shows its rows whole, the layer's name included, and scrolls to the rest. */
    @Test
    public void theLayerListShowsWholeRowsWithTheirNames() throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        FrameManager.INSTANCE.createFrameDir("lrow", "f0");
        FrameManager.INSTANCE.saveFrameConfigSync("lrow", "f0", new LayerConfig(new ArrayList<>(List.of(layer("ink", 255, true, false), layer("sky", 255, true, false), layer("top", 255, true, true)))), "test");
        EditActivity edit = openEditor("lrow", 0, new FrameInfo("f0", "1", false, 1, false));
        app.editor.layer.LayerListDialog layers = layerList(edit);
        RecyclerView list = layers.requireView().findViewById(R.id.list);
        for (int at : new int[]{2, 0}) { // opened at the selected top layer, then scrolled down to the bottom one
            list.scrollToPosition(at);
            await(() -> list.findViewHolderForAdapterPosition(at) != null && !list.isLayoutRequested());
            View row = list.findViewHolderForAdapterPosition(at).itemView;
            assertTrue("whole: " + row.getTop() + ".." + row.getBottom(), row.getTop() >= 0 && row.getBottom() <= list.getHeight());
            assertEquals(at == 2 ? "top" : "ink", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        }
        layers.requireView().findViewById(R.id.done_btn).performClick();
    }

    /** Layers: the layer list as it opens. */
    public static app.editor.layer.LayerListDialog layerList(EditActivity edit) throws InterruptedException {
        edit.getViewBinding().layerButton.performClick();
        await(() -> edit.getSupportFragmentManager().findFragmentByTag("layer_list_dialog") != null);
        return (app.editor.layer.LayerListDialog) edit.getSupportFragmentManager().findFragmentByTag("layer_list_dialog");
    }

    /** Layers, then a tap on the selected layer's row: the layer list with that layer's menu open. */
    private static app.editor.layer.LayerListDialog layerMenu(EditActivity edit, String layerId) throws InterruptedException {
        app.editor.layer.LayerListDialog layers = layerList(edit);
        RecyclerView list = layers.requireView().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);
        List<LayerInfo> shown = ((app.edit.layers.LayerAdapter) list.getAdapter()).getCurrentList();
        for (int i = 0; i < shown.size(); i++) if (layerId.equals(shown.get(i).getLayerId())) list.findViewHolderForAdapterPosition(i).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return layers;
    }

    /** A layer deleted from the layer list takes its picture off the disk. */
    @Test
    public void aDeletedLayersPictureLeavesTheDisk() throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        FrameManager.INSTANCE.createFrameDir("ldel", "f0");
        FrameManager.INSTANCE.saveFrameBitmap("ldel", "f0", "ink", fill(Color.RED, 0, 0, 100, 100));
        FrameManager.INSTANCE.saveFrameBitmap("ldel", "f0", "top", fill(Color.BLUE, 0, 0, 50, 50));
        FrameManager.INSTANCE.saveFrameConfigSync("ldel", "f0", new LayerConfig(new ArrayList<>(List.of(layer("ink", 255, true, false), layer("top", 255, true, true)))), "test");
        EditActivity edit = openEditor("ldel", 0, new FrameInfo("f0", "1", false, 1, false));
        app.editor.layer.LayerListDialog layers = layerMenu(edit, "top");
        ((DialogFragment) layers.getChildFragmentManager().findFragmentByTag("sheet_menu_dialog")).requireView().findViewById(R.id.tvDelete).performClick();
        ShadowLooper.idleMainLooper();
        TextView confirm = ((DialogFragment) layers.getChildFragmentManager().findFragmentByTag("new_confirm_dialog")).requireView().findViewById(R.id.left);
        assertEquals(edit.getString(R.string.btn_confirm), confirm.getText().toString());
        confirm.performClick();
        await(() -> layers.getViewModel().getItems().size() == 1);
        assertTrue("the deleted layer's picture is gone", !new File(FrameManager.INSTANCE.getFramePath("ldel", "f0", "top")).exists());
        assertTrue("the other layer's stays", new File(FrameManager.INSTANCE.getFramePath("ldel", "f0", "ink")).exists());
    }

    private static PoseInfo savedPose(String project, String part) throws InterruptedException {
        AtomicReference<LayerConfig> saved = new AtomicReference<>();
        FrameManager.INSTANCE.initFrame(project, "f0", c -> { saved.set(c); return null; });
        await(() -> saved.get() != null);
        return saved.get().getLayers().get(0).getPoses().get(part);
    }

    /** With Edit pose on, a drag on a part of the selected component layer moves that part's pose, kept in the frame; the pose-reset button takes the edit back. */
    @Test
    public void editPoseDragsAComponentPartAndThePoseResetTakesItBack() throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        ComponentBean puppet = ComponentCache.INSTANCE.createComponent("puppet", 100, 100, List.of(new kotlin.Pair<>("arm", fill(Color.RED, 0, 0, 40, 40))));
        String arm = puppet.getParts().get(0).getPartId();
        FrameManager.INSTANCE.createFrameDir("pose", "f0");
        FrameManager.INSTANCE.saveFrameConfigSync("pose", "f0", new LayerConfig(new ArrayList<>(List.of(
                new LayerInfo(255, "puppet", "puppet", true, false, false, true, 1, puppet.getComponentId(), new HashMap<>(), null)))), "test");
        EditActivity edit = openEditor("pose", 0, new FrameInfo("f0", "1", false, 1, false));
        ((SwitchButton) edit.findViewById(R.id.switchOne)).toggle(false); // Edit pose
        DrawView drawView = edit.getViewBinding().drawView;
        drawView.measure(0, 0);
        drawView.layout(0, 0, 200, 200);
        drawView.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))); // the canvas fills the view at scale 2
        drawView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 40, 40, 0));
        drawView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, 60, 50, 0));
        drawView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 80, 60, 0));
        assertEquals(Color.RED, edit.getCurrentFrame().getMergedBitmap().getPixel(50, 25));
        PoseInfo moved = savedPose("pose", arm);
        assertEquals(List.of(20f, 10f), List.of(moved.getOffsetX(), moved.getOffsetY()));

        assertEquals(View.VISIBLE, edit.getViewBinding().poseResetButton.getVisibility());
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        saysWhatItDoes(edit.getWindow().getDecorView(), false, R.id.imageSix); // its word shows beside it
        edit.getViewBinding().poseResetButton.performClick();
        assertEquals(View.GONE, edit.getViewBinding().poseResetButton.getVisibility());
        assertNull("back to the pose before the drag", savedPose("pose", arm));
    }

    /** More -> Background -> pick a color colours the background, not the pen. */
    @Test
    public void thePickedBackgroundColourBecomesTheBackground() throws Exception {
        EditActivity edit = openEditor("bgc", 0);
        String pen = edit.getRecentColor();
        menu(edit, R.id.menu_background);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("ratioSelect")).requireView().findViewById(R.id.ppyz_code_img).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("mColorPickerDialog");
        ((TextView) picker.requireView().findViewById(2131296805)).setText("#FF00FF00");
        picker.requireView().findViewById(2131296453).performClick();
        assertEquals("#FF00FF00", edit.getProject().getBg());
        assertEquals(Color.GREEN, edit.getViewBinding().bgImageView.getBgBitmap().getPixel(50, 50));
        assertEquals("the pen keeps its colour", pen, edit.getRecentColor());
    }

    /** With lock alpha on, a stroke paints only where the layer has pixels. */
    @Test
    public void lockAlphaKeepsTheStrokeOnTheLayersPixels() throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        FrameManager.INSTANCE.createFrameDir("lock", "f0");
        FrameManager.INSTANCE.saveFrameBitmap("lock", "f0", "ink", fill(Color.RED, 0, 0, 100, 56));
        LayerInfo ink = layer("ink", 255, true, true);
        ink.setLockAlpha(true); // as the layer menu's lock alpha sets it
        FrameManager.INSTANCE.saveFrameConfigSync("lock", "f0", new LayerConfig(new ArrayList<>(List.of(ink))), "test");
        EditActivity edit = openEditor("lock", 0, new FrameInfo("f0", "1", false, 1, false));
        DrawView drawView = edit.getViewBinding().drawView;
        drawView.measure(0, 0);
        drawView.layout(0, 0, 200, 200);
        await(() -> BrushEngine.enabled);
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, "pen");
        edit.setRecentColor("#FF0000FF");
        EditActivityTest.stroke(drawView); // from (20, 20) across the red edge to (80, 68)
        Bitmap after = edit.getCurrentFrame().getSelectedSheet().getBitmap();
        await(() -> { for (int x = 0; x < 100; x++) if (Color.blue(after.getPixel(x, 50)) > 200) return true; return false; });
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        for (int y = 56; y < 100; y++) for (int x = 0; x < 100; x++) assertEquals(0, Color.alpha(after.getPixel(x, y)));
    }

    /** The toolbar's Animation and Shape icons and its label each open their menu; a pick shows in the label. */
    @Test
    public void theToolbarsMenusOpenAndTheirPickShowsInTheLabel() throws Exception {
        EditActivity edit = openEditor("bar", 0);
        databinding.LayoutEditToolbarBinding toolbar = edit.getViewBinding().toolbar;
        Object[][] picks = {{toolbar.iconFirst, R.id.popup_menu_animation, R.string.label_animation},
                {toolbar.iconSecond, R.id.popup_shape, R.string.label_shape},
                {toolbar.iconSecond, R.id.popup_label, R.string.label_label},
                {toolbar.labelText, R.id.popup_add_label, R.string.label_add_label}};
        for (Object[] pick : picks) {
            ((View) pick[0]).performClick();
            ShadowLooper.idleMainLooper();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            TextView item = menu.getContentView().findViewById((Integer) pick[1]);
            assertEquals(edit.getString((Integer) pick[2]), item.getText().toString());
            item.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(!menu.isShowing());
            assertEquals(edit.getString((Integer) pick[2]), toolbar.labelText.getText().toString());
        }
    }

    /** Some pixel within reach px of (x, y), either way, passes the test. */
    private static boolean anyNear(Bitmap shot, int x, int y, int reach, java.util.function.IntPredicate pixel) {
        for (int dy = -reach; dy <= reach; dy++)
            for (int dx = -reach; dx <= reach; dx++)
                if (pixel.test(shot.getPixel(x + dx, y + dy))) return true;
        return false;
    }

    private static boolean inkNear(Bitmap layer, int x, int y) {
        return anyNear(layer, x, y, 6, pixel -> Color.alpha(pixel) > 0);
    }

    /** The view's place in the window; it has a size and lies inside the window. */
    public static android.graphics.Rect inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        android.graphics.Rect place = new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        View window = view.getRootView();
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " at " + place, view.isShown() && !place.isEmpty() && new android.graphics.Rect(0, 0, window.getWidth(), window.getHeight()).contains(place));
        return place;
    }

    /**
     * In a phone's window the canvas takes the room the tools leave: a finger on it inks
     * the layer under that spot, a placed sticker lies over it and Apply draws it there, a dragged shape lands under its spot, and the tools, toolbar, frame list, brush panel and
     * sticker rows lie inside the window; the toolbar's label names its menu from the start.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void theCanvasFillsTheRoomTheToolsLeaveAndInkAndStickersLandWhereItShows() throws Exception {
        EditActivity edit = openEditor("room", 0);
        databinding.ActivityEditBinding b = edit.getViewBinding();
        assertEquals(edit.getString(R.string.label_label), b.toolbar.labelText.getText().toString());
        for (View tool : new View[] {b.penButton, b.eraserButton, b.bucketButton, b.liquifyButton, b.selectButton, b.layerButton,
                b.undoButton, b.redoButton, b.stickerButton, b.polygonButton, b.centerButton, b.lightTableButton, b.eraserSwitch,
                b.sizeSeekBarLayout, b.alphaSeekbarBg, b.toolbar.iconFirst, b.toolbar.iconSecond, b.toolbar.labelText,
                b.previewButton, b.addFrameButton, b.frameRecyclerView, b.brushPanel.backButton, b.brushPanel.saveButton,
                b.brushPanel.btnMore, b.brushPanel.colorButton})
            inWindow(tool);
        android.graphics.Rect canvas = inWindow(b.drawView);
        assertTrue("the canvas takes the room left: " + canvas, canvas.height() > 400);
        ViewGroup frame = (ViewGroup) b.frameRecyclerView.getChildAt(0); // the first frame's item, its last part too, lies whole in the frame strip
        int bottom = frame.getTop() + frame.getChildAt(frame.getChildCount() - 1).getBottom();
        assertTrue(bottom + " in " + b.frameRecyclerView.getHeight(), frame.getTop() >= 0 && bottom <= frame.getBottom() && bottom <= b.frameRecyclerView.getHeight());

        await(() -> BrushEngine.enabled);
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, "pen");
        View window = b.drawView.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))); // the screen shows before a finger lands
        float x = canvas.centerX(), y = canvas.centerY();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x - 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 16 * i, android.view.MotionEvent.ACTION_MOVE, x - 20 + 4 * i, y, 0));
            Thread.sleep(16);
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 200, android.view.MotionEvent.ACTION_UP, x + 20, y, 0));
        await(() -> inkNear(edit.getCurrentFrame().getSelectedSheet().getBitmap(), 50, 50)); // the 100x100 canvas's middle

        DialogFragment input = cn.bririlia.animmaker.page.sticker.StickerActivityTest.stickerMenu(edit, 1); // its text entry
        ((android.widget.EditText) input.requireView().findViewById(R.id.menuTextInput)).setText("Hi");
        input.requireView().findViewById(R.id.a47).performClick();
        await(() -> b.stickerView.getStickers().size() == 1);
        canvas = inWindow(b.drawView); // with the sticker rows shown below it
        assertEquals("the sticker view lies over the canvas", canvas, inWindow(b.stickerView));
        android.graphics.RectF sticker = b.stickerView.getStickers().get(0).getMappedBounds();
        assertTrue("the sticker lies over the canvas: " + sticker, canvas.contains(canvas.left + (int) sticker.centerX(), canvas.top + (int) sticker.centerY()));
        inWindow(edit.findViewById(R.id.stickerApply));
        inWindow(edit.findViewById(R.id.stickerDiscard));

        // Apply draws the sticker into the layer where it showed: over the middle of the canvas
        SettingsStore.Companion.getInstance().mmkv.putBoolean("swFrameInpolation", false);
        Bitmap before = edit.getCurrentFrame().getSelectedSheet().getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        edit.findViewById(R.id.stickerApply).performClick();
        await(() -> !inkAdded(before, edit).isEmpty());
        android.graphics.Rect added = inkAdded(before, edit);
        assertTrue("the sticker's ink lies under the middle of the canvas: " + added, Math.abs(added.centerX() - 50) < 12 && Math.abs(added.centerY() - 50) < 12);

        // a shape dragged over the canvas lands in the layer under the spot where it showed
        b.penButton.performClick(); // the pen is active: its shape list opens
        ShadowLooper.idleMainLooper();
        RecyclerView shapes = ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("pen_type")).requireView().findViewById(R.id.id_7f0903eb);
        shapes.measure(0, 0);
        shapes.layout(0, 0, 800, 800);
        shapes.findViewHolderForAdapterPosition(2).itemView.performClick(); // curve, line, rectangle
        ShadowLooper.idleMainLooper();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        canvas = inWindow(b.drawView); // beside the shape panel
        float scale = Math.min(canvas.width(), canvas.height()) / 100f; // the canvas fitted into the view and centred
        x = canvas.centerX() - 30 * scale; // the canvas point (20, 50)
        y = canvas.centerY();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x + 10 * scale, y + 10 * scale, 0));
        Bitmap beforeShape = edit.getCurrentFrame().getSelectedSheet().getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        b.shapePanel.root.findViewById(R.id.id_7f09014a).performClick(); // Apply shape
        await(() -> !inkAdded(beforeShape, edit).isEmpty());
        added = inkAdded(beforeShape, edit);
        assertTrue("the shape's ink lies in the dragged box (20, 50) to (30, 60): " + added, new android.graphics.Rect(10, 40, 41, 71).contains(added));
    }

    /** The box around the layer's pixels that changed since before. */
    private static android.graphics.Rect inkAdded(Bitmap before, EditActivity edit) {
        Bitmap layer = edit.getCurrentFrame().getSelectedSheet().getBitmap();
        android.graphics.Rect r = new android.graphics.Rect();
        for (int y = 0; y < layer.getHeight(); y++)
            for (int x = 0; x < layer.getWidth(); x++)
                if (layer.getPixel(x, y) != before.getPixel(x, y)) r.union(x, y, x + 1, y + 1);
        return r;
    }

    /** Merge down right after a stroke on the upper layer keeps that stroke in the merged layer. */
    @Test
    public void mergeDownKeepsTheUpperLayersLastStroke() throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        FrameManager.INSTANCE.createFrameDir("lmrg", "f0");
        for (String id : new String[] {"ink", "mid", "top"}) FrameManager.INSTANCE.saveFrameBitmap("lmrg", "f0", id, fill(Color.RED, 0, 0, 100, "ink".equals(id) ? 10 : 0));
        FrameManager.INSTANCE.saveFrameConfigSync("lmrg", "f0", new LayerConfig(new ArrayList<>(List.of(layer("ink", 255, true, false), layer("mid", 255, true, false), layer("top", 255, true, true)))), "test");
        EditActivity edit = openEditor("lmrg", 0, new FrameInfo("f0", "1", false, 1, false));
        DrawView drawView = edit.getViewBinding().drawView;
        drawView.measure(0, 0);
        drawView.layout(0, 0, 200, 200);
        await(() -> BrushEngine.enabled);
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, "pen");
        EditActivityTest.stroke(drawView); // (20, 20) to (80, 68) on the top layer
        app.editor.layer.LayerListDialog layers = layerMenu(edit, "top");
        ((DialogFragment) layers.getChildFragmentManager().findFragmentByTag("sheet_menu_dialog")).requireView().findViewById(R.id.tvRotate).performClick();
        await(() -> layers.getViewModel().getItems().size() == 2);
        Bitmap merged = BitmapFactory.decodeFile(FrameManager.INSTANCE.getFramePath("lmrg", "f0", "mid"));
        assertTrue("the stroke is in the merged layer", Color.alpha(merged.getPixel(50, 44)) > 0);
    }

    /** The word lying over an image that takes the image's taps; it shows and has a size. */
    public static TextView wordOver(View image) {
        TextView word = (TextView) ((ViewGroup) image.getParent()).getChildAt(1);
        assertTrue(word.getText() + " shows", word.length() > 0 && word.isShown() && word.getWidth() > 0 && word.getHeight() > 0);
        return word;
    }

    /** The view shows inside its window with all its lines, and its words (its hint's while it is empty) are whole: a one-line view's on its line, else each word on a line. */
    public static void wordsWhole(TextView view) {
        inWindow(view);
        String words = (view.length() > 0 ? view.getText() : view.getHint()).toString();
        int room = view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
        for (String word : view.getMaxLines() == 1 ? new String[] {words} : words.split("\\s+"))
            assertTrue(word + " fits " + room + " px", view.getPaint().measureText(word) <= room);
        android.text.Layout lines = view.getLayout();
        assertTrue(words + " shows all its lines", view.length() == 0 || lines.getHeight() <= view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom()
                && lines.getEllipsisCount(lines.getLineCount() - 1) == 0);
    }

    /** The dialog's content, shown in its window, hides what lies behind it: each of its pixels is opaque. */
    public static void onItsOwnBackground(View content) {
        inWindow(content);
        Bitmap shot = shown(content);
        for (int y = 0; y < shot.getHeight(); y += 4)
            for (int x = 0; x < shot.getWidth(); x += 4) assertEquals("opaque at " + x + ", " + y, 255, Color.alpha(shot.getPixel(x, y)));
    }

    /** A tap where a user sees the view: it goes to whatever takes touches there. */
    public static void tapOn(View seen) {
        int[] at = new int[2];
        seen.getLocationInWindow(at);
        float x = at[0] + seen.getWidth() / 2f, y = at[1] + seen.getHeight() / 2f;
        seen.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        seen.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A control shows its word and has a size; own: the word is on the control itself, else a slider's or switch's word may be the view just before it. */
    public static void saysWhatItDoes(View root, boolean own, int... ids) {
        for (int id : ids) {
            View control = root.findViewById(id);
            View word = control;
            if (!own && !(control instanceof TextView)) word = ((ViewGroup) control.getParent()).getChildAt(((ViewGroup) control.getParent()).indexOfChild(control) - 1);
            String name = root.getResources().getResourceEntryName(id);
            assertTrue(name + " shows a word", word instanceof TextView && ((TextView) word).length() > 0 && word.isShown());
            assertTrue(name + " has a size", control.getWidth() > 0 && control.getHeight() > 0);
        }
    }

    /** A slider's label, the view right above it, names what the slider sets. */
    private static void sliderSays(View root, int id, String word) {
        saysWhatItDoes(root, false, id);
        View slider = root.findViewById(id);
        View label = ((ViewGroup) slider.getParent()).getChildAt(((ViewGroup) slider.getParent()).indexOfChild(slider) - 1);
        assertEquals(word, ((TextView) label).getText().toString());
        assertEquals("the label sits right above its slider", label.getBottom(), slider.getTop());
    }

    /** From the open layer list: Filter layer, then Invert; returns the filter's page with its Apply. */
    public static View invertPicked(EditActivity edit, View layers) throws InterruptedException {
        layers.findViewById(R.id.filter_btn).performClick();
        View filter = dialog(edit, "LayerFilterDialog");
        ((android.widget.ListView) filter.findViewById(R.id.filterListView)).performItemClick(null, app.brushes2.LayerFilterType.INVERT.ordinal(), 0);
        ShadowLooper.idleMainLooper();
        return filter;
    }

    private static View dialog(EditActivity edit, String tag) throws InterruptedException {
        await(() -> edit.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null
                && ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag(tag)).requireView().getWidth() > 0);
        return ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /** The editor's dialogs, opened as a user opens them, name each button, slider and switch. */
    @Test
    public void theEditorDialogsControlsSayWhatTheyDo() throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putBoolean("quick_bucket", false);
        EditActivity edit = openEditor("words", 0);
        menu(edit, R.id.menu_onion_skin);
        View onion = dialog(edit, "OnionSkinDialog");
        saysWhatItDoes(onion, true, R.id.id_7f0900b8, R.id.id_7f0900c5);
        saysWhatItDoes(onion, false, R.id.id_7f0904a0, R.id.id_7f09049c);
        sliderSays(onion, R.id.sizeBar, "Onion skin opacity");
        onion.findViewById(R.id.id_7f0900b8).performClick();

        edit.getViewBinding().bucketButton.performClick();
        View fill = dialog(edit, "bucket_param_dialog");
        saysWhatItDoes(fill, true, R.id.id_7f0900ad, R.id.id_7f0900ae);
        saysWhatItDoes(fill, false, R.id.id_7f09043f, R.id.id_7f09043e);
        fill.findViewById(R.id.id_7f0900ad).performClick();
        edit.getViewBinding().bucketButton.performLongClick();
        View quick = dialog(edit, "bucket_mode_dialog");
        saysWhatItDoes(quick, true, R.id.id_7f0900b8, R.id.id_7f0900c5, R.id.id_7f090495);
        quick.findViewById(R.id.id_7f0900b8).performClick();

        edit.getViewBinding().penButton.performLongClick(); // its shape list opens
        View shapes = dialog(edit, "pen_type");
        RecyclerView grid = shapes.findViewById(R.id.id_7f0903eb);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick(); // a rectangle: the shape panel shows
        View panel = edit.getViewBinding().shapePanel.root;
        panel.findViewById(R.id.id_7f0902b0).performClick();
        View radius = dialog(edit, "corner_radius");
        saysWhatItDoes(radius, true, R.id.id_7f090131, R.id.id_7f090132);
        sliderSays(radius, R.id.seekBar_444, "Corner radius");
        radius.findViewById(R.id.id_7f090131).performClick();
        panel.findViewById(R.id.id_7f0904a2).performClick();
        View shape = dialog(edit, "shape_setting");
        saysWhatItDoes(shape, true, R.id.id_7f0900b8, R.id.id_7f0900c5);
        saysWhatItDoes(shape, false, R.id.id_7f090497, R.id.id_7f0904a4);
        sliderSays(shape, R.id.sizeBar, "Line width");
        shape.findViewById(R.id.id_7f0900b8).performClick();

        edit.getViewBinding().stickerButton.performClick();
        saysWhatItDoes(dialog(edit, "sticker_dialog"), true, R.id.a0c, R.id.a_y);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("sticker_dialog")).dismiss();

        edit.getViewBinding().brushPanel.colorButton.performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        saysWhatItDoes(colours.getContentView(), true, R.id.btnDelete, R.id.btnConfirmColor);
        colours.dismiss();
    }

    /** The layer list's Filter layer opens the filter dialog on the selected layer; Invert then Apply turns red ink cyan. */
    @Test
    public void theLayerListsFilterInvertsTheSelectedLayer() throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        FrameManager.INSTANCE.createFrameDir("flt", "f0");
        FrameManager.INSTANCE.saveFrameBitmap("flt", "f0", "ink", fill(Color.RED, 0, 0, 100, 100));
        FrameManager.INSTANCE.saveFrameConfigSync("flt", "f0", new LayerConfig(new ArrayList<>(List.of(layer("ink", 255, true, true)))), "test");
        EditActivity edit = openEditor("flt", 0, new FrameInfo("f0", "1", false, 1, false));
        View layers = layerList(edit).requireView();
        saysWhatItDoes(layers, true, R.id.filter_btn);
        View filter = invertPicked(edit, layers);
        saysWhatItDoes(filter, true, R.id.cancelFilterView, R.id.removeFilterView, R.id.applyFilterView);
        filter.findViewById(R.id.applyFilterView).performClick();
        await(() -> edit.getCurrentFrame().getSelectedSheet().getBitmap().getPixel(50, 50) == Color.CYAN);
    }

    /** In a phone's window the frame strip shows three frames side by side, each whole inside the strip. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void theFrameStripShowsSeveralFramesSideBySide() throws Exception {
        EditActivity edit = openEditor("strip", 0);
        for (int n = 2; n <= 3; n++) {
            Thread.sleep(600); // the editor ignores a frame switch within 500 ms of the last one
            common.ClickChecker.lastClickTime = 0;
            tapOn(edit.getViewBinding().addFrameButton);
            int frames = n;
            await(() -> edit.getProject().getFrames().size() == frames);
        }
        RecyclerView strip = edit.getViewBinding().frameRecyclerView;
        await(() -> strip.getAdapter().getItemCount() == 3 && strip.getChildCount() == 3 && !strip.isLayoutRequested()); // the strip shows all three
        android.graphics.Rect room = inWindow(strip), last = null;
        for (int i = 0; i < 3; i++) {
            android.graphics.Rect item = inWindow(strip.getChildAt(i));
            assertTrue("frame " + (i + 1) + " at " + item + " in the strip " + room, room.contains(item));
            assertTrue("frame " + (i + 1) + " at " + item + " beside " + last, last == null || (item.left >= last.right && item.top == last.top));
            last = item;
        }
    }

    /** What the view alone shows, in its own coordinates. */
    private static Bitmap shown(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /**
     * Ink on frame 1, frame 2 with the onion skin and a photo with a magenta square as the
     * background; after two fingers zoom to 150 %, turn 20° and move the canvas, the background and the onion skin
     * show the square and the ink where the drawing shows those canvas points; so does the grid, and
     * nothing lies outside the canvas.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void theBackgroundTheGridAndTheOnionSkinFollowTheCanvasZoomTurnAndMove() throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putInt("onion_skin_slpha", 100);
        AppSettings.putBoolean("show_pre_frame", true);
        AppSettings.putBoolean("show_next_frame", false);
        EditActivity edit = openEditor("follow", 0);
        databinding.ActivityEditBinding b = edit.getViewBinding();
        String first = edit.getProject().getSelectedFrameId();
        await(() -> BrushEngine.enabled);
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, "pen");
        View window = b.drawView.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        android.graphics.Rect place = inWindow(b.drawView);
        float scale = Math.min(place.width(), place.height()) / 100f; // the 100x100 canvas fitted into the view and centred
        float left = place.centerX() - 50 * scale, top = place.centerY() - 50 * scale;
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, left + 25 * scale, top + 30 * scale, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 16 * i, android.view.MotionEvent.ACTION_MOVE, left + (25 + 1.5f * i) * scale, top + 30 * scale, 0));
            Thread.sleep(16);
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 200, android.view.MotionEvent.ACTION_UP, left + 40 * scale, top + 30 * scale, 0));
        await(() -> edit.getCurrentFrame().getMergedBitmap() != null && densest(edit.getCurrentFrame().getMergedBitmap())[2] > 0);
        int[] ink = densest(edit.getCurrentFrame().getMergedBitmap()); // on the line (25, 30) to (40, 30)

        Thread.sleep(600);
        b.addFrameButton.performClick();
        ShCompareImageView compare = b.compareImageView;
        await(() -> edit.getProject().getFrames().size() == 2 && !first.equals(edit.getProject().getSelectedFrameId()) && onion(compare) != null);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        android.graphics.Paint magenta = new android.graphics.Paint();
        magenta.setColor(Color.MAGENTA);
        new Canvas(photo).drawRect(32, 62, 48, 78, magenta);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) { photo.compress(Bitmap.CompressFormat.PNG, 100, out); }
        edit.updateBackground(picked.getPath()); // as the cropped photo comes back
        menu(edit, R.id.menu_grid_line); // a black grid every 45 canvas px
        View grid = ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("GridLineDialog")).requireView();
        ((android.widget.Switch) grid.findViewById(R.id.grid_show)).setChecked(true);
        ((android.widget.SeekBar) grid.findViewById(R.id.grid_size)).setProgress(45);
        ((android.widget.SeekBar) grid.findViewById(R.id.grid_alpha)).setProgress(100);
        tapOn(grid.findViewById(R.id.grid_confirm));
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        float[] corner = {0, 0};
        matrix.CanvasMatrix.INSTANCE.currentMatrix().mapPoints(corner);
        Bitmap rest = shown(b.bgImageView);
        for (int row = 2; row < corner[1] - 2; row++)
            for (int column = 2; column < rest.getWidth() - 2; column += 5) assertFalse("no grid above the canvas", darkNear(rest, column, row));

        // two fingers 100 px apart spread to 150 px, turn 20° and move 20 px left
        float x = place.centerX(), y = place.centerY();
        double turn = Math.toRadians(20);
        touch(window, 0, 0, android.view.MotionEvent.ACTION_DOWN, x - 50, y);
        touch(window, 0, 10, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, y, x + 50, y);
        for (int i = 1; i <= 5; i++) {
            float half = 50 + 5 * i, dx = (float) (half * Math.cos(turn * i / 5)), dy = (float) (half * Math.sin(turn * i / 5));
            touch(window, 0, 10 + 16 * i, android.view.MotionEvent.ACTION_MOVE, x - 4 * i - dx, y - dy, x - 4 * i + dx, y + dy);
        }
        float[] lift = {x - 20 - 75 * (float) Math.cos(turn), y - 75 * (float) Math.sin(turn), x - 20 + 75 * (float) Math.cos(turn), y + 75 * (float) Math.sin(turn)};
        touch(window, 0, 100, android.view.MotionEvent.ACTION_POINTER_UP | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), lift);
        touch(window, 0, 110, android.view.MotionEvent.ACTION_UP, lift[0], lift[1]);
        assertEquals(1.5f, canvas.CanvasState.scale, 0.01f);
        assertEquals(20f, Math.abs(canvas.CanvasState.rotation), 0.5f);
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        android.graphics.Matrix drawing = matrix.CanvasMatrix.INSTANCE.currentMatrix(); // where the drawing shows the canvas

        float[] at = {40, 70, 70, 40, ink[0] + 0.5f, ink[1] + 0.5f}; // the square's middle, a white spot, the ink
        drawing.mapPoints(at);
        Bitmap background = shown(b.bgImageView);
        assertEquals("the square lies under its place in the drawing", Color.MAGENTA, background.getPixel((int) at[0], (int) at[1]));
        assertEquals(Color.WHITE, background.getPixel((int) at[2], (int) at[3]));
        assertTrue("frame 1's ink lies under its place in the drawing", Color.alpha(shown(compare).getPixel((int) at[4], (int) at[5])) > ink[2] / 2);
        float[] lines = {45, 20, 45, 80, 20, 20}; // two points on the grid line x 45, one off the lines
        drawing.mapPoints(lines);
        for (int i = 0; i < 6; i += 2) assertEquals("the grid lies on the canvas", i < 4, darkNear(background, lines[i], lines[i + 1]));
    }

    private static boolean darkNear(Bitmap shot, float x, float y) {
        return anyNear(shot, (int) x, (int) y, 2, pixel -> Color.alpha(pixel) > 128 && Color.red(pixel) < 160);
    }

    /** The Select tool's panel has nothing to show: the canvas keeps its width while a selection is made and moved. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void theCanvasKeepsItsWidthWithTheSelectTool() throws Exception {
        EditActivity edit = openEditor("lasso", 0);
        databinding.ActivityEditBinding b = edit.getViewBinding();
        int wide = inWindow(b.drawView).width();
        common.ClickChecker.lastClickTime = 0;
        tapOn(b.selectButton);
        assertEquals("the Select tool's panel is on", View.VISIBLE, b.liquifyPanel.root.getVisibility());
        assertEquals(wide, inWindow(b.drawView).width());
    }

    /** More -> Symmetry in a phone's window shows its words whole: lines break only between words, Close symmetry on one line. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void theSymmetryWordsShowWhole() throws Exception {
        EditActivity edit = openEditor("mirror", 0);
        menu(edit, R.id.menu_symmetry);
        for (int id : new int[] {R.id.symmetricHorizontal, R.id.symmetricVertical, R.id.symmetricClose}) {
            TextView word = edit.findViewById(id);
            inWindow(word);
            android.text.Layout lines = word.getLayout();
            for (int i = 0; i < lines.getLineCount() - 1; i++)
                assertEquals(word.getText() + " breaks between words", ' ', word.getText().charAt(lines.getLineEnd(i) - 1));
            assertTrue(word.getText() + " shows all its lines", lines.getHeight() + word.getTotalPaddingTop() + word.getTotalPaddingBottom() <= word.getHeight());
        }
        assertEquals(1, ((TextView) edit.findViewById(R.id.symmetricClose)).getLineCount());
    }
}
