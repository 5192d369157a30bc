/*
 * Handles taps on frame strip items. A tap on an unselected frame switches the activity to it. A
 * tap on the selected frame inflates an options popup, wires each entry to a listener that shares
 * the FrameController, shows it over the strip and stores it in the controller's popupWindow.
 * Dismissal is reported to PopupDismissListener.
 */
package editor.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.api.ZipUtil
import app.edit.layers.FrameAdapter
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import session.ProjectSession
import app.dialog4.ClickHandler
import listener.LikeClickListener
import popup.Popup
import kotlin.math.max

internal class FrameItemClickListener(private val manager: FrameController) : app.edit.layers.FrameAdapter.OnItemClickListener {
    override fun onItemClick(view: View, frameInfo: cn.bririlia.animmaker.page.edit.frame.FrameInfo, pos: Int) {
        // Taps caught by the fast-click guard are dropped with no effect.
        if (ZipUtil.isFastClick()) return
        if (frameInfo.frameId == manager.project.selectedFrameId) {
            // Tapping the already selected frame opens its options popup
            val context = view.context
            val builder = Popup.Builder(context)
            val contentView = LayoutInflater.from(context).inflate(2131493202, null)
            // These two entries are shown only while ProjectSession.selectedFrameId (the frame to paste) is non-empty.
            if (ProjectSession.selectedFrameId.isNotEmpty()) {
                contentView.findViewById<View>(2131296547).visibility = View.VISIBLE
                contentView.findViewById<View>(2131297210).visibility = View.VISIBLE
            } else {
                contentView.findViewById<View>(2131296547).visibility = View.GONE
                contentView.findViewById<View>(2131297210).visibility = View.GONE
            }
            // The integer passed with each listener class picks which of its actions that entry
            // runs.
            contentView.findViewById<View>(2131296504).setOnClickListener(FrameMenuListener(manager, 0))
            contentView.findViewById<View>(2131296602).setOnClickListener(FrameActionListener(manager, 0))
            contentView.findViewById<View>(2131296465).setOnClickListener(FrameAddListener(manager, 0))
            contentView.findViewById<View>(2131296456).setOnClickListener(ClickHandler(manager, contentView, 5))
            contentView.findViewById<View>(2131296547).setOnClickListener(FrameMenuListener(manager, 1))
            contentView.findViewById<View>(2131297210).setOnClickListener(FrameMenuListener(manager, 2))
            contentView.findViewById<View>(2131296405).setOnClickListener(FrameActionListener(manager, 1))
            contentView.findViewById<View>(2131296462).setOnClickListener(FrameAddListener(manager, 1))
            contentView.findViewById<View>(2131296510).setOnClickListener(LikeClickListener(manager, 2))
            // Raises the selected frame's repeat to at least 1 in the project itself before it is
            // shown, so a stored 0 becomes 1.
            manager.project.frames[manager.project.findSelectedFrameIndex()].repeat =
                max(manager.project.frames[manager.project.findSelectedFrameIndex()].repeat, 1)
            contentView.findViewById<TextView>(2131297635).text = manager.activity.getString(
                2131821543,
                manager.project.frames[manager.project.findSelectedFrameIndex()].repeat
            )
            val popupConfig = builder.popup
            popupConfig.contentView = contentView
            popupConfig.width = -1
            popupConfig.isBackgroundDim = true
            popupConfig.dimValue = 0.5f
            popupConfig.onDismissListener = PopupDismissListener(manager)
            val popup = builder.build()
            // Offsets are dp converted to pixels with rounding: at density 3.0 the x offset is 60
            // px and the y offset is -480 px.
            popup.showAsDropDown(
                manager.frameBinding.frameRecyclerView,
                (App.app.resources.displayMetrics.density * 20.0f + 0.5f).toInt(),
                -(App.app.resources.displayMetrics.density * 160.0f + 0.5f).toInt(),
                Gravity.TOP
            )
            // Stored on the controller so the open popup can be reached from there.
            manager.popupWindow = popup
            return
        }
        // A tap on any other frame switches to it, with a label string for the switch.
        manager.activity.switchFrame(frameInfo.frameId, "点击帧")
    }
}
