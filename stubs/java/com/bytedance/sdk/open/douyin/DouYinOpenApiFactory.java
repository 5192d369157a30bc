/*
 * Stand-in for the Douyin open SDK's DouYinOpenApiFactory (com.bytedance.sdk.open.douyin; the SDK is
 * only on ByteDance's repository, not served here). The api's share() hands the request's local
 * files to the Douyin app with an ACTION_SEND(_MULTIPLE) intent (hashtags as "#tag" text) and
 * returns true; it returns false when Douyin is not installed or the request has no media, as the
 * SDK's share() does when it cannot reach Douyin. No network.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.sdk.open.aweme.base.IMediaObject;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.io.File;
import java.util.ArrayList;

public class DouYinOpenApiFactory {
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    public static DouYinOpenApi create(Activity activity) {
        return request -> {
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
        };
    }
}
