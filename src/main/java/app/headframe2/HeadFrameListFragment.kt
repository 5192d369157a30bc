/*
 * Shows one category of head frames in a two-column staggered list with pull-to-refresh and
 * load-more, and reads the category from the "params_data" argument. HeadFrameViewModel loads the
 * pages and publishes them through LiveData that this fragment observes. Taps go through
 * HeadFrameClickHandler, which stores selectedFrame and opens a tagged dialog. The dialog
 * callbacks then send the buy, approve or delete request for that frame, and consumers bound to
 * the view model handle the results on the main thread. EventBus messages, received between
 * onCreate and onDestroy, either remove a frame from the admin list or start a refresh.
 */
package app.headframe2

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.bririlia.animmaker.view.StaggeredGridRelayoutManager
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.brush10.AppSettings
import app.dialog3.TwoButtonDialog
import app.dispatch.CallbackDispatcher
import app.dispatch.DispatchListener
import app.brivovan.list2.ActionHandler
import app.math.AppUtils
import app.message2.DismissHeadFrameMessage
import app.message2.RefreshHeadFrameMessage
import app.ui.headframe2.HeadFrameAdapter
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.HeadFrame
import cn.bririlia.animmaker.page.store.ShStoreActivity
import cn.bririlia.animmaker.page.store.head_frame.data.HeadFrameCategory
import gif.export.AsyncResultHandler
import loading.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.binding.RefreshListVariantBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 头像框列表Fragment
 */
class HeadFrameListFragment : Fragment(), TwoButtonDialog.ButtonClick {
    companion object {
        const val defaultIndex = 0
    }

    val viewModel: HeadFrameViewModel by viewModels()
    @JvmField var loadingDialog: LoadingDialog? = null
    /**
     * The adapter is lazy, so the click handler that holds this fragment is created only when the
     * list is first set up.
     */
    val headFrameAdapter: HeadFrameAdapter by lazy { HeadFrameAdapter(HeadFrameClickHandler(this)) }
    lateinit var viewBinding: RefreshListVariantBinding

    // 选中的数据
    var selectedFrame: HeadFrame? = null
    /**
     * This is kept so HeadFrameScrollListener can reach the layout manager; it stays null until
     * onActivityCreated sets it.
     */
    var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * Reading this throws if the "params_data" argument is missing or null, and the value is read
     * on first use.
     */
    val category:HeadFrameCategory by lazy { requireArguments().getParcelable<Parcelable>("params_data")!! as HeadFrameCategory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_head_frame_list, container, false)
        return rootView
    }

    override fun onLeftClick(dlg: DialogFragment) {
        when (dlg.tag) {
            "confirm_dialog" -> {
                // Nothing happens if no frame was selected before the dialog button was pressed.
                val item = selectedFrame ?: return
                // The price is the frame price times 1.5, truncated, and the frame price is
                // subtracted when the value App.buildText gives for "openId" equals the frame's
                // authorId. For a price of 7, 10.5 truncates to 10, so the author pays 3 and
                // anyone else pays 10.
                val price = if (App.buildText("openId") == item.authorId) {
                    (item.price * 1.5).toInt() - item.price
                } else {
                    (item.price * 1.5).toInt()
                }
                // The purchase request is sent only when the activity's checkBalance accepts that
                // amount.
                if ((requireActivity() as ShStoreActivity).checkBalance(price)) {
                    viewModel.titleLiveData.value = App.app.getString(R.string.store_01)

                    val api: AnimApi = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                    // subscribeOn runs the request on the IO scheduler wherever it sits in the
                    // chain, while observeOn delivers both the result and the error on the main
                    // thread.
                    api
                        .userBuyAvatarFrame(item.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(AsyncResultHandler(viewModel, item, 3),
                            ErrorRefreshConsumer(viewModel, 0))
                }
            }
            "head_frame_pass_dialog" -> {
                val item = selectedFrame ?: return
                viewModel.titleLiveData.value = App.app.getString(R.string.store_10)

                val api: AnimApi = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                // AppSettings is initialised right before its token is read for this request.
                AppSettings.init(App.app)
                api
                    .adminPassHeadFrame(
                        item.id,
                        AppSettings.getString("token")
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(HeadFrameSaveConsumer(viewModel, item, 0),
                        ErrorMessageConsumer(viewModel, 0))
            }
        }

    }

    override fun onRightClick(dialog: DialogFragment) {
        when (dialog.tag) {
            "head_frame_pass_dialog" -> {
                // 删除
                val item = selectedFrame ?: return
                viewModel.titleLiveData.value = App.app.getString(R.string.act17)
                val api: AnimApi = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                // The file name is the text after the last slash of sourceUrl, so "a/b/c.png"
                // gives "c.png"; with no slash, the whole string is used.
                val fileName = item.sourceUrl.split("/").last()
                AppSettings.init(App.app)
                api
                    .adminDeleteHeadFrame(item.id,
                        fileName,
                        AppSettings.getString("token")
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        HeadFrameSaveConsumer(viewModel, item, 1),
                        ErrorMessageConsumer(viewModel, 1))
            }
            else -> {
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The binding is built from the view returned by onCreateView, so it exists only from this
        // point on.
        viewBinding = RefreshListVariantBinding.bindVariantOne(requireView())
        viewBinding.list.apply {
            // gapStrategy 0 is GAP_HANDLING_NONE, so gaps left by items of different heights are
            // not closed on their own; HeadFrameScrollListener handles that.
            val manager = StaggeredGridRelayoutManager(2, 1).apply { gapStrategy = 0 }
            this@HeadFrameListFragment.layoutManager = manager
            // Inside apply, this name resolves to the RecyclerView's own property, which is why
            // the fragment field above needs the explicit label.
            layoutManager = manager
            adapter = headFrameAdapter
            addOnScrollListener(HeadFrameScrollListener(fragment = this@HeadFrameListFragment))
            // 消除闪烁
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        viewBinding.refresh.setOnRefreshListener(RefreshObserver(this))
        viewBinding.refresh.setOnLoadMoreListener(CallbackDispatcher(this, 20))
        viewModel.frameResults.observe(viewLifecycleOwner, DispatchListener(this, 17))
        viewModel.titleLiveData.observe(viewLifecycleOwner, ActionHandler(this, 15))
        viewModel.finishLiveData.observe(viewLifecycleOwner, RefreshObserver(this))
        // categoryId must be set before the first load, because the request reads it.
        viewModel.categoryId = category.code
        viewModel.loadFrames(true)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is paired with unregister in onDestroy, and the subscriber methods below run on the
        // main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissHeadFrameMessage(msg: DismissHeadFrameMessage) {
        // Only the admin list drops frames on this message; other categories ignore it.
        if (category.code != "admin") return
        val index =
            headFrameAdapter.currentList.indexOfFirst { it.id == msg.headFrameId }
        if (index >= 0) {
            // A new list is built because currentList is read-only, and submitList needs a
            // different instance to diff against.
            val newList = ArrayList(headFrameAdapter.currentList)
            newList.removeAt(index)
            headFrameAdapter.submitList(newList)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHeadFrameMessage(msg: RefreshHeadFrameMessage) {
        viewBinding.refresh.autoRefresh()
    }

}
