/*
 * Exports a three-frame 16 x 16 project as video through the app's MediaCodec encoder and checks
 * that an mp4 lands in the project folder. The encoder writes each picture into an input Image,
 * which Robolectric's codec does not give. The nested shadow therefore builds a semi-planar Image
 * whose three planes are views over the codec's own input buffer, so the encoder's writes reach
 * the codec. The test waits for the timeline, taps export, then waits until the output path ends
 * in ".mp4".
 */
package cn.bririlia.animmaker.page.create_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Image;
import android.media.MediaCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

import app.project.ProjectManager;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;

/** A three-frame project exports through the app's own MediaCodec encoder into an mp4 in its folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VideoExportTest.ImageInputCodec.class)
public class VideoExportTest {

    /**
     * Robolectric's MediaCodec has no input Image (the native getImage answers null), which the encoder
     * writes its YUV planes into: this hands out a semi-planar Image over the codec's own input buffer.
     */
    @Implements(MediaCodec.class)
    public static class ImageInputCodec extends ShadowMediaCodec {
        /**
         * Replaces the native lookup for every call, whatever the input flag, and always wraps the
         * input buffer at the given index.
         */
        @Implementation
        protected Image getImage(boolean input, int index) {
            // The buffer the shadow codec hands out as input at this index; the planes write into
            // it directly.
            ByteBuffer buffer = getBuffer(true, index);
            return new Image() {
                // The picture size is fixed at 16, matching the project's width and height set in
                // the test; a different project size needs this changed too.
                final int w = 16;
                public int getFormat() { return 35; }
                public int getWidth() { return w; }
                public int getHeight() { return w; }
                public long getTimestamp() { return 0; }
                public int getTransform() { return 0; }
                public int getScalingMode() { return 0; }
                public void close() { }
                public Plane[] getPlanes() {
                    // Luma starts at 0 with one byte per pixel. The chroma planes start at 256 and
                    // 257, each with pixel stride 2, so their bytes alternate in one region after
                    // the luma.
                    return new Plane[]{plane(0, 1), plane(w * w, 2), plane(w * w + 1, 2)};
                }
                Plane plane(int offset, int pixelStride) {
                    // Duplicating keeps the codec buffer's own position untouched, and the slice
                    // makes the plane's offset its index 0.
                    ByteBuffer part = buffer.duplicate();
                    part.position(offset);
                    ByteBuffer slice = part.slice();
                    return new Plane() {
                        // Every plane uses a row stride of 16: luma has 16 pixels per row, and
                        // each chroma row holds 8 interleaved pairs, also 16 bytes.
                        public int getRowStride() { return w; }
                        public int getPixelStride() { return pixelStride; }
                        public ByteBuffer getBuffer() { return slice; }
                    };
                }
            };
        }
    }

    /**
     * Runs the main looper and sleeps 10 ms between checks until the condition holds or 30 s pass,
     * then fails with "timed out" if it still does not hold.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void videoExportWritesAnMp4OfTheTimeline() throws Exception {
        ProjectBean bean = new ProjectBean();
        bean.setProId("video-export");
        bean.setWidth(16);
        bean.setHeight(16);
        bean.setFps(5);
        // A fully transparent background.
        bean.setBg("#00000000");
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // Each frame is held once, so the three frames give three timeline steps.
            FrameInfo frame = new FrameInfo("v" + i, "", false, 1, false);
            File png = new File(ProjectManager.INSTANCE.getMergePath(bean.getProId(), frame.getFrameId()));
            png.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bean.getFrames().add(frame);
            // Confirms each frame's PNG decodes before the activity reads it.
            assertNotNull(BitmapFactory.decodeFile(png.getPath()));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideoActivity.class).putExtra("params_project", bean);
        CreateVideoActivity activity = Robolectric.buildActivity(CreateVideoActivity.class, intent).setup().get();
        idleUntil(() -> activity.getViewModel().timeline != null);
        // Three frames held once each at 5 fps last 3 x 200 ms = 600 ms.
        assertEquals(600, activity.getViewModel().timeline.getTotalDurationMs());

        Thread.sleep(1100); // the app's fast-click guard is a static another test's tap may have just set
        activity.viewBinding.exportVideoButton.performClick();
        // The export is done once tempFilePath points to an ".mp4" file.
        idleUntil(() -> activity.tempFilePath.endsWith(".mp4"));

        File mp4 = new File(activity.tempFilePath);
        // The video is written straight into the project's own folder.
        assertEquals(ProjectManager.INSTANCE.getProjectDir(bean.getProId()), mp4.getParent());
        // three frames at 5 fps: three encoded 16x16 YUV 4:2:0 pictures (256 luma bytes each at least)
        assertTrue("mp4 size " + mp4.length(), mp4.length() >= 3 * 256);
    }
}
