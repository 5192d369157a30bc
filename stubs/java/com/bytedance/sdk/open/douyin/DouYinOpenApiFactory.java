/*
 * Stand-in for the Douyin open SDK's DouYinOpenApiFactory (com.bytedance.sdk.open.douyin; the SDK is
 * only on ByteDance's repository, not served here). The api's share() hands the request's local
 * files to the Douyin app with an ACTION_SEND(_MULTIPLE) intent (hashtags as "#tag" text) and
 * returns true; it returns false when Douyin is not installed or the request has no media, as the
 * SDK's share() does when it cannot reach Douyin. authorize() plays the Douyin app's sign-in with the
 * Douyin account this stand-in keeps on the device (shared preferences "douyin_standin": an id made
 * once): it starts the request's callerLocalEntry activity of the calling app with the answer (an
 * auth code naming that account, the request's state, error code 0), as Douyin returns to it; that
 * activity hands the intent to handleIntent(), which gives the handler the Authorization.Response.
 * No network.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

import com.bytedance.sdk.open.aweme.base.IMediaObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class DouYinOpenApiFactory {
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    private static final String AUTH_CODE = "_bytedance_params_authcode";
    private static final String STATE = "_bytedance_params_state";
    private static final String ERROR_CODE = "_bytedance_params_error_code";

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean share(Share.Request request) {
                return DouYinOpenApiFactory.share(activity, request);
            }

            @Override
            public boolean authorize(Authorization.Request request) {
                if (request == null || request.callerLocalEntry == null) return false;
                SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("douyin_standin", Activity.MODE_PRIVATE);
                String account = prefs.getString("account", null);
                if (account == null) {
                    account = "dy" + UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("account", account).apply();
                }
                Intent answer = new Intent().setClassName(activity.getPackageName(), request.callerLocalEntry)
                        .putExtra(AUTH_CODE, account).putExtra(STATE, request.state).putExtra(ERROR_CODE, 0)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERROR_CODE)) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response resp = new Authorization.Response();
                resp.errorCode = intent.getIntExtra(ERROR_CODE, -1);
                resp.authCode = intent.getStringExtra(AUTH_CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }

    private static boolean share(Activity activity, Share.Request request) {
        if (request == null || request.mMediaContent == null || request.mMediaContent.mMediaObject == null) {
            return false;
        }
        IMediaObject media = request.mMediaContent.mMediaObject;
        ArrayList<String> paths = media.paths();
        if (paths == null || paths.isEmpty()) {
            return false;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String p : paths) {
            uris.add(p.startsWith("content:") || p.startsWith("file:") ? Uri.parse(p) : Uri.fromFile(new File(p)));
        }
        Intent send;
        if (uris.size() == 1) {
            send = new Intent(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            send = new Intent(Intent.ACTION_SEND_MULTIPLE);
            send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        send.setType(media.mimeType());
        send.setPackage(DOUYIN_PACKAGE);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (request.mHashTagList != null && !request.mHashTagList.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (String tag : request.mHashTagList) {
                text.append('#').append(tag).append(' ');
            }
            send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        }
        try {
            activity.startActivity(send);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
