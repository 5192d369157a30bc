package app.userhome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.UserInfoResp
import app.basevm.UiState
import app.brushes2.CollectionBean
import cn.bririlia.animmaker.bean.HeadFrame
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Another user's home page (UserHomeActivity, activity scope; its head-frame tabs share it): the
 * user's info, follow/unfollow results, their collections, the head frame looked up from the avatar,
 * and the head-frame purchase.
 */
class UserHomeViewModel : ViewModel() {

    /** The openid of the user whose home is shown. */
    @JvmField
    var homeUserOpenID: String? = null

    /** `user/homeInfo`: state 2 with the info, 3 on failure. */
    @JvmField
    val userInfoState = MutableLiveData<UiState<UserInfoResp.UserInfo>>()

    @JvmField
    val followState = MutableLiveData<UiState<Any>>()

    @JvmField
    val unfollowState = MutableLiveData<UiState<Any>>()

    /** The user's collections: state 2 with the list, 3 on failure. */
    @JvmField
    val frameListState = MutableLiveData<UiState<List<CollectionBean>>>()

    /** True while the head frame of the avatar is being looked up. */
    @JvmField
    val loadingState = MutableLiveData<Boolean>()

    /** The head frame found for the avatar. */
    @JvmField
    val headFrameState = MutableLiveData<HeadFrame>()

    /** Fires when a head-frame purchase has answered (either way). */
    @JvmField
    val buyState = MutableLiveData<Unit>()

    /** The loading dialog's message while a purchase runs. */
    @JvmField
    val loadingMessage = MutableLiveData<String>()

    @JvmField
    val refreshEvent = MutableLiveData<Unit>()

    /** Loads the collections of the user [openid] (first page). */
    fun loadHomeData(openid: String?) {
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).getCollections(openid, 1, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(UserHomeMultiResultHandler(this, 0), UserHomeErrorHandler(this, 0))
    }

    /** Loads the home info of the user [openid]. */
    fun loadUserInfo(openid: String?) {
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).getHomeInfo(openid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(UserHomeRequestResultHandler(this, 0), UserHomeErrorStateHandler(this, 0))
    }
}
