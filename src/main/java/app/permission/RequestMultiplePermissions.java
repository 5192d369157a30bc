/*
 * Implements an ActivityResultContract that asks for several runtime permissions at once and
 * yields a map from each permission to whether it was granted. getSynchronousResult answers
 * without launching when the input is empty or every permission is already granted; otherwise
 * createIntent's request runs and parseResult reads the returned arrays.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.collection.ArrayMap;

public final class RequestMultiplePermissions extends ActivityResultContract {

    @Override
    public Intent createIntent(Context context, Object input) {
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", (String[]) input);
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        SynchronousResult synchronousResult;
        String[] permissions = (String[]) input;
        if (permissions == null || permissions.length == 0) {
            // A null or empty array finishes at once with an empty map, so no request is launched.
            return new SynchronousResult<>(Collections.emptyMap());
        }
        SimpleArrayMap resultMap = new ArrayMap<>();
        boolean allGranted = true;
        for (String permission : permissions) {
            boolean isGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            // ArrayMap keeps one entry per name, so a repeated permission stores a single result.
            resultMap.put(permission, isGranted);
            if (!isGranted) {
                allGranted = false;
            }
        }
        // A synchronous result is only available when every permission is already granted
        if (allGranted) {
            synchronousResult = new SynchronousResult<>(resultMap);
        } else {
            // Returning null means no immediate answer, so the launcher sends the intent from
            // createIntent.
            synchronousResult = null;
        }
        return synchronousResult;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // A cancelled result, a missing intent or either missing array gives an empty map, not a
        // map of false values.
        if (resultCode != Activity.RESULT_OK) {
             return Collections.emptyMap();
        }
        if (intent == null) {
             return Collections.emptyMap();
        }
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
             return Collections.emptyMap();
        }
        Map<String, Boolean> result = new HashMap<>();
        // Names and grant codes are paired by index; for example, permissions [CAMERA] with
        // results [PERMISSION_GRANTED] give CAMERA mapped to true.
        for (int i = 0; i < permissions.length; i++) {
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
