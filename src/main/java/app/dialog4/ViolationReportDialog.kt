package app.dialog4

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.brush10.AppSettings
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Admin action on the work detail: marks the shown work as a violation, or clears the mark when it
 * already has one, through brivovan/adminSetViolation. On success the detail's data and state
 * icon follow the new value.
 */
class ViolationReportDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity() as BrivovanDetailActivity
        return AlertDialog.Builder(activity)
            .setTitle(R.string.work_violation)
            .setNegativeButton(R.string.text_cancel, null)
            .setPositiveButton(R.string.text_confirm) { _, _ -> setViolation(activity) }
            .create()
    }

    private fun setViolation(activity: BrivovanDetailActivity) {
        val data = activity.data
        val violation = if (data.violation == 0) 1 else 0
        AppSettings.init(App.app)
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .adminSetViolation(data.id, violation, AppSettings.getString("token"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ resp ->
                if (resp.isSuccess) {
                    data.violation = violation
                    activity.setStateIcon(violation)
                    Toast.makeText(activity, R.string.set_violation_succ, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, R.string.set_violation_fail, Toast.LENGTH_SHORT).show()
                }
            }, {
                Toast.makeText(activity, R.string.set_violation_fail, Toast.LENGTH_SHORT).show()
            })
    }
}
