/*
 * Handles third-party sign-in and the signed-in session kept in AppSettings. For QQ,
 * qqLoginListener parses the SDK's token response, sets the token and openid on mQQLogin, fetches
 * the user profile and then calls the app's login endpoint, whose result goes to ActionCallback.
 * For Kuaishou, kuaishouLoginListener sends the SDK's code to loginKuaishou and saves the returned
 * token. Both report to the one shared loginListener. Session state lives under the AppSettings
 * keys token, openId, name, avatar, phoneNumber and the admin flags; isLoggedIn checks only the
 * token, and logout clears these keys.
 */
package app.api

import android.text.TextUtils
import app.api.response.LoginResponse
import app.brush10.AppSettings
import app.brush6.MultiTypeHandler
import app.brushes2.QqLoginInfo
import app.brushes2.QqUserInfo
import app.drawing2.Dispatcher
import app.mine.ActionCallback
import io.reactivex.rxjava3.schedulers.Schedulers
import cn.bririlia.animmaker.App
import com.google.gson.Gson
import com.kwai.auth.ILoginListener
import com.kwai.auth.common.InternalResponse
import com.tencent.connect.UserInfo
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import push.PushHandlers
import session.SessionState

object LoginManager {

    /**
     * Must be assigned before qqLoginListener.onComplete receives a token, since that path reads
     * it. Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mQQLogin: Tencent
    /**
     * Single receiver for every login outcome from both listeners. Each call goes through ?., so a
     * null listener silently drops the outcome.
     */
    @JvmField
    var loginListener: LoginCallback? = null
    var wxApi: IWXAPI? = null

     /**
      * A null response or any missing token field ends in onFailed. Otherwise the token is set on
      * mQQLogin and a profile request follows, and only the profile result starts the server
      * login.
      */
     val qqLoginListener = object : IUiListener {
        override fun onCancel() {
            loginListener?.onCancelled()
        }

        override fun onComplete(response: Any?) {
            if (response == null) {
                loginListener?.onFailed()
            } else {
                // response.toString() is read as JSON, and Gson maps it by field name onto
                // QqLoginInfo.
                val qqLoginInfo = Gson().fromJson(response.toString(), QqLoginInfo::class.java)
                // If any of the three fields is empty, onFailed is called.
                if (!TextUtils.isEmpty(qqLoginInfo.access_token)
                    && !TextUtils.isEmpty(qqLoginInfo.expires_in)
                    && !TextUtils.isEmpty(qqLoginInfo.openid)
                ) {
                    // Store the access token and openid on the QQ session, then request the user profile
                    val accessToken = qqLoginInfo.access_token
                    val expiresIn = qqLoginInfo.expires_in
                    mQQLogin.setAccessToken(accessToken, expiresIn)

                    val openId = qqLoginInfo.openid
                    mQQLogin.setOpenId(openId)

                    val qqToken = mQQLogin.qqToken
                    // Profile callback: cancel, error and a null result end the flow just as the
                    // outer listener does, and onWarning is ignored in both.
                    val callback = object : IUiListener {
                        override fun onCancel() {
                            loginListener?.onCancelled()
                        }

                        override fun onComplete(result: Any?) {
                            if (result == null) {
                                loginListener?.onFailed()
                            } else {
                                val qqUserInfo = Gson().fromJson(result.toString(), QqUserInfo::class.java)
                                // The server login sends the openid from the token response with
                                // the profile's nickname and figureurl_qq_2 field. The request
                                // runs on the IO scheduler, and its result is delivered on the
                                // main thread to ActionCallback, with errors going to
                                // Dispatcher.seekHandler.
                                val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                                api.login(
                                    qqLoginInfo.openid,
                                    qqUserInfo.nickname,
                                    qqUserInfo.figureurl_qq_2,
                                    "qq"
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(ActionCallback(qqUserInfo, 28), Dispatcher.seekHandler)
                            }
                        }

                        override fun onError(error: UiError) {
                            loginListener?.onFailed()
                        }

                        override fun onWarning(code: Int) {

                        }
                    }
                    UserInfo(App.getApp(), qqToken).getUserInfo(callback)
                } else {
                    loginListener?.onFailed()
                }
            }
        }

        override fun onError(error: UiError) {
            loginListener?.onFailed()
        }

        override fun onWarning(code: Int) {

        }
    }

    val kuaishouLoginListener = object : ILoginListener {
        override fun onCancel() {
            loginListener?.onCancelled()
        }

        override fun onFailed(state: String, code: Int, message: String) {
            // -1005 is routed to onNeedLogin. Every other failure code goes to loginListener.onFailed().
            if (code == -1005) {
                loginListener?.onNeedLogin()
            } else {
                loginListener?.onFailed()
            }
        }

        // The code from the SDK response is exchanged through loginKuaishou. The network call runs
        // on the IO scheduler, the outcome is handled on the main thread, and errors are sent to
        // MultiTypeHandler.threeKind.
        override fun onSuccess(response: InternalResponse) {
            val code = response.code
            val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            api.loginKuaishou(code, "kuaishou")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    // The token is stored, then LoginActivity reads the user with it.
                    if (resp.isSuccess && resp.result != null) {
                        // A null token in the result is stored as an empty string.
                        saveToken(resp.result?.token ?: "")
                        loginListener?.onSuccess()
                    } else {
                        loginListener?.onFailed()
                    }
                }, MultiTypeHandler.threeKind)

        }
    }

    fun saveToken(value: String) {
        AppSettings.putString("token", value)
    }

    fun saveOpenId(openId: String?) {
        AppSettings.putString("openId", openId)
    }

    fun saveName(value: String) {
        AppSettings.putString("name", value)
    }

    fun saveAvatar(value: String) {
        AppSettings.putString("avatar", value)
    }

    /**
     * Stores phoneNumber, or a fixed fallback number when it is null or empty, and returns what
     * was stored.
     */
    fun savePhoneNumber(phoneNumber: String?): String {
        var phone = phoneNumber
        if (phone.isNullOrEmpty()) {
            phone = "18888888888"
        }
        AppSettings.putString("phoneNumber", phone)
        return phone
    }

    /**
     * A logged-in user with no stored number gets the fallback written and returned. Otherwise the
     * stored value is returned, which is empty if nothing was ever saved.
     */
    fun getPhoneNumber(): String {
        val phoneNumber = AppSettings.getString("phoneNumber", "")
        if (isLoggedIn() && phoneNumber.isEmpty()) {
            return savePhoneNumber(null)
        }
        return phoneNumber
    }

    fun getToken(): String {
        return AppSettings.getString("token")
    }

    fun getOpenId(): String {
        return AppSettings.getString("openId")
    }

    /**
     * Login state comes from the token alone; the other stored keys are not checked.
     */
    fun isLoggedIn(): Boolean {
        return getToken().length > 0
    }

    /**
     * Clears every stored identity field and admin flag and resets SessionState.count to 0. When a
     * push alias is set, it is removed under the "openid" type, and the result of that removal is
     * ignored. Ends by signing the analytics profile off through MobclickAgent.onProfileSignOff.
     */
    fun logout() {
        saveToken("")
        saveName("")
        saveAvatar("")
        saveOpenId("")
        AppSettings.getInstance(App.getApp())
        AppSettings.putString("phoneNumber", "")
        setAdmin(false)
        setSuperAdmin(false)
        SessionState.count = 0
        saveSettings(null)
        if (PushHandlers.alias.isNotEmpty()) {
            PushAgent.getInstance(App.getApp()).deleteAlias(
                PushHandlers.alias,
                "openid"
            ) { isSuccess, message -> }
        }
        MobclickAgent.onProfileSignOff()
    }

    /**
     * A null adminAction clears canDel, hold_activity, recommend and super_admin; otherwise each
     * takes the matching field of adminAction. isAdmin is not touched here and changes only
     * through setAdmin.
     */
    fun saveSettings(adminAction: LoginResponse.AdminAction?) {
        if (adminAction == null) {
            AppSettings.getInstance(App.getApp())
            AppSettings.putBoolean(
                "canDel",
                false
            )
            AppSettings.getInstance(App.getApp())
            AppSettings.putBoolean(
                "hold_activity",
                false
            )
            AppSettings.getInstance(App.getApp())
            AppSettings.putBoolean(
                "recommend",
                false
            )
            setSuperAdmin(false)
        } else {
            AppSettings.getInstance(App.getApp())
            AppSettings.putBoolean(
                "canDel",
                adminAction.del
            )
            AppSettings.getInstance(App.getApp())
            AppSettings.putBoolean(
                "hold_activity",
                adminAction.holdActivity
            )
            AppSettings.getInstance(App.getApp())
            AppSettings.putBoolean(
                "recommend",
                adminAction.recommend
            )
            setSuperAdmin(adminAction.superAdmin)
        }
    }

    /**
     * Reads the canDel flag written by saveSettings.
     */
    fun canDelete(): Boolean {
        AppSettings.getInstance(App.getApp())
        return AppSettings.getBoolean("canDel")
    }

    fun setAdmin(isAdmin: Boolean) {
        AppSettings.getInstance(App.getApp())
        AppSettings.putBoolean(
            "isAdmin",
            isAdmin
        )
    }

    fun setSuperAdmin(super_admin: Boolean) {
        AppSettings.putBoolean("super_admin", super_admin)
    }

    /**
     * Outcomes reported by both login listeners. Within this object, onNeedLogin is reached only
     * from the Kuaishou failure path.
     */
    interface LoginCallback {
        fun onSuccess()

        fun onFailed()

        fun onCancelled()

        fun onNeedLogin()

    }

}
