/*
 * Drives the editor through Robolectric with native graphics on a fresh 200x200 project written to
 * disk. It draws with synthetic touches and reads the selected layer's bitmap before and after
 * undo. It then adds a frame and checks that the first frame's layer config, a PNG holding ink and
 * a two-frame project config reach disk. Last, it checks that pausing writes the project's draw
 * info. Each wait goes through await, which pumps the main looper between polls.
 */
package cn.bririlia.animmaker.page.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.SettingsStore;
import app.brush10.BrushPresets;
import app.engine.BrushEngine;
import app.project.ProjectManager;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.view.DrawView;

/** The editor on a new project: a stroke and its undo, a second frame, and what is saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    /** Frame loading, the brush worker and the saves run off the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds, each idling the main looper for 20 ms and sleeping 50 ms, so a
        // condition gets at least 30 s of real time.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition never met fails the test here.
        assertTrue(done.getAsBoolean());
    }

    private static Bitmap layer(EditActivity edit) {
        return edit.getCurrentFrame().getSelectedSheet().getBitmap();
    }

    private static boolean drawn(Bitmap bitmap) {
        // Samples every second row and column; any non-zero pixel, of any colour or alpha, counts
        // as ink.
        for (int y = 0; y < bitmap.getHeight(); y += 2)
            for (int x = 0; x < bitmap.getWidth(); x += 2)
                if (bitmap.getPixel(x, y) != 0) return true;
        return false;
    }

    /** A layer PNG in the frame's folder holds the stroke. */
    private static boolean savedLayerDrawn(File frameDir) {
        File[] pngs = frameDir.listFiles((dir, name) -> name.endsWith(".png"));
        // listFiles gives null when the folder does not exist yet, which reads as nothing saved.
        if (pngs == null) return false;
        for (File png : pngs) {
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(png.toPath());
            } catch (IOException stillBeingWritten) {
                // A PNG that cannot be read yet is skipped; the next poll tries it again.
                continue;
            }
            // decodeByteArray gives null for bytes that are not yet a whole image.
            Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (saved != null && drawn(saved)) return true;
        }
        return false;
    }

    static void stroke(DrawView view) throws InterruptedException {
        // Down at (40, 40), then 12 moves of 10 px right and 8 px down, ending at (40 + 120, 40 +
        // 96) = (160, 136), where the up lands.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        for (int i = 1; i <= 12; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 40 + 10 * i, 40 + 8 * i, 0));
            // Real time passes with each move, as the event times advance 16 ms per move.
            Thread.sleep(16);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 160, 136, 0));
    }

    @Test
    public void aStrokeIsUndoneAndTheFrameIsSavedWhenAFrameIsAdded() throws Exception {
        EditorRulesTest.closeEditors();
        history.HistoryFragmentTest.projectsInThisApp();
        ProjectBean bean = new ProjectBean();
        bean.setProId("ed1");
        bean.setWidth(200);
        bean.setHeight(200);
        ProjectManager.INSTANCE.createProjectDir("ed1");
        ProjectManager.INSTANCE.saveProjectConfig(bean);
        Thread.sleep(600); // the editor's first switchFrame is ignored within 500 ms of the last one
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("params_project", bean);
        // setup() takes the activity through create, start and resume.
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        EditActivity edit = controller.get();
        await(() -> edit.getCurrentFrame() != null && edit.getCurrentFrame().getSelectedSheet() != null);
        assertEquals("a new project starts with one frame", 1, edit.getProject().getFrames().size());
        // Kept to tell the first frame from the new one after Add frame.
        String first = edit.getProject().getSelectedFrameId();

        DrawView drawView = edit.getViewBinding().drawView;
        // No window lays the view out, so it is given a 200x200 size by hand before touches reach
        // it.
        drawView.measure(0, 0);
        drawView.layout(0, 0, 200, 200);
        // A stroke sent before the brush engine is enabled would leave no ink.
        await(() -> BrushEngine.enabled);
        // the brush picker's choice: the pen, with its stored opacity and size
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, "pen");
        stroke(drawView);
        await(() -> drawn(layer(edit)));
        // Undo follows the first ink seen on the layer.
        edit.getViewBinding().undoButton.performClick();
        assertFalse("undo takes the stroke back", drawn(layer(edit)));
        stroke(drawView);
        await(() -> drawn(layer(edit)));

        Thread.sleep(600); // switchFrame ignores a switch within 500 ms of the last one
        edit.getViewBinding().addFrameButton.performClick();
        // Both conditions are needed: two frames, and the selection moved off the first.
        await(() -> edit.getProject().getFrames().size() == 2 && !first.equals(edit.getProject().getSelectedFrameId()));
        // The first frame is saved when the editor leaves it for the new frame.
        File firstDir = new File(ProjectManager.INSTANCE.getFramePath("ed1", first));
        await(() -> new File(firstDir, "layers.json").exists());
        await(() -> savedLayerDrawn(firstDir));
        await(() -> ProjectManager.INSTANCE.loadProject("ed1") != null // null while the config is being rewritten
                && ProjectManager.INSTANCE.loadProject("ed1").getFrames().size() == 2);

        // Cleared first, so the check below passes only if pausing wrote the draw info again.
        SettingsStore.Companion.getInstance().mmkv.remove("draw_info_ed1");
        controller.pause();
        await(() -> !SettingsStore.Companion.getInstance().getDrawInfo("ed1").isEmpty());
    }
}
