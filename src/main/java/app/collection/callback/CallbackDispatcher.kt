/*
 * Routes callbacks from many screens through one class: the constructor stores a target object and
 * an integer kind, and each listener method casts target to the type that kind implies, then runs
 * that screen's handler. Load-more, activity-result, RxJava consumer, LiveData observer, refresh,
 * tab-configuration, switch and upload-completion interfaces are all implemented here, so one
 * instance can be handed to whichever of them a screen needs. Most methods end in an else branch
 * that takes every unlisted kind, so a kind paired with the wrong target fails at the cast with a
 * ClassCastException rather than doing nothing. Handlers mostly turn responses into UiState
 * values, switch empty and list views, and close refresh or progress indicators.
 */
package app.collection.callback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer

import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.ActivityDetailBean
import cn.bririlia.animmaker.collection.CollectionListsActivity
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity
import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity
import cn.bririlia.animmaker.page.bindphone.BindPhoneNumberActivity
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity
import cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity
import cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity
import cn.bririlia.animmaker.page.history.old.OldProjectActivity
import cn.bririlia.animmaker.page.sticker.bean.StickerBean

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.suke.widget.SwitchButton

import app.activity.list.ActivityListFragment
import app.dialog3.SingleButtonDialog
import app.avatar.UploadAvatarFrameViewModel
import app.basevm.UiState
import app.comment.CommentDialogFragment
import app.comment.CommentViewModel
import commentframe.UploadCommentFrameViewModel
import app.create.click.CreateActivityViewModel
import app.detail.CollectionDetailViewModel
import app.dialog4.BrushPickerDialog
import app.dialog4.ImportResultLambda
import app.dialog4.LoadRunnable
import app.dialog4.OnionSkinDialog
import app.message2.MessageEvent
import org.greenrobot.eventbus.EventBus
import feed.FeedFragment
import app.follow.FollowFragment
import app.net.FollowFragment as FollowerFragment
import app.headframe.dialog.DeleteHeadFrameDialog
import app.brivovan.BrivovanFragment
import app.dialog2.FrameInterpolationDialog
import listeners.ReportViewModel
import listeners.VerifyDialog
import app.dialog.HeadFrameBuyDialog
import io.reactivex.rxjava3.functions.Consumer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.api.response.BaseResponse
import app.api.response.BrivovanListsResp
import app.ui.runtime.RuntimeUtils
import app.api.SettingsStore
import app.edit.listener.StickerViewController
import app.canvas.sticker.BitmapSticker
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.http.ResponseInfo
import util.ToastUtil

import org.json.JSONObject

/**
 * One callback object shared by many screens; [kind] selects which handler runs on [target].
 */
class CallbackDispatcher(val target: Any, val kind: Int)
    : OnLoadMoreListener, Consumer<Any>, SwitchButton.OnCheckedChangeListener,
      ActivityResultCallback<Any?>, Observer<Any?>,
      OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy, UpCompletionHandler {

    /**
     * Kinds 23 and 24 run the same logic against two distinct fragment classes that both expose
     * viewModel, openId and viewBinding.refresh. Every other kind is treated as an
     * ActivityListFragment.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when (kind) {
            23 -> {
                val fragment = target as FollowFragment
                // When hasMore is false no request is made; the user gets a toast and the refresh
                // layout is told via finishLoadMore().
                if (fragment.viewModel.hasMore) {
                    // finishLoadMore() is not called on this path, so closing the loading
                    // indicator is left to whatever handles the load result.
                    fragment.viewModel.loadUsers(fragment.openId, false)
                } else {
                    Toast.makeText(fragment.requireContext(), 2131821392, Toast.LENGTH_SHORT).show()
                    fragment.viewBinding.refresh.finishLoadMore()
                }
            }
            24 -> {
                // FollowerFragment is the import alias for app.net.FollowFragment, a different
                // class from the app.follow.FollowFragment cast in kind 23.
                val fragment = target as FollowerFragment
                if (fragment.viewModel.hasMore) {
                    fragment.viewModel.loadUsers(fragment.openId, false)
                } else {
                    Toast.makeText(fragment.requireContext(), 2131821392, Toast.LENGTH_SHORT).show()
                    fragment.viewBinding.refresh.finishLoadMore()
                }
            }
            else -> {
                val fragment = target as ActivityListFragment
                if (fragment.viewModel.hasMore) {
                    // Unlike the follow branches, this load call takes no openId.
                    fragment.viewModel.loadActivities(false)
                } else {
                    Toast.makeText(fragment.requireContext(), 2131821392, Toast.LENGTH_SHORT).show()
                    fragment.viewBinding.refresh.finishLoadMore()
                }
            }
        }
    }

    /**
     * This handler ignores kind; target must be a CreateActivityViewModel. On success the upload
     * key is appended to the file host setting, and a null key is appended as the text "null".
     */
    override fun complete(key: String?, responseInfo: ResponseInfo, response: JSONObject?) {
        val vm = target as CreateActivityViewModel
        // postValue is used instead of setValue, so this completion may arrive on a non-main
        // thread. State 2 carries the joined URL string and state 3 carries no value.
        if (responseInfo.isOK()) {
            // No separator is inserted: with a base of "B/" and key "k1" the value is "B/k1", and
            // with base "B" the result would be "Bk1".
            vm.textLiveData.postValue(UiState(2, StringBuilder().append(app.api.UnsafeSslConfig.fileBaseUrl).append(key).toString()))
        } else {
            vm.textLiveData.postValue(UiState(3, null))
        }
    }

    /**
     * The runtime type of value depends on the launcher this instance was registered with: kind 4
     * expects a Uri and every other kind expects an ActivityResult, so a mismatched value fails
     * the cast.
     */
    override fun onActivityResult(value: Any?) {
        when (kind) {
            4 -> {
                val dialog = target as BrushPickerDialog
                val uri = value as Uri?
                if (uri != null) {
                    val context = dialog.requireContext()
                    val callback = ImportResultLambda(dialog)
                    val runnable = LoadRunnable(context, uri, callback, 0)
                    // load the picked file on a background thread
                    Thread(runnable).start()
                }
            }
            else -> {
                val controller = target as StickerViewController
                val result = value as ActivityResult?
                if (result == null) return
                // A null result or a result without an Intent returns early, before any sticker
                // work.
                val data = result.data ?: return
                // The cast is non-null, so the Intent must carry a StickerBean under
                // "sticker_result"; a missing extra throws here.
                val stickerBean = data.getSerializableExtra("sticker_result") as StickerBean
                // originType records the bitmap's source: 5 when sourcePath is non-empty and the
                // file is decoded, 4 when sourcePath is null or "" and the resource id is decoded
                // instead.
                var originType = 5
                val bitmap: Bitmap = if (!TextUtils.isEmpty(stickerBean.sourcePath)) {
                    BitmapFactory.decodeFile(stickerBean.sourcePath)
                } else {
                    originType = 4
                    BitmapFactory.decodeResource(controller.activity.getResources(), stickerBean.resource)
                }
                // prepare() runs after the bitmap is decoded and before the sticker is built and
                // added to the view.
                controller.prepare()
                val sticker = BitmapSticker(controller.activity, bitmap)
                sticker.state = originType
                controller.binding.stickerView.addSticker(sticker)
            }
        }
    }

    /**
     * LiveData.setValue must run on the main thread, so the Rx streams feeding these kinds have to
     * deliver on it. t is a response for every kind except 9, which receives a Throwable.
     */
    override fun accept(t: Any) {
        when (kind) {
            2 -> {
                val viewModel = target as CollectionDetailViewModel
                val resp = t as BrivovanListsResp
                if (resp.isSuccess) {
                    // Success publishes state 2 with the response's result lists; failure
                    // publishes state 3 with no value.
                    viewModel.clipsResource.setValue(UiState(2, resp.result.lists))
                } else {
                    viewModel.clipsResource.setValue(UiState(3, null))
                }
            }
            6 -> {
                val viewModel = target as CommentViewModel
                val result = t as BaseResponse
                if (result.isSuccess) {
                    // Only the state changes; both outcomes carry a null value.
                    viewModel.reportState.setValue(UiState(2, null))
                } else {
                    viewModel.reportState.setValue(UiState(3, null))
                }
            }
            7 -> {
                val dialog = target as HeadFrameBuyDialog
                val result = t as BaseResponse
                // The loading dialog is dismissed before branching, so it closes on both outcomes.
                // On failure the buy dialog itself stays open.
                dialog.loadingDialog?.dismiss()
                if (result.isSuccess) {
                    ToastUtil.show(2131820993)
                    // The MessageEvent is posted to EventBus subscribers before the dialog
                    // dismisses itself.
                    EventBus.getDefault().post(MessageEvent())
                    dialog.dismiss()
                } else {
                    ToastUtil.show(2131820996)
                }
            }
            9 -> {
                val dialog = target as DeleteHeadFrameDialog
                // This kind acts as an error consumer. The throwable is not inspected: every error
                // dismisses the progress dialog and shows the same toast.
                val throwable = t as Throwable
                dialog.progressDialog?.dismiss()
                ToastUtil.show(2131820996)
            }
            11 -> {
                val viewModel = target as ReportViewModel
                val response = t as BaseResponse
                if (response.isSuccess) {
                    // Only success touches resultLiveData; failure shows a toast and leaves it
                    // unchanged.
                    viewModel.resultLiveData.setValue(Unit)
                } else {
                    ToastUtil.show(2131821496)
                }
            }
            19 -> {
                val viewModel = target as UploadAvatarFrameViewModel
                val respon = t as BaseResponse
                // finishLiveData is signalled on every outcome, before generateDone, so waiting UI
                // clears even on failure. Code -1 gets its own message, separate from other
                // failures.
                viewModel.finishLiveData.setValue(Unit)
                if (respon.isSuccess) {
                    viewModel.generateDone.setValue(Unit)
                } else if (respon.code == -1) {
                    ToastUtil.show(2131820664)
                } else {
                    ToastUtil.show(2131821064)
                }
            }
            else -> {
                // Mirrors kind 19 step for step, with the same message ids, but against the
                // comment frame view model.
                val viewModel = target as UploadCommentFrameViewModel
                val respon = t as BaseResponse
                viewModel.finishLiveData.setValue(Unit)
                if (respon.isSuccess) {
                    viewModel.generateDone.setValue(Unit)
                } else if (respon.code == -1) {
                    ToastUtil.show(2131820664)
                } else {
                    ToastUtil.show(2131821064)
                }
            }
        }
    }

    /**
     * Each kind observes a different LiveData. Kinds 0, 1, 5 and 12 receive UiState, kind 15 a
     * String, the else branch a Boolean, and the rest use a Unit value only as a signal.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val activity = target as CollectionListsActivity
                val resource = t as UiState<*>
                when (resource.state) {
                    2 -> {
                        // Visibility 8 is View.GONE and 0 is View.VISIBLE. For example, an empty
                        // or null list gives 0 and shows emptyLayout, while a list of 3 items
                        // gives 8.
                        val items = resource.value as Collection<*>?
                        activity.viewBinding.emptyLayout.setVisibility(
                            if (items != null && !items.isEmpty()) 8 else 0
                        )
                        activity.adapter.submitList(resource.value as List<Nothing>?)
                        // Both finish calls are made because one observer serves refresh and
                        // load-more alike, and whichever is active has to be ended.
                        activity.viewBinding.refreshLayout.finishLoadMore()
                        activity.viewBinding.refreshLayout.finishRefresh()
                    }
                    3 -> {
                        // On state 3 the adapter is not resubmitted, so the previously shown items
                        // remain. Any other state is ignored.
                        activity.viewBinding.refreshLayout.finishLoadMore()
                        activity.viewBinding.refreshLayout.finishRefresh()
                        ToastUtil.show(2131821059)
                    }
                    else -> {}
                }
            }
            1 -> {
                val activity = target as CollectionDetailActivity
                val resource = t as UiState<*>
                when (resource.state) {
                    2 -> {
                        val items = resource.value as Collection<*>?
                        activity.viewBinding.bodyLayout.setVisibility(
                            if (items != null && !items.isEmpty()) 8 else 0
                        )
                        activity.adapter.submitList(resource.value as List<Nothing>?)
                        activity.viewBinding.refreshLayout.finishLoadMore()
                        activity.viewBinding.refreshLayout.finishRefresh()
                    }
                    3 -> {
                        activity.viewBinding.refreshLayout.finishLoadMore()
                        activity.viewBinding.refreshLayout.finishRefresh()
                        ToastUtil.show(2131821059)
                    }
                    else -> {}
                }
            }
            5 -> {
                val dialog = target as CommentDialogFragment
                val resource = t as UiState<*>
                val state = resource.state
                if (state == 2) {
                    dialog.viewBinding.refreshLayout.finishLoadMore()
                    dialog.viewBinding.refreshLayout.finishRefresh()
                    // The !! requires state 2 to always carry a non-null list; a null value throws
                    // here.
                    val list = resource.value!! as List<Nothing>
                    if (list.isEmpty()) {
                        dialog.viewBinding.emptyView.setVisibility(0)
                    } else {
                        dialog.viewBinding.emptyView.setVisibility(8)
                    }
                    dialog.adapter.submitList(list)
                } else if (state == 3) {
                    // On failure the empty view is shown even if the adapter still holds items
                    // from an earlier load.
                    dialog.viewBinding.emptyView.setVisibility(0)
                    dialog.viewBinding.refreshLayout.finishLoadMore()
                    dialog.viewBinding.refreshLayout.finishRefresh()
                }
            }
            10 -> {
                val view = target as VerifyDialog
                // The Unit value only signals. The image address is read from
                // viewModel.verifyResult at the moment of the signal.
                val unit = t as Unit
                var imageView: ImageView? = null
                val dialog = view.dialog
                if (dialog != null) {
                    // imageView stays null when the dialog is null or lacks the view, and then
                    // nothing is loaded.
                    imageView = dialog.getView<ImageView>(R.id.iv_qrcode)
                }
                if (imageView != null) {
                    val result = view.viewModel.verifyResult
                    // A null verifyResult or imageUrl becomes "", so the load still runs with only
                    // the fixed prefix.
                    val imageUrl = result?.imageUrl ?: ""
                    val url = "https://cdn.example/" + imageUrl
                    Glide.with(imageView).load(url).into(imageView)
                }
            }
            12 -> {
                val activity = target as ActivityDetailActivity
                val resource = t as UiState<*>
                when (resource.state) {
                    2 -> {
                        // Only state 2 with a non-null bean updates the page; every other state,
                        // and a null bean, leave it untouched.
                        val bean = resource.value as ActivityDetailBean?
                        if (bean != null) {
                            activity.text = bean.rules
                            Glide.with(activity).load(bean.banner).into(activity.viewBinding.bannerView)
                            activity.viewBinding.titleView.setText("# " + bean.name)
                            activity.viewBinding.introView.setText(bean.introduce)
                            activity.viewBinding.infoLayout.nameView.setText(bean.name)
                            activity.viewBinding.publisherView.setText(activity.getString(2131821414, bean.publisherName))
                            val startTime = bean.startTime
                            val endTime = bean.endTime
                            // Start and end are compared against System.currentTimeMillis(), so
                            // they are milliseconds. They are divided by 1000 before formatting,
                            // which means formatDateTime takes seconds.
                            val current = System.currentTimeMillis()
                            if (current <= startTime) {
                                activity.viewBinding.actionButton.setText(activity.getString(2131820575))
                                activity.viewBinding.timeView.setText(activity.getString(2131821691, RuntimeUtils.formatDateTime(startTime / 1000)))
                            } else if (endTime >= 0 && current >= endTime) {
                                activity.viewBinding.actionButton.setText(activity.getString(2131820576))
                                activity.viewBinding.timeView.setText(activity.getString(2131820576))
                            } else {
                                // Only this branch enables the action button. The other two change
                                // its text and leave its enabled state as it was.
                                activity.viewBinding.actionButton.setEnabled(true)
                                activity.viewBinding.timeView.setText(activity.getString(2131821701, RuntimeUtils.formatDateTime(endTime / 1000)))
                            }
                            // rulesView is only ever made visible here, never hidden, so it keeps
                            // whatever visibility it had when the rules text is empty.
                            if (activity.text.length > 0) {
                                activity.viewBinding.infoLayout.rulesView.setVisibility(0)
                            }
                        }
                    }
                    else -> {}
                }
            }
            14 -> {
                val activity = target as BindPhoneNumberActivity
                val unit = t as Unit
                // On each signal the send-code view is re-enabled and given its text resource
                // again.
                activity.viewBinding.sendCodeView.setEnabled(true)
                activity.viewBinding.sendCodeView.setText(2131821604)
            }
            15 -> {
                val activity = target as CreateVideoActivity
                val message = t as String?
                activity.progressDialog?.setMessage(message)
                activity.progressDialog?.show()
            }
            17 -> {
                val activity = target as FrameManagerActivity
                val unit = t as Unit
                activity.finish()
            }
            18 -> {
                val activity = target as UploadAvatarFrameActivity
                val unit = t as Unit
                // The dialog texts come from string resources by name, and the tag names this
                // fragment in the support fragment manager.
                val dialog = SingleButtonDialog.newInstance(
                    activity.getString(R.string.upload_avatar_success),
                    activity.getString(R.string.upload_avatar_subtitle),
                    activity.getString(R.string.got_it)
                )
                dialog.show(activity.getSupportFragmentManager(), "upload_avatar_frame_success")
            }
            20 -> {
                val activity = target as UploadCommentFrameActivity
                val unit = t as Unit
                activity.dismissLoading()
            }
            25 -> {
                val activity = target as OldProjectActivity
                val unit = t as Unit
                // The toast is shown and the progress dialog dismissed before onBackPressed()
                // leaves the screen.
                ToastUtil.show(2131821711)
                activity.progressDialog?.dismiss()
                activity.onBackPressed()
            }
            else -> {
                // Every unlisted kind lands here and expects a Boolean. true shows the refresh
                // layout, hides the empty layout and starts an automatic refresh; false does the
                // reverse with no refresh.
                val show = t as Boolean
                val fragment = target as BrivovanFragment
                if (show) {
                    fragment.viewBinding.refreshLayout.setVisibility(0)
                    fragment.viewBinding.emptyLayout.setVisibility(8)
                    fragment.viewBinding.refreshLayout.autoRefresh()
                } else {
                    fragment.viewBinding.refreshLayout.setVisibility(8)
                    fragment.viewBinding.emptyLayout.setVisibility(0)
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        // This ignores kind and casts to app.elvizo.BrivovanFragment, a different class from the
        // app.brivovan.BrivovanFragment used in onChanged. The tab position i indexes categories
        // directly.
        val fragment = target as app.elvizo.BrivovanFragment
        tab.setText(fragment.categories.get(i).mTitle)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // This ignores kind and hands both the fragment and the refresh layout to the static
        // reloadData.
        FeedFragment.reloadData(target as FeedFragment, refreshLayout)
    }

    override fun onCheckedChanged(buttonView: SwitchButton, isChecked: Boolean) {
        when (kind) {
            3 -> {
                val dialog = target as OnionSkinDialog
                // Kind 3 only sets a dialog field; nothing is persisted.
                dialog.showPreFrame = isChecked
            }
            else -> {
                val dialog = target as FrameInterpolationDialog
                // The new value is written to the store first, and the hint is then chosen by
                // reading the store through isOverrideFrameInterpolation() rather than from
                // isChecked. The same paramsCount argument fills both hint strings.
                SettingsStore.Companion.getInstance().mmkv.putBoolean("is_override_frame_interpolation", isChecked)
                if (SettingsStore.Companion.getInstance().isOverrideFrameInterpolation()) {
                    dialog.viewBinding.hint.setText(dialog.getString(2131821156, dialog.paramsCount))
                } else {
                    dialog.viewBinding.hint.setText(dialog.getString(2131821155, dialog.paramsCount))
                }
            }
        }
    }
}
