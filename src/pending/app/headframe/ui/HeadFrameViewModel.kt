package app.headframe.ui

import app.api.ApiService
import app.api.UnsafeSslConfig
import app.basevm.BaseViewModel
import app.consumers.ListResultConsumer
import cn.bririlia.animmaker.bean.HeadFrame

class HeadFrameViewModel : BaseViewModel() {
  var page: Int = 1
  var hasMore: Boolean = true
  val frames: MutableList<HeadFrame> = mutableListOf()
  val framesData = androidx.lifecycle.p_2<List<HeadFrame>>()
  var categoryCode: String = ""
  fun loadFrames(isRefresh: Boolean) {
    if (isRefresh) {
      page = 1
      hasMore = true
    }

    val retrofit = UnsafeSslConfig.retrofit
    val api = retrofit.create(ApiService::class.java)
    api.getCommentFrameList(page, 20, categoryCode)
      .a(mg.b_2.a())
      .e(dh.a_2.a)
      .c(ug.b_2(ListResultConsumer(this, isRefresh, 4), ThrowableHandler(this, 1), sg.a_2.b, sg.a_2.c))
  }
}
