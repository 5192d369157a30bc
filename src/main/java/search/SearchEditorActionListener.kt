/*
 * Turns the keyboard's search action into a click on the activity's search button, and returning
 * false leaves the event unconsumed.
 */
package search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.bririlia.animmaker.page.search.SearchActivity

class SearchEditorActionListener(private val activity: SearchActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.mViewBinding.searchButton.performClick()
        }
        return false
    }
}
