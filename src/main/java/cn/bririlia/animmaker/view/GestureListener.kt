/*
 * Reacts only to long presses on a DrawView; every other callback does nothing and returns false.
 * A long press is ignored when canUseSelection is true or longPressBlocked is set. Otherwise, if
 * long_press_absorption is on, it drops the stroke, captures the absorb bitmap, calls pickColorAt
 * and redraws.
 */
package cn.bririlia.animmaker.view

import android.view.GestureDetector
import android.view.MotionEvent
import cn.bririlia.animmaker.App

/**
 * 手势检测
 */
class GestureListener(private val drawView: DrawView) : GestureDetector.OnGestureListener {

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Returning false does not stop onLongPress, because GestureDetector schedules the long press
     * on DOWN regardless.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        event: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {

        return false
    }

    override fun onLongPress(event: MotionEvent) {
        if (drawView.canUseSelection() || drawView.longPressBlocked) {
            return
        }
        // The preference is read on every long press and defaults to true.
        if (App.instance.readBooleanPref("long_press_absorption", true)) {
            drawView.dropStroke()
            drawView.captureAbsorbBitmap()

            drawView.pickColorAt(event)
            drawView.invalidate()
        }
    }


    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }
}
