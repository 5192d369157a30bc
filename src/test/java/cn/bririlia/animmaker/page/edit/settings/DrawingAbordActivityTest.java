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

/** J07: drawing settings changed in DrawingAbordActivity reach the editor through the settings store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingAbordActivityTest {

    @Test
    public void canvasRotationOffAndACopiedImageAreWhatTheEditorOpensWith() throws Exception {
        SettingsStore.Companion.getInstance().mmkv.remove("open_canvas_rotate");
        SettingsStore.Companion.getInstance().mmkv.remove("copy_image_j07");
        SettingsStore.Companion.getInstance().mmkv.remove("samping_mode");
        EditActivity edit = EditorRulesTest.openEditor("j07", 0);
        EditorRulesTest.menu(edit, R.id.menu_drawing_settings);
        Intent started = shadowOf(edit).getNextStartedActivity();
        assertEquals("j07", started.getStringExtra("params_project_id"));
        DrawingAbordActivity settings = Robolectric.buildActivity(DrawingAbordActivity.class, started).setup().get();

        settings.viewBinding.canvasRotateSwitch.toggle(false);
        settings.viewBinding.samplingModeLayout.performClick();
        ShadowLooper.idleMainLooper();
        TextView wholeCanvas = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("bottom_sampling"))
                .requireView().findViewById(R.id.secondText);
        wholeCanvas.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(wholeCanvas.getText().toString(), settings.viewBinding.samplingModeText.getText().toString());
        ShadowToast.reset();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.viewBinding.copyImageButton.performClick();
        ShadowActivity.IntentForResult album = shadowOf(settings).getNextStartedActivityForResult();
        // nothing picked: the stored image stays as it was
        shadowOf(settings).receiveResult(album.intent, Activity.RESULT_OK, new Intent());
        assertFalse(SettingsStore.Companion.getInstance().mmkv.containsKey("copy_image_j07"));
        assertNull(ShadowToast.getLatestToast());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settings.viewBinding.copyImageButton.performClick();
        album = shadowOf(settings).getNextStartedActivityForResult();
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(Uri.fromFile(png), png.getPath(), "image/png"));
        shadowOf(settings).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        settings.finish();

        CanvasState.rotateEnabled = true; // a new process: only the store remembers the switch
        EditActivity reopened = EditorRulesTest.openEditor("j07", 0);
        assertFalse(CanvasState.rotateEnabled);
        assertEquals("缩放 100%", reopened.getViewBinding().zoomText.getText().toString());
        assertEquals(View.VISIBLE, reopened.getViewBinding().copyImageLayout.getVisibility());
        assertSame("the bucket samples the whole canvas", reopened.getCurrentFrame().getMergedBitmap(),
                reopened.getViewModel().getSourceProvider().invoke());
    }

    /** A finger held still on the canvas past the long-press timeout, then lifted. */
    private static void longPress(DrawView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void longPressTakesThePenColourFromTheCanvasOnlyWhileTheSettingIsOn() throws Exception {
        SettingsStore.Companion.getInstance().mmkv.remove("long_press_absorption");
        HistoryFragmentTest.projectsInThisApp();
        Bitmap band = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(band);
        canvas.clipRect(0, 30, 100, 70);
        canvas.drawColor(Color.RED); // a red stroke across the middle of the layer
        FrameManager.INSTANCE.createFrameDir("j07lp", "f0");
        FrameManager.INSTANCE.saveFrameBitmap("j07lp", "f0", "ink", band);
        FrameManager.INSTANCE.saveFrameConfigSync("j07lp", "f0", new LayerConfig(new ArrayList<>(List.of(
                new LayerInfo(255, "ink", "ink", true, false, false, true, 0, "", new HashMap<>(), null)))), "test");
        EditActivity edit = EditorRulesTest.openEditor("j07lp", 0, new FrameInfo("f0", "1", false, 1, false));
        DrawView view = edit.getViewBinding().drawView;
        view.measure(0, 0);
        view.layout(0, 0, 100, 100);

        DrawingAbordActivity settings = Robolectric.buildActivity(DrawingAbordActivity.class).setup().get();
        assertTrue(settings.viewBinding.longPressAbsorptionSwitch.isChecked());
        settings.viewBinding.longPressAbsorptionSwitch.toggle(false);
        int before = edit.getViewModel().getColorData().getValue();
        longPress(view, 30, 50);
        assertEquals("switched off, a long press picks nothing", before, (int) edit.getViewModel().getColorData().getValue());
        assertEquals(before, view.getColor());

        settings.viewBinding.longPressAbsorptionSwitch.toggle(false);
        longPress(view, 70, 50);
        assertEquals(Color.RED, (int) edit.getViewModel().getColorData().getValue());
        assertEquals(Color.RED, view.getColor());
        assertEquals("#FFFF0000", edit.getViewBinding().brushPanel.colorText.getText().toString());
    }
}
