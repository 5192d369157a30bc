package cn.bririlia.animmaker.page.save

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ai.task.ClickDispatcher
import app.api.FileHelper
import app.basevm.BaseActivity
import app.drawing2.ClickHandler
import cn.bririlia.animmaker.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Shows a finished picture (extra "file_path") with a back and a save button. Saving writes the
 * file to the gallery through MediaStore; below API 29 the storage permission is asked first
 * (drawing2.ClickHandler action 15).
 */
class SaveActivity : BaseActivity() {
    var filePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filePath = intent.getStringExtra("file_path") ?: ""
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val back = Button(this)
        back.setText(R.string.btn_not_now)
        back.setOnClickListener(ClickDispatcher(this, 16))
        val preview = ImageView(this)
        preview.scaleType = ImageView.ScaleType.FIT_CENTER
        preview.setImageBitmap(BitmapFactory.decodeFile(filePath))
        val saveButton = Button(this)
        saveButton.setText(R.string.save)
        saveButton.setOnClickListener(ClickHandler(this, 15))
        root.addView(back, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        root.addView(preview, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        root.addView(saveButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        setContentView(root)
    }

    fun onPermissionsGranted() {
        save()
    }

    /**
     * Copies the file into a new PNG media entry on the IO dispatcher. A null entry shows the
     * no-save-path message.
     */
    fun save() {
        lifecycleScope.launch(Dispatchers.IO) {
            val uri = FileHelper.createPngMediaUri(this@SaveActivity)
            if (uri != null) {
                contentResolver.openOutputStream(uri)?.use { out ->
                    File(filePath).inputStream().use { it.copyTo(out) }
                }
            }
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@SaveActivity,
                    if (uri == null) R.string.mesg_no_export_save_path else R.string.mesg_save_success,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {
        @JvmStatic
        fun onBackClicked(activity: SaveActivity, view: View) {
            activity.finish()
        }
    }
}
