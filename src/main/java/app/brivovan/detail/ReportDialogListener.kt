/*
 * Handles the report dialog. Either button dismisses it, and submitting also logs an analytics
 * event and sends a report message through the view model.
 */
package app.brivovan.detail

import app.brush10.AppSettings
import app.dialog4.ReportDialog.ReportListener
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import com.umeng.analytics.MobclickAgent

class ReportDialogListener(val activity: BrivovanDetailActivity) : ReportListener {

    override fun onCancel() {
        activity.pageHelper?.dismiss()
    }

    override fun onSubmit(text: String) {
        activity.pageHelper?.dismiss()
        // The analytics call is wrapped so that an exception there does not stop the report from
        // being sent.
        try {
            MobclickAgent.onEvent(App.app, "clk_detail_report")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppSettings.init(App.app)
        val userName = AppSettings.getString("name")
        // The message names the reporter, the work's author, id and title, and the entered text.
        // Type 1 goes to the report callback.
        activity.viewModel.reportContent(
            "[$userName]举报了[${activity.data.author}]上传的作品,id号:${activity.data.id},作品名:${activity.data.title},举报内容：($text)", 1
        )
    }
}
