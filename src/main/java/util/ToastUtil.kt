/*
 * Shows short toasts against the application context and moves text toasts onto the main thread
 * when called from another thread. The resource-id forms resolve the string first and pass it to
 * the text form.
 */
package util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import cn.bririlia.animmaker.App

/** Short toasts for the whole app; callable from any thread. */
object ToastUtil {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(resId: Int) {
        show(App.application.getString(resId))
    }

    @JvmStatic
    fun show(text: String?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.application, text, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(App.application, text, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Unlike the other forms, this one uses the caller's context and duration and shows the toast
     * on the calling thread.
     */
    @JvmStatic
    fun show(context: Context, resId: Int, duration: Int) {
        Toast.makeText(context, resId, duration).show()
    }

    @JvmStatic
    fun showToast(resId: Int) = show(resId)

    @JvmStatic
    fun showRes(resId: Int) = show(resId)

    @JvmStatic
    fun showMessage(resId: Int) = show(resId)
}
