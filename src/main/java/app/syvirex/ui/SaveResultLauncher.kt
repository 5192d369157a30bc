package app.syvirex.ui

import android.content.Context
import android.content.Intent
import cn.bririlia.animmaker.page.syvirex.SyvirexActivity
import cn.bririlia.animmaker.page.save.SaveActivity
import java.io.File

class SaveResultLauncher(
  private val activity : SyvirexActivity,
  private val file : File
) {
  fun launch() {
    val context : Context = activity
    val filePath = file.absolutePath
    val intent = Intent(context, SaveActivity::class.java)
    // "from_syvirex" marks where the result came from. The template name and size are sent as empty
    // strings rather than left out.
    intent.putExtra("file_path", filePath)
    intent.putExtra("from", "from_syvirex")
    intent.putExtra("template_name", "")
    intent.putExtra("template_size", "")
    context.startActivity(intent)
  }
}
