/*
 * Sends a nickname and profile update for a user id and publishes the outcome through
 * resultLiveData as a UiState. The request runs on the io scheduler, and the token is read from
 * AppSettings under "token".
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.UnsafeSslConfig
import app.api.AnimApi
import cn.bririlia.animmaker.App
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.brush10.AppSettings
import app.basevm.UiState
import io.reactivex.rxjava3.schedulers.Schedulers

class UserProfileViewModel : ViewModel() {
    /**
     * Starts at state 1 with null data before any upload; observers see that value first.
     */
    @JvmField val resultLiveData: MutableLiveData<UiState<Boolean>> =
        MutableLiveData<UiState<Boolean>>(UiState(1, null))

    fun uploadProfile(uid: String?, nickName: String, profile: String) {
        // Each call creates a new AnimApi proxy from the shared retrofit instance.
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .updateProfile(
                uid, nickName, profile,
                token = AppSettings.getInstance(App.getAppContext()).getString("token")
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                val errorCode = it.code
                // Only code 200 counts as success (state 2); any other code, or a request error below,
                // posts state 3 with false.
                if (errorCode == 200) {
                    resultLiveData.postValue(UiState(2, true))
                } else {
                    resultLiveData.postValue(UiState(3, false))
                }
            }, {
                // A network or parse error reports the same failure state as a non-200 code.
                resultLiveData.postValue(UiState(3, false))
            })
    }
}
