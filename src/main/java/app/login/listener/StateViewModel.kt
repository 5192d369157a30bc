package app.login.listener

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.LoginManager
import app.api.UnsafeSslConfig
import app.api.response.UserInfoResponse2
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.kwai.auth.KwaiAuthAPI
import com.kwai.auth.KwaiAuthRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * LoginActivity's state: exchanges a sign-in service's auth code with the backend, stores the
 * token and name, and lets UserInfoSignInCallback store the rest; [liveData] then fires once.
 */
class StateViewModel : ViewModel() {

    @JvmField
    val liveData = MutableLiveData<Unit>()

    /** Exchanges an auth code of one service (`login/wechat`, `login/kuaishou`, `login/douyin`). */
    fun exchange(type: String, code: String) {
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        val call: Observable<UserInfoResponse2> = when (type) {
            "wechat" -> api.loginWechat(code, type)
            "kuaishou" -> api.loginKuaishou(code, type)
            else -> api.loginDouyin(code, type)
        }
        call.subscribeOn(Schedulers.io())
            .doOnNext { store(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserInfoSignInCallback(this, type, 0)) { LoginManager.loginListener?.onFailed() }
    }

    /** After a login that stored only the token (WeChat, Kuaishou, QQ through LoginManager): read and store the user. */
    fun refreshUser() {
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getUserInfo(LoginManager.getToken())
            .subscribeOn(Schedulers.io())
            .doOnNext { if (it.isSuccess) LoginManager.saveName(it.result?.name ?: "") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserInfoSignInCallback(this, "qq", 0)) { LoginManager.loginListener?.onFailed() }
    }

    /** Kuaishou and Douyin: Kuaishou answers LoginManager's listener (which exchanges the code and
     *  then asks for [refreshUser]); Douyin answers the activity's onNewIntent, which calls [exchange]. */
    fun loginWithService(activity: Activity, type: String) {
        if (type == "kuaishou") {
            val request = KwaiAuthRequest.Builder().setState("login").build()
            KwaiAuthAPI.getInstance().sendRequest(activity, request, LoginManager.kuaishouLoginListener)
        } else {
            val request = Authorization.Request()
            request.scope = "user_info"
            request.state = "login"
            request.callerLocalEntry = activity.javaClass.name
            if (!DouYinOpenApiFactory.create(activity).authorize(request)) LoginManager.loginListener?.onFailed()
        }
    }

    private fun store(resp: UserInfoResponse2) {
        val user = resp.result
        if (resp.isSuccess && user != null) {
            LoginManager.saveToken(user.token ?: "")
            LoginManager.saveName(user.name ?: "")
        }
    }
}
