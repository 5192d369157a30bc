/*
 * Shows the detail screen for one activity. onCreate reads the id from the launch intent, fetches
 * the detail on an IO thread and posts it into the view model. The view model's observer fills in
 * the title and the join topic, then hands the detail on. Below the header, a two-tab pager lists
 * the activity's feeds. The Join button either returns the topic to a caller that asked for a
 * result, or, when the screen was opened by start, goes through a click listener.
 */
package cn.bririlia.animmaker.page.activity_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.api.UnsafeSslConfig
import app.api.AnimApi
import app.basevm.UiState
import app.callback.ClickListener
import app.callback.DispatchClickListener
import app.collection.callback.CallbackDispatcher
import cn.bririlia.animmaker.R
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ActivityDetailBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import theme.ThemeUtils
import viewmodel.ActivityDetailViewModel

class ActivityDetailActivity : AppCompatActivity() {

    //region single_fields
    val activityId: Long by lazy {
        // Falls back to 0 when the intent carries no id, which happens if the screen is launched
        // without start. The pager fragments read this same value.
        intent.getLongExtra(EXTRA_ACTIVITY_ID, 0L)
    }
    private val viewModel: ActivityDetailViewModel by viewModels()
    private val pagerAdapter: ActivityDetailPagerAdapter by lazy {
        ActivityDetailPagerAdapter(this)
    }
    lateinit var viewBinding: ActivityDetailBinding
    /** The rules page URL of the loaded detail (CallbackDispatcher 12); empty until one arrives. */
    var text: String = ""
    private var pendingJoinTopic: String = ""
    private var detailDisposable: Disposable? = null
    //endregion

    //region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        val visibility = decorView.systemUiVisibility
        // Dark status bar icons unless the app runs in dark mode
        decorView.systemUiVisibility = if (!ThemeUtils.isDarkMode(this)) {
            // `or` sets only the light-status-bar bit, and the `inv` mask clears only that bit, so
            // any other visibility flags already set stay as they were.
            visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        // The binding must be inflated here, before initUI and the observer use viewBinding.
        viewBinding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initUI()
        bindLiveData()
        // The request runs on an IO thread and delivers on the main thread, so detail.value can be
        // set directly. A failure stores null, which the observer skips, so the screen stays
        // unfilled.
        detailDisposable = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getActivityDetail(activityId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ viewModel.detail.value = it.result }, { viewModel.detail.value = null })
    }

    override fun onDestroy() {
        // Disposing stops a late response from writing into the view model after the screen is
        // gone.
        detailDisposable?.dispose()
        super.onDestroy()
    }
    //endregion

    //region init
    private fun initUI() {
        viewBinding.toolbar.listView.setOnClickListener { finish() }

        viewBinding.viewPager.adapter = pagerAdapter
        // Position 0 gets the hot label and position 1 the new label. The adapter maps these
        // positions to list types 2 and 1.
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager) { tab, position ->
            tab.setText(
                if (position == 0) R.string.activity_detail_tab_hot else R.string.activity_detail_tab_new
            )
        }.attach()

        viewBinding.infoLayout.rulesView.setOnClickListener(DispatchClickListener(this, 24))
        viewBinding.actionButton.setOnClickListener {
            // pendingJoinTopic is still empty if the button is tapped before the detail has
            // loaded.
            setResult(RESULT_OK, Intent().putExtra("topic", pendingJoinTopic))
            finish()
        }
        // Not opened for a result, Join opens the create form to make a work for the activity.
        if (callingActivity == null) viewBinding.actionButton.setOnClickListener(ClickListener(this, 26))

        viewBinding.toolbar.gradientTitle.setText(R.string.activity_detail_tab_new)
        // The title starts hidden. Once shown, tapping it expands the app bar with animation.
        viewBinding.toolbar.gradientTitle.visibility = View.GONE
        viewBinding.toolbar.gradientTitle.setOnClickListener {
            viewBinding.appBarLayout.setExpanded(true, true)
        }
    }
    //endregion

    //region observer
    private fun bindLiveData() {
        viewModel.detail.observe(this) { detail ->
            if (detail == null) return@observe
            // A null detail from a failed request has already returned early, so a previously
            // shown title and topic are kept.
            viewBinding.activityTitle.text = detail.name
            // The activity name also serves as the topic that the action button sends back to the
            // caller.
            pendingJoinTopic = detail.name
            CallbackDispatcher(this, 12).onChanged(UiState(2, detail))
        }
    }
    //endregion

    companion object {
        const val DEFAULT_INDEX = 0
        private const val EXTRA_ACTIVITY_ID = "activity_id"

        @JvmStatic
        fun start(context: Context, activityId: Long) {
            // Uses startActivity rather than a result request, so callingActivity is null and Join
            // goes through the click listener set in initUI.
            val intent = Intent(context, ActivityDetailActivity::class.java)
            intent.putExtra(EXTRA_ACTIVITY_ID, activityId)
            context.startActivity(intent)
        }
    }
}
