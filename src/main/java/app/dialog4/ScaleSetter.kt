/*
 * Converts slider progress into AbstractBrush.fadeRate, a single static value shared by all
 * callers.
 */
package app.dialog4

import app.brush12.AbstractBrush
import kotlin.jvm.internal.Lambda

object ScaleSetter : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(progress: Int) {
        // 进度 0..100 映射为 0.05..10.0
        AbstractBrush.fadeRate = 0.05f + progress.toFloat() * 9.95f / 100
    }
}
