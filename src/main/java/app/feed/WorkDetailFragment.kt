/*
 * Shows one work item, read from the "data" argument in onCreate, as either a video or an image,
 * with author, like, follow, comment and share controls. onActivityCreated fills the view, hands
 * clicks and results to the helper listener and observer classes, and observes the view model's
 * LiveData; many of those results just re-run checkLikeState or loadComments. EventBus
 * registration spans onCreateView to onDestroyView, and its events keep the like count and the
 * follow button in step with changes posted elsewhere. onPause and onResume pause and resume the
 * video.
 */
package app.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import app.message2.BrivovanChangeEvent
import app.brivovan.detail.BrivovanDetailViewModel
import app.message2.FollowState
import app.share.ShareDialogFragment
import cn.bririlia.animmaker.R
import app.api.response.BrivovanListsResp
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import cn.bririlia.animmaker.page.user_home.UserHomeActivity

import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ui.binding.WorkDetailBinding

class WorkDetailFragment :
    Fragment(R.layout.work_detail_layout) {
    /**
     * Both this and activityViewModel come from viewModels() on the same fragment with the same
     * class, so they resolve to one instance; a likeCount written through either reaches the
     * observer on viewModel.likeCount.
     */
    val viewModel: BrivovanDetailViewModel by viewModels()
    val activityViewModel: BrivovanDetailViewModel by viewModels()
    /**
     * Assigned in onCreate before any view callback; a missing or wrongly typed argument makes
     * that cast throw.
     */
    lateinit var mData: BrivovanListsResp.Brivovan
    companion object { const val DEFAULT_PLAY_STATE = 0 }
    private val items = mutableListOf<ActivityBean>()
    /**
     * Bound to the current view on each access; requireView throws if this is read before the view exists.
     */
    val viewBinding: WorkDetailBinding get() = WorkDetailBinding.bind(requireView())

    /**
     * Runs after onCreateView, so requireView() inside viewBinding succeeds here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewBinding.content.text = mData.title

        // Both media views start hidden, and the branch below shows only one of them.
        viewBinding.videoWorks.visibility = View.GONE
        viewBinding.cover.visibility = View.GONE

        // Lowercasing only chooses the view; the original URL is still passed on, so "A.MP4" picks
        // the video player and loads "A.MP4" unchanged. contains() also matches ".mp4" mid-URL, as
        // in "x.mp4?t=1".
        val parsedUrl = mData.url.lowercase()
        when {
            parsedUrl.contains(".mp4") -> {
                viewBinding.videoWorks.visibility = View.VISIBLE
                viewBinding.videoWorks.setSource(mData.url)
                viewBinding.videoWorks.start()
            }

            else -> {
                viewBinding.cover.visibility = View.VISIBLE
                Glide.with(viewBinding.cover)
                    .load(mData.url)
                    .listener(ImageLoadListener())
                    .into(viewBinding.cover)
            }
        }
        Glide.with(viewBinding.avatar).load(mData.avatar).into(viewBinding.avatar)
        viewBinding.author.text = "@" + mData.author

        viewBinding.authorRow.setOnClickListener { UserHomeActivity.startByOpenId(requireContext(), mData.userid, mData.author) }
        // Seeds the count from mData; the likeCount observer added below still receives this
        // latest value when it subscribes.
        viewModel.likeCount.value = mData.like
        viewModel.checkLikeState(mData.id)
        // The second argument separates the like button (0) from the follow button (1) further
        // down.
        viewBinding.likeButton.setOnClickListener(DetailClickListener(this, 0))

        // Double-tapping only ever likes: it clicks the like button only when it is not selected,
        // so the normal like path runs.
        viewBinding.heart.setOnDoubleClickListener {
            if (!viewBinding.likeButton.isSelected) viewBinding.likeButton.performClick()
        }
        viewBinding.avatar.setOnClickListener { UserHomeActivity.startByOpenId(requireContext(), mData.userid, mData.author) }
        viewBinding.author.setOnClickListener { UserHomeActivity.startByOpenId(requireContext(), mData.userid, mData.author) }
        viewBinding.followButton.setOnClickListener(DetailClickListener(this, 1))
        viewBinding.videoWorks.setPlayStateListener(VideoPlayStateListener(this))

        viewBinding.commentButton.setOnClickListener(CommentsUserClickListener(this, 0))
        // Sends mData under the same "data" key that onCreate reads, to a new dialog on each
        // click.
        viewBinding.shareButton.setOnClickListener { ShareDialogFragment().apply { arguments = Bundle().apply { putSerializable("data", mData) } }.show(childFragmentManager, "share") }

        viewModel.countLiveData.observe(viewLifecycleOwner) {
            // A null count shows as 0.
            viewBinding.favoriteCount.text = (it.value ?: 0).toString()
        }

        // A null value counts as not liked.
        viewModel.loginStatusLiveData.observe(viewLifecycleOwner) { viewBinding.likeButton.isSelected = it.value == true }

        // The like result comes in hasLikedLiveData and the unlike result in hasCollectedLiveData,
        // as on BrivovanDetailActivity; each moves the count and the button.
        viewModel.hasLikedLiveData.observe(viewLifecycleOwner, DeleteStateObserver(this, 1))
        viewModel.hasCollectedLiveData.observe(viewLifecycleOwner, FollowStateObserver(this, 1))
        viewModel.hasFollowedLiveData.observe(viewLifecycleOwner) { viewBinding.followButton.isSelected = it.value == true }

        viewModel.refreshEvent.observe(viewLifecycleOwner) { viewModel.loadComments(mData.id, true) }

        // These results only re-query the like state for this item.
        viewModel.shareStateLiveData.observe(viewLifecycleOwner) { viewModel.checkLikeState(mData.id) }
        viewModel.reportStateLiveData.observe(viewLifecycleOwner) { viewModel.checkLikeState(mData.id) }
        viewModel.likeCount.observe(viewLifecycleOwner) { viewBinding.likeCount.text = it.toString() }
        viewModel.followStateLiveData.observe(viewLifecycleOwner) { viewModel.checkLikeState(mData.id) }
        viewModel.likeStateLiveData.observe(viewLifecycleOwner) { viewModel.checkLikeState(mData.id) }
        viewModel.replyStateLiveData.observe(viewLifecycleOwner) { viewModel.loadComments(mData.id, true) }
        viewModel.commentStateLiveData.observe(viewLifecycleOwner) { viewModel.loadComments(mData.id, true) }
        // DetailClickListener's follow answers here: a toast, and the author's follow buttons hide.
        viewModel.commentStateLiveData.observe(viewLifecycleOwner, FollowStateObserver(this, 0))
        // The three commentStateLiveData observers run in registration order; state 2 posts
        // FollowState(true, userid), which hides the follow button in every registered subscriber
        // showing the same author, this one included.
        viewModel.commentStateLiveData.observe(viewLifecycleOwner) { if (it.state == 2) EventBus.getDefault().post(FollowState(true, mData.userid)) }


        // Initial comment load; refreshEvent, reply and comment results repeat it with the same
        // arguments.
        viewModel.loadComments(mData.id, true)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mData = arguments?.getSerializable("data") as BrivovanListsResp.Brivovan
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with unregister in onDestroyView, so each created view registers once; EventBus
        // throws on a second register of the same subscriber.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * MAIN delivery lets this set LiveData value directly, which must happen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChanges(data: BrivovanChangeEvent) {
        // Events for other items are ignored; the matching one updates both mData and the shown
        // count.
        if (data.id == mData.id) {
            mData.like = data.like
            activityViewModel.likeCount.value = data.like
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding.videoWorks.release()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollwStateChange(followState: FollowState) {
        // Only events for this item's author change the button: following hides it, unfollowing
        // shows it.
        if (followState.openId == mData.userid) {
            if (followState.isFollow) {
                viewBinding.followButton.visibility = View.GONE
            } else {
                viewBinding.followButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs for image items too, where the video view stays hidden.
     */
    override fun onPause() {
        super.onPause()
        viewBinding.videoWorks.containerResume = false
        viewBinding.videoWorks.pause()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the like state on return, since it may have changed while the fragment was
        // paused.
        activityViewModel.checkLikeState(mData.id)
        viewBinding.videoWorks.resume()
    }
}
