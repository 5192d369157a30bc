/*
 * Before each draw, hides views[i] when any row in groups[i] is GONE and shows it otherwise.
 * Returning true lets the draw go ahead.
 */
package app.dialog4

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TableRow

class TableRowVisibilitySync(
    private val views: List<View>,
    private val groups: List<List<TableRow>>
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // groups must have at least as many entries as views, or groups[i] throws
        // IndexOutOfBoundsException.
        for (i in views.indices) {
            val group = groups[i]
            // An empty group counts as not hidden, so its view is shown.
            val isHidden = group.any { it.visibility == View.GONE }
            val targetVisibility = if (isHidden) View.GONE else View.VISIBLE

            val view = views[i]
            // Only the GONE state is compared, so an INVISIBLE view stays INVISIBLE while its
            // group shows.
            if (isHidden != (view.visibility == View.GONE)) {
                view.visibility = targetVisibility
            }
        }
        return true
    }
}
