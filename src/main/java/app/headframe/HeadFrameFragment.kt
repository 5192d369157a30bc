/*
 * Shows a paged, two-column staggered list of head frames and lets a signed-in user buy one.
 * Tapping an item stores it as the selected frame. It then opens a purchase dialog, or the login
 * screen when the stored "token" string is empty. The dialog's left button comes back through the
 * ButtonClick callback with tag "confirm_dialog". That click works out the price, checks the
 * balance through the hosting activity and sends the buy request, whose result is handled against
 * the activity-scoped user view model. Pull-to-refresh and load-more go to the view model, and
 * each list it publishes is copied into the adapter.
 */
package app.headframe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.ProfileState
import app.dialog.HeadFrameBuyDialog
import app.dialog3.TwoButtonDialog
import app.ui.headframe.HeadFrameAdapter
import app.userhome.UserHomeErrorHandler
import app.userhome.UserHomeMultiResultHandler
import app.userhome.UserHomeViewModel
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.HeadFrame
import cn.bririlia.animmaker.page.login.LoginActivity
import cn.bririlia.animmaker.view.StaggeredGridRelayoutManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import ui.binding.RefreshListBinding

class HeadFrameFragment : Fragment(),
  TwoButtonDialog.ButtonClick {

  private val viewModel: HeadFrameViewModel by viewModels()
  private val userViewModel by activityViewModels<UserHomeViewModel>()
  /**
   * Set by the adapter's click callback and read when the dialog's left button fires. While it is
   * still null, the left click returns without doing anything.
   */
  private var selectedFrame: HeadFrame? = null
  lateinit var viewBinding: RefreshListBinding
  val adapter by lazy { HeadFrameAdapter { _, frame ->
    selectedFrame = frame
    if (App.getSpString("token").length > 0) {
      HeadFrameBuyDialog().apply {
        height = 270
        val bundle = Bundle()
        bundle.putParcelable("params_head_frame", frame)
        bundle.putString("params_userid", "")
        arguments = bundle
        show(
          this@HeadFrameFragment.childFragmentManager,
          "confirm_dialog")
      }
    } else
      LoginActivity.start(requireActivity(), "buy_head_frame")
  } }

  /**
   * Created in onActivityCreated and read by FrameScrollListener to reassign spans. Before that it
   * is null, so the listener's ?. call does nothing.
   */
  var layoutManager: StaggeredGridLayoutManager? = null

  override fun onLeftClick(dialog: DialogFragment) {
    when (dialog.tag) {
      "confirm_dialog" -> if (selectedFrame == null) return else {
        // When App.buildText("openId") equals the frame's author id, only the markup is charged,
        // otherwise the full 1.5x price. A price of 10 gives 5 or 15. toInt truncates, so a price
        // of 7 gives 3 or 10.
        val price: Int = when(App.buildText("openId") == selectedFrame!!.authorId){
          true ->  (selectedFrame!!.price * 1.5).toInt() - selectedFrame!!.price
          false-> (selectedFrame!!.price * 1.5).toInt()
        }
        (requireActivity() as ProfileState).checkBalance(price).let {
          if (it){
            // The loading message is shown before the request starts; both handlers report back to
            // userViewModel with the same code 2.
            userViewModel.loadingMessage.value = App.app.getString(R.string.loading)
            // subscribeOn runs the network call on the io scheduler whatever its position in the
            // chain, and observeOn delivers the result on the main thread.
            UnsafeSslConfig.retrofit.create(AnimApi::class.java)
              .buyCommentFrame(selectedFrame!!.id)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(UserHomeMultiResultHandler(userViewModel, 2), UserHomeErrorHandler(userViewModel, 2))
          }
        }
      }
    }
  }

  /**
   * The right button needs no action here.
   */
  override fun onRightClick(dialog: DialogFragment) {}

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_refresh_list, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    viewBinding = RefreshListBinding.bind(requireView())
    // Two spans in orientation 1 (VERTICAL) with gap strategy 0 (GAP_HANDLING_NONE). The layout
    // manager does not move items to close gaps itself; FrameScrollListener calls
    // invalidateSpanAssignments instead.
    layoutManager = StaggeredGridRelayoutManager(2, 1).apply { gapStrategy = 0 }
    viewBinding.list.run {
      layoutManager = this@HeadFrameFragment.layoutManager
      adapter = this@HeadFrameFragment.adapter
      // 滚动状态监听
      addOnScrollListener(FrameScrollListener(this@HeadFrameFragment))
      (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
    viewBinding.refresh.run {
      // false appends the next page; true resets to page 1 and replaces the list.
      setOnLoadMoreListener { viewModel.loadFrames(false) }
      setOnRefreshListener { viewModel.loadFrames(true) }
    }
    // A fresh mutable copy is submitted each time so the adapter diffs against a separate list.
    // Both finish calls run because either indicator may be active.
    viewModel.framesData.observe(this.viewLifecycleOwner, {
      adapter.submitList(it.toMutableList())
      viewBinding.refresh.finishRefresh()
      viewBinding.refresh.finishLoadMore()
    })
    // Must be set before the first load because it is sent with every page request; a null id
    // becomes an empty string.
    viewModel.openId = userViewModel.homeUserOpenID.orEmpty()
    viewModel.loadFrames(true)

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
