/*
 * Lets the keyboard's search action trigger the same click as the search button.
 */
package upload.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.bririlia.animmaker.page.upload.search_activity.SearchActivityActivity

class SearchEditorActionListener(val activity: SearchActivityActivity) : TextView.OnEditorActionListener{
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.viewBinding.searchButton.performClick()
            // False is returned in both branches, so the action is never reported as consumed.
            return false
        }
        return false
    }
}
