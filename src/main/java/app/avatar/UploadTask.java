/*
 * Second step of a file upload: receives the key-and-token response and, on success, starts a
 * Qiniu put of uploadFile under that key and token. Progress goes to uploadProgress through a
 * listener wrapper, and completion goes to a handler built from uploadFinish and uploadFail. An
 * unsuccessful response calls uploadFail at once, with no upload. Kind 0 uses UploadUrlCallback
 * and GifProgressListener, and any other kind uses AsyncResultHandler and ProgressCallbackAdapter
 * from the gif export package, with the same control flow otherwise.
 */
package app.avatar;

import java.io.File;

import app.api.ApiClient;

import app.api.response.KeyTokenResp;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import gif.export.AsyncResultHandler;
import gif.export.ProgressCallbackAdapter;

import com.qiniu.android.storage.UploadOptions;

public final class UploadTask implements Consumer {
    /**
     * Chooses which completion and progress adapters are handed to the upload; set once in the
     * constructor.
     */
    public final int kind;
    public final File uploadFile;
    public final Function0 uploadFail;
    public final Function1 uploadFinish;
    public final Function1 uploadProgress;


    public UploadTask(File uploadFile, Function0 uploadFail, Function1 uploadFinish, Function1 uploadProgress, int kind) {
        this.kind = kind;
        this.uploadFile = uploadFile;
        this.uploadFail = uploadFail;
        this.uploadFinish = uploadFinish;
        this.uploadProgress = uploadProgress;
    }



    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                File uploadFile = this.uploadFile;
                Function0 uploadFail = this.uploadFail;
                Function1 uploadFinish = this.uploadFinish;
                Function1 uploadProgress = this.uploadProgress;
                KeyTokenResp it = (KeyTokenResp) o;
                Intrinsics.checkNotNullParameter(uploadFile, "$uploadFile");
                Intrinsics.checkNotNullParameter(uploadFail, "$uploadFail");
                Intrinsics.checkNotNullParameter(uploadFinish, "$uploadFinish");
                Intrinsics.checkNotNullParameter(uploadProgress, "$uploadProgress");
                // isSuccess gates everything: getResult is read only on success, and checkNotNull
                // throws if a successful response still carries no result.
                if (it.isSuccess()) {
                    KeyTokenResp.KeyToken result = it.getResult();
                    Intrinsics.checkNotNull(result);
                    String token = result.getToken();
                    KeyTokenResp.KeyToken result2 = it.getResult();
                    Intrinsics.checkNotNull(result2);
                    String key = result2.getKey();
                    // put returns before the upload ends; the outcome arrives later through the
                    // completion handler, which calls uploadFinish with the file address or
                    // uploadFail. The UploadOptions pass null, null and false for the first three
                    // arguments and supply only the progress listener.
                    ApiClient.client.put(uploadFile, key, token, new UploadUrlCallback(uploadFinish, uploadFail, 0), new UploadOptions(null, null, false, new GifProgressListener(uploadProgress), null));
                } else {
                    uploadFail.invoke();
                }
                return;
            default:
                File uploadFile2 = this.uploadFile;
                Function0 uploadFail2 = this.uploadFail;
                Function1 uploadFinish2 = this.uploadFinish;
                Function1 uploadProgress2 = this.uploadProgress;
                KeyTokenResp it2 = (KeyTokenResp) o;
                Intrinsics.checkNotNullParameter(uploadFile2, "$uploadFile");
                Intrinsics.checkNotNullParameter(uploadFail2, "$uploadFail");
                Intrinsics.checkNotNullParameter(uploadFinish2, "$uploadFinish");
                Intrinsics.checkNotNullParameter(uploadProgress2, "$uploadProgress");
                if (it2.isSuccess()) {
                    KeyTokenResp.KeyToken result3 = it2.getResult();
                    Intrinsics.checkNotNull(result3);
                    String token2 = result3.getToken();
                    KeyTokenResp.KeyToken result4 = it2.getResult();
                    Intrinsics.checkNotNull(result4);
                    String key2 = result4.getKey();
                    // The same upload as kind 0 but with the other pair of adapters; here success
                    // returns early instead of reaching a shared return.
                    ApiClient.client.put(uploadFile2, key2, token2, new AsyncResultHandler(uploadFinish2, uploadFail2, 0), new UploadOptions(null, null, false, new ProgressCallbackAdapter(uploadProgress2), null));
                    return;
                }
                uploadFail2.invoke();
                return;
        }
    }

}
