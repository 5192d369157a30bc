package fonts

import android.content.Context

/**
 * Loads typefaces from the app's font resources.
 */
class FontLoader(val context: Context)
