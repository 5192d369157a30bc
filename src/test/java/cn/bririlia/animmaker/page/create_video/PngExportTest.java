/*
 * Builds a one-frame 40 x 30 project whose drawing is a small red square on a transparent layer
 * and opens the create-video screen on it. It then taps PNG export and checks the exported file's
 * path, size and pixels. Last, it taps download in the save dialog and checks the success toast
 * and the gallery insert's MIME type. The export only runs once the screen has rendered its
 * frames, so the test waits for that before tapping.
 */
package cn.bririlia.animmaker.page.create_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.project.ProjectManager;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;

/** A one-frame project on a coloured background exports its composed frame as a PNG and saves it to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PngExportTest {

    /**
     * Polls the condition, running the main looper's pending tasks and sleeping 10 ms between
     * checks so background work can post its results; after 30 s it stops looping.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails the test with
        // "timed out" instead of passing silently.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void pngExportComposesTheFrameOnItsBackgroundAndSavesIt() throws Exception {
        ProjectBean bean = new ProjectBean();
        bean.setProId("png-export");
        bean.setWidth(40);
        bean.setHeight(30);
        // The pixel check at (30, 20) expects blue, so wherever the drawing is transparent the
        // exported image must show this background.
        bean.setBg("#ff0000ff");
        FrameInfo frame = new FrameInfo("p0", "", false, 1, false);
        bean.getFrames().add(frame);
        // The drawing is written to the merge path that the activity reads for this project id and
        // frame id.
        File png = new File(ProjectManager.INSTANCE.getMergePath(bean.getProId(), frame.getFrameId()));
        png.getParentFile().mkdirs();
        // Removes an export left by an earlier run, so the checks below see this run's file and
        // not a stale one with the same path.
        new File(png.getPath() + "_create.png").delete();
        Bitmap drawing = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        drawing.eraseColor(Color.TRANSPARENT);
        // Paints only x and y from 0 to 9 red, so (5, 5) lies inside the square and (30, 20) lies
        // in the transparent rest.
        for (int x = 0; x < 10; x++) for (int y = 0; y < 10; y++) drawing.setPixel(x, y, Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            drawing.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideoActivity.class).putExtra("params_project", bean);
        CreateVideoActivity activity = Robolectric.buildActivity(CreateVideoActivity.class, intent).setup().get();
        // A non-empty renderedPaths means the activity has rendered the project's frames; tapping
        // export earlier would find nothing to export.
        idleUntil(() -> !activity.renderedPaths.isEmpty());
        Thread.sleep(1100); // the app's fast-click guards are statics another test's tap may have just set
        activity.viewBinding.exportPngButton.performClick();
        // No wait follows this single idle, so the PNG export is finished once the main looper has
        // run its posted work.
        ShadowLooper.idleMainLooper();

        // the exported PNG is the frame drawn over the project's background, at the canvas size
        assertEquals(1, activity.renderedPaths.size());
        // The export is named after the frame's merge file with "_create.png" appended.
        assertEquals(png.getPath() + "_create.png", activity.tempFilePath);
        Bitmap exported = BitmapFactory.decodeFile(activity.tempFilePath);
        assertEquals(40, exported.getWidth());
        assertEquals(30, exported.getHeight());
        // Inside the red square the frame covers the background, so the pixel stays red; at (30,
        // 20) only the background shows.
        assertEquals(Color.RED, exported.getPixel(5, 5));
        assertEquals(Color.BLUE, exported.getPixel(30, 20));

        // "download" saves it as a new PNG entry of the gallery
        ContentResolver resolver = activity.getContentResolver();
        // The save dialog is the one the export opened, found by its tag.
        DialogFragment save = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("save_dialog");
        save.requireView().findViewById(R.id.saveDownload).performClick();
        String saved = activity.getString(R.string.mesg_save_success);
        // Saving to the gallery finishes asynchronously, so the test waits for the success toast
        // before reading the insert statements.
        idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // The most recent insert on the resolver is the gallery entry just created by download.
        java.util.List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
        assertEquals("image/png", inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }
}
