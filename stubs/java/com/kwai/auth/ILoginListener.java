/*
 * Stand-in for the Kuaishou open SDK's ILoginListener (com.kwai.auth; the SDK is not served by the
 * registry): the callback of a Kuaishou sign-in. On success it gets the auth code, which the app
 * exchanges on its own server. The app defines such a listener but starts no Kuaishou sign-in, so
 * only the types are here.
 */
package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

public interface ILoginListener {
    void onSuccess(InternalResponse response);

    void onFailed(String state, int errCode, String errMsg);

    void onCancel();
}
