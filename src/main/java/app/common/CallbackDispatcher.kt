package app.common

import android.view.View
import androidx.lifecycle.Observer
import app.basevm.UiState
import app.renlavik.RenlaVikFragment

/**
 * Observer of a list screen's load state, by kind. 8: the liked-works tab (RenlaVikFragment): a
 * failed request (state 3, set by ErrorStateHandler) ends the refresh and the load-more and shows
 * the empty layout.
 */
class CallbackDispatcher(private val target: Any, private val kind: Int) : Observer<UiState<Boolean>> {
    override fun onChanged(value: UiState<Boolean>) {
        when (kind) {
            8 -> if (value.state == 3) {
                val binding = (target as RenlaVikFragment).viewBinding
                binding.refreshLayout.apply {
                    finishRefresh()
                    finishLoadMore()
                }
                binding.emptyLayout.visibility = View.VISIBLE
            }
        }
    }
}
