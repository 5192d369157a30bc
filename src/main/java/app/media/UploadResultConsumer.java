/*
 * RxJava consumer for the response that grants an upload key and token. With them it starts a file
 * upload through the Qiniu storage client, or it reports failure. The three functions given at
 * construction carry the outcome: uploadFinish and uploadFail end the upload, and uploadProgress
 * receives progress along the way.
 */
package app.media;

import app.api.ApiClient;
import app.api.response.KeyTokenResp;
import app.avatar.UploadUrlCallback;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.qiniu.android.storage.UploadOptions;

import gif.export.ProgressCallbackAdapter;

public final class UploadResultConsumer implements Consumer {
   public final File uploadFile;
   public final Function0 uploadFail;
   public final Function1 uploadFinish;
   public final Function1 uploadProgress;

   public UploadResultConsumer(File uploadFile, Function0 uploadFail, Function1 uploadFinish, Function1 uploadProgress) {
      this.uploadFile = uploadFile;
      this.uploadFail = uploadFail;
      this.uploadFinish = uploadFinish;
      this.uploadProgress = uploadProgress;
   }

   @Override
   public final void accept(Object o) {
      File uploadFile = this.uploadFile;
      Function0 uploadFail = this.uploadFail;
      Function1 uploadFinish = this.uploadFinish;
      Function1 uploadProgress = this.uploadProgress;
      KeyTokenResp resp = (KeyTokenResp)o;
      Intrinsics.checkNotNullParameter(uploadFile, "$uploadFile");
      Intrinsics.checkNotNullParameter(uploadFail, "$uploadFail");
      Intrinsics.checkNotNullParameter(uploadFinish, "$uploadFinish");
      Intrinsics.checkNotNullParameter(uploadProgress, "$uploadProgress");
      // A failed response skips the upload and calls uploadFail with no arguments. The same
      // uploadFail is also passed to UploadUrlCallback for the upload itself.
      if (resp.isSuccess()) {
         KeyTokenResp.KeyToken data = resp.getResult();
         // A successful response must carry a result, and checkNotNull throws if it is missing.
         Intrinsics.checkNotNull(data);
         String token = data.getToken();
         KeyTokenResp.KeyToken data1 = resp.getResult();
         Intrinsics.checkNotNull(data1);
         String key = data1.getKey();
         ApiClient helper = ApiClient.INSTANCE;
         // Finish and failure go through UploadUrlCallback, and progress goes through
         // ProgressCallbackAdapter wrapped in UploadOptions.
         ApiClient.client.put(uploadFile, key, token, new UploadUrlCallback(uploadFinish, uploadFail, 1), new UploadOptions(null, null, false, new ProgressCallbackAdapter(uploadProgress), null));
      } else {
         uploadFail.invoke();
      }

   }
}
