package app.callback;

import android.app.Activity;

import com.steelkiwi.cropiwa.CropIwaView;

/**
 * Cancels the crop screen without result data when cropping fails.
 */
public final class CropErrorCallback implements CropIwaView.ErrorListener {
    public final Activity activity;

    public CropErrorCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
