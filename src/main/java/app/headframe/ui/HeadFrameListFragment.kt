/*
 * Shows one category of head frames in a two-column staggered grid with pull-to-refresh and
 * load-more, backed by HeadFrameViewModel. Once the view exists, the category code is passed to
 * the view model before the first load, and the list, title and finish LiveData are observed with
 * the view lifecycle. Taps go through FrameClickAction, which sets selectedFrame and opens a
 * tagged dialog; the button callbacks read that frame and tag to buy, pass or reject it. EventBus,
 * registered from onCreate to onDestroy, delivers messages that remove a reviewed frame or force a
 * refresh.
 */
package app.headframe.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.bririlia.animmaker.view.StaggeredGridRelayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.brush10.AppSettings
import app.dialog3.TwoButtonDialog
import app.events.EventDispatcher
import app.dispatch.DispatchListener
import app.brivovan.list2.ActionHandler
import app.mine.ActionCallback
import app.message2.DismissCommentFrameMessage
import app.message2.RefreshCommentFrameMessage
import app.ui.headframe.HeadFrameAdapter
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.bean.HeadFrame
import cn.bririlia.animmaker.page.store.ShStoreActivity
import cn.bririlia.animmaker.page.store.head_frame.data.HeadFrameCategory
import org.greenrobot.eventbus.ThreadMode
import ui.binding.RefreshListVariantBinding
import java.util.ArrayList
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import loading.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HeadFrameListFragment : Fragment(), TwoButtonDialog.ButtonClick {
  /**
   * Cleared in onDestroyView so no view reference is kept past the fragment's view.
   */
  private val cachedViews = mutableMapOf<Int, View>()
  val viewModel: HeadFrameViewModel by viewModels()
  var layoutManager: StaggeredGridLayoutManager? = null
  /**
   * Lazy and held by the fragment, so the same adapter and click handler persist across view
   * recreation.
   */
  val commentFrameAdapter by lazy { HeadFrameAdapter(FrameClickAction(this)) }

  /**
   * Reads the required params_data argument and casts it to HeadFrameCategory; it throws if the
   * arguments or that key are missing.
   */
  val category by lazy { requireArguments().getParcelable<Parcelable>("params_data")!! as HeadFrameCategory }

  //记录选中的头像框
  var selectedFrame: HeadFrame? = null

  var loadingDialog: LoadingDialog? = null

  lateinit var viewBinding: RefreshListVariantBinding

  /**
   * Runs once the view exists, because binding uses requireView(). categoryCode must be set before
   * loadFrames(true) so the first page is filtered by this category.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    viewBinding = RefreshListVariantBinding.bindVariantOne(requireView())
    val varListBind = viewBinding.list
    // Uses two spans in vertical orientation (1). Gap strategy 0 turns off automatic gap handling,
    // so LoadMoreScrollListener reassigns spans on scroll state changes instead.
    layoutManager = StaggeredGridRelayoutManager(2, 1).apply { gapStrategy = 0 }
    varListBind.layoutManager = layoutManager
    varListBind.adapter = commentFrameAdapter
    varListBind.addOnScrollListener(LoadMoreScrollListener(this))
    (varListBind.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    viewBinding.refresh.setOnRefreshListener(ActionCallback(this, 16))
    viewBinding.refresh.setOnLoadMoreListener(FrameListObserver(this))
    viewModel.framesData.observe(viewLifecycleOwner, FrameListObserver(this))
    viewModel.titleLiveData.observe(viewLifecycleOwner, DispatchListener(this, 16))
    viewModel.finishLiveData.observe(viewLifecycleOwner, ActionHandler(this, 13))
    viewModel.categoryCode = category.code
    viewModel.loadFrames(true)
  }

  override fun onLeftClick(dialog: DialogFragment) {
    // Untagged dialogs are ignored; the tag selects between purchase and admin pass.
    val tag = dialog.tag ?: return
    if (tag == "confirm_dialog") {
      val bd = selectedFrame ?: return
      // The charge is the price times 1.5, truncated, and the author pays that minus the base
      // price. For example, a price of 10 costs 15, or 5 when openId equals authorId.
      var price = (bd.price * 1.5).toInt()
      if (App.getSpString("openId") == bd.authorId) {
        price = (bd.price * 1.5).toInt() - bd.price
      }
      // The host must be ShStoreActivity or the cast throws; the purchase is sent only when
      // checkBalance returns true.
      val result = (requireActivity() as ShStoreActivity).checkBalance(price)
      if (result) {
        val vm = viewModel
        vm.titleLiveData.value = App.app.getString(2131820822)
        val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        api.buyCommentFrame(bd.id)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(FrameBuyHandler(vm, bd, 0), FailureNotifier(vm, 0))
      }
    } else if (tag == "comment_frame_pass_dialog") {
      val bd = selectedFrame ?: return
      val vm = viewModel
      vm.titleLiveData.value = App.app.getString(2131821429)
      val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
      // The pass request sends the frame id and stored token; success goes to EventDispatcher with
      // tag 3.
      api.adminPassCommentFrame(
        bd.id,
        AppSettings.getInstance(App.instance).getString("token")
      )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(EventDispatcher(vm, bd, 3), ThrowableHandler(vm, 0))
    }
  }

  override fun onRightClick(dialog: DialogFragment) {
    // Only the review dialog's right button has an action, so the purchase dialog's right button
    // does nothing here.
    val tag = dialog.tag ?: return
    if (tag == "comment_frame_pass_dialog") {
      val bd = selectedFrame ?: return
      val vm = viewModel
      vm.titleLiveData.value = App.app.getString(2131820998)
      val api = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
      // The file name is the last "/"-separated segment of the source URL, e.g. "x/y/z.png" gives
      // "z.png"; a string without "/" is used whole.
      val fileName = bd.sourceUrl.split("/").last()
      api.adminRejectCommentFrame(
        bd.id,
        fileName,
        AppSettings.getInstance(App.instance).getString("token")
      )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(FrameBuyHandler(vm, bd, 1), FailureNotifier(vm, 1))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered here and unregistered in onDestroy, so the two subscriber methods receive
    // messages over the fragment's whole lifetime.
    EventBus.getDefault().register(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // Inflated without attaching to the container; the view is bound later in onActivityCreated.
    return inflater.inflate(2131493049, container, false)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    cachedViews.clear()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDismissCommentFrameMessage(message: DismissCommentFrameMessage) {
    // Only the admin review list drops items; other categories ignore this message.
    if (category.code != "admin") {
      return
    }
    val position =
      commentFrameAdapter.currentList.indexOfFirst { it.id == message.headFrameId }
    if (position >= 0) {
      // Submits a new copy without the matching item, because ListAdapter's currentList is
      // read-only and diffs are computed against a new list.
      commentFrameAdapter.submitList(ArrayList(commentFrameAdapter.currentList).apply { this.removeAt(position) })
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onRefreshCommentFrameMessage(message: RefreshCommentFrameMessage) {
    // Starts the refresh layout's refresh, which in turn runs the refresh listener set in
    // onActivityCreated.
    viewBinding.refresh.autoRefresh()
  }

  companion object {
    const val INITIAL_INDEX: Int = 0
  }
}
