package app.callback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.UnReadMsgResp
import app.api.response.UserInfoResp
import app.basevm.UiState
import app.brush10.AppSettings
import app.events.LogoutEvent
import app.message2.LoginEvent
import app.message2.ProfileChangedEvent
import cn.bririlia.animmaker.App
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The signed-in user, shared by MainActivity's tabs (activity scope): whether someone is logged in,
 * the Mine tab's user info, and the unread counts (interaction + system) for the badges.
 */
class UserViewModel : ViewModel() {

    /** True once `login/userinfo` confirmed the stored token, false when logged out. */
    @JvmField
    val loggedIn = MutableLiveData<Boolean>()

    /** The Mine tab's user info (`user/homeInfo`): state 2 with the info, 3 on failure. */
    @JvmField
    val userInfo = MutableLiveData<UiState<UserInfoResp.UserInfo>>()

    /** Unread interaction (hd) and system counts; (0, 0) when none, logged out or on failure. */
    @JvmField
    val unreadCounts = MutableLiveData<UnReadMsgResp.UnReadMsg>()

    init {
        EventBus.getDefault().register(this)
        refreshUserInfo()
    }

    /**
     * Asks `msg/unread` for the counts. Without refresh a count already known is kept. Logged out,
     * the counts are (0, 0).
     */
    fun fetchUnreadCounts(refresh: Boolean) {
        if (!refresh && unreadCounts.value != null) return
        val token = AppSettings.getInstance(App.getApp()).getString("token")
        if (token.isEmpty()) {
            unreadCounts.postValue(UnReadMsgResp.UnReadMsg(0, 0))
            return
        }
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getUnreadMessages(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer(this, 1), ErrorConsumer(this, 0))
    }

    /** Refreshes the stored user from `login/userinfo`; logged out (no token) posts false. */
    fun refreshUserInfo() {
        val token = AppSettings.getInstance(App.getApp()).getString("token")
        if (token.isEmpty()) {
            loggedIn.postValue(false)
            return
        }
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoginResultConsumer(this, 0), StateErrorConsumer(this, 0))
    }

    @Subscribe
    fun onLogin(event: LoginEvent) {
        refreshUserInfo()
        fetchUnreadCounts(true)
    }

    /** A saved profile edit refreshes the Mine header (its title reads the stored name). */
    @Subscribe
    fun onProfileChanged(event: ProfileChangedEvent) {
        refreshUserInfo()
    }

    @Subscribe
    fun onLogout(event: LogoutEvent) {
        loggedIn.postValue(false)
        unreadCounts.postValue(UnReadMsgResp.UnReadMsg(0, 0))
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }
}
