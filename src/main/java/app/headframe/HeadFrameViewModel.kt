/*
 * Fetches head frames 20 per page and accumulates every page loaded in frames. After each request,
 * success or failure, it publishes a copy of frames to framesData, so the UI can stop its refresh
 * indicators.
 */
package app.headframe

import androidx.lifecycle.MutableLiveData
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.BaseViewModel
import cn.bririlia.animmaker.bean.HeadFrame
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class HeadFrameViewModel : BaseViewModel() {

  var page = 1
  var hasMore = true
  @JvmField val frames = arrayListOf<HeadFrame>()
  @JvmField val framesData = MutableLiveData<List<HeadFrame>>()
  var openId = ""
  fun loadFrames(refresh: Boolean) {
    if (refresh) {
      page = 1
      hasMore = true
    }
    UnsafeSslConfig.retrofit.create(AnimApi::class.java)
      .getCommentFrameLists(page, 20, openId)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe({
        // Clearing and page++ happen only on success, so a failed refresh keeps the old list.
        // After pages 1 and 2 load, page is 3.
        if (refresh) frames.clear()
        frames.addAll(it.result.lists)
        page++
        framesData.value = frames.toList()
      }, {
        framesData.value = frames.toList()
      })
  }
}
