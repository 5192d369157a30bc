/*
 * Handles the background menu of a BrushActionsDialog on the edit screen. Every action first
 * dismisses the dialog and then drives the EditActivity. Two actions set the background colour
 * directly, and one opens the colour picker with isReady set. Export asks for storage permission,
 * then either launches an album picker or shows a failure dialog when permission is refused.
 */
package editor.ui

import app.image.request.ImageRequestFactory
import app.api.GlideImageLoader
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.EditActivity
import com.huantansheng.easyphotos.setting.Setting
import app.dialog4.BrushActionsDialog
import app.dialog4.TextInputDialog2
import app.media.CancelDialogListener
import com.hjq.permissions.OnPermissionCallback
import com.huantansheng.easyphotos.builder.AlbumBuilder
import com.hjq.permissions.XXPermissions

class BackgroundDialogActions(
    val dialog: BrushActionsDialog,
    val activity: EditActivity,
) : BrushActionsDialog.BrushActionsListener {

    /**
     * Clears the background to fully transparent ARGB.
     */
    override fun onRename() {
        dialog.dismiss();
        activity.updateBackground("#00000000");
    }

    override fun onDuplicate() {
        dialog.dismiss();
        activity.isReady = true;
        activity.showColorPicker(false);
    }

    /**
     * Sets an opaque white background and resets the isReady flag that onDuplicate sets.
     */
    override fun onDelete() {
        dialog.dismiss();
        activity.isReady = false;
        activity.updateBackground("#FFFFFFFF");
    }

    override fun onExport() {
        dialog.dismiss();
        val permissionrequest: XXPermissions = XXPermissions.with(activity);
        permissionrequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
        permissionrequest.request(object : OnPermissionCallback {
            
            // Builds the refusal dialog from string resources; nothing here asks for the
            // permission again.
            override fun onDenied(permissions: List<String>, flag: Boolean) {
                val textInput2Dialog: TextInputDialog2 = TextInputDialog2();
                val s: String = activity.getString(R.string.title_open_album_fail);
                textInput2Dialog.setTitle(s);
                val s2: String = activity.getString(R.string.save_fail_tips);
                textInput2Dialog.setHint(s2);
                val s3: String = activity.getString(R.string.btn_disagree);
                textInput2Dialog.setConfirmText(s3);
                val s4: String = activity.getString(R.string.text_open);
                textInput2Dialog.setCancelText(s4);
                textInput2Dialog.setListener(CancelDialogListener(textInput2Dialog))
                // Converts 15 dp to pixels, rounding to nearest. For example, density 2.75 gives
                // 41.25 + 0.5 = 41.75, which truncates to 41.
                val dp2px: Int =
                    (((App.instance.resources.displayMetrics.density
                            * 15.0f)
                            + 0.5f).toInt())
                textInput2Dialog.margin = dp2px
                textInput2Dialog.show(activity.getSupportFragmentManager(), "pickerFail")
            }

            // Runs only after the storage permission is granted.
            override fun onGranted(permissions: List<String>, flag: Boolean) {
                val createRequest: AlbumBuilder =
                    ImageRequestFactory.createRequest(
                        activity,
                        false,
                        false,
                        GlideImageLoader.getInstance()
                    )
                // Set before start() so that the album request launched next uses this
                // FileProvider authority.
                Setting.fileProviderText = "com.bririlia.resumebuilder.fileprovider"
                createRequest.start(100)
            }
        });
    }
}
