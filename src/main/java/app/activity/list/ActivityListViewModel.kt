package app.activity.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.callback.SwitchCallback
import app.collection.callback.PageResultConsumer
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Pages of the activity square (topic/activity_lists). PageResultConsumer kind 3 appends a page
 * (or replaces the list on refresh) as state 2; SwitchCallback kind 23 posts state 3 on failure.
 */
class ActivityListViewModel : ViewModel() {
    @JvmField var page = 1
    @JvmField var hasMore = true

    @JvmField val listLiveData = MutableLiveData<UiState<List<ActivityBean>>>(UiState(1, emptyList()))

    fun loadActivities(refresh: Boolean) {
        if (refresh) {
            page = 1
            hasMore = true
        }
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getActivityList(page, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(PageResultConsumer(this, refresh, 3), SwitchCallback(this, 23))
    }
}
