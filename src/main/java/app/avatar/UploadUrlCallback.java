/*
 * Completion handler for a Qiniu upload: when the response info reports OK, it appends the upload
 * key to the file base URL and hands that string to uploadFinish; otherwise it calls uploadFail
 * with no detail. Both kinds behave the same.
 */
package app.avatar;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.qiniu.android.storage.UpCompletionHandler;

import com.qiniu.android.http.ResponseInfo;

public final class UploadUrlCallback implements UpCompletionHandler {

    public final int kind;
    public final Function1 uploadFinish;
    public final Function0 uploadFail;

    public UploadUrlCallback(Function1 uploadFinish, Function0 uploadFail, int kind) {
        this.kind = kind;
        this.uploadFinish = uploadFinish;
        this.uploadFail = uploadFail;
    }

    @Override
    public final void complete(String key, ResponseInfo info, JSONObject response) {
        switch (kind) {
            case 0:
                Function1 uploadFinish = this.uploadFinish;
                Function0 uploadFail = this.uploadFail;
                Intrinsics.checkNotNullParameter(uploadFinish, "$uploadFinish");
                Intrinsics.checkNotNullParameter(uploadFail, "$uploadFail");
                // stringPlus adds no separator, so with key "a/b.gif" uploadFinish receives
                // exactly the base URL followed by "a/b.gif"; any slash between them must already
                // end the base URL.
                if (info.isOK()) {
                    uploadFinish.invoke(Intrinsics.stringPlus(app.api.UnsafeSslConfig.getFileBaseUrl(), key));
                    return;
                } else {
                    // Key, info and response are not passed on, so the caller cannot tell which
                    // error occurred.
                    uploadFail.invoke();
                    return;
                }
            default:
                Function1 uploadFinish2 = this.uploadFinish;
                Function0 uploadFail2 = this.uploadFail;
                Intrinsics.checkNotNullParameter(uploadFinish2, "$uploadFinish");
                Intrinsics.checkNotNullParameter(uploadFail2, "$uploadFail");
                if (info.isOK()) {
                    uploadFinish2.invoke(Intrinsics.stringPlus(app.api.UnsafeSslConfig.getFileBaseUrl(), key));
                    return;
                } else {
                    uploadFail2.invoke();
                    return;
                }
        }
    }
}
