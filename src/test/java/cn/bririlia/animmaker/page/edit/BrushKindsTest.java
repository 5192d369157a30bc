package cn.bririlia.animmaker.page.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.brush10.AppSettings;
import app.brush10.BrushPresets;
import app.engine.BrushEngine;
import app.project.ProjectManager;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.view.DrawView;

/**
 * The drawing engine as the editor drives it. Each brush kind the presets use paints along
 * its path only and undo takes it back; size, opacity, mirror and the fill bucket; the default pen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushKindsTest {

    private ActivityController<EditActivity> controller;
    private EditActivity edit;
    private DrawView view;

    /** A live editor stays registered on the EventBus, and a bucket tap would reach it too. */
    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        EditorRulesTest.closeEditors();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** A new 200 x 200 project in the editor, its canvas laid out 1:1, the engine ready. */
    private void open(String id) throws Exception {
        EditorRulesTest.freshEditorState();
        history.HistoryFragmentTest.projectsInThisApp();
        ProjectBean bean = new ProjectBean();
        bean.setProId(id);
        bean.setWidth(200);
        bean.setHeight(200);
        ProjectManager.INSTANCE.createProjectDir(id);
        ProjectManager.INSTANCE.saveProjectConfig(bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("params_project", bean);
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        edit = controller.get();
        await(() -> edit.getCurrentFrame() != null && edit.getCurrentFrame().getSelectedSheet() != null);
        view = edit.getViewBinding().drawView;
        view.measure(0, 0);
        view.layout(0, 0, 200, 200);
        await(() -> BrushEngine.enabled);
    }

    private Bitmap layer() {
        return edit.getCurrentFrame().getSelectedSheet().getBitmap();
    }

    private Bitmap snapshot() {
        return layer().copy(Bitmap.Config.ARGB_8888, false);
    }

    private int alpha(int x, int y) {
        return Color.alpha(layer().getPixel(x, y));
    }

    /** The brush picker's choice (BrushPickerDialog.selectPreset), then the size and opacity sliders. */
    private void pick(String name, int size) {
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, name);
        drag(edit.getViewBinding().sizeSeekBar, size);
        drag(edit.getViewBinding().opacitySeekBar, 100);
    }

    private static void drag(SeekBar bar, int progress) {
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** A finger stroke through the points (x0, y0, x1, y1, ...), 10 px steps; waits for the layer to change. */
    private void stroke(float... pts) throws InterruptedException {
        Bitmap before = snapshot();
        touch(pts);
        await(() -> !layer().sameAs(before));
        settle();
    }

    /** A finger drag through the points (x0, y0, x1, y1, ...), 10 px steps. */
    private void touch(float... pts) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pts[0], pts[1], 0));
        int n = 0;
        for (int i = 2; i < pts.length; i += 2) {
            float x0 = pts[i - 2], y0 = pts[i - 1];
            int steps = (int) Math.ceil(Math.hypot(pts[i] - x0, pts[i + 1] - y0) / 10);
            for (int s = 1; s <= steps; s++) {
                n++;
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * n, MotionEvent.ACTION_MOVE,
                        x0 + (pts[i] - x0) * s / steps, y0 + (pts[i + 1] - y0) * s / steps, 0));
                Thread.sleep(16);
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * n + 20, MotionEvent.ACTION_UP,
                pts[pts.length - 2], pts[pts.length - 1], 0));
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The box of pixels that differ between two bitmaps; empty when none does. */
    private static Rect changed(Bitmap a, Bitmap b) {
        Rect r = new Rect();
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (a.getPixel(x, y) != b.getPixel(x, y)) r.union(x, y, x + 1, y + 1);
        return r;
    }

    private void undo() throws InterruptedException {
        edit.getViewBinding().undoButton.performClick();
        settle();
    }

    /** Tallest run of painted pixels in column x around row y. */
    private int thickness(int x, int y) {
        int top = y, bottom = y;
        while (top > 0 && alpha(x, top - 1) > 0) top--;
        while (bottom < 199 && alpha(x, bottom + 1) > 0) bottom++;
        return bottom - top + 1;
    }

    @Test
    public void theColourChosenInThePickerColoursTheNextStroke() throws Exception {
        open("bk0");
        pick("pen", 20);
        edit.showColorPicker(false);
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("mColorPickerDialog");
        ((android.widget.EditText) picker.requireView().findViewById(2131296805)).setText("#FF0000FF");
        picker.requireView().findViewById(2131296453).performClick();
        stroke(50, 100, 150, 100);
        int c = layer().getPixel(100, 100);
        assertTrue("blue stroke: " + Integer.toHexString(c), Color.blue(c) > 200 && Color.red(c) < 50 && Color.green(c) < 50);
    }

    @Test
    public void eachPresetBrushKindPaintsAlongItsPathOnlyAndUndoRestoresTheLayer() throws Exception {
        open("bk1");
        Bitmap blank = snapshot();
        for (String name : new String[]{"pen", "pencil", "airbrush", "texture_2"}) {
            pick(name, 20);
            stroke(50, 100, 150, 100);
            Rect box = changed(blank, layer());
            assertTrue(name + " paints along its path: " + box, box.contains(100, 100));
            assertTrue(name + " paints nothing far from its path: " + box, new Rect(20, 60, 180, 140).contains(box));
            undo();
            assertTrue(name + " is taken back by undo", layer().sameAs(blank));
        }

        // a smudge drags the pen's vertical line sideways along its own path
        pick("pen", 20);
        stroke(100, 20, 100, 180);
        Bitmap penned = snapshot();
        pick("smudge_blender_blur", 20);
        stroke(60, 100, 160, 100);
        Rect box = changed(penned, layer());
        assertTrue("smudge moves paint along its path: " + box, box.intersects(100, 95, 140, 105));
        assertTrue("smudge leaves the rest of the line: " + box, new Rect(20, 60, 200, 140).contains(box));
        undo();
        assertTrue("undo takes the smudge back", layer().sameAs(penned));

        // the eraser button (the eraser last chosen) erases what the pen drew, only there
        AppSettings.getInstance(edit);
        AppSettings.putString("select_eraser", "pixel_eraser");
        edit.getViewBinding().eraserButton.performClick();
        assertEquals("pixel_eraser", BrushPresets.getInstance().drawingHelper.getBrush().name);
        stroke(60, 100, 140, 100);
        assertEquals("erased where it passed", 0, alpha(100, 100));
        assertTrue("the line stays above and below", alpha(100, 40) > 0 && alpha(100, 160) > 0);
        undo();
        assertTrue("undo brings the erased pixels back", layer().sameAs(penned));
    }

    @Test
    public void sizeWidensAndOpacityLightensTheLine() throws Exception {
        open("bk2");
        pick("pen", 10);
        stroke(40, 60, 160, 60);
        pick("pen", 60);
        stroke(40, 140, 160, 140);
        assertTrue("a bigger size paints a wider line", thickness(100, 140) > thickness(100, 60) + 10);

        pick("pen", 30);
        stroke(40, 20, 160, 20);
        drag(edit.getViewBinding().opacitySeekBar, 30);
        stroke(40, 100, 160, 100);
        assertTrue("a lower opacity paints a lighter pixel", alpha(100, 100) > 0 && alpha(100, 100) < alpha(100, 20));
    }

    /** The round pen draws at the opacity bar's opacity, and on a layer with lock alpha only over its pixels. */
    @Test
    public void theRoundPenFollowsOpacityAndLockAlpha() throws Exception {
        open("bk13");
        pick("round_pen", 20);
        drag(edit.getViewBinding().opacitySeekBar, 40);
        stroke(40, 60, 160, 60);
        assertTrue("40 % opacity: " + alpha(100, 60), alpha(100, 60) > 60 && alpha(100, 60) < 150);
        drag(edit.getViewBinding().opacitySeekBar, 20);
        stroke(40, 100, 160, 100);
        assertTrue("20 % opacity: " + alpha(100, 100), alpha(100, 100) > 20 && alpha(100, 100) < alpha(100, 60));
        drag(edit.getViewBinding().opacitySeekBar, 100);
        edit.getCurrentFrame().getSelectedSheet().getLayer().setLockAlpha(true); // as the layer menu's lock alpha sets it
        edit.setRecentColor("#FF0000FF");
        stroke(100, 20, 100, 180); // across both lines
        assertTrue("painted over the line", Color.blue(layer().getPixel(100, 60)) > 100);
        assertEquals("nothing where the layer was empty", 0, alpha(100, 140));
    }

    /** Pixels of the layer where the given bitmap is clear. */
    private int paintedOutside(Bitmap clear) {
        int n = 0;
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) if (Color.alpha(clear.getPixel(x, y)) == 0 && alpha(x, y) > 0) n++;
        return n;
    }

    /** On a layer with lock alpha, an applied text sticker, a liquify push and a fill on its clear area land nothing where it was clear. */
    @Test
    public void aTextStickerLiquifyAndFillKeepALockedLayersAlpha() throws Exception {
        open("bk16");
        pick("pen", 40);
        stroke(60, 100, 140, 100); // the blob
        edit.getCurrentFrame().getSelectedSheet().getLayer().setLockAlpha(true); // as the layer menu's lock alpha sets it
        Bitmap blob = snapshot();
        androidx.fragment.app.DialogFragment text = cn.bririlia.animmaker.page.sticker.StickerActivityTest.stickerMenu(edit, 1);
        ((android.widget.EditText) text.requireView().findViewById(R.id.menuTextInput)).setText("Hi");
        text.requireView().findViewById(R.id.a47).performClick();
        await(() -> edit.getViewBinding().stickerView.getStickers().size() == 1);
        app.api.SettingsStore.Companion.getInstance().mmkv.putBoolean("swFrameInpolation", false);
        cn.bririlia.animmaker.page.sticker.StickerActivityTest.applied(edit);
        assertEquals("text sticker", 0, paintedOutside(blob));

        Bitmap before = snapshot();
        edit.getViewBinding().liquifyButton.performClick();
        ShadowLooper.idleMainLooper();
        touch(100, 100, 100, 170); // Push, from the blob down into the clear area
        settle();
        ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("liquify_tool_bar")).requireView().findViewById(R.id.id_7f09010b).performClick(); // Apply
        settle();
        assertTrue("the blob's pixels moved", !layer().sameAs(before));
        assertEquals("liquify", 0, paintedOutside(blob));

        AppSettings.getInstance(edit);
        AppSettings.putBoolean("quick_bucket", true);
        edit.getViewBinding().bucketButton.performClick();
        tap(20, 20);
        settle();
        assertEquals("fill", 0, paintedOutside(blob));
    }

    /** One Undo after a layer filter or a text sticker's Apply gives back the layer just before it, strokes kept; Redo brings the filter back. */
    @Test
    public void undoAfterAFilterOrAStickerGivesBackTheLayerJustBeforeIt() throws Exception {
        open("bk17");
        pick("pen", 20);
        edit.setRecentColor("#FFFF0000");
        stroke(40, 100, 160, 100);
        stroke(100, 40, 100, 160);
        Bitmap drawn = snapshot();
        androidx.fragment.app.DialogFragment layers = EditorRulesTest.layerList(edit);
        EditorRulesTest.invertPicked(edit, layers.requireView()).findViewById(R.id.applyFilterView).performClick();
        await(() -> layer().getPixel(100, 60) == Color.CYAN);
        Bitmap inverted = snapshot();
        layers.dismiss();
        undo();
        assertTrue("Undo takes back the filter, not the strokes", layer().sameAs(drawn));
        edit.getViewBinding().redoButton.performClick();
        settle();
        assertTrue("Redo brings the filter back", layer().sameAs(inverted));
        undo();

        androidx.fragment.app.DialogFragment text = cn.bririlia.animmaker.page.sticker.StickerActivityTest.stickerMenu(edit, 1);
        ((android.widget.EditText) text.requireView().findViewById(R.id.menuTextInput)).setText("Hi");
        text.requireView().findViewById(R.id.a47).performClick();
        await(() -> edit.getViewBinding().stickerView.getStickers().size() == 1);
        app.api.SettingsStore.Companion.getInstance().mmkv.putBoolean("swFrameInpolation", false);
        cn.bririlia.animmaker.page.sticker.StickerActivityTest.applied(edit);
        assertTrue("the sticker landed", !layer().sameAs(drawn));
        undo();
        assertTrue("Undo takes back the sticker only", layer().sameAs(drawn));
    }

    /** A finger drag through the canvas points (x0, y0, x1, y1, ...), touched in the window where the canvas shows them. */
    private void dragOnScreen(float... pts) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        View window = view.getRootView();
        window.draw(new android.graphics.Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))); // the canvas as it shows now
        float[] at = pts.clone();
        matrix.CanvasMatrix.INSTANCE.currentMatrix().mapPoints(at);
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        for (int i = 0; i < at.length; i++) at[i] += origin[i % 2];
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        for (int i = 2; i < at.length; i += 2)
            for (int s = 1; s <= 10; s++) {
                Thread.sleep(16);
                window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at[i - 2] + (at[i] - at[i - 2]) * s / 10, at[i - 1] + (at[i + 1] - at[i - 1]) * s / 10, 0));
            }
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 20, MotionEvent.ACTION_UP, at[at.length - 2], at[at.length - 1], 0));
        settle();
    }

    /** A pen stroke drawn in the window; waits for the layer to change. */
    private void strokeOnScreen(String colour, float... pts) throws InterruptedException {
        edit.setRecentColor(colour);
        Bitmap before = snapshot();
        dragOnScreen(pts);
        await(() -> !layer().sameAs(before));
        settle();
    }

    /** One Undo gives back the layer as it was before the action, Redo brings the action back. */
    private void undoThenRedo(String action, Bitmap before) throws InterruptedException {
        Bitmap done = snapshot();
        assertTrue(action + " changed the layer", !done.sameAs(before));
        undo();
        assertTrue("Undo gives back the layer just before the " + action, layer().sameAs(before));
        edit.getViewBinding().redoButton.performClick();
        settle();
        assertTrue("Redo brings the " + action + " back", layer().sameAs(done));
    }

    /** In a phone's window, one Undo after an applied shape, a lasso's Duplicate moved and put down, or a moved layer gives back the layer just before it, the stroke before it kept; Redo brings it back. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void undoAfterAShapeADuplicateOrAMovedLayerGivesBackTheLayerJustBeforeIt() throws Exception {
        edit = EditorRulesTest.openEditor("bk19", 0); // a 100 x 100 canvas
        view = edit.getViewBinding().drawView;
        await(() -> BrushEngine.enabled);
        pick("pen", 10);
        strokeOnScreen("#FFFF0000", 20, 20, 80, 20);
        Bitmap drawn = snapshot();
        edit.getViewBinding().penButton.performClick(); // the pen is active: its shape list opens
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView grid = ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("pen_type")).requireView().findViewById(R.id.id_7f0903eb);
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 800);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick(); // curve, line, rectangle
        dragOnScreen(30, 40, 70, 80);
        View panel = edit.getViewBinding().shapePanel.root;
        panel.findViewById(R.id.id_7f09014a).performClick(); // Apply shape
        settle();
        undoThenRedo("shape", drawn);
        panel.findViewById(R.id.id_7f090149).performClick(); // close the shape panel

        strokeOnScreen("#FF0000FF", 20, 60, 40, 60);
        drawn = snapshot();
        edit.getViewBinding().selectButton.performClick();
        dragOnScreen(15, 50, 45, 50, 45, 70, 15, 70, 15, 50); // a lasso round the blue stroke, over 10 canvas px each way
        ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("bottom_menu_select")).requireView().findViewById(R.id.view6).performClick(); // Duplicate
        settle();
        dragOnScreen(30, 60, 30, 90); // the copy moved down
        dragOnScreen(90, 10); // a tap beside it puts it down
        undoThenRedo("duplicate", drawn);

        strokeOnScreen("#FF00FF00", 60, 60, 80, 60);
        drawn = snapshot();
        cn.bririlia.animmaker.page.sticker.StickerActivityTest.stickerMenu(edit, 2); // Move layer
        dragOnScreen(50, 50, 50, 70);
        common.ClickChecker.lastClickTime = 0;
        EditorRulesTest.tapOn(edit.getViewBinding().lightTableButton); // Clear selection
        settle();
        undoThenRedo("layer move", drawn);
    }

    /** The colour popup shows its two rows whole; after Eyedropper, a long press on red ink gives the pen red and draws nothing. */
    @Test
    public void theColourPopupsEyedropperThenALongPressOnInkTakesItsColour() throws Exception {
        open("bk18");
        pick("round_pen", 20);
        edit.setRecentColor("#FFFF0000");
        stroke(40, 100, 160, 100);
        Bitmap drawn = snapshot();
        edit.setRecentColor("#FF0000FF");
        edit.getViewBinding().brushPanel.colorButton.performClick();
        ShadowLooper.idleMainLooper();
        android.widget.PopupWindow colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = colours.getContentView();
        for (int id : new int[] {R.id.btnDelete, R.id.btnConfirmColor}) {
            View row = content.findViewById(id);
            assertTrue("a whole row inside the popup: " + row.getTop() + ".." + row.getBottom() + " of " + content.getHeight(),
                    row.getHeight() == Math.round(32 * edit.getResources().getDisplayMetrics().density) && row.getBottom() <= content.getHeight());
        }
        EditorRulesTest.tapOn(content.findViewById(R.id.btnConfirmColor)); // Eyedropper
        assertTrue(!colours.isShowing());
        long t = SystemClock.uptimeMillis(); // a finger held on the ink, trembling a little
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100 + i % 2, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        settle();
        assertEquals("#FFFF0000", edit.getRecentColor());
        assertTrue("the long press drew nothing", layer().sameAs(drawn));
    }

    /** A translucent stroke keeps its alpha when a later stroke is drawn near it. */
    @Test
    public void aLaterStrokeLeavesAnEarlierTranslucentStrokeAsItWas() throws Exception {
        open("bk15");
        pick("pen", 20);
        drag(edit.getViewBinding().opacitySeekBar, 30);
        stroke(40, 60, 160, 60);
        int first = alpha(100, 60);
        stroke(40, 110, 160, 110);
        assertTrue("a translucent line: " + first, first > 0 && first < 150);
        assertEquals("the first stroke is left as it was", first, alpha(100, 60));
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ListView list = listIn(group.getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    @Test
    public void symmetricDrawingPaintsTheMirroredPoint() throws Exception {
        open("bk3");
        pick("pen", 10);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the menu ignores a tap within 500 ms of the last one
        edit.getViewBinding().titlebar.btnMore.performClick();
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getCount(); i++)
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == R.id.menu_symmetry)
                menu.performItemClick(null, i, i);
        assertEquals("the symmetry panel opens", View.VISIBLE, edit.getViewBinding().layoutFour.getVisibility());
        assertEquals("its own buttons, in words", "Mirror left and right", edit.getViewBinding().imageSix.getText().toString());
        edit.getViewBinding().imageSix.performClick(); // left-right about the canvas's middle
        stroke(20, 50, 70, 50);
        assertTrue("the stroke itself", alpha(40, 50) > 0);
        assertTrue("its mirror across x = 100", alpha(160, 50) > 0);
        assertEquals("nothing between them", 0, alpha(100, 50));
        pick("pen", 40); // A wide stroke's mirror is as wide as the stroke
        stroke(20, 110, 70, 110);
        int left = 0, right = 0;
        for (int y = 85; y < 135; y++) for (int x = 0; x < 200; x++) if (alpha(x, y) > 0) { if (x < 100) left++; else right++; }
        assertEquals(left, right, left / 20);
        edit.getViewBinding().imageThree.performClick(); // closing the panel ends the mirroring
        stroke(20, 150, 70, 150);
        assertEquals("no mirror once closed", 0, alpha(160, 150));
        int frames = edit.getProject().getFrames().size();
        edit.getViewBinding().addFrameButton.performClick(); // Add frame still adds a frame
        assertEquals(frames + 1, edit.getProject().getFrames().size());
    }

    @Test
    public void fillBucketFillsInsideAClosedShapeNotOutside() throws Exception {
        open("bk4");
        pick("pen", 10);
        stroke(50, 50, 150, 50, 150, 150, 50, 150, 50, 50);
        AppSettings.getInstance(edit);
        AppSettings.putBoolean("quick_bucket", true);
        edit.getViewBinding().bucketButton.performClick();
        tap(100, 100);
        await(() -> alpha(100, 100) > 0);
        settle();
        assertEquals("outside stays empty", 0, alpha(20, 20));
        assertEquals(0, alpha(180, 120));
        undo();
        assertEquals("undo takes the fill back", 0, alpha(100, 100));

        // a tap past the canvas's edge fills from the nearest edge pixel: the outside, not the shape
        tap(-5, -5);
        await(() -> alpha(20, 20) > 0);
        settle();
        assertEquals(0, alpha(100, 100));

        edit.getViewBinding().penButton.performClick();
        assertFalse("the bucket's button goes dark when the pen is picked", edit.getViewBinding().shadowOne.isSelected());
    }

    @Test
    public void theDefaultPenDrawsBeforeAnyBrushIsPicked() throws Exception {
        open("bk5");
        // the brushes as loaded, none picked yet (other tests picked and changed the pen)
        BrushPresets.getInstance().reload(edit, edit.getResources());
        BrushPresets.getInstance().drawingHelper.currentBrush = null;
        stroke(40, 100, 160, 100);
        assertTrue("drawn at the pen's full opacity: " + alpha(100, 100), alpha(100, 100) > 200);
    }

    /** Before any pick in the brush library, the size bar sizes the pen the editor starts with. */
    @Test
    public void theSizeBarSizesThePenTheEditorStartsWith() throws Exception {
        BrushPresets.getInstance().load(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getResources());
        BrushPresets.getInstance().drawingHelper.currentBrush = null; // as in a new process: nothing picked yet
        open("bk12");
        drag(edit.getViewBinding().sizeSeekBar, 100);
        stroke(40, 100, 160, 100);
        assertTrue("the bar's size: " + thickness(100, 100), thickness(100, 100) > 50);
    }

    /** On a fresh install the eraser button erases, and the pen button then draws with the pen again. */
    @Test
    public void theDefaultEraserErasesAndThePenButtonBringsThePenBack() throws Exception {
        open("bk6");
        AppSettings.getInstance(edit);
        AppSettings.putString("select_eraser", "eraser"); // as stored before any eraser is picked
        BrushPresets.getInstance().reload(edit, edit.getResources());
        pick("pen", 20);
        stroke(100, 20, 100, 180);
        edit.getViewBinding().eraserButton.performClick();
        assertEquals("mypaint_ramon_Hard_Eraser", BrushPresets.getInstance().drawingHelper.getBrush().name);
        drag(edit.getViewBinding().sizeSeekBar, 40);
        stroke(60, 100, 140, 100);
        assertEquals("erased where it passed", 0, alpha(100, 100));
        assertTrue("the line stays above and below", alpha(100, 40) > 0 && alpha(100, 160) > 0);

        edit.getViewBinding().penButton.performClick();
        assertEquals("pen", BrushPresets.getInstance().drawingHelper.getBrush().name);
        stroke(40, 60, 160, 60);
        assertTrue("the pen paints again", alpha(60, 60) > 0);
    }

    /** The brush panel's brush entry opens the brush library; the brush picked there draws the next stroke. */
    @Test
    public void theBrushLibraryPicksTheBrushOfTheNextStroke() throws Exception {
        open("bk7");
        pick("pen", 20);
        android.widget.TextView entry = (android.widget.TextView) edit.getViewBinding().brushPanel.penTypeButton;
        assertEquals(edit.getString(R.string.brush_library), entry.getText().toString());
        entry.performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment library = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("brush_picker");
        androidx.recyclerview.widget.RecyclerView grid = library.requireView().findViewById(R.id.brush_pen_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 2000);
        app.dialog4.BrushPickerDialog.PenAdapter.PenViewHolder cell = null;
        for (int i = 0; i < grid.getAdapter().getItemCount() && cell == null; i++) {
            app.dialog4.BrushPickerDialog.PenAdapter.PenViewHolder h = (app.dialog4.BrushPickerDialog.PenAdapter.PenViewHolder) grid.findViewHolderForAdapterPosition(i);
            if (h != null && !h.getBrush().name.equals("pen") && h.getBrush() instanceof app.builtin.BrushTool) cell = h;
        }
        String picked = cell.getBrush().name;
        cell.itemView.performClick();
        assertEquals(picked, BrushPresets.getInstance().drawingHelper.getBrush().name);
        stroke(40, 100, 160, 100);
        assertEquals(picked, view.getDrawingPerform().currentBrush.name);
        BrushPresets.getInstance().drawingHelper.currentBrush = null; // later tests start from the default pen
    }

    /** The brush panel's brush entry opens the brush library. */
    private androidx.fragment.app.DialogFragment library() {
        edit.getViewBinding().brushPanel.penTypeButton.performClick();
        ShadowLooper.idleMainLooper();
        return (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("brush_picker");
    }

    /** The active pen's shape list picks a shape; a drag draws it, Corner radius rounds it, Apply shape puts it into the layer inside the dragged box. */
    @Test
    public void aPickedShapeIsDraggedRoundedAndAppliedIntoTheLayer() throws Exception {
        open("bk8");
        edit.getViewBinding().penButton.performClick(); // the pen is active: its shape list opens
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment shapes = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("pen_type");
        androidx.recyclerview.widget.RecyclerView grid = shapes.requireView().findViewById(R.id.id_7f0903eb);
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 800);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick(); // curve, line, rectangle
        cn.bririlia.animmaker.view.ShapeView shape = edit.getViewBinding().shapeView;
        assertEquals("rect_brush_pen", shape.getShapeBrush().name);
        shape.layout(0, 0, 200, 200);
        float[] at = {40, 40, 160, 120}; // canvas points, touched where the canvas shows them
        matrix.CanvasMatrix.INSTANCE.currentMatrix().mapPoints(at);
        shape.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        shape.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[2], at[3], 0));
        View panel = edit.getViewBinding().shapePanel.root;
        assertEquals(edit.getString(R.string.label_corner_radius), ((android.widget.TextView) panel.findViewById(R.id.id_7f0902b0)).getText().toString());
        panel.findViewById(R.id.id_7f0902b0).performClick();
        ShadowLooper.idleMainLooper();
        View radius = ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("corner_radius")).requireView();
        ((com.xw.repo.BubbleSeekBar) radius.findViewById(2131297348)).setProgress(100);
        radius.findViewById(2131296562).performClick(); // confirm
        assertEquals(40f, shape.cornerRadius, 0.01f); // half the shorter side of 120 x 80

        panel.findViewById(R.id.id_7f0904a2).performClick(); // Shape settings: fill on
        ShadowLooper.idleMainLooper();
        View settings = ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("shape_setting")).requireView();
        ((com.suke.widget.SwitchButton) settings.findViewById(2131297431)).toggle(false);
        settings.findViewById(2131296453).performClick();

        Bitmap before = snapshot();
        assertEquals(edit.getString(R.string.label_apply_shape), ((android.widget.TextView) panel.findViewById(R.id.id_7f09014a)).getText().toString());
        panel.findViewById(R.id.id_7f09014a).performClick();
        settle();
        Rect drawn = changed(before, layer());
        assertTrue("drawn in the dragged box: " + drawn, !drawn.isEmpty() && new Rect(30, 30, 171, 131).contains(drawn));
        assertTrue("filled inside", alpha(100, 80) > 0);
        assertTrue(shape.getShapePath().isEmpty());
        app.api.SettingsStore.Companion.getInstance().mmkv.putBoolean("shape_pen_fill", false);
    }

    /** A .abr imported in the brush library shows its group in the strip, and its picked brush draws. */
    @Test
    public void anImportedAbrShowsItsGroupAndItsBrushDraws() throws Exception {
        open("bk9");
        androidx.fragment.app.DialogFragment library = library();
        java.io.File abr = new java.io.File(edit.getCacheDir(), "tips.abr");
        java.nio.file.Files.write(abr.toPath(), app.abr.AbrParserTest.abrFile());
        library.requireView().findViewById(R.id.brush_import).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(abr)));
        androidx.recyclerview.widget.RecyclerView strip = library.requireView().findViewById(R.id.brush_group_list);
        await(() -> ((app.dialog4.BrushPickerDialog.BrushAdapter) strip.getAdapter()).getNames().contains("tips"));
        assertTrue(BrushPresets.namesInGroup(edit, "tips").contains(BrushPresets.getInstance().drawingHelper.getBrush().name)); // picked
        library.dismiss();
        drag(edit.getViewBinding().sizeSeekBar, 20);
        stroke(40, 100, 160, 100);
        assertTrue(alpha(100, 100) > 0);
        BrushPresets.getInstance().drawingHelper.currentBrush = null; // later tests start from the default pen
    }

    /** A .png tip imported in the brush library, and a new named brush, each make a brush that draws and say so. */
    @Test
    public void anImportedPngTipAndANewNamedBrushDraw() throws Exception {
        open("bk14");
        androidx.fragment.app.DialogFragment library = library();
        java.io.File png = new java.io.File(edit.getCacheDir(), "square_tip.png");
        Bitmap tip = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        tip.eraseColor(Color.BLACK);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) { tip.compress(Bitmap.CompressFormat.PNG, 100, out); }
        library.requireView().findViewById(R.id.brush_import).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        await(() -> "square_tip".equals(BrushPresets.getInstance().drawingHelper.getBrush().name)); // imported and picked
        assertEquals("Imported square_tip", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        library.dismiss();
        drag(edit.getViewBinding().sizeSeekBar, 20);
        Bitmap blank = snapshot();
        stroke(40, 60, 160, 60);
        Rect line = changed(blank, layer());
        assertTrue("drawn with the square tip, square ends: " + line, alpha(100, 60) > 0 && alpha(line.left + 1, line.top + 1) > 0);

        library = library();
        library.requireView().findViewById(R.id.brush_new).performClick();
        androidx.appcompat.app.AlertDialog name = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        first(name.getWindow().getDecorView(), android.widget.EditText.class).setText("my_brush");
        name.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "my_brush".equals(BrushPresets.getInstance().drawingHelper.getBrush().name));
        assertEquals("Created my_brush", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        library.dismiss();
        stroke(40, 140, 160, 140);
        assertTrue(alpha(100, 140) > 0);
        BrushPresets.getInstance().drawingHelper.currentBrush = null; // later tests start from the default pen
    }

    /** A user brush renamed from its long-press menu says it was renamed; a rename to a taken name says why, in English. */
    @Test
    public void aRenamedBrushSaysItWasRenamed() throws Exception {
        open("bk16");
        androidx.fragment.app.DialogFragment library = library();
        library.requireView().findViewById(R.id.brush_new).performClick();
        name("inky");
        await(() -> "inky".equals(BrushPresets.getInstance().drawingHelper.getBrush().name));
        rename(library, "inky", "inky_2");
        await(() -> "inky_2".equals(BrushPresets.getInstance().drawingHelper.getBrush().name));
        assertEquals("Brush renamed to inky_2", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        library.requireView().findViewById(R.id.brush_new).performClick();
        name("inky");
        await(() -> "inky".equals(BrushPresets.getInstance().drawingHelper.getBrush().name));
        rename(library, "inky", "inky_2");
        await(() -> "Could not rename the brush: inky_2 is taken".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        BrushPresets.getInstance().drawingHelper.currentBrush = null; // later tests start from the default pen
    }

    /** Types the name into the latest name dialog and confirms it. */
    private static void name(String name) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        first(dialog.getWindow().getDecorView(), android.widget.EditText.class).setText(name);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Long-presses the brush in the library's grid, picks Rename in its menu and names it anew. */
    private void rename(androidx.fragment.app.DialogFragment library, String brush, String to) {
        androidx.recyclerview.widget.RecyclerView grid = library.requireView().findViewById(R.id.brush_pen_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            app.dialog4.BrushPickerDialog.PenAdapter.PenViewHolder h = (app.dialog4.BrushPickerDialog.PenAdapter.PenViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
            if (brush.equals(h.getBrush().name)) h.itemView.performLongClick();
        }
        ListView menu = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++)
            if (edit.getString(R.string.brush_menu_rename).equals(menu.getItemAtPosition(i).toString())) menu.performItemClick(null, i, i);
        name(to);
    }

    /** The brush library's settings button opens the editor's own pen's size and opacity; the size slider sizes the pen. */
    @Test
    public void theOwnPensSettingsOpenAndSizeThePen() throws Exception {
        open("bk10");
        pick("pen", 20);
        library().requireView().findViewById(R.id.brush_settings).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog settings = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        SeekBar size = first(settings.getWindow().getDecorView(), SeekBar.class);
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 1000, true);
        assertEquals(1f, BrushPresets.getInstance().drawingHelper.getSize(edit), 0.001f);
        assertEquals(1f, BrushPresets.getInstance().drawingHelper.getBrush().pressure, 0.001f);
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The colour picker's Cancel closes it and hands the pen no colour. */
    @Test
    public void theColourPickersCancelClosesItAndKeepsThePensColour() throws Exception {
        open("bk11");
        String colour = edit.getRecentColor();
        edit.showColorPicker(false);
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("mColorPickerDialog");
        android.widget.TextView cancel = picker.requireView().findViewById(R.id.id_7f0900b8);
        assertEquals(edit.getString(R.string.btn_cancel), cancel.getText().toString());
        cancel.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isRemoving() || !picker.isAdded());
        assertEquals(colour, edit.getRecentColor());
    }

    /** Select draws a lasso, not a stroke; a drag inside it moves its content, one from its corner scales it, and no guide line lands in the layer. */
    @Test
    public void aLassoSelectsAndItsContentMovesAndScales() throws Exception {
        open("sel");
        pick("pen", 10);
        stroke(40, 50, 80, 50);
        Bitmap drawn = snapshot();
        edit.getViewBinding().selectButton.performClick();
        lassoDeleteThenUndo(drawn);
        edit.getViewBinding().selectButton.performClick();
        touch(30, 30, 90, 30, 90, 70, 30, 70, 30, 30);
        settle();
        assertTrue("the lasso paints nothing", layer().sameAs(drawn));
        androidx.fragment.app.DialogFragment menu = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("bottom_menu_select");
        assertEquals("a lasso has no name: no Rename", View.GONE, menu.requireView().findViewById(R.id.view3).getVisibility());
        menu.dismiss();
        touch(60, 50, 60, 150); // moves the box (30, 30, 90, 70) down by 100
        settle();
        assertEquals("lifted from where it was", 0, alpha(60, 50));
        touch(90, 170, 150, 190); // its corner: the box becomes (30, 130, 150, 190)
        touch(10, 10); // a tap beside it puts it down
        settle();
        assertTrue("moved and scaled: " + changed(drawn, layer()), alpha(100, 160) > 0 && alpha(60, 50) == 0);
        assertTrue("no guide line: " + changed(drawn, layer()), alpha(31, 160) == 0 && alpha(100, 131) == 0 && new Rect(30, 30, 150, 190).contains(changed(drawn, layer())));
        edit.getViewBinding().penButton.performClick();
        stroke(40, 20, 160, 20);
    }

    /** The lasso's Delete clears its part, and one Undo gives back the layer as it was just before it. */
    private void lassoDeleteThenUndo(Bitmap drawn) throws InterruptedException {
        touch(30, 30, 90, 30, 90, 70, 30, 70, 30, 30);
        settle();
        androidx.fragment.app.DialogFragment menu = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("bottom_menu_select");
        menu.requireView().findViewById(R.id.view2).performClick(); // Delete
        settle();
        assertEquals("Delete clears the lasso's part", 0, alpha(60, 50));
        undo();
        assertTrue("Undo takes back the Delete only", layer().sameAs(drawn));
    }

    /** Two liquify drags across the pen's line, then Apply, move its pixels; the pen draws again afterwards. */
    @Test
    public void liquifyAppliesItsDragsAndThePenDrawsAfterIt() throws Exception {
        open("liq");
        pick("pen", 40);
        stroke(20, 100, 180, 100);
        Bitmap drawn = snapshot();
        edit.getViewBinding().liquifyButton.performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment bar = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("liquify_tool_bar");
        touch(100, 70, 100, 150);
        touch(60, 70, 60, 150);
        settle();
        assertEquals(edit.getString(R.string.cancel), ((android.widget.TextView) bar.requireView().findViewById(2131296521)).getText().toString());
        assertEquals(edit.getString(R.string.label_apply), ((android.widget.TextView) bar.requireView().findViewById(2131296523)).getText().toString());
        bar.requireView().findViewById(2131296523).performClick(); // Apply
        settle();
        Rect moved = changed(drawn, layer());
        assertTrue("the drags moved the line: " + moved, moved.contains(60, 110) && moved.contains(100, 110));
        assertEquals("pen", BrushPresets.getInstance().drawingHelper.getBrush().name);
        stroke(40, 20, 160, 20);
    }

    /** The liquify bar's mode, strength and hardness shape the warp its drag makes. */
    @Test
    public void theLiquifyBarsModeStrengthAndHardnessShapeTheWarp() throws Exception {
        open("liq2");
        pick("pen", 40);
        stroke(20, 100, 180, 100);
        Bitmap push = liquify(app.dialog4.LiquifyTool.PUSH, 10, 50);
        Bitmap expand = liquify(app.dialog4.LiquifyTool.EXPAND, 90, 50);
        assertTrue("Push at 10 and Expand at 90 warp differently", !push.sameAs(expand));
        assertTrue("hardness changes the warp", !expand.sameAs(liquify(app.dialog4.LiquifyTool.EXPAND, 90, 100)));
    }

    /** Liquify with the bar set to this mode, strength and hardness: a drag across the line, Apply; returns the layer, then undo. */
    private Bitmap liquify(app.dialog4.LiquifyTool mode, int strength, int hardness) throws InterruptedException {
        edit.getViewBinding().liquifyButton.performClick();
        ShadowLooper.idleMainLooper();
        View bar = ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("liquify_tool_bar")).requireView();
        bar.findViewById(R.id.id_7f09010a).performClick(); // the mode button's menu
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(edit.getString(mode.resId))) menu.performItemClick(null, i, 0);
        ((com.xw.repo.BubbleSeekBar) bar.findViewById(R.id.id_7f090424)).setProgress(strength);
        ((com.xw.repo.BubbleSeekBar) bar.findViewById(R.id.id_7f090422)).setProgress(hardness);
        touch(100, 70, 100, 150);
        settle();
        bar.findViewById(R.id.id_7f09010b).performClick(); // Apply
        settle();
        Bitmap warped = snapshot();
        undo();
        return warped;
    }
}
