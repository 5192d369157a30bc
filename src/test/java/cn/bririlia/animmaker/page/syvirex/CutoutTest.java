/*
 * Follows a photo from About's picker through the crop screen and the cutout tool to the save
 * screen, chaining the steps by hand. Each started intent is read from the shadow activity,
 * results are fed back with receiveResult, and the next activity is built from that intent. Native
 * graphics mode makes bitmaps hold real pixels, so the saved cutout can be checked pixel by pixel.
 * A second test checks the dialog shown when storage is refused. A third builds the tool directly
 * on two screen sizes and checks that its top row's words fit.
 */
package cn.bririlia.animmaker.page.syvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.Manifest;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import app.syvirex.ui.SyvirexViewModel;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.page.crop.CropActivity;
import cn.bririlia.animmaker.page.save.SaveActivity;
import cn.bririlia.animmaker.view.PhotoEditorView;

/** From About, a picked photo is cropped, erased with the mask brush and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutTest {

    /**
     * Runs only what is already due on the main looper, without moving its clock. The 10 ms sleeps
     * give wall time to work off the main thread, and the final assert fails with "timed out"
     * after 30 seconds.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Down time and event time are equal and there is no meta state. The event goes through the
     * view's normal dispatch, not straight to its touch handler.
     */
    private static void touch(PhotoEditorView view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Storage refused: "Go to settings" opens the app's settings page, and "Not now" is the other button. */
    @Test
    public void refusedStorageOffersTheSettingsPage() throws Exception {
        // No storage permission is granted in this test, so the button ends in the dialog tagged
        // pickerFail instead of the picker.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.updateButton).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment refused = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("pickerFail");
        assertEquals(about.getString(R.string.btn_not_now), ((TextView) refused.getDialog().findViewById(R.id.tvCancel)).getText().toString());
        TextView settings = refused.getDialog().findViewById(R.id.tvConfirm);
        assertEquals(about.getString(R.string.text_go_settings), settings.getText().toString());
        settings.performClick();
        // ACTION_APPLICATION_DETAILS_SETTINGS is the platform's per-app details screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(about).getNextStartedActivity().getAction());
    }

    @Test
    public void pickedPhotoIsCroppedErasedAndSaved() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 300x200 solid blue picture, saved as lossless PNG so its pixels stay exactly blue for
        // the corner check later.
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // About: the photo picker's result opens the crop screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.updateButton).performClick();
        // The picker was started for a result. Its intent is answered with RESULT_OK and the
        // chosen Photo under EasyPhotos.RESULT_PHOTOS.
        Intent toPicker = shadowOf(about).getNextStartedActivityForResult().intent;
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo(Uri.fromFile(photo), photo.getPath(), "image/png"));
        shadowOf(about).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, picked));
        Intent toCrop = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), toCrop.getComponent().getClassName());

        // Crop: the square is saved and returned to About, which opens the cutout tool.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        // An idle, a short sleep and another idle let the crop screen finish loading the picture
        // before Save is tapped.
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        crop.viewBinding.saveButton.performClick();
        idleUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's own result intent is handed to About, which answers by starting
        // SyvirexActivity.
        shadowOf(about).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Intent toTool = shadowOf(about).getNextStartedActivity();
        assertEquals(SyvirexActivity.class.getName(), toTool.getComponent().getClassName());

        // Cutout: erase a stroke across the middle, then save.
        SyvirexActivity tool = Robolectric.buildActivity(SyvirexActivity.class, toTool).setup().get();
        // The tool is ready once its view model reports eraser mode.
        idleUntil(() -> tool.getViewModel().modeLiveData.getValue() == SyvirexViewModel.BrushMode.ERASER);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the loading box's check mark, then it closes
        assertFalse(tool.getLoadingDialog().isShowing());
        PhotoEditorView editor = tool.mViewBinding.photoEditor;
        // A 40 px horizontal stroke through the editor's centre, from 20 px left of it to 20 px
        // right. Undo becoming enabled shows the stroke was recorded.
        float cx = editor.getWidth() / 2f, cy = editor.getHeight() / 2f;
        touch(editor, MotionEvent.ACTION_DOWN, cx - 20, cy);
        touch(editor, MotionEvent.ACTION_MOVE, cx + 20, cy);
        touch(editor, MotionEvent.ACTION_UP, cx + 20, cy);
        assertTrue(tool.mViewBinding.undoButton.isEnabled());
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and the peek below only sees what Save starts.
        while (shadowOf(tool).getNextStartedActivity() != null) {
            // the screens opened before this one
        }
        tool.mViewBinding.saveButton.performClick();
        idleUntil(() -> shadowOf(tool).peekNextStartedActivity() != null);
        Intent toSave = shadowOf(tool).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), toSave.getComponent().getClassName());

        // The 600 px crop is shown no wider than the screen, and saved at that size.
        int side = Math.min(600, tool.getResources().getDisplayMetrics().widthPixels);
        Bitmap result = BitmapFactory.decodeFile(toSave.getStringExtra("file_path"));
        assertEquals(side, result.getWidth());
        assertEquals(side, result.getHeight());
        // The centre lay under the stroke and must be fully transparent. The (10,10) corner lay
        // far from it and keeps the source's blue.
        assertEquals("erased middle", 0, Color.alpha(result.getPixel(side / 2, side / 2)));
        assertEquals("kept corner", Color.BLUE, result.getPixel(10, 10));

        // Save: the picture goes to the gallery.
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, toSave).setup().get();
        ViewGroup content = save.findViewById(android.R.id.content);
        ((LinearLayout) content.getChildAt(0)).getChildAt(2).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(save.getString(R.string.mesg_save_success), ShadowToast.getTextOfLatestToast());
        // Robolectric's content resolver records inserts, and the first one went to the shared
        // images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(save.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    /** On the 320x470 screen and on a phone's, the cutout tool's top row, Save last, reads whole inside the window. */
    @Test
    public void theTopRowReadsWholeInTheWindow() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 200x200 square is enough, since this test checks layout and not pixels.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String screen : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            // Each pass switches the qualifiers before building a fresh tool, so its layout is
            // inflated for that screen: the default 320x470 dp one, then a 360x740 dp phone.
            RuntimeEnvironment.setQualifiers(screen);
            // as About opens it with the crop's result
            Intent toTool = new Intent(RuntimeEnvironment.getApplication(), SyvirexActivity.class).putExtra("uri", Uri.fromFile(photo));
            SyvirexActivity tool = Robolectric.buildActivity(SyvirexActivity.class, toTool).setup().get();
            idleUntil(() -> tool.getViewModel().modeLiveData.getValue() == SyvirexViewModel.BrushMode.ERASER);
            // Each of the five top-row buttons, Save last, is checked with
            // EditorRulesTest.wordsWhole.
            for (TextView words : new TextView[] {tool.mViewBinding.backButton, tool.mViewBinding.undoButton, tool.mViewBinding.redoButton,
                    tool.mViewBinding.previewButton, tool.mViewBinding.saveButton})
                cn.bririlia.animmaker.page.edit.EditorRulesTest.wordsWhole(words);
        }
    }
}
