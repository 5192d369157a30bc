/*
 * Lets the user search activities and pick one, which is returned to the caller as an activity
 * result. onCreate sets the status bar icon contrast and inflates the layout, then checks every
 * required child in a nested chain before it builds the binding. It then wires the list adapter,
 * the refresh and load-more handlers, the search button and the keyboard action, observes the view
 * model's results and starts a first search with an empty keyword. Tapping an item sets RESULT_OK
 * with the item under "data" and finishes, while the back key sets RESULT_CANCELED.
 */
package cn.bririlia.animmaker.page.upload.search_activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mine.ActionCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import databinding.ActivitySearchBinding
import ai.task.ClickDispatcher
import app.brivovan.list2.ActionHandler
import app.dispatch.DispatchListener
import upload.search.SearchEditorActionListener
import upload.search.SearchViewModel
import activityitem.ActivityAdapter
import theme.ThemeUtils
import androidx.viewbinding.ViewBindings

class SearchActivityActivity : AppCompatActivity() {

    /**
     * Assigned only at the end of the lookup chain in onCreate; listeners and observers reach the
     * views through it.
     */
    lateinit var viewBinding: ActivitySearchBinding
    /**
     * Obtained through viewModels(), so it is scoped to this activity and survives configuration
     * changes.
     */
    val viewModel: SearchViewModel by viewModels()
    /**
     * Built at construction, before onCreate runs; the lambda ignores its first argument and ends
     * the screen with the picked item.
     */
    val adapter = ActivityAdapter { _, item ->
        val result = Intent().apply {
            // The picked item travels in the result intent under the key "data".
            putExtra("data", item)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * The back key is handled as a cancel and reports RESULT_CANCELED explicitly before finishing.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A light theme gets dark status bar icons by setting the light flag, and a dark theme
        // clears that flag; every other flag is kept as it was.
        val systemUiVisibility = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (!ThemeUtils.isDarkMode(this)) {
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.navigationBarColor = Color.BLACK

        // Inflated without a parent, so its root can serve as the binding root that is passed to
        // setContentView.
        val view = layoutInflater.inflate(2131492935, null, false)
        // Each step stores the ID it is about to look up, so a failure at any depth leaves
        // missingId holding that exact ID for the message at the end.
        var missingId = 2131296424
        val backButton = ViewBindings.findChildViewById(view, 2131296424) as ImageView?
        if (backButton != null) {
            missingId = 2131296443
            val searchButton = ViewBindings.findChildViewById(view, 2131296443) as ImageView?
            if (searchButton != null) {
                missingId = 2131296576
                val textView = ViewBindings.findChildViewById(view, 2131296576) as TextView?
                if (textView != null) {
                    missingId = 2131296770
                    val headerLayout = ViewBindings.findChildViewById(view, 2131296770) as LinearLayout?
                    if (headerLayout != null) {
                        missingId = 2131296774
                        val keywordInput = ViewBindings.findChildViewById(view, 2131296774) as EditText?
                        if (keywordInput != null) {
                            missingId = 2131296786
                            val inputLayout = ViewBindings.findChildViewById(view, 2131296786) as LinearLayout?
                            if (inputLayout != null) {
                                missingId = 2131296888
                                val iconView = ViewBindings.findChildViewById(view, 2131296888) as ImageView?
                                if (iconView != null) {
                                    missingId = 2131297261
                                    val refreshLayout =
                                        ViewBindings.findChildViewById(view, 2131297261) as SmartRefreshLayout?
                                    if (refreshLayout != null) {
                                        missingId = 2131297290
                                        val recyclerView =
                                            ViewBindings.findChildViewById(view, 2131297290) as RecyclerView?
                                        if (recyclerView != null) {
                                            missingId = 2131297330
                                            val contentLayout =
                                                ViewBindings.findChildViewById(view, 2131297330) as ConstraintLayout?
                                            if (contentLayout != null) {
                                                missingId = 2131297416
                                                val dividerView = ViewBindings.findChildViewById<View>(view, 2131297416)
                                                if (dividerView != null) {
                                                    // All eleven children and the root are in hand only
                                                    // at this depth, so the binding is built here and
                                                    // nowhere else.
                                                    viewBinding = ActivitySearchBinding(
                                                        view as ConstraintLayout, backButton, searchButton,
                                                        textView, headerLayout, keywordInput, inputLayout,
                                                        iconView, refreshLayout, recyclerView, contentLayout,
                                                        dividerView
                                                    )
                                                    setContentView(viewBinding.root)
                                                    // The on-screen back button finishes without calling
                                                    // setResult, so the caller receives Android's
                                                    // default RESULT_CANCELED.
                                                    viewBinding.backButton.setOnClickListener {
                                                        finish()
                                                    }
                                                    viewBinding.recyclerView.adapter = adapter
                                                    viewBinding.recyclerView.layoutManager =
                                                        LinearLayoutManager(this@SearchActivityActivity)
                                                    viewBinding.refreshLayout.setOnRefreshListener(ActionHandler(this, 18))
                                                    viewBinding.refreshLayout.setOnLoadMoreListener(ActionCallback(this, 19))
                                                    viewBinding.searchButton.setOnClickListener(
                                                        ClickDispatcher(this@SearchActivityActivity, 19)
                                                    )
                                                    viewBinding.keywordInput.setOnEditorActionListener(
                                                        SearchEditorActionListener(this)
                                                    )
                                                    // Observed with this activity as the lifecycle
                                                    // owner, so updates are delivered only while it is
                                                    // active and stop once it is destroyed.
                                                    viewModel.resultLiveData.observe(this, DispatchListener(this, 20))

                                                    // The first search is requested with an empty
                                                    // keyword as soon as the views are wired, before the
                                                    // user has typed anything.
                                                    viewModel.searchActivities("", true)
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of
        // missingId.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
