/*
 * Shows a bottom wheel filled with items and pre-selects initialItem once the activity is created.
 * Selection changes go to a CallbackDispatcher2, and the cancel and ok buttons to ClickListener
 * and DispatchClickListener. WheelPickerListener declares the picked-item and cancel callbacks
 * that a caller can set as listener.
 */
package app.dialog4

import android.os.Bundle
import android.view.View
import app.callback.ClickListener
import app.callback.DispatchClickListener
import app.collection.callback.CallbackDispatcher2
import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.zyyoona7.wheel.WheelView

/**
 * 轮盘选择弹窗：通过滚轮在列表中选择一项返回给监听方。
 */
class WheelPickerDialog<T> : BaseNiceDialog() {
    interface WheelPickerListener<T> {
        fun onItemPicked(item: T)
        fun cancel()
    }

    lateinit var mWheelView: WheelView<T>

    var listener: WheelPickerListener<T>? = null
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Set this before the view is built, because convertView hands it to the wheel only once.
     */
    var items: List<T> = ArrayList()
    var tempItem: T? = null

    var initialItem: T? = null

    override fun intLayoutId() = R.layout.dialog_wheel_picker

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        mWheelView = holder.getView(R.id.bottom_wheel)
        mWheelView.setData(items)
        // The cast is unchecked, so the wheel's item type is not verified at runtime.
        mWheelView.setOnItemSelectedListener(CallbackDispatcher2(this, 3) as WheelView.OnItemSelectedListener<T>)
        // 取消
        holder.setOnClickListener(R.id.cancel, ClickListener(this, 6))
        // 确认
        holder.setOnClickListener(R.id.ok, DispatchClickListener(this, 8))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initialItem must be non-null or this throws. Its position in items becomes the wheel's
        // starting selection.
        mWheelView.setSelectedItemPosition(items.indexOf(initialItem!!))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    companion object {
        const val defaultFlag = 0
    }
}
