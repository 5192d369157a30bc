/*
 * Shows a full-screen share dialog for one Brivovan passed under "data". ShareDialogViewModel
 * builds the channel targets, SharePagerAdapter splits them into pages, and ShareCardFragment
 * renders the card image. Picking a channel logs an analytics event, asks for storage permission
 * and has the card captured with ShareBitmapSaver. The save button captures the card with
 * GalleryBitmapSaver instead. frameLayout is shown before a channel capture and hidden when the
 * view model reports imageSaved or loadingState.
 */
package app.share

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.api.response.BrivovanListsResp
import app.mine.ActionCallback
import app.share2.ShareTarget
import app.share3.ShareCardFragment
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.umeng.analytics.MobclickAgent
import share.list.ShareListFragment
import ui.binding.PagerBinding
import com.hjq.permissions.XXPermissions

class ShareDialogFragment : DialogFragment(), ShareListFragment.OnShareItemClickListener {
    lateinit var viewBinding: PagerBinding
    /**
     * Stays null until the first tap; it is replaced on every tap, before permission is asked.
     */
    @JvmField var selectedShare: ShareTarget? = null
    override fun onShareItemClick(shareTarget: ShareTarget) {
        selectedShare = shareTarget
        // A target without a key is logged as "unknow", and the Brivovan id is sent as text.
        val map = mapOf("channel" to (shareTarget.key ?: "unknow"), "brivovanId" to shareData.id.toString())
        // An analytics failure is printed and swallowed, so the share still goes ahead.
        try {
            MobclickAgent.onEventObject(App.application, "share_hauba", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val permissionRequest = XXPermissions.with(activity)
        permissionRequest.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Neither callback argument is read. The overlay is shown before captureView, so it stays
        // visible until imageSaved or loadingState hides it.
        permissionRequest.request { permissions, allGranted ->
            viewBinding.frameLayout.visibility = View.VISIBLE
            shareFragment.captureView(ShareBitmapSaver(this@ShareDialogFragment))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers use viewLifecycleOwner, so they are dropped with the view and added again if
        // the view is recreated.
        viewModel.channelsLoaded.observe(viewLifecycleOwner, Observer {
            pagerAdapter.notifyDataSetChanged()
        })
        viewModel.imageSaved.observe(viewLifecycleOwner, Observer { fileState ->
            viewBinding.frameLayout.visibility = View.GONE
            // The overlay is hidden first, then the saved file's Uri and path go to
            // ActionCallback.
            ActionCallback(this, 26).onChanged(fileState)
        })
        viewModel.saveEvent.observe(viewLifecycleOwner, Observer {
            Toast.makeText(requireContext(), R.string.share_saved, Toast.LENGTH_SHORT).show()
        })
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            viewBinding.frameLayout.visibility = View.GONE
        })
        // Rebuilds shareItems on every call and sets channelsLoaded synchronously, after the
        // observers above are in place.
        viewModel.dispatchChannels(shareData)
    }

    /**
     * Read once, on first use; a missing or non-Brivovan value makes the cast throw.
     */
    val shareData: BrivovanListsResp.Brivovan by lazy{
        // requireArguments throws when the dialog has no arguments; the Brivovan must be stored under
        // "data".
        requireArguments().getSerializable("data") as BrivovanListsResp.Brivovan
    }

    /**
     * Scoped to this fragment; SharePagerAdapter reads shareItems through this property.
     */
    val viewModel: ShareDialogViewModel by viewModels()

    /**
     * Built once and given the same Brivovan under "data", so repeated shares reuse one card.
     */
    val shareFragment: ShareCardFragment by lazy {
        val shareFragment_ = ShareCardFragment()
        val b = Bundle()
        b.putSerializable("data", shareData)
        shareFragment_.arguments = b
        shareFragment_
    }

    /**
     * Set on the indicator in onCreateView and refreshed whenever channelsLoaded fires.
     */
    val pagerAdapter: SharePagerAdapter by lazy {
        SharePagerAdapter(this)
    }

    private val channelAdapter: HostPagerAdapter by lazy {
        HostPagerAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs here, before the dialog is created, so the theme applies to it.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_BrivovanShareDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setWindowAnimations(R.style.BrivovanDialogWindowAnim)
        val view = layoutInflater.inflate(R.layout.dialog_share_brivovan, container, false)
        viewBinding = PagerBinding.bind(view)
        viewBinding.indicator.adapter = pagerAdapter
        viewBinding.viewPager.adapter = channelAdapter
        // Pages change only from code, not by swiping; one page on each side is kept alive.
        viewBinding.viewPager.isUserInputEnabled = false
        viewBinding.viewPager.offscreenPageLimit = 1
        viewBinding.titleText.setOnClickListener { v: View? -> dismiss() }
        // Unlike a channel tap, this writes the card to the gallery with no permission request and
        // no overlay.
        view.findViewById<View>(R.id.save_card).setOnClickListener { shareFragment.captureView(GalleryBitmapSaver(this)) }
        // Empty listeners make these views clickable, so taps on them are consumed here.
        viewBinding.contentLayout.setOnClickListener { v: View? -> }
        viewBinding.imageView.setOnClickListener { v: View? -> }
        return view
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val params = window?.attributes
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The window also spans the screen's width, so the channel grid's cells fit their names.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }



    companion object {
        const val INDEX = 0
    }
}
