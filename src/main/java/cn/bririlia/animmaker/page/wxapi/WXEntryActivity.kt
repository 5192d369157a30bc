/*
 * Receives the result of a WeChat authorization and turns it into an app login. onCreate passes
 * the incoming intent to LoginManager.wxApi, which calls back into wxEventHandler; if there is no
 * wxApi the activity just closes. For a successful response, the auth code is exchanged through
 * AnimApi.loginWechat on an IO thread. Back on the main thread, the token is saved and
 * LoginManager.loginListener hears of success, failure or cancellation. Each non-null response
 * ends with finish().
 */
package cn.bririlia.animmaker.page.wxapi

import android.app.Activity
import android.os.Bundle
import app.api.AnimApi
import app.api.LoginManager
import app.api.UnsafeSslConfig
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class WXEntryActivity : Activity() {
    private val wxEventHandler: IWXAPIEventHandler = object : IWXAPIEventHandler {
        // Requests from WeChat are ignored; only responses are acted on.
        override fun onReq(baseReq: BaseReq?) {}

        override fun onResp(baseResp: BaseResp?) {

            if (baseResp != null) {
                when (baseResp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // An ERR_OK response is read as a SendAuth result, and its code is sent to
                        // the server in exchange for a login.
                        val code = (baseResp as SendAuth.Resp).code

                        val animApi = UnsafeSslConfig.retrofit.create(
                                AnimApi::class.java
                        )
                        // The network call runs on the IO scheduler and the result is observed on
                        // the main thread, where the listener callbacks run.
                        animApi.loginWechat(code, "wechat")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        {
                                            // finish() comes first, so the activity closes whether
                                            // or not a listener is set.
                                            finish()
                                            // The token is stored, then LoginActivity reads the user with it.
                                            if (it.isSuccess && it.result != null) {
                                                // If the result has no token, an empty string is
                                                // saved.
                                                LoginManager.saveToken(it.result?.token ?: "")
                                                LoginManager.loginListener?.onSuccess()
                                            } else {
                                                LoginManager.loginListener?.onFailed()
                                            }
                                        },
                                        {
                                            // A network or parsing error is reported as a failure,
                                            // not as a cancel.
                                            finish()
                                            LoginManager.loginListener?.onFailed()
                                        }
                                )
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        finish()
                        // User cancellation is reported apart from other errors, which go to
                        // onFailed.
                        LoginManager.loginListener?.onCancelled()
                    }
                    else -> {
                        finish()
                        LoginManager.loginListener?.onFailed()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //微信 API 未初始化时直接关闭页面
        if (LoginManager.wxApi == null) {
            finish()
            return
        }
        // handleIntent reads the intent and, when it holds a WeChat callback, calls
        // wxEventHandler's onReq or onResp.
        LoginManager.wxApi?.handleIntent(intent, wxEventHandler)
    }

}
