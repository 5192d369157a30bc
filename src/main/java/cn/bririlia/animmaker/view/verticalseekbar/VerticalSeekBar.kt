package cn.bririlia.animmaker.view.verticalseekbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * 竖直滑块：由 VerticalSeekBarWrapper 旋转 -90° 摆放，自身仍是普通 SeekBar。
 */
class VerticalSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs)
