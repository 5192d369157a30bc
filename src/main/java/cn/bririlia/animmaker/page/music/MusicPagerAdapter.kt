/*
 * Supplies MusicActivity's pages: the count follows the view model's tabTitles size, positions 0–2
 * map to the extract, record and local fragments, and any higher position maps to BuiltinFragment.
 */
package cn.bririlia.animmaker.page.music

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.music.builtin.BuiltinFragment
import extract.ExtractFragment
import app.music.local.LocalMusicFragment
import music.recordlist.RecordFragment

class MusicPagerAdapter(private val activity: MusicActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return activity.viewModel.tabTitles.size
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ExtractFragment()
            1 -> RecordFragment()
            2 -> LocalMusicFragment()
            else -> BuiltinFragment()
        }
    }
}
