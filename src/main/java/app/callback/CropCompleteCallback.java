/*
 * CropIwaView calls this after it has written the crop; it ends the crop screen with RESULT_OK, so
 * the caller's result handler receives the saved file's Uri.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.steelkiwi.cropiwa.CropIwaView;

/**
 * Returns the cropped image's URI to the crop screen's caller under "image_uri".
 */
public final class CropCompleteCallback implements CropIwaView.CropSaveCompleteListener {
    public final Activity activity;

    public CropCompleteCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCroppedRegionSaved(Uri bitmapUri) {
        Intent result = new Intent();
        result.putExtra("image_uri", bitmapUri);
        // The result must be set before finish, or the caller receives no data.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
