package com.calvora.libs.canvaseditor.stickers

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The strip of activity_edit under the sticker view; the sticker view draws and hit-tests its own
 * handles, so this view only takes up the place in the layout.
 */
class StickerHandleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
