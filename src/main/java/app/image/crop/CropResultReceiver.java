/*
 * Turns crop-completed broadcasts into the crop activity's result. An error extra cancels the
 * activity. An image URI extra finishes it with RESULT_OK and the URI. The receiver reaches the
 * activity by casting listener to CropIwaView.CropResultRouter, then casting the view's error or
 * save listener to the callback that holds the activity. So listener must be set, and be that
 * router type, before any broadcast arrives.
 */
package app.image.crop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.bririlia.animmaker.page.crop.CropActivity;

import com.steelkiwi.cropiwa.CropIwaView;

import app.callback.CropCompleteCallback;
import app.callback.CropErrorCallback;

public class CropResultReceiver extends BroadcastReceiver {
    public CropResultListener listener;
    public static final String ACTION_CROP_COMPLETED = "cropIwa_action_crop_completed";
    public static final String EXTRA_IMAGE_URI = "extra_uri";
    public static final String EXTRA_ERROR = "extra_error";

    @Override
    public void onReceive(Context context, Intent intent) {

        final Bundle extras = intent.getExtras();

        // With no listener, each broadcast is ignored.
        if (listener == null) {
            return;
        }

        // The error extra is checked first, so it wins if a broadcast carries both extras.
        if (extras.containsKey(EXTRA_ERROR)) {
            Throwable error = (Throwable) extras.getSerializable(EXTRA_ERROR);
            CropIwaView.ErrorListener errorListener = ((CropIwaView.CropResultRouter) listener).view.errorListener;
            if (errorListener != null) {
                Activity activity = (CropActivity) ((CropErrorCallback) errorListener).activity;
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        } else if (extras.containsKey(EXTRA_IMAGE_URI)) {
            Uri uri = (Uri) extras.getParcelable(EXTRA_IMAGE_URI);
            CropIwaView.CropSaveCompleteListener completeListener = ((CropIwaView.CropResultRouter) listener).view.cropSaveCompleteListener;
            if (completeListener != null) {
                Activity activity = (CropActivity) ((CropCompleteCallback) completeListener).activity;
                Intent result = new Intent();
                // The result uses the key "image_uri", not EXTRA_IMAGE_URI, for callers reading
                // the activity result.
                result.putExtra("image_uri", uri);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        }
    }

    /**
     * This interface declares no methods. onReceive relies on the listener being a
     * CropIwaView.CropResultRouter.
     */
    public interface CropResultListener {

    }
}
