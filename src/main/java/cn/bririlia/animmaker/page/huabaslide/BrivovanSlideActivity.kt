package cn.bririlia.animmaker.page.huabaslide

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.api.response.BrivovanListsResp
import app.drawing2.ClickHandler
import app.feed.WorkDetailFragment
import cn.bririlia.animmaker.R

/**
 * Swipes up and down through a list of works, one WorkDetailFragment a page, starting at the work
 * the caller tapped.
 */
class BrivovanSlideActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, list: List<BrivovanListsResp.Brivovan>, brivovanId: Long) {
            context.startActivity(Intent(context, BrivovanSlideActivity::class.java).apply {
                putExtra("list_params", ArrayList(list))
                putExtra("brivovan_id_params", brivovanId)
            })
        }
    }

    @Suppress("UNCHECKED_CAST")
    private val list: List<BrivovanListsResp.Brivovan> by lazy {
        intent.getSerializableExtra("list_params") as ArrayList<BrivovanListsResp.Brivovan>? ?: emptyList()
    }

    lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT

        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        viewPager = ViewPager2(this)
        viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        viewPager.adapter = SlideAdapter(this, list)
        root.addView(viewPager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        val density = resources.displayMetrics.density
        val backButton = TextView(this)
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_icon, 0, 0, 0)
        backButton.setText(R.string.label_back)
        backButton.contentDescription = getString(R.string.label_back)
        backButton.setTextColor(Color.WHITE)
        backButton.gravity = Gravity.CENTER_VERTICAL
        val size = (density * 44f + 0.5f).toInt()
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        root.addView(backButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, size, Gravity.TOP or Gravity.START).apply {
            topMargin = if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId) else 0
        })
        backButton.setOnClickListener(ClickHandler(this, 10))
        // The pages start below the Back bar, so it covers no line of a page (the author's name sits at the top).
        (viewPager.layoutParams as FrameLayout.LayoutParams).topMargin = (backButton.layoutParams as FrameLayout.LayoutParams).topMargin + size
        setContentView(root)

        val brivovanId = intent.getLongExtra("brivovan_id_params", -1L)
        val index = list.indexOfFirst { it.id == brivovanId }
        if (index > 0) viewPager.setCurrentItem(index, false)
    }

    /** One WorkDetailFragment per work; the fragment reads its work from the "data" argument. */
    class SlideAdapter(activity: AppCompatActivity, private val list: List<BrivovanListsResp.Brivovan>) :
        FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            val fragment = WorkDetailFragment()
            fragment.arguments = Bundle().apply { putSerializable("data", list[position]) }
            return fragment
        }

        override fun getItemCount(): Int = list.size
    }
}
