/*
 * Takes a string value and signals the view model to finish, then shows a message and sends that
 * value as the avatar along with the stored token. The finish signal fires before the request is
 * sent, so it does not wait for the avatar result. The result goes to EventDispatcher with tag 1
 * and errors go to ErrorHandler with tag 0.
 */
package app.editor.viewmodel

import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.brush10.AppSettings
import app.events.EventDispatcher
import cn.bririlia.animmaker.App
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class LoadSuccessAction(private val viewModel: ProductViewModel) : (String) -> Unit {
  override fun invoke(value: String) {
    viewModel.finishLiveData.setValue(Unit)
    viewModel.messageLiveData.setValue(App.instance.getString(2131821623))
    val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
    api.setAvatar(value, AppSettings.getInstance(App.instance).getString("token"))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(EventDispatcher(viewModel, value, 1), ErrorHandler(viewModel, 0))
  }
}
