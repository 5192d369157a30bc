package cn.bririlia.animmaker.page.create_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.brushes2.CameraTrack;
import app.project.ProjectManager;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import history.HistoryFragmentTest;

/**
 * A three-frame project (the middle one held twice) exports a GIF that plays its timeline, on a
 * transparent background (frames used as drawn) and on an opaque one (frames composed on it first).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifExportTest {

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The delays (in 1/100 s) of the GIF's frames, read from its graphic control extensions. */
    private static List<Integer> gifDelays(byte[] gif) {
        List<Integer> delays = new ArrayList<>();
        for (int i = 0; i + 5 < gif.length; i++) {
            if ((gif[i] & 0xff) == 0x21 && (gif[i + 1] & 0xff) == 0xf9 && gif[i + 2] == 4) {
                delays.add((gif[i + 4] & 0xff) | (gif[i + 5] & 0xff) << 8);
            }
        }
        return delays;
    }

    private static ProjectBean project(int... repeats) throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        ProjectBean bean = new ProjectBean();
        bean.setProId("gif-export");
        bean.setWidth(40);
        bean.setHeight(40);
        bean.setFps(5);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < repeats.length; i++) {
            FrameInfo frame = new FrameInfo("f" + i, "", false, repeats[i], false);
            File png = new File(ProjectManager.INSTANCE.getMergePath(bean.getProId(), frame.getFrameId()));
            png.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i % 3]);
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bean.getFrames().add(frame);
            // Robolectric's native graphics must first decode on the test thread, not on a worker.
            assertNotNull(BitmapFactory.decodeFile(png.getPath()));
        }
        return bean;
    }

    private static CreateVideoActivity activity;

    /** Exports the project as a GIF; asserts its delays add up to the timeline and returns them. */
    private static List<Integer> exportGif(ProjectBean bean, int... taps) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideoActivity.class)
                .putExtra("params_project", bean);
        activity = Robolectric.buildActivity(CreateVideoActivity.class, intent).setup().get();
        idleUntil(() -> activity.getViewModel().timeline != null);
        long timelineMs = activity.getViewModel().timeline.getTotalDurationMs();
        assertEquals(800, timelineMs);
        for (int tap : taps) activity.findViewById(tap).performClick();

        Thread.sleep(600); // the app's 500 ms fast-click guard (a static) drops a tap right after another test's
        activity.viewBinding.exportGifButton.performClick();
        idleUntil(() -> activity.tempFilePath.endsWith(".gif"));
        File gif = new File(activity.tempFilePath);
        assertEquals(ProjectManager.INSTANCE.getProjectDir(bean.getProId()), gif.getParent());
        byte[] bytes = Files.readAllBytes(gif.toPath());
        assertEquals("GIF89a", new String(bytes, 0, 6, "US-ASCII"));
        List<Integer> delays = gifDelays(bytes);
        int total = 0;
        for (int d : delays) total += d * 10;
        assertEquals(String.valueOf(delays), timelineMs, total);
        return delays;
    }

    @Test
    public void transparentGifKeepsTheHeldFrame() throws Exception {
        ProjectBean bean = project(1, 2, 1);
        bean.setBg("#00000000");
        assertEquals(4, exportGif(bean).size());
    }

    @Test
    public void opaqueGifComposesEveryFrameOnTheBackground() throws Exception {
        ProjectBean bean = project(1, 2, 1);
        bean.setBg("#ffffffff");
        assertEquals(4, exportGif(bean).size());
        // Share sends the GIF as a GIF
        Thread.sleep(600);
        DialogFragment save = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("save_dialog");
        save.requireView().findViewById(R.id.saveShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/gif", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    /** "Tracking: off" turns the camera track on; a key turned 15 degrees turns the GIF's frames (white corners). */
    @Test
    public void trackedGifFollowsTheCameraTrack() throws Exception {
        ProjectBean bean = project(1, 2, 1);
        bean.setBg("#00000000");
        CameraTrack.Companion.saveTrack(bean.getProId(), null);
        // the "Tracking" line, then rotate right
        assertEquals(4, exportGif(bean, R.id.id_7f09050b, R.id.id_7f090208).size());
        assertEquals("Tracking: on", activity.viewBinding.trackStatusText.getText().toString());
        assertEquals(15, activity.track.getKeys().get(0).getRotation());
        Bitmap first = BitmapFactory.decodeFile(activity.tempFilePath);
        assertTrue("white corner", Color.red(first.getPixel(0, 0)) > 240 && Color.blue(first.getPixel(0, 0)) > 240);
        assertEquals(Color.RED, first.getPixel(20, 20));

        // tapped again, it offers to remove the track
        activity.viewBinding.trackStatusText.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment remove = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("camera_close_confirm");
        assertEquals("Remove camera track", ((TextView) remove.requireView().findViewById(R.id.title)).getText().toString());
    }
}
