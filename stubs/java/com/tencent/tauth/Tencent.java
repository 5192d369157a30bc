/*
 * Stand-in for the QQ open SDK's Tencent entry point (com.tencent.tauth; the SDK is not served by the
 * registry). shareToQQ with req_type 5 (a local image, "imageLocalUrl") hands the image to the QQ app
 * with an ACTION_SEND intent when QQ is installed and reports onComplete; without QQ it reports
 * onError (code -6, "QQ not installed"), as the SDK does when it cannot reach QQ. No network, no login.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static boolean permissionGranted;

    private final String appId;
    private final String authority;

    private Tencent(String appId, String authority) {
        this.appId = appId;
        this.authority = authority;
    }

    /** The user agreed to the privacy terms; the SDK refuses to work before that. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, authority);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!permissionGranted) {
            listener.onError(new UiError(-1, "permission not granted", "call Tencent.setIsPermissionGranted(true) first"));
            return;
        }
        String path = params.getString("imageLocalUrl");
        if (params.getInt("req_type") != 5 || path == null || !new File(path).isFile()) {
            listener.onError(new UiError(-5, "only a local image share (req_type 5) is supported", path));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.setPackage(QQ_PACKAGE);
        send.putExtra(Intent.EXTRA_STREAM, contentUri(activity, new File(path)));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(send);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "QQ not installed", e.getMessage()));
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("appid", appId);
        } catch (JSONException ignored) {
        }
        listener.onComplete(response);
    }

    private Uri contentUri(Context context, File file) {
        try {
            return androidx.core.content.FileProvider.getUriForFile(context, authority, file);
        } catch (IllegalArgumentException e) {
            // no FileProvider declared for this authority
            return Uri.fromFile(file);
        }
    }
}
