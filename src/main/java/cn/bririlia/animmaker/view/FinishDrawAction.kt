/*
 * When invoked, calls draw on the view's drawFrame if it has one, invalidates the view and calls
 * its activity's refreshFrame.
 */
package cn.bririlia.animmaker.view

internal class FinishDrawAction(private val view: DrawView) : () -> Unit {
    override fun invoke() {
        view.drawFrame?.draw("绘画结束")
        view.invalidate()
        view.activity.refreshFrame()
    }
}
