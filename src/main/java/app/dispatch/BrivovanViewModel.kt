/*
 * Holds the post list state and fetches one day's best posts through AnimApi built on
 * UnsafeSslConfig.retrofit. fetchPage subscribes on the io scheduler and delivers results on the
 * main thread. Success goes to ResultToastConsumer and errors go to ErrorResetConsumer, both given
 * this view model to update. Each subscription goes into disposables, which onCleared disposes so
 * no result arrives after the view model is gone.
 */
package app.dispatch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.BrivovanListsResp
import app.basevm.UiState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class BrivovanViewModel : ViewModel() {
    /**
     * Starts as UiState(1, empty list); the fragment submits its value field to the adapter.
     */
    val pageState = MutableLiveData(UiState(1, emptyList<BrivovanListsResp.Brivovan>()))
    private val disposables = CompositeDisposable()

    fun fetchPage(year: Int, month: Int, day: Int) {
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getDayBest(year, month, day)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                LambdaObserver(
                    ResultToastConsumer(year, month, day, this),
                    ErrorResetConsumer(this, 0),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                ).also { disposables.add(it) }
            )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
