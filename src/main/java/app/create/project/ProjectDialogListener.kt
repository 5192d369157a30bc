/*
 * Handles the four actions of a BrushActionsDialog by changing the activity's background or
 * starting an image pick. The background lives in two places: setBackground changes what is shown,
 * while mBackground seeds the colour picker. Only the picker callback and the white reset write
 * both. The export action asks for storage write permission, then either explains the denial in a
 * dialog or launches a photo request.
 */
package app.create.project

import android.Manifest
import android.os.Bundle
import app.api.GlideImageLoader
import app.dialog4.BrushActionsDialog
import app.dialog4.ColorPickerDialog
import app.dialog4.TextInputDialog2
import com.huantansheng.easyphotos.setting.Setting
import app.image.request.ImageRequestFactory
import com.hjq.permissions.OnPermissionCallback
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.create.CreateProjectActivity
import com.hjq.permissions.XXPermissions
import about.actions.OpenSettingsListener

internal class ProjectDialogListener(
    private val activity: CreateProjectActivity,
    private val dialog: BrushActionsDialog
) : BrushActionsDialog.BrushActionsListener {
    override fun onRename() {
        // Applies fully transparent colour without updating mBackground, so the next picker opens
        // at the previous colour.
        activity.setBackground("#00000000")
        // The dialog is dismissed only after the colour is applied, unlike the other actions,
        // which dismiss first.
        dialog.dismiss()
    }

    override fun onDuplicate() {
        dialog.dismiss()
        val colorPickerDialog = ColorPickerDialog()
        colorPickerDialog.arguments = Bundle().apply { putBoolean("show_slpha", false) }
        colorPickerDialog.width = 270
        colorPickerDialog.setInitialColor(activity.mBackground)
        // Stores the pick in mBackground before applying it, so the next picker starts from it.
        colorPickerDialog.colorCallback = {
            colorPickerDialog.dismiss()
            activity.mBackground = it
            activity.setBackground(it)
        }
        colorPickerDialog.show(activity.supportFragmentManager, "mColorPickerDialog")
    }

    override fun onDelete() {
        dialog.dismiss()
        // Stored and applied together so mBackground matches what is shown.
        activity.mBackground = "#FFFFFFFF"
        activity.setBackground("#FFFFFFFF")
    }

    override fun onExport() {
        dialog.dismiss()
        XXPermissions.with(activity).apply {
            permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            request(object : OnPermissionCallback {
                // Shown on every denial, whether or not isForever is set, with an option to open
                // settings.
                override fun onDenied(permissions: List<String?>, isForever: Boolean) {
                    val tipsDialog = TextInputDialog2()
                    tipsDialog.setTitle(activity.getString(R.string.title_open_album_fail))
                    tipsDialog.setHint(activity.getString(R.string.save_fail_tips))
                    tipsDialog.setCancelText(activity.getString(R.string.btn_disagree))
                    tipsDialog.setConfirmText(activity.getString(R.string.text_open))
                    tipsDialog.setListener(OpenSettingsListener(tipsDialog))
                    // 15dp in pixels
                    tipsDialog.margin =
                        (App.context.resources.displayMetrics.density * 15.0f + 0.5f).toInt()
                    tipsDialog.show(activity.supportFragmentManager, "pickerFail")
                }
                
                // Only one permission is requested, so the all flag is not checked before the pick
                // starts.
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    ImageRequestFactory.createRequest(
                        activity,
                        false,
                        false,
                        GlideImageLoader.getInstance()
                    ).apply {
                        // Set on Setting before start, so this pick and every later
                        // request use this authority.
                        Setting.fileProviderText = "com.example.resumebuilder.fileprovider"
                        // The picked result comes back to the activity under request code 100, so
                        // the activity's result handling must match that code.
                        start(100)
                    }
                }
            })
        }
    }
}
