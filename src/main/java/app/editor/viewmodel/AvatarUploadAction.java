/*
 * Consumes the key-and-token response that comes before an upload. On success it uploads the file
 * through the shared ApiClient client and routes completion and progress back to the three
 * callbacks. Otherwise it calls the fail callback at once. The callbacks are fixed at
 * construction, and each upload gets its own completion dispatcher.
 */
package app.editor.viewmodel;

import java.io.File;

import app.api.ApiClient;
import app.api.response.KeyTokenResp;

import com.qiniu.android.storage.UploadOptions;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.functions.Consumer;

// Uploads the file with the received key and token, or reports failure
public final class AvatarUploadAction implements Consumer {
   public final File uploadFile;
   public final Function0 uploadFail;
   public final Function1 uploadFinish;
   public final Function1 uploadProgress;

   @Override
   public final void accept(Object value) {
      File file = this.uploadFile;
      Function0 onFail = this.uploadFail;
      Function1 onFinish = this.uploadFinish;
      Function1 onProgress = this.uploadProgress;
      KeyTokenResp response = (KeyTokenResp)value;
      if (response.isSuccess()) {
         KeyTokenResp.KeyToken keyToken = response.getResult();
         String token = keyToken.getToken();
         keyToken = response.getResult();
         String key = keyToken.getKey();
         ApiClient apiClient = ApiClient.INSTANCE;
         // ListenerEventDispatcher reads first as the finish callback and second as the fail
         // callback, so this argument order must be kept; its complete method does not consult
         // kind 1.
         ApiClient.client.put(file, key, token, new ListenerEventDispatcher(onFinish, onFail, 1), new UploadOptions(null, null, false, new ProgressCallbackAdapter(onProgress), null));
      } else {
         // A failed token request never starts an upload, so the progress callback is not called.
         onFail.invoke();
      }

   }

   public AvatarUploadAction(File uploadFile, Function0 uploadFail, Function1 uploadFinish, Function1 uploadProgress) {
      this.uploadFile = uploadFile;
      this.uploadFail = uploadFail;
      this.uploadFinish = uploadFinish;
      this.uploadProgress = uploadProgress;
   }
}
