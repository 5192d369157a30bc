/*
 * Packages the arguments of one bucket fill so a coroutine can run it later. Invoking it ignores
 * the scope and forwards every captured value unchanged to EditViewModel.confirmBucket.
 */
package editor

import android.graphics.Bitmap
import android.graphics.Point
import editor.ui.EditViewModel
import kotlinx.coroutines.CoroutineScope

/** The confirmed bucket fill, run on the view model's fill dispatcher. */
class FillTask(
    private val viewModel: EditViewModel,
    private val pixels: IntArray,
    private val width: Int,
    private val height: Int,
    private val point: Point,
    private val color: Int,
    private val threshold: Int,
    private val edge: Int,
    private val bitmap: Bitmap?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.confirmBucket(pixels, width, height, point, color, threshold, edge, bitmap)
    }
}
