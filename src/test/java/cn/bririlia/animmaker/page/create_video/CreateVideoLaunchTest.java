/*
 * Exercises the export screen, CreateVideoActivity, under Robolectric with native graphics. The
 * first test starts in the editor: it draws 30 touch strokes and takes Share from the menu. It
 * then follows the started intent into the export screen and, from its upload button, into
 * UploadActivity, checking the stroke count carried at each hop and that the exported frame has
 * ink. The other tests build the screen through exportScreen from a three-frame blank project and
 * wait for its timeline. They then drive camera framing, rendering from the bitmap cache, and
 * music clips with their trimming and volume. Stored settings and camera tracks are keyed by
 * project id, and each test uses a distinct id.
 */
package cn.bririlia.animmaker.page.create_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.MenuItem;
import android.widget.ListView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import java.util.concurrent.TimeUnit;

import app.brushes2.CameraKey;
import app.brushes2.CameraRect;
import app.brushes2.CameraTrack;
import app.brushes2.ExportAudioClip;
import app.project.ProjectManager;

import app.api.SettingsStore;
import app.brush10.AppSettings;
import app.brush10.BrushPresets;
import app.draw.UndoRedoManager;
import app.engine.BrushEngine;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.DrawInfo;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.page.music.MusicActivity;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
import cn.bririlia.animmaker.page.upload.UploadActivity;
import cn.bririlia.animmaker.view.DrawView;

/** The editor's "more" menu entry Share saves the frame being drawn and opens CreateVideoActivity with the project and its stroke count, enough to publish. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateVideoLaunchTest {

    /** The test's editors are destroyed with the test that opened them, before Robolectric resets its looper and windows. */
    @org.junit.After
    public void leaveEditors() {
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
    }

    /**
     * One stroke of 12 moves, each 10 px right and 8 px down, spaced 16 ms apart in event time and
     * by a real 16 ms sleep. row shifts the whole stroke down: row 0 runs from (40, 40) to (160,
     * 136), where the 12th move ends and the UP lands.
     */
    private static void stroke(DrawView view, int row) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40 + row, 0));
        for (int i = 1; i <= 12; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 40 + 10 * i, 40 + row + 8 * i, 0));
            Thread.sleep(16);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 160, 136 + row, 0));
    }

    /**
     * A pixel counts as ink when its RGB is not pure white and its alpha is not zero, and one such
     * pixel is enough. For example, 0xFF000000 counts, while opaque white 0xFFFFFFFF and any fully
     * transparent pixel do not.
     */
    private static boolean drawn(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if ((bitmap.getPixel(x, y) & 0xFFFFFF) != 0xFFFFFF && (bitmap.getPixel(x, y) >>> 24) != 0) return true;
        return false;
    }

    @Test
    public void shareSavesTheFrameAndHandsItsStrokeCountToTheExportWhoseUploadOpens() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("cv1", 0);
        DrawView drawView = edit.getViewBinding().drawView;
        // The view is given a 200 by 200 box by hand, so every stroke point, up to (160, 165) for
        // row 29, falls inside it.
        drawView.measure(0, 0);
        drawView.layout(0, 0, 200, 200);
        // Strokes are sent only once the brush engine reports it is enabled and the pen is
        // selected.
        EditorRulesTest.await(() -> BrushEngine.enabled);
        BrushPresets.getInstance().drawingHelper.selectBrush(edit, "pen");
        // 30 strokes, each one pixel lower than the last.
        for (int i = 0; i < 30; i++) {
            int strokes = i + 1;
            stroke(drawView, i);
            // each stroke is counted before the next begins, as a finger's strokes follow each other
            EditorRulesTest.await(() -> UndoRedoManager.INSTANCE.getDrawInfo().getDrawCount() == strokes);
        }

        // The export intent may not be queued at once, so the test waits for it before taking it.
        EditorRulesTest.menu(edit, R.id.menu_share);
        EditorRulesTest.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent started = shadowOf(edit).getNextStartedActivity();
        assertEquals(CreateVideoActivity.class.getName(), started.getComponent().getClassName());
        ProjectBean sent = started.getParcelableExtra("params_project");
        assertEquals("cv1", sent.getProId());
        // The project travels under params_project and the stroke count under params_drawinfo: 30
        // after 30 strokes.
        assertEquals(30, ((DrawInfo) started.getParcelableExtra("params_drawinfo")).getDrawCount());
        EditorRulesTest.closeEditors(); // leaving the editor keeps the counts with the project
        // The stored draw info is JSON text, and the test only looks for the drawCount field's
        // value in it.
        EditorRulesTest.await(() -> SettingsStore.Companion.getInstance().getDrawInfo("cv1").contains("\"drawCount\":30"));

        // AppSettings is set up with the application before its static putters are used.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putString("token", "tk-cv1"); // signed in
        // The upload limit is set equal to the 30 strokes drawn.
        AppSettings.putInt("MIN_UPLOAD_LIMIT", 30);
        CreateVideoActivity export = Robolectric.buildActivity(CreateVideoActivity.class, started).setup().get();
        // Waits until at least one frame file is rendered; the first one is decoded and must hold
        // ink from the strokes.
        EditorRulesTest.await(() -> !export.renderedPaths.isEmpty());
        assertTrue("the frame drawn last is exported, not blank", drawn(BitmapFactory.decodeFile(export.renderedPaths.get(0))));
        Thread.sleep(1100); // the upload button's fast-click guard
        export.viewBinding.uploadButton.performClick();
        Intent upload = shadowOf(export).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen receives the count under its own key, params_draw_info.
        assertEquals(30, ((DrawInfo) upload.getParcelableExtra("params_draw_info")).getDrawCount());
    }

    /** The export screen of a new three-frame project, once its timeline is built. */
    private static CreateVideoActivity exportScreen(String proId) throws Exception {
        // The project is 16 by 16 at 5 fps with three frames, m0 to m2.
        ProjectBean bean = new ProjectBean();
        bean.setProId(proId);
        bean.setWidth(16);
        bean.setHeight(16);
        bean.setFps(5);
        for (int i = 0; i < 3; i++) {
            FrameInfo frame = new FrameInfo("m" + i, "", false, 1, false);
            File png = new File(ProjectManager.INSTANCE.getMergePath(bean.getProId(), frame.getFrameId()));
            // Each frame gets a blank 16 by 16 ARGB PNG at its merge path, with parent directories
            // made first, and the PNG must decode before the screen opens.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bean.getFrames().add(frame);
            assertNotNull(BitmapFactory.decodeFile(png.getPath()));
        }
        // The bean is passed as a parcelable extra under params_project.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideoActivity.class).putExtra("params_project", bean);
        CreateVideoActivity activity = Robolectric.buildActivity(CreateVideoActivity.class, intent).setup().get();
        // Waits up to 1500 rounds of a 20 ms looper idle plus a 20 ms sleep, about 60 s, for the
        // timeline to be built; on timeout the screen is returned with timelineData still null.
        for (int i = 0; i < 1500 && activity.timelineData == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return activity;
    }

    /** A project whose framing was kept as one shot, the form earlier versions stored, opens with the shot's start and end as the camera track's keys. */
    @Test
    public void aSingleShotFramingBecomesTheTracksKeys() throws Exception {
        // The old single-shot form is written straight into the store before the screen opens. On
        // the 16 by 16 canvas, the expected rects fit a view 16/zoom wide centred on each stored
        // centre: zoom 2 at (8, 8) gives 8 wide from 8 - 4 = 4, and zoom 4 at (4, 4) gives 4 wide
        // from 4 - 2 = 2.
        SettingsStore.Companion.getInstance().mmkv.encode("export_timeline_camera_cv-shot",
                "{\"centerX\":8,\"centerY\":8,\"zoom\":2,\"endCenterX\":4,\"endCenterY\":4,\"endZoom\":4}");
        CreateVideoActivity activity = exportScreen("cv-shot");
        assertEquals(new CameraRect(4f, 4f, 8f, 8f), activity.track.getKeys().get(0).getRect());
        assertEquals(new CameraRect(2f, 2f, 4f, 4f), activity.track.getKeys().get(1).getRect());
    }

    /** A frame shown from the cache stays shown when an older frame's decode finishes after it. */
    @Test
    public void aCachedFrameStaysOverAnOlderDecode() throws Exception {
        CreateVideoActivity activity = exportScreen("cv-render");
        // Pausing the player keeps it from moving to other frames during the test.
        activity.player.pause();
        String first = activity.renderedPaths.get(0), second = activity.renderedPaths.get(1);
        EditorRulesTest.await(() -> activity.getBitmapCache().get(first) != null);
        // The second frame is dropped from the cache, so rendering it has to decode from the file.
        activity.getBitmapCache().remove(second);
        activity.renderFrame(second);
        // Polls up to 500 rounds of 10 ms until the decode fills the cache; the decode's result
        // for the preview goes to the main looper, which has not been idled yet.
        for (int i = 0; i < 500 && activity.getBitmapCache().get(second) == null; i++) Thread.sleep(10);
        Thread.sleep(100); // the decode hands its picture to the main thread
        // The first frame is rendered from the cache after the second's decode is done. The idle
        // that follows runs what each posted, and the preview must end on the first frame's cached
        // bitmap.
        activity.renderFrame(first);
        ShadowLooper.idleMainLooper();
        assertSame(activity.getBitmapCache().get(first), ((android.graphics.drawable.BitmapDrawable) activity.viewBinding.framePreview.getDrawable()).getBitmap());
    }

    /** A music clip trimmed down to its shortest, 100 ms, keeps that length when its edges are trimmed again. */
    @Test
    public void aShortestClipKeepsItsLengthWhenTrimmedAgain() throws Exception {
        String song = "/sdcard/audios/short.mp3";
        // Robolectric's metadata retriever is told the song lasts 30000 ms, so the screen reads a
        // duration without a real file.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        CreateVideoActivity activity = exportScreen("cv-trim");
        activity.player.pause();
        activity.viewBinding.musicButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // clip_from and clip_to are in seconds: 0 to 2 gives a 2000 ms clip, as the music test
        // shows for 10 to 12.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("clip_path", song).putExtra("clip_from", 0).putExtra("clip_to", 2));
        ExportAudioClip clip = activity.timelineData.audios.get(0);
        // One right trim takes the 2000 ms clip down to its 100 ms floor; trimming the right and
        // then the left edge again leaves it at 100.
        activity.viewBinding.clipRightButton.performClick();
        assertEquals(100, clip.getDurationMs());
        activity.viewBinding.clipRightButton.performClick();
        activity.viewBinding.clipLeftButton.performClick();
        assertEquals(100, clip.getDurationMs());
    }

    /** A camera key's rotation bar covers the key's whole 0-359 range: Rotate left (-15°) from 0 shows 345 on it. */
    @Test
    public void theRotationBarShowsAKeysWholeTurn() throws Exception {
        CreateVideoActivity activity = exportScreen("cv-rotate");
        activity.viewBinding.trackStatusText.performClick(); // tracking on: the first key, selected, in framing
        // Rotate left takes 15 from 0 and wraps into 0 to 359: -15 + 360 = 345, shown both as text
        // and as the bar's progress.
        activity.viewBinding.rotateLeftButton.performClick();
        assertEquals("345°", activity.viewBinding.rotationText.getText().toString());
        assertEquals(345, activity.viewBinding.rotationSeekBar.getProgress());
        assertEquals(359, activity.viewBinding.rotationSeekBar.getMax());
    }

    /** In a phone's window the preview (the first frame's picture) and the camera surface over it take the room the controls leave; after Camera, play, the timeline and the framing controls lie inside the window. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void cameraFramingFitsAPhoneWindow() throws Exception {
        // The track is saved under the project id before the screen opens, so tracking is already
        // on, with one key at time 0 marked linear.
        CameraTrack track = new CameraTrack(); // a project whose camera tracking was turned on before
        track.getKeys().add(new CameraKey(0L, new CameraRect(0f, 0f, 8f, 8f), "linear", 0));
        CameraTrack.Companion.saveTrack("cv-fit", track);
        CreateVideoActivity activity = exportScreen("cv-fit");
        databinding.ActivityCreateVideoBinding v = activity.viewBinding;
        EditorRulesTest.await(() -> v.framePreview.getDrawable() != null); // the first frame's picture
        // Camera is tapped and the looper idled, so the framing layout is in place before
        // positions are read.
        v.cameraButton.performClick();
        ShadowLooper.idleMainLooper();
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        // Each control must be shown, have height, and sit wholly within the decor view's height.
        for (View view : new View[]{v.cameraFramingView, v.playButton, v.timelineView, v.framingPanel, v.rotationSeekBar, v.trackStatusText, v.addKeyButton}) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view + " at " + at[1] + ", " + view.getHeight() + " high", view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= windowHeight);
        }
        // The framing surface takes more than a third of the window and exactly the preview's
        // height.
        assertTrue(v.cameraFramingView.getHeight() > windowHeight / 3);
        assertEquals(v.framePreview.getHeight(), v.cameraFramingView.getHeight());
    }

    /** The export screen's own music button: the picked audio joins the video's audio, at the trimmed range. */
    @Test
    public void theMusicButtonAddsThePickedClipToTheTimeline() throws Exception {
        String song = "/sdcard/audios/theme.mp3";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        CreateVideoActivity activity = exportScreen("cv-music");
        // A new project starts with no audio.
        assertTrue(activity.timelineData.audios.isEmpty());

        activity.viewBinding.musicButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picked clip comes back as a path and a from/to pair in seconds.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("clip_path", song).putExtra("clip_from", 10).putExtra("clip_to", 12));

        assertEquals(1, activity.timelineData.audios.size());
        ExportAudioClip clip = activity.timelineData.audios.get(0);
        assertEquals(song, clip.getPath());
        // 10 s becomes a 10_000 ms offset into the song, and 12 - 10 = 2 s becomes a 2_000 ms
        // length.
        assertEquals(10_000, clip.getSourceOffsetMs());
        assertEquals(2_000, clip.getDurationMs());
    }

    /** On the 320x470 screen and on a phone's, a picked music clip's volume bar reaches the clip's 200 %: a tap at its right end sets the volume to 2. */
    @Test
    public void theVolumeBarReachesTwiceTheClipsVolume() throws Exception {
        String song = "/sdcard/audios/loud.mp3";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        // Each screen gets its own project id, so nothing stored by one pass is read by the next;
        // the qualifiers are set before the screen is built.
        for (String screen : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(screen);
            CreateVideoActivity activity = exportScreen("cv-volume-" + screen);
            EditorRulesTest.tapOn(activity.viewBinding.musicButton);
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().putExtra("clip_path", song).putExtra("clip_from", 0).putExtra("clip_to", 2));
            // Idling lets the clip's controls lay out before the bar's rect in the window is read.
            ShadowLooper.idleMainLooper();
            android.graphics.Rect bar = EditorRulesTest.inWindow(activity.viewBinding.clipSpeedSeekBar);
            View window = activity.getWindow().getDecorView();
            // A down and an up, one pixel inside the bar's right edge at its vertical centre, are
            // sent through the decor view so they reach the bar by normal touch dispatch. The
            // bar's far end must give volume 2, that is 200 %, within 0.001.
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.right - 1, bar.centerY(), 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.right - 1, bar.centerY(), 0));
            assertEquals(2f, activity.timelineData.audios.get(0).getVolume(), 0.001f);
        }
    }
}
