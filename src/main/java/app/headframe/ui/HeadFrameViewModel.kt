/*
 * Loads head frames for one category code page by page, 20 per request, and hands each result to
 * ListResultConsumer with the refresh flag. A refresh resets page to 1 and hasMore to true before
 * the request. Otherwise the current page is sent as is, since this method never advances page
 * itself. Errors go to ThrowableHandler with tag 1.
 */
package app.headframe.ui

import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.BaseViewModel
import app.consumers.ListResultConsumer
import cn.bririlia.animmaker.bean.HeadFrame
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import androidx.lifecycle.MutableLiveData

class HeadFrameViewModel : BaseViewModel() {
  var page: Int = 1
  var hasMore: Boolean = true
  val frames: MutableList<HeadFrame> = mutableListOf()
  val framesData = MutableLiveData<List<HeadFrame>>()
  /**
   * Must be set before the first loadFrames call; the fragment assigns it from its category.
   */
  var categoryCode: String = ""
  fun loadFrames(isRefresh: Boolean) {
    if (isRefresh) {
      page = 1
      hasMore = true
    }

    val retrofit = UnsafeSslConfig.retrofit
    val api = retrofit.create(AnimApi::class.java)
    api.getCommentFrameList(page, 20, categoryCode)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(LambdaObserver(ListResultConsumer(this, isRefresh, 4), ThrowableHandler(this, 1), Functions.EMPTY_ACTION, Functions.emptyConsumer()))
  }
}
