/*
 * After each edit, shows the activity's clear button only while the field holds text and switches
 * state when it is emptied. The two other callbacks do nothing, and a null editable throws at the
 * !!.
 */
package search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.bririlia.animmaker.page.search.SearchActivity

class SearchTextWatcher(private val activity: SearchActivity) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        val s = editable!!.toString()
        activity.mViewBinding.clearButton.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
        // Emptying the field switches back to the records list via updateState(1).
        if (s.isEmpty()) {
            activity.updateState(1)
        }
    }
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { }
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { }
}
