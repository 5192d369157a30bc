/*
 * Stand-in for the Kuaishou open SDK's KwaiAuthAPI (com.kwai.auth; the SDK is not served by the
 * registry, and the Kuaishou app it hands the sign-in to is not here). sendRequest signs in the
 * Kuaishou account this stand-in keeps on the device (shared preferences "kwai_standin": an id made
 * once) and answers the listener on the main thread, as the SDK does when Kuaishou returns: onSuccess
 * with an auth code naming that account, which the app exchanges on its own server. Without a
 * listener or an activity it returns false. No network.
 */
package com.kwai.auth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.kwai.auth.common.InternalResponse;

import java.util.UUID;

public class KwaiAuthAPI {
    private static final KwaiAuthAPI INSTANCE = new KwaiAuthAPI();

    public static KwaiAuthAPI getInstance() {
        return INSTANCE;
    }

    public boolean sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
        if (activity == null || request == null || listener == null) return false;
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("kwai_standin", Activity.MODE_PRIVATE);
        String account = prefs.getString("account", null);
        if (account == null) {
            account = "ks" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("account", account).apply();
        }
        String code = account;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(new InternalResponse(code)));
        return true;
    }
}
