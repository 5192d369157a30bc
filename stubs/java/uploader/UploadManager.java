// A stand-in for Qiniu's com.qiniu.android.storage.UploadManager (qiniu-android-sdk 7.5.2), used
// because the real one cannot reach the backend stand-in: it accepts only Qiniu-signed upload
// tokens ("ak:sign:policy") and answers "invalid token" before sending anything. This one posts the
// same Qiniu form upload (multipart fields token, key, file) with OkHttp to the URL it is given and
// reports through Qiniu's own UpCompletionHandler, ResponseInfo and UploadOptions, on the main thread
// as Qiniu does.
package uploader;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UpToken;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private final OkHttpClient client;
    private final Supplier<String> uploadUrl;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** uploadUrl is read at each put, so a changed base URL is followed. */
    public UploadManager(Configuration config, Supplier<String> uploadUrl) {
        // Only the two timeouts are taken from the Configuration; the upload address comes from
        // the supplier rather than from the zone or host settings that the Qiniu SDK picks its
        // upload server from.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
        this.uploadUrl = uploadUrl;
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        UpToken upToken = UpToken.parse(token);
        if (file == null || !file.exists()) {
            complete(handler, key, ResponseInfo.fileError(new IOException("no file " + file), upToken), null);
            return;
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token);
        if (key != null) form.addFormDataPart("key", key);
        form.addFormDataPart("file", key != null ? key : file.getName(),
                RequestBody.create(file, MediaType.parse("application/octet-stream")));
        String url = uploadUrl.get();
        Request request = new Request.Builder().url(url).post(form.build()).build();
        long start = System.currentTimeMillis();
        long size = file.length();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(handler, key, ResponseInfo.create(null, ResponseInfo.NetworkError, null, null, null,
                        request.url().host(), request.url().encodedPath(), null, request.url().port(),
                        System.currentTimeMillis() - start, 0, e.getMessage(), upToken, size), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                JSONObject json = null;
                String error = null;
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    error = text;
                }
                if (!response.isSuccessful() && error == null)
                    error = json.optString("error", json.optString("msg", "http " + response.code()));
                // Only progressHandler is read from the options, and it fires just once, with 1.0,
                // after a successful reply; the Qiniu SDK reports progress while the file is being
                // sent and also honours the params, mimeType and cancellation signal of
                // UploadOptions, which are ignored here.
                Object progress = field(options, "progressHandler");
                if (response.isSuccessful() && progress instanceof UpProgressHandler)
                    main.post(() -> ((UpProgressHandler) progress).progress(key, 1.0));
                ResponseInfo info = ResponseInfo.create(json, response.code(), response.header("X-Reqid"), null, null,
                        request.url().host(), request.url().encodedPath(), null, request.url().port(),
                        System.currentTimeMillis() - start, size, error, upToken, size);
                complete(handler, json != null ? json.optString("key", key) : key, info, json);
            }
        });
    }

    private void complete(UpCompletionHandler handler, String key, ResponseInfo info, JSONObject json) {
        main.post(() -> handler.complete(key, info, json));
    }

    /** UploadOptions keeps its fields package-private; the callers set only progressHandler. */
    private static Object field(UploadOptions options, String name) {
        if (options == null) return null;
        try {
            Field f = UploadOptions.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(options);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
