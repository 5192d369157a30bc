/*
 * Robolectric tests that change settings in DrawingAbordActivity and then check that an
 * EditActivity, opened through EditorRulesTest, behaves as those settings say: colour picking,
 * undo, the magnifier, rotation, smoothing and sampling. Settings pass through the SettingsStore's
 * mmkv, so each test first removes the keys it relies on, and an editor opened later reads back
 * what was stored. The helpers longPress, touch and stroke build MotionEvents in the DrawView's
 * own coordinates. The tests lay that view out at 100x100, so a touch point equals a pixel of the
 * 100x100 layer. painted and wobble then read the selected layer's bitmap to measure what a stroke
 * left. The brush engine finishes strokes on a worker, so tests combine Thread.sleep,
 * EditorRulesTest.await and main-looper idling before they read pixels.
 */
package cn.bririlia.animmaker.page.edit.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.SettingsStore;
import app.brush10.BrushPresets;
import app.engine.BrushEngine;
import com.xw.repo.BubbleSeekBar;
import app.draw.LayerConfig;
import app.frame.FrameManager;
import canvas.CanvasState;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.layer.LayerInfo;
import cn.bririlia.animmaker.view.DrawView;
import history.HistoryFragmentTest;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

/** Drawing settings changed in DrawingAbordActivity reach the editor through the settings store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingAbordActivityTest {

    /** The test's editors are destroyed with the test that opened them, before Robolectric resets its looper and windows. */
    @org.junit.After
    public void leaveEditors() {
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
    }

    /**
     * Turns rotation off and picks whole-canvas sampling. Takes the copy-image picker through a
     * refused permission, an empty album result and a real PNG, then reopens the editor to check
     * it restores all three from the store.
     */
    @Test
    public void canvasRotationOffAndACopiedImageAreWhatTheEditorOpensWith() throws Exception {
        // The keys are removed first, so any value read later was written by this test; the
        // copy-image key carries the project id as a suffix.
        SettingsStore.Companion.getInstance().mmkv.remove("open_canvas_rotate");
        SettingsStore.Companion.getInstance().mmkv.remove("copy_image_j07");
        SettingsStore.Companion.getInstance().mmkv.remove("samping_mode");
        EditActivity edit = EditorRulesTest.openEditor("j07", 0);
        EditorRulesTest.menu(edit, R.id.menu_drawing_settings);
        // The menu item starts the settings screen with the project id as an extra; that same
        // intent builds the activity, so the settings apply to j07.
        Intent started = shadowOf(edit).getNextStartedActivity();
        assertEquals("j07", started.getStringExtra("params_project_id"));
        DrawingAbordActivity settings = Robolectric.buildActivity(DrawingAbordActivity.class, started).setup().get();

        // This flips canvas rotation off; the reopened editor at the end shows the switch was
        // stored.
        settings.viewBinding.canvasRotateSwitch.toggle(false);
        settings.viewBinding.samplingModeLayout.performClick();
        ShadowLooper.idleMainLooper();
        // The sampling choices open as a dialog fragment tagged bottom_sampling; its secondText
        // option is the whole-canvas one, as the last assertion confirms.
        TextView wholeCanvas = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("bottom_sampling"))
                .requireView().findViewById(R.id.secondText);
        wholeCanvas.performClick();
        ShadowLooper.idleMainLooper();
        // The row's value text takes the label of the chosen option.
        assertEquals(wholeCanvas.getText().toString(), settings.viewBinding.samplingModeText.getText().toString());
        // Toasts are cleared so that the later null check sees only what the empty album result
        // raises.
        ShadowToast.reset();

        // refused storage: the dialog's "open settings" opens this app's settings page
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.viewBinding.copyImageButton.performClick();
        ShadowLooper.idleMainLooper();
        // With storage refused, tapping copy image shows the pickerFail dialog, whose tvCancel
        // button carries the Open label.
        TextView open = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("pickerFail")).requireView().findViewById(R.id.tvCancel);
        assertEquals(settings.getString(R.string.text_open), open.getText().toString());
        open.performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        // Once permission is granted, the same tap starts the album for a result instead of
        // showing the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.viewBinding.copyImageButton.performClick();
        ShadowActivity.IntentForResult album = shadowOf(settings).getNextStartedActivityForResult();
        // nothing picked: the stored image stays as it was
        shadowOf(settings).receiveResult(album.intent, Activity.RESULT_OK, new Intent());
        // An empty result intent writes nothing under the project's copy-image key.
        assertFalse(SettingsStore.Companion.getInstance().mmkv.containsKey("copy_image_j07"));
        assertNull(ShadowToast.getLatestToast());

        // A real 20x20 PNG in the cache dir gives the picker a file it can read.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settings.viewBinding.copyImageButton.performClick();
        album = shadowOf(settings).getNextStartedActivityForResult();
        ArrayList<Photo> photos = new ArrayList<>();
        // The Photo is built from the file's uri, path and mime type and returned under
        // EasyPhotos.RESULT_PHOTOS, the way the album returns it.
        photos.add(new Photo(Uri.fromFile(png), png.getPath(), "image/png"));
        shadowOf(settings).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        settings.finish();

        CanvasState.rotateEnabled = true; // a new process: only the store remembers the switch
        EditActivity reopened = EditorRulesTest.openEditor("j07", 0);
        // The reopened editor turned rotation off again from the stored switch.
        assertFalse(CanvasState.rotateEnabled);
        // The zoom label shows the plain 100 % text, with no rotation angle in it.
        assertEquals("缩放 100%", reopened.getViewBinding().zoomText.getText().toString());
        // The copy-image layout is visible because the store now holds an image for j07.
        assertEquals(View.VISIBLE, reopened.getViewBinding().copyImageLayout.getVisibility());
        assertSame("the bucket samples the whole canvas", reopened.getCurrentFrame().getMergedBitmap(),
                reopened.getViewModel().getSourceProvider().invoke());
    }

    /** A finger held still on the canvas past the long-press timeout, then lifted. */
    private static void longPress(DrawView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper advances a full second while the finger stays down, which is past the
        // long-press timeout; both events share downTime t.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A layer with a red band gets two long presses on the band, one with picking off and one with
     * it on; only the second should change the pen colour.
     */
    @Test
    public void longPressTakesThePenColourFromTheCanvasOnlyWhileTheSettingIsOn() throws Exception {
        SettingsStore.Companion.getInstance().mmkv.remove("long_press_absorption");
        HistoryFragmentTest.projectsInThisApp();
        Bitmap band = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(band);
        // The clip keeps drawColor inside rows 30 to 69 across the full width, so the red band is
        // 40 px tall and the rest stays transparent.
        canvas.clipRect(0, 30, 100, 70);
        canvas.drawColor(Color.RED); // a red stroke across the middle of the layer
        FrameManager.INSTANCE.createFrameDir("j07lp", "f0");
        FrameManager.INSTANCE.saveFrameBitmap("j07lp", "f0", "ink", band);
        // The frame config lists one layer named ink, matching the bitmap saved just above.
        FrameManager.INSTANCE.saveFrameConfigSync("j07lp", "f0", new LayerConfig(new ArrayList<>(List.of(
                new LayerInfo(255, "ink", "ink", true, false, false, true, 0, "", new HashMap<>(), null)))), "test");
        EditActivity edit = EditorRulesTest.openEditor("j07lp", 0, new FrameInfo("f0", "1", false, 1, false));
        DrawView view = edit.getViewBinding().drawView;
        // Laying out at 100x100 makes touch coordinates equal pixels of the 100x100 layer bitmap.
        view.measure(0, 0);
        view.layout(0, 0, 100, 100);
        // a long press also starts a stroke: the pen at 0 % opacity leaves no dot over the colour it picks
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, "pen");
        android.widget.SeekBar opacity = edit.getViewBinding().opacitySeekBar;
        // The listener is called directly with fromUser true, which sets the opacity to 0 without
        // dragging the bar.
        shadowOf(opacity).getOnSeekBarChangeListener().onProgressChanged(opacity, 0, true);

        DrawingAbordActivity settings = Robolectric.buildActivity(DrawingAbordActivity.class).setup().get();
        // With the key removed, the switch starts checked, so picking is on by default.
        assertTrue(settings.viewBinding.longPressAbsorptionSwitch.isChecked());
        settings.viewBinding.longPressAbsorptionSwitch.toggle(false);
        // This is the colour before the press, used to show that nothing changed while picking is
        // off.
        int before = edit.getViewModel().getColorData().getValue();
        longPress(view, 30, 50);
        assertEquals("switched off, a long press picks nothing", before, (int) edit.getViewModel().getColorData().getValue());
        assertEquals(before, view.getColor());

        // The second toggle turns picking back on; the press at (70, 50) lands inside the red
        // band.
        settings.viewBinding.longPressAbsorptionSwitch.toggle(false);
        longPress(view, 70, 50);
        assertEquals(Color.RED, (int) edit.getViewModel().getColorData().getValue());
        assertEquals(Color.RED, view.getColor());
        // The panel prints the picked colour as ARGB hex.
        assertEquals("#FFFF0000", edit.getViewBinding().brushPanel.colorText.getText().toString());
    }

    /** Fingers at (x0, y0, x1, y1, ...), one pointer per pair, dispatched to the view (or a window) in its coordinates. */
    public static void touch(android.view.View view, long down, long at, int action, float... xy) {
        // Integer division drops a trailing odd value; for example, five floats give two pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0..n-1 in the order of the pairs, so each pointer's index equals its
            // id.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
        }
        // This obtain overload takes metaState, buttonState, x and y precision, deviceId,
        // edgeFlags, source and flags; all are zero here except a precision of 1.
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    /** A finger drawn through the points (x0, y0, x1, y1, ...); the canvas is laid out 1:1. */
    private static void stroke(DrawView view, float... pts) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            // The event time is t + 8*i with i stepping by 2, which puts each point 16 ms after
            // the last, and the sleep keeps real time in step. With 17 points the last move is at
            // t+256 and the up at t+292.
            touch(view, t, t + 8 * i, MotionEvent.ACTION_MOVE, pts[i], pts[i + 1]);
            Thread.sleep(16);
        }
        touch(view, t, t + 8 * pts.length + 20, MotionEvent.ACTION_UP, pts[pts.length - 2], pts[pts.length - 1]);
    }

    /**
     * Counts the pixels of the selected layer with alpha above zero; zero means the layer is
     * empty.
     */
    private static int painted(EditActivity edit) {
        Bitmap layer = edit.getCurrentFrame().getSelectedSheet().getBitmap();
        int n = 0;
        for (int y = 0; y < layer.getHeight(); y++) for (int x = 0; x < layer.getWidth(); x++) if (Color.alpha(layer.getPixel(x, y)) > 0) n++;
        return n;
    }

    /** Rows of the layer that a zigzag stroke painted; the stroke is then undone. */
    private static int wobble(EditActivity edit, DrawView view) throws Exception {
        // The zigzag runs between y 30 and y 70 every 5 px from x 10 to 90, so an unsteadied
        // stroke spans about 40 rows plus the brush width.
        stroke(view, 10, 30, 15, 70, 20, 30, 25, 70, 30, 30, 35, 70, 40, 30, 45, 70, 50, 30, 55, 70, 60, 30, 65, 70, 70, 30, 75, 70, 80, 30, 85, 70, 90, 30);
        EditorRulesTest.await(() -> painted(edit) > 0);
        // The sleep and the looper idle give the engine's worker time to finish the stroke before
        // the bounds are read.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Bitmap layer = edit.getCurrentFrame().getSelectedSheet().getBitmap();
        // top starts at 100 and bottom at -1; an empty layer would give -1 - 100 + 1 = -100, but
        // the await above makes sure something was painted.
        int top = 100, bottom = -1;
        for (int y = 0; y < 100; y++) for (int x = 0; x < 100; x++) if (Color.alpha(layer.getPixel(x, y)) > 0) { top = Math.min(top, y); bottom = Math.max(bottom, y); }
        // Undoing and waiting for an empty layer leaves a blank layer for the next call.
        edit.getViewBinding().undoButton.performClick();
        EditorRulesTest.await(() -> painted(edit) == 0);
        return bottom - top + 1;
    }

    /** The stabilizer set in the stroke settings sheet steadies the same wobbly stroke. */
    @Test
    public void theStabilizerSteadiesAWobblyStroke() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("j07s", 0);
        DrawView view = edit.getViewBinding().drawView;
        view.measure(0, 0);
        view.layout(0, 0, 100, 100);
        // Strokes are sent only once the brush engine reports it is enabled.
        EditorRulesTest.await(() -> BrushEngine.enabled);
        DrawingAbordActivity settings = Robolectric.buildActivity(DrawingAbordActivity.class).setup().get();
        settings.viewBinding.smoothingTypeLayout.performClick();
        ShadowLooper.idleMainLooper();
        // The stroke settings open as a dialog tagged shake_dialog; it stays open so that its
        // stabilizer bar can be set later.
        DialogFragment sheet = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("shake_dialog");
        sheet.requireView().findViewById(R.id.btnModeOff).performClick();
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, "pen");
        android.widget.SeekBar size = edit.getViewBinding().sizeSeekBar; // the pen's size stays from earlier tests in this process
        // A size of 20 gives the wobble a clear row count, whatever size earlier tests left.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 20, true);
        int off = wobble(edit, view);
        ((BubbleSeekBar) sheet.requireView().findViewById(R.id.stabilizerBar)).setProgress(100f);
        int steady = wobble(edit, view);
        // The zigzag alone covers 40 rows, so an unsteadied stroke must exceed 30 rows, and the
        // steadied one must cover fewer than half of that.
        assertTrue("rows painted: " + off + " off, " + steady + " at 100 %", off > 30 && steady < off / 2);
    }

    /** Double tap undo, the magnifier and the two-finger turn each follow their switch. */
    @Test
    public void doubleTapUndoTheMagnifierAndTheTwoFingerTurnFollowTheirSwitches() throws Exception {
        // With the three keys removed, all three features start at their defaults, which the first
        // pass expects to be on.
        for (String key : new String[] {"open_double_click_cancel", "open_zoom", "open_canvas_rotate"}) SettingsStore.Companion.getInstance().mmkv.remove(key);
        EditActivity edit = EditorRulesTest.openEditor("j07g", 0);
        DrawView view = edit.getViewBinding().drawView;
        view.measure(0, 0);
        view.layout(0, 0, 100, 100);
        EditorRulesTest.await(() -> BrushEngine.enabled);
        DrawingAbordActivity settings = Robolectric.buildActivity(DrawingAbordActivity.class).setup().get();
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, "pen");
        // The first pass runs with everything on; the switches are flipped at the end of the loop,
        // so the second pass expects everything off.
        for (boolean on : new boolean[] {true, false}) {
            long t = SystemClock.uptimeMillis();
            touch(view, t, t, MotionEvent.ACTION_DOWN, 20, 50);
            // The finger moves along y 50 from x 25 to 80 in 5 px steps, each 16 ms per px apart;
            // at x 50 it is mid-stroke.
            for (int x = 25; x <= 80; x += 5) {
                touch(view, t, t + 16 * x, MotionEvent.ACTION_MOVE, x, 50);
                Thread.sleep(16);
                if (x == 50) {
                    assertEquals("the magnifier shows while drawing", on ? View.VISIBLE : View.GONE, edit.getViewBinding().zoomLayout.getVisibility());
                    if (on) assertSame(edit.getCurrentFrame().getMergedBitmap(), edit.getViewBinding().zoomImageView.getFrameBitmap());
                    // The magnifier's focus point follows the finger to x 50.
                    if (on) assertEquals(50f, edit.getViewBinding().zoomImageView.getFocusPoint().x, 0.01f);
                }
            }
            touch(view, t, t + 16 * 85, MotionEvent.ACTION_UP, 80, 50);
            // Lifting the finger hides the magnifier in both passes.
            assertEquals(View.GONE, edit.getViewBinding().zoomLayout.getVisibility());
            EditorRulesTest.await(() -> painted(edit) > 0);
            Thread.sleep(200); // the engine's worker finishes the stroke before the taps

            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Two taps at (50, 80) have their down and up 30 ms apart, with a sleep and an idle
            // after each.
            for (int tap = 0; tap < 2; tap++) {
                long d = SystemClock.uptimeMillis();
                touch(view, d, d, MotionEvent.ACTION_DOWN, 50, 80);
                touch(view, d, d + 30, MotionEvent.ACTION_UP, 50, 80);
                Thread.sleep(150); // and each tap's dot
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            // With double-tap undo on, the layer ends empty; with it off, the stroke remains.
            assertEquals("a double tap takes the stroke back", on, painted(edit) == 0);

            // Resetting the canvas state starts the two-finger check at rotation 0.
            CanvasState.reset();
            long d = SystemClock.uptimeMillis();
            touch(view, d, d, MotionEvent.ACTION_DOWN, 30, 50);
            // The second finger goes down as pointer index 1, which is encoded in the action bits
            // above ACTION_POINTER_INDEX_SHIFT.
            touch(view, d, d + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 50, 70, 50);
            // The fingers go from (30,50),(70,50) to (30,30),(70,70). The line between them turns
            // from flat to atan2(40, 40) = 45 degrees.
            touch(view, d, d + 30, MotionEvent.ACTION_MOVE, 30, 30, 70, 70);
            touch(view, d, d + 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 30, 70, 70);
            touch(view, d, d + 50, MotionEvent.ACTION_UP, 30, 30);
            // The rotation must be within 1 degree of 45 when turning is on, and stay at 0 when it
            // is off.
            assertEquals("two fingers turn the canvas", on ? 45f : 0f, CanvasState.rotation, 1f);
            // The zoom label includes the angle only when the canvas turned.
            assertEquals(on, edit.getViewBinding().zoomText.getText().toString().contains("45"));

            // All three switches go off before the second pass, and the looper is idled once after
            // them.
            settings.viewBinding.zoomSwitch.toggle(false);
            settings.viewBinding.doubleClickCancelSwitch.toggle(false);
            settings.viewBinding.canvasRotateSwitch.toggle(false);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Opened from the editor in a phone's window, the title bar comes first and each value stands by its row; no blank rows. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void theTitleComesFirstAndEachValueStandsByItsRow() throws Exception {
        // Removing the sampling key and storing smoothing type 1 gives the values a fresh install
        // shows: current layer and fixed.
        SettingsStore.Companion.getInstance().mmkv.remove("samping_mode");
        app.brush10.AppSettings.putInt("stroke_smoothing_type", 1); // as a new install: Basic
        EditActivity edit = EditorRulesTest.openEditor("j07r", 0);
        EditorRulesTest.menu(edit, R.id.menu_drawing_settings);
        DrawingAbordActivity settings = Robolectric.buildActivity(DrawingAbordActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        android.graphics.Rect title = EditorRulesTest.inWindow(settings.viewBinding.titleBar.root);
        View[][] rows = {{settings.viewBinding.samplingModeLayout, settings.viewBinding.samplingModeText},
                {settings.viewBinding.smoothingTypeLayout, settings.viewBinding.smoothingTypeText}};
        for (View[] row : rows) {
            android.graphics.Rect place = EditorRulesTest.inWindow(row[0]), value = EditorRulesTest.inWindow(row[1]);
            // Each value's window rectangle must lie inside its row's rectangle.
            assertTrue(((TextView) row[1]).getText() + " at " + value + " in its row " + place, place.contains(value));
            // The title bar's bottom must sit at or above the top of each row.
            assertTrue("the title bar " + title + " above " + place, title.bottom <= place.top);
        }
        assertEquals(settings.getString(R.string.sampling_current_layer), settings.viewBinding.samplingModeText.getText().toString());
        assertEquals(settings.getString(R.string.smooth_type_fixed), settings.viewBinding.smoothingTypeText.getText().toString());
        // headerText and hintText must each be hidden or have text.
        for (TextView row : new TextView[] {settings.findViewById(R.id.headerText), settings.findViewById(R.id.hintText)})
            assertTrue("no blank row", !row.isShown() || row.length() > 0);
    }
}
