/*
 * Serves a fixed list of prebuilt views as ViewPager pages, adding a page's view when it is
 * instantiated and removing that same view when it is destroyed.
 */
package app.emoji

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

open class ViewListPagerAdapter(private val views: List<View>) : PagerAdapter() {
  override fun destroyItem(container: View, position: Int, `object`: Any) {
    (container as ViewPager).removeView(views[position]) //删除页卡
  }

  override fun getCount(): Int {
    return views.size //返回页卡的数量
  }


  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    (container as ViewPager).addView(views[position]) //添加页卡
    return views[position]
  }

  /**
   * Each page object is the view itself, so a reference check is enough.
   */
  override fun isViewFromObject(view: View, any: Any): Boolean {
    return view === any
  }
}
