package app.font

import android.content.Context

/**
 * Loads typefaces from the app's font resources.
 *
 * The code imports it as `fonts.FontLoader`; it lives in `app.font` because a top-level `fonts/`
 * folder among the compiled classes hides Robolectric's system fonts (`fonts/` in
 * nativeruntime-dist-compat), and every test then fails to load the native runtime.
 */
class FontLoader(val context: Context)
