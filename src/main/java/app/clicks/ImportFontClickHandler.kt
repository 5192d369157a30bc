package app.clicks

import android.content.Intent

/**
 * Opens the system picker for a font file; the pick comes back through the fragment's
 * importLauncher.
 */
class ImportFontClickHandler(private val fragment: FontPickerFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
        fragment.importLauncher.launch(intent)
    }
}
