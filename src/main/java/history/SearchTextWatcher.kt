/*
 * Filters the view model's projects after each search-text edit and publishes those whose name
 * contains the typed text, case-sensitively. The full project list itself is left unchanged.
 */
package history

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher(private val fragment: HistoryFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        s?.toString()?.let { key ->
            val viewModel = fragment.viewModel
            viewModel.projectsLiveData.setValue(viewModel.projects.filter { it.proName.contains(key) })
        }
    }
}
