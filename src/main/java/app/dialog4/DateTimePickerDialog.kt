/*
 * Bottom-anchored dialog wrapping a date-time picker. It keeps the latest picked time and, on
 * confirm, hands it with the caller's tag to OnDateSelectedListener before dismissing. The start
 * time comes from the arguments set by newInstance, where 0 means the current time. The picker's
 * lower bound is the moment the view is built.
 */
package app.dialog4

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import cn.bririlia.animmaker.R
import com.loper7.date_time_picker.DateTimePicker
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

class DateTimePickerDialog : BaseNiceDialog() {

    override fun intLayoutId(): Int = 2131492977

    var listener: OnDateSelectedListener? = null
    /**
     * Written by the picker's change listener and read when confirm is tapped.
     */
    var selectedTime: Long = 0
    val selectTag by lazy {
        requireArguments().getString("tag") ?: ""
    }
    /**
     * requireArguments throws if the dialog was created without arguments.
     */
    private val initialTime by lazy {
        requireArguments().getLong("select_time")
    }

    interface OnDateSelectedListener {
        fun onDateSelected(date: String, time: Long)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only an activity implementing the interface is picked up. Otherwise the caller must
        // assign listener itself.
        if (context is OnDateSelectedListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setOnClickListener(R.id.btn_confirm) {
            listener?.onDateSelected(selectTag, selectedTime)
            dismiss()
        }
        holder.setOnClickListener(R.id.cancel_btn) {
            dismiss()
        }

        // Get the picker view from the dialog's layout
        val pickerView = holder.getView<DateTimePicker>(R.id.picker)

        pickerView.setOnDateTimeChangedListener { timeMillis ->
            selectedTime = timeMillis
        }
        pickerView.setMinMillisecond(System.currentTimeMillis())
        // For example, newInstance(0, tag) opens at the current time, while any other value opens
        // at that time.
        val m = if (initialTime == DEFAULT_VALUE.toLong()) System.currentTimeMillis() else initialTime
        pickerView.setDefaultMillisecond(m)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun newInstance(selectTime: Long, tag: String?): DateTimePickerDialog {
            val dialog = DateTimePickerDialog()
            dialog.gravity = Gravity.BOTTOM
            val args = Bundle()
            args.putLong("select_time", selectTime)
            args.putString("tag", tag)
            dialog.arguments = args
            return dialog
        }
    }
}
