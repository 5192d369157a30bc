/*
 * Stand-in for the QQ open SDK's Tencent entry point (com.tencent.tauth; the SDK is not served by the
 * registry). shareToQQ with req_type 5 (a local image, "imageLocalUrl") hands the image to the QQ app
 * with an ACTION_SEND intent when QQ is installed and reports onComplete; without QQ it reports
 * onError (code -6, "QQ not installed"), as the SDK does when it cannot reach QQ. No network.
 * login signs in the account this stand-in keeps for the app id on the device (shared preferences
 * "tencent_standin_<appId>": an openid made once and a nickname): it answers the SDK's login JSON
 * (openid, a fresh access_token, expires_in) to the listener; UserInfo reads the same account.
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
import java.util.UUID;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static boolean permissionGranted;

    private static final String EXPIRES_IN = "7776000";

    private final String appId;
    private final String authority;
    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context, String authority) {
        this.appId = appId;
        this.authority = authority;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.token = new QQToken(appId);
    }

    /** The user agreed to the privacy terms; the SDK refuses to work before that. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, context, authority);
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

    /** Signs in the device's account for this app id and answers the login JSON. */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (!permissionGranted) {
            listener.onError(new UiError(-1, "permission not granted", "call Tencent.setIsPermissionGranted(true) first"));
            return;
        }
        android.content.SharedPreferences prefs = prefs(context, appId);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openId)
                    .putString("nickname_" + openId, "QQ" + openId.substring(0, 6))
                    .putString("avatar_" + openId, "").apply();
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("msg", "");
            response.put("openid", openId);
            response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            response.put("expires_in", EXPIRES_IN);
            response.put("pay_token", "");
            response.put("pf", "openmobile_android");
            response.put("pfkey", "");
        } catch (JSONException ignored) {
        }
        listener.onComplete(response);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** The nickname and avatar url of an account signed in on this device, or null. */
    public static String[] account(Context context, String appId, String openId) {
        android.content.SharedPreferences prefs = prefs(context, appId);
        String nickname = prefs.getString("nickname_" + openId, null);
        if (nickname == null) return null;
        return new String[]{nickname, prefs.getString("avatar_" + openId, "")};
    }

    private static android.content.SharedPreferences prefs(Context context, String appId) {
        return context.getSharedPreferences("tencent_standin_" + appId, Context.MODE_PRIVATE);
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
