package app.editor.viewmodel;

import java.io.File;

import app.api.ApiClient;
import app.api.response.KeyTokenResp;

import vd.h0_2;

// Uploads the file with the received key and token, or reports failure
public final class AvatarUploadAction implements qg.b_2 {
   public final File uploadFile;
   public final uh.a_2 uploadFail;
   public final uh.l_2 uploadFinish;
   public final uh.l_2 uploadProgress;

   @Override
   public final void accept(Object value) {
      File file = this.uploadFile;
      uh.a_2 onFail = this.uploadFail;
      uh.l_2 onFinish = this.uploadFinish;
      uh.l_2 onProgress = this.uploadProgress;
      KeyTokenResp response = (KeyTokenResp)value;
      // A failed key/token response calls onFail and uploads nothing, so onFinish is never called.
      if (response.isSuccess()) {
         KeyTokenResp.KeyToken keyToken = response.getResult();
         String token = keyToken.getToken();
         keyToken = response.getResult();
         String key = keyToken.getKey();
         ApiClient apiClient = ApiClient.INSTANCE;
         // In its upload completion method, ListenerEventDispatcher reads first as the finish
         // callback and second as the fail callback. The argument order here must match.
         ApiClient.client.c(file, key, token, new ListenerEventDispatcher(onFinish, onFail, 1), new h0_2(null, null, false, new ProgressCallbackAdapter(onProgress), null));
      } else {
         onFail.a();
      }

   }

   public AvatarUploadAction(File uploadFile, uh.a_2 uploadFail, uh.l_2 uploadFinish, uh.l_2 uploadProgress) {
      this.uploadFile = uploadFile;
      this.uploadFail = uploadFail;
      this.uploadFinish = uploadFinish;
      this.uploadProgress = uploadProgress;
   }
}
