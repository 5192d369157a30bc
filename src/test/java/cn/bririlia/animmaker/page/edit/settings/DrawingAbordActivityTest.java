package cn.bririlia.animmaker.page.edit.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import app.api.SettingsStore;
import canvas.CanvasState;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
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
}
