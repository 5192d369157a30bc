/*
 * Stand-in for the QQ open SDK's UserInfo (com.tencent.connect; the SDK is not served by the
 * registry). getUserInfo answers "user/get_simple_userinfo" for the signed-in session from the
 * account the Tencent stand-in signed in (its own store, see Tencent.login): nickname and avatar
 * urls. Without a valid session it reports the SDK's "token invalid" error (100030).
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final Context context;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(100030, "token invalid", "sign in first"));
            return;
        }
        String[] account = Tencent.account(context, token.getAppId(), token.getOpenId());
        if (account == null) {
            listener.onError(new UiError(100016, "openid unknown", token.getOpenId()));
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("ret", 0);
            info.put("msg", "");
            info.put("is_lost", 0);
            info.put("nickname", account[0]);
            info.put("figureurl_qq_1", account[1]);
            info.put("figureurl_qq_2", account[1]);
        } catch (JSONException ignored) {
        }
        listener.onComplete(info);
    }
}
