/*
 * Opens the photo preview on an asset URL, then checks two things: its window carries FLAG_SECURE,
 * and a click on the cover view finishes the activity.
 */
package cn.bririlia.animmaker.page.photopreview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full-screen photo of a work is kept out of screenshots and closes on a tap. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {

    @Test
    public void tapOnTheCoverCloses() {
        Intent intent = new Intent().putExtra(PhotoPreviewActivity.PARAMS_PREVIEW_URL, "file:///android_asset/none.png");
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();

        // FLAG_SECURE is tested with a bit mask because the window's flags hold other bits too.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertFalse(activity.isFinishing());
        // The screen must still be open before the tap, so the tap is what finishes it.
        activity.findViewById(cn.bririlia.animmaker.R.id.cover).performClick();
        assertTrue(activity.isFinishing());
    }
}
