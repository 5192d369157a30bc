/*
 * Once recording permission is granted, calls the fragment's onPause to stop playback and clear
 * the selection. It then opens an AudioRecordDialog at the bottom of the screen, which neither
 * back nor outside taps can cancel, with a 60-second "seconds" argument. A denial does nothing.
 */
package music.recordlist

import android.os.Bundle
import android.view.Gravity
import app.dialog4.AudioRecordDialog
import com.hjq.permissions.OnPermissionCallback

class RecordPermissionCallback(private val fragment: RecordFragment) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, isAll: Boolean) {
        fragment.onPause()
// 启动录制音频的 Dialog
        val dialog = AudioRecordDialog()
        val arguments = Bundle()
        arguments.putInt("seconds", 60)
        dialog.arguments = arguments
        dialog.isCancelable = false
        dialog.outCancel = false
        dialog.gravity = Gravity.BOTTOM
        // Shown on the fragment's child fragment manager under the tag "record_dialog".
        dialog.show(fragment.childFragmentManager, "record_dialog")

    }

    override fun onDenied(permissions: MutableList<String>, isNever: Boolean) {

    }


}
