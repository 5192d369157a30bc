package app.login.listener

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.LoginManager
import app.api.UnsafeSslConfig
import app.api.response.UserInfoResponse2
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
            .subscribe(UserInfoSignInCallback(this, type, 0)) { LoginManager.loginListener?.onFailed2() }
    }

    /** After a login that stored only the token (WeChat, Kuaishou, QQ through LoginManager): read and store the user. */
    fun refreshUser() {
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getUserInfo(LoginManager.getToken())
            .subscribeOn(Schedulers.io())
            .doOnNext { if (it.isSuccess) LoginManager.saveName(it.result?.name ?: "") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserInfoSignInCallback(this, "qq", 0)) { LoginManager.loginListener?.onFailed2() }
    }

    /** Kuaishou and Douyin: their sign-in stand-ins hand back the auth code. */
    fun loginWithService(activity: Activity, type: String) {
        // TODO(account): start the Kuaishou / Douyin sign-in stand-in and pass its code to exchange()
    }

    private fun store(resp: UserInfoResponse2) {
        val user = resp.result
        if (resp.isSuccess && user != null) {
            LoginManager.saveToken(user.token ?: "")
            LoginManager.saveName(user.name ?: "")
        }
    }
}
