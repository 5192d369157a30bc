/*
 * Toggles the stored quick_bucket preference. The switch only changes quickBucketValue and sets
 * quickBucketChanged; both buttons just dismiss, and onDismiss writes the preference and then runs
 * onDismissCallback.
 */
package app.dialog4

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import cn.bririlia.animmaker.App
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

class QuickBucketDialog() : BaseNiceDialog() {
    private val views: MutableMap<Int, View> = mutableMapOf()
    var onDismissCallback: Function0<Unit>? = null
    @JvmField var quickBucketChanged = false
    @JvmField var quickBucketValue = false

    override fun intLayoutId() = 2131492989

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        holder?.getView<View>(2131296440)?.setOnClickListener { dismissAllowingStateLoss() }
        quickBucketValue = App.readBooleanPref("quick_bucket", false)
        val q = quickBucketValue
        holder?.getView<SwitchCompat>(2131297429)?.isChecked = q
        holder?.getView<SwitchCompat>(2131297429)?.setOnCheckedChangeListener { _, isChecked ->
            quickBucketValue = isChecked
            // Stays true after any toggle, so switching back to the original value still writes
            // and still calls the callback.
            quickBucketChanged = true
        }
        holder?.getView<View>(2131296453)?.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every way of closing, including a cancel, reaches onDismiss, so the write happens
        // whichever button was used.
        if (quickBucketChanged) {
            App.writeBooleanPref("quick_bucket", quickBucketValue)
            onDismissCallback?.invoke()
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views?.clear()
    }

    init { width = 300 }

    companion object {
        const val defaultCode = 0
    }
}
