/*
 * Shows a head-frame list in a two-column staggered grid and lets the user buy a frame from it.
 * Tapping an item stores it as the selected frame. If a token is saved, a confirmation dialog
 * opens; if not, the user is sent to login. The dialog's left button calls onLeftClick, which
 * prices the stored frame and asks the frame view model to run the purchase request.
 * onActivityCreated wires up the grid, pull-to-refresh and the frame-list observer, then starts
 * the first load for the home user's open id.
 */
package headframe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.bririlia.animmaker.view.StaggeredGridRelayoutManager
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.ProfileState
import app.dialog3.TwoButtonDialog
import app.dispatch.DispatchListener
import app.headframe.dialog.DeleteHeadFrameDialog
import app.brivovan.list2.ActionHandler
import app.mine.ActionCallback
import app.ui.headframe2.HeadFrameAdapter
import app.userhome.UserHomeViewModel
import app.brush10.AppSettings
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.HeadFrame
import cn.bririlia.animmaker.page.login.LoginActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import ui.binding.RefreshListBinding

class HeadFrameFragment : Fragment(), TwoButtonDialog.ButtonClick {
    val adapter: HeadFrameAdapter by lazy {
        HeadFrameAdapter { _: Int, frame: HeadFrame ->
            selectedFrame = frame
            if (AppSettings.getString("token").isNotEmpty()) {
                val dialog = DeleteHeadFrameDialog()
                dialog.height = 270
                val arguments = Bundle()
                arguments.putParcelable("params_head_frame", frame)
                arguments.putString("params_userid", "")
                dialog.arguments = arguments
                // onLeftClick only acts on a dialog with this tag, so the two strings must stay
                // the same.
                dialog.show(childFragmentManager, "confirm_dialog")
            } else {
                LoginActivity.start(requireActivity(), "buy_head_frame")
            }
        }
    }

    val frameViewModel: HeadFrameViewModel by viewModels()

    private val userViewModel: UserHomeViewModel by activityViewModels()

    lateinit var viewBinding: RefreshListBinding

    private var layoutManager: StaggeredGridLayoutManager? = null
    private var selectedFrame: HeadFrame? = null

    override fun onLeftClick(dialog: DialogFragment) {
        if (dialog.tag == "confirm_dialog") {
            // With no frame selected, the click does nothing.
            val frame = selectedFrame ?: return
            val price = frame.price
            // the author of a frame pays only the surcharge
            val cost = if (AppSettings.getString("openId") == frame.authorId) {
                (price * 1.5).toInt() - price
            } else {
                (price * 1.5).toInt()
            }
            // The host activity must implement ProfileState, or this cast throws. When the cost is
            // not affordable, no request is sent.
            if ((requireActivity() as ProfileState).canAfford(cost)) {
                val result = frameViewModel
                result.titleLiveData.value = App.context.getString(2131820822)
                val api = UnsafeSslConfig.retrofit.create(
                    AnimApi::class.java
                )
                val call = api.buyHeadFrame(frame.id)
                // The request runs on the IO scheduler and both callbacks run on the main thread.
                call.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        ActionHandler(result, 21),
                        ActionCallback(result, 23))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateView, so the view inflated there already exists to
        // bind.
        viewBinding = RefreshListBinding.bind(
            requireView()
        )
        val recyclerView = viewBinding.list
        // With gap handling off, span assignments are reset on each scroll-state change so that
        // items can be placed again.
        layoutManager = StaggeredGridRelayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                layoutManager?.invalidateSpanAssignments()
            }
        })
        val itemAnimator = recyclerView.itemAnimator as SimpleItemAnimator
        // Updated items are rebound without the change cross-fade.
        itemAnimator.supportsChangeAnimations = false
        val refreshLayout = viewBinding.refresh
        refreshLayout.setOnRefreshListener(ActionCallback(this, 22))
        frameViewModel.framesLiveData.observe(viewLifecycleOwner, DispatchListener(this, 22))
        // This must be set before loadFrames, which sends it with the request. A null id becomes
        // an empty string.
        frameViewModel.openId = userViewModel.homeUserOpenID.orEmpty()
        // Passing true resets paging to the first page.
        frameViewModel.loadFrames(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRightClick(dialog: DialogFragment) {}
    companion object {
        const val DEFAULT_INDEX = 0
    }
}
