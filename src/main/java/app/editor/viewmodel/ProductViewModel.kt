/*
 * Holds product-edit state and sends its network calls. loadInfo fetches the custom setting with
 * the stored token, and submitChange sends a color change as either a nickname color or a comment
 * color. Each request is subscribed on the IO scheduler and delivers on the main thread to handler
 * objects built from this view model and a numeric tag. submitChange chooses its endpoint through
 * TypeMappings, which maps a 1-based type to a route value.
 */
package app.editor.viewmodel

import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.api.response.ColorResponse
import app.basevm.BaseViewModel
import app.brush10.AppSettings
import app.dispatch.DispatchListener
import app.events.EventDispatcher
import cn.bririlia.animmaker.App
import kotlin.jvm.internal.Ref.IntRef
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import androidx.lifecycle.MutableLiveData

class ProductViewModel : BaseViewModel() {
  var pendingType: ColorResponse.ColorInfo? = null
  val avatarData = MutableLiveData<String>()
  val stateData = MutableLiveData<ColorResponse.ColorInfo>()
  val pointCostData = MutableLiveData<Pair<Int, Int>>()

  fun loadInfo() {
    titleLiveData.setValue(App.instance.getString(2131821168))
    val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
    api.getCustomSetting(AppSettings.getInstance(App.instance).getString("token"))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(LambdaObserver(ResultLoadHandler(this, 1), DispatchListener(this, 7), Functions.EMPTY_ACTION, Functions.emptyConsumer()))
  }

  fun submitChange(type: Int, color: String) {
    // type is 1-based: 0 is rejected before any UI change, and the lookup below uses type - 1, so
    // a type above the EditType count throws ArrayIndexOutOfBoundsException.
    if (type == 0) throw NullPointerException("type")
    titleLiveData.setValue(App.instance.getString(2131821623))
    // The cost is 2 for a single color and 4 when the string splits on "|" into at least two
    // parts. For example, "a|b" gives 4, while "a" or an empty string gives 2. The IntRef box is
    // handed to the success handler.
    val pointCost = IntRef().apply {
      this.element = 2
      if (color.isNotEmpty() && color.split(*arrayOf("|")).size >= 2) {
        this.element = 4
      }
    }
    // Only the value 1 selects the nickname-color endpoint; any other mapped value, including the
    // default 0, selects the comment-color endpoint.
    when (TypeMappings.typeIndexes[type - 1]) {
      1 -> {
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        api.setNicknameColor(color, AppSettings.getInstance(App.instance).getString("token"))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(LambdaObserver(ListenerEventDispatcher(this, pointCost, 0), ResultLoadHandler(this, 0), Functions.EMPTY_ACTION, Functions.emptyConsumer()))
      }
      else -> {
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        api.setCommentColor(color, AppSettings.getInstance(App.instance).getString("token"))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(LambdaObserver(EventDispatcher(this, pointCost, 2), ErrorHandler(this, 1), Functions.EMPTY_ACTION, Functions.emptyConsumer()))
      }
    }
  }

  class TypeMappings private constructor() {
    companion object {
      /**
       * Has one slot per EditType, all zero except the first, which is 1. So type 1 maps to the
       * nickname color and every other type maps to the comment color.
       */
      val typeIndexes: IntArray = IntArray(cn.bririlia.animmaker.page.mine.profile.edit.ProfileEditActivity.EditType.values().size).apply { this[0] = 1 }
    }
  }
}
