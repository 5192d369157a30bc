/*
 * Each call creates a new GestureDetector bound to the given DrawView's gestureListener, so
 * keeping one instance is up to the caller.
 */
package cn.bririlia.animmaker.view

import android.content.Context
import android.view.GestureDetector

internal class GestureDetectorLazy(private val context: Context, private val view: DrawView) : () -> GestureDetector {
    override fun invoke(): GestureDetector {
        return GestureDetector(context, view.gestureListener)
    }
}
