package cn.bririlia.animmaker.page.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.callback.SwitchCallback
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import listener.LikeClickListener

/**
 * A user's follows and fans in two tabs (user/myfollow, user/myfans). Extras: "user_name",
 * "openId" and "tab" (which tab opens first).
 */
class FollowActivity : AppCompatActivity() {

    enum class Tab { FOLLOW, FANS }

    @JvmField
    val tabTitles = listOf(App.instance.getString(R.string.label_following), App.instance.getString(R.string.label_fans))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val openId = intent.getStringExtra("openId") ?: ""
        val tab = intent.getSerializableExtra("tab") as? Tab ?: Tab.FOLLOW
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val header = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        val back = ImageView(this)
        back.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        back.setOnClickListener(LikeClickListener(this, 14))
        header.addView(back)
        header.addView(TextView(this).apply { text = intent.getStringExtra("user_name") ?: "" })
        val tabLayout = TabLayout(this)
        val pager = ViewPager2(this)
        root.addView(header)
        root.addView(tabLayout)
        root.addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabTitles.size

            override fun createFragment(position: Int): Fragment {
                val fragment: Fragment = if (position == 0) app.follow.FollowFragment() else app.net.FollowFragment()
                fragment.arguments = bundleOf("openId" to openId)
                return fragment
            }
        }
        TabLayoutMediator(tabLayout, pager, SwitchCallback(this, 0)).attach()
        pager.setCurrentItem(tab.ordinal, false)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, tab: Tab, userName: String, openId: String) {
            val intent = Intent(context, FollowActivity::class.java)
            intent.putExtra("user_name", userName)
            intent.putExtra("openId", openId)
            intent.putExtra("tab", tab)
            context.startActivity(intent)
        }
    }
}
