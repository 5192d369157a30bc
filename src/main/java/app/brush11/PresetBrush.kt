/*
 * Builds and caches a drawing brush from a preset row: an eraser preset gets a round brush, and
 * any other preset gets a stamp brush drawn with a tip bitmap. applySettings copies clamped row
 * values into inherited fields, skipping any field that has a stored user setting, and then drops
 * the cached brush. getOrCreateBrush rebuilds the brush on next use from those fields plus the
 * current pressure, opacity and paint color. The opacity, pressure and color setters forward to
 * the cached brush if one exists, while setShape discards it.
 */
package app.brush11

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.blur.EraserBrush
import app.blur.ShadowDrawable
import app.brush6.BrushFilters
import app.brush9.StampBrush
import app.brush10.AppSettings
import app.util.MathUtils.atLeast
import app.util.MathUtils.clamp
import app.brush10.Brush as SelfMadeBrush
import app.brush10.StrokeState
import brush3.Brush
import java.io.File
import kotlin.math.ceil

/**
 * 브러시 프리셋 설정에 따라 원형 브러시나 팁 스탬프 브러시를 만들어 쓰는 브러시.
 */
class PresetBrush(
    context: Context,
    presetName: String,
    val presetAssetFile: String,
    size: Int,
    flow: Int
) : SelfMadeBrush(1, size, flow, presetName) {
    /**
     * Settings, files and assets are all reached through the application context, which outlives
     * any single activity.
     */
    val appContext: Context = context.applicationContext

    @Volatile
    var settings: BrushPresetCodec.Row? = null
    /**
     * Cached brush; null means the next self() or getOrCreateBrush call builds a new one from the
     * current fields.
     */
    @Volatile
    var brush: Brush? = null
    @Volatile
    var tipBitmap: Bitmap? = null
    var presetBitmap: Bitmap? = null
    @Volatile
    var opacity3: Float = 0.15f
    @Volatile
    var flowPercent: Int = 100
    /**
     * Set before loadSettings is called, so that call runs at most once per instance even if it
     * throws.
     */
    var registered: Boolean = false

    init {
        dabState = StrokeState(1)
    }

    override fun self(): Brush = getOrCreateBrush()

    /**
     * With no brush built yet, the size is estimated: spacing 10 and sizeScale 1 give ceil((12 +
     * 8) * 2) = 40.
     */
    override fun getSize(): Int {
        val b = brush
        return if (b != null) b.size
        else ceil(((spacing * 1.2f * sizeScale + 8f) * 2).toDouble()).toInt()
    }

    // 설정이 없으면 펜 이름으로 지우개 여부를 판단한다.
    override fun isSmudge(): Boolean =
        (settings?.eraser ?: name.contains("eraser", true))

    override fun setOpacity(value: Int) {
        super.setOpacity(value)
        brush?.opacity = value
    }

    override fun paintAt(color: Int) {
        if (isSmudge()) {
            // 지우개는 알파만 남긴다.
            paint.color = color and 0xFFFFFF.inv()
        } else {
            paint.color = color
        }
        brush?.paintAt(color)
    }

    override fun setPressure(value: Float) {
        super.setPressure(value)
        brush?.setPressure(value)
    }

    override fun setShape(value: Int) {
        shape = value
        clearBrush()
    }

    @Synchronized
    fun applySettings(row: BrushPresetCodec.Row) {
        settings = row

        // 사용자가 직접 지정한 값이 있으면 프리셋 값으로 덮어쓰지 않는다.
        fun has(action: String): Boolean {
            AppSettings.init(appContext)
            val key = BrushFilters.settingKey(name, action)
            return AppSettings.contains(key)
        }

        // For example, a row spacing of 4.0 is stored in smoothing as 2.5, the upper clamp.
        if (!has("spread")) {
            smoothing = clamp(row.spacing.toFloat(), 0.01f, 2.5f)
        }
        if (!has("eng_flow")) {
            flow4 = clamp(row.flow.toFloat(), 0.05f, 1.0f)
        }
        if (!has("eng_ratio")) {
            pressureScale = clamp(row.ratio.toFloat(), 0.05f, 1.0f)
        }
        if (!has("eng_softness")) {
            spacingScale = clamp(row.softness.toFloat(), 0f, 1f)
        }
        if (!has("eng_scatter")) {
            blend = clamp(row.scatter.toFloat(), 0f, 1f)
        }
        if (!has("eng_angle")) {
            wetness = clamp(row.angle.toFloat(), 0f, 360f)
        }
        if (!has("eng_jitter_size")) {
            saturationJitter = clamp(row.jitterSize.toFloat(), 0f, 1f)
        }
        if (!has("eng_jitter_angle")) {
            hueJitter = clamp(row.jitterAngle.toFloat(), 0f, 1f)
        }
        if (!has("eng_follow_dir")) {
            erase = row.followDirection
        }
        // Rotation, sharpness, fade and anti-alias are reset to fixed values rather than taken
        // from the row.
        if (!has("eng_rotation")) {
            grain = 0f
        }
        if (!has("eng_sharpness")) {
            softness = 0f
        }
        if (!has("eng_fade")) {
            density = 1f
        }
        if (!has("eng_composite_op")) {
            compositeMode = if (row.eraser) "erase" else "normal"
        }
        if (!has("eng_anti_alias")) {
            shape = 1
        }

        // uiSize가 없으면 size를 대신 사용한다.
        val effectiveSize = if (row.uiSize > 0.0) row.uiSize else row.size.toDouble()
        // For example, uiSize 0 with size 40 gives 0.4, and any size above 100 is capped at 1.
        opacity3 = clamp((effectiveSize / 100.0).toFloat(), 0.01f, 1f)
        // A row opacity of 0.5 gives 50, while eraser rows always get 100.
        flowPercent = if (!row.eraser) clamp((row.opacity * 100).toInt(), 1, 100) else 100
        // Dropping the brush makes the next getOrCreateBrush call pick up the values just stored.
        clearBrush()
    }

    fun createCircleBrush(row: BrushPresetCodec.Row?): Brush {
        // Softness 0.1 gives a falloff of 0.9, which picks EraserBrush; softness 0.3 gives 0.7,
        // which picks ShadowDrawable.
        val falloff = clamp(1.0 - (row?.softness ?: 0.0), 0.0, 1.0)
        val brush = if (falloff >= 0.85) {
            EraserBrush(1, size, flow, name)
        } else {
            ShadowDrawable(1, size, flow, name)
        }
        // applySettings sets shape to 1 unless the user overrode it, so anti-aliasing is on by
        // default.
        brush.paint.isAntiAlias = shape > 0
        return brush
    }

    fun createTipBrush(row: BrushPresetCodec.Row?): Brush {
        var tip = tipBitmap
        // A missing or recycled tip is reloaded from app storage. A missing file or a decode
        // failure leaves tip null, and a generated tip is used below.
        if (tip == null || tip.isRecycled) {
            val tipFile = java.io.File(appContext.filesDir, "kp_brushes/rp_tips/$name.png")
            val loadedTip = if (tipFile.isFile) {
                try {
                    BitmapFactory.decodeFile(tipFile.path)
                } catch (_: Throwable) {
                    null
                }
            } else {
                null
            }
            if (loadedTip != null) {
                tipBitmap = loadedTip
                tip = loadedTip
            } else {
                tip = null
            }
        }

        if (tip == null) {
            // The generated tip is not stored in tipBitmap, so it is regenerated every time no
            // file tip is available.
            tip = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
            val tipCanvas = Canvas(tip)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
            val falloff = clamp(1.0 - (row?.softness ?: 0.0), 0.0, 1.0).toFloat()
            val radius = 64 / 2f
            if (falloff >= 0.995f) {
                // 소프트니스가 없으면 원을 바로 그린다.
                tipCanvas.drawCircle(radius, radius, radius - 0.5f, paint)
            } else {
                // 안쪽 반경 밖에서는 가장자리로 갈수록 알파가 줄어든다.
                val inner = clamp(falloff, 0f, 1f)
                for (y in 0 until 64) {
                    for (x in 0 until 64) {
                        val dx = x + 0.5f - radius
                        val dy = y + 0.5f - radius
                        // Distance is normalized so that the tip edge is 1 and pixel centres are
                        // measured.
                        val distance = kotlin.math.sqrt((dx * dx + dy * dy).toDouble()).toFloat() / radius
                        if (distance > 1f) {
                            continue
                        }
                        val alpha = if (distance <= inner) {
                            1f
                        } else {
                            // With inner 0.5 and distance 0.75, t is 0.5 and alpha is 0.25; the
                            // squared term makes the edge fade quickly.
                            val t = clamp((distance - inner) / (1f - inner), 0f, 1f)
                            (1f - t) * (1f - t)
                        }
                        // Only the alpha byte is set, so the tip is a black mask. Pixels outside
                        // the circle stay transparent in the new bitmap.
                        tip.setPixel(x, y, (alpha * 255f).toInt() shl 24)
                    }
                }
            }
        }

        val safeTip = tip
        // Without a row, spacing defaults to 0.25. The rest of the setup reads back the fields
        // that applySettings filled.
        return StampBrush(safeTip, 1, size, clamp(row?.spacing ?: 0.25, 0.01, 2.5).toFloat(), flow, name).also { stamp ->
            stamp.flipHorizontal = row?.tipFlipX ?: false
            stamp.flipVertical = row?.tipFlipY ?: false
            // Rotation is the preset angle held in wetness plus grain, which applySettings resets
            // to 0 unless the user overrode it.
            stamp.baseRotation = wetness + grain
            stamp.flow3 = clamp(blend, 0f, 1f)
            stamp.aspectRatio = clamp(clamp(pressureScale, 0.01f, 1f), 0.01f, 1f)
            stamp.alphaScale = clamp(clamp(flow4, 0.05f, 1f), 0.05f, 1f)
            stamp.rateLimited = useTexture
            stamp.rateHz = atLeast(textureScale, 1f)
            stamp.scaleJitter = clamp(saturationJitter, 0f, 1f)
            stamp.angleJitter = clamp(hueJitter, 0f, 1f)
            stamp.followDirection = erase
        }
    }

    @Synchronized
    fun getOrCreateBrush(): Brush {
        // Synchronized, so concurrent callers share one instance instead of each building its own.
        brush?.let { return it }
        if (!registered) {
            registered = true
            try {
                // Load failures are ignored, and the brush is then built from whatever the fields
                // already hold.
                BrushFilters.loadSettings(appContext, this)
            } catch (_: Exception) {
            }
        }
        val row = settings
        // 지우개 프리셋은 원형 브러시, 그 밖에는 팁 스탬프 브러시를 쓴다.
        val created = if (isSmudge()) {
            createCircleBrush(row)
        } else {
            createTipBrush(row)
        }
        created.setPressure(pressure)
        created.opacity = opacity
        // Only non-eraser brushes receive the paint color; the round eraser brush keeps its own.
        if (!isSmudge()) {
            created.paintAt(paint.color)
        }
        return created.also { brush = it }
    }

    @Synchronized
    fun clearBrush() {
        brush = null
    }

    // 프리셋 비트맵 로딩. assets/rp_presets 먼저, 없으면 filesDir 경로.
    @Synchronized
    fun loadPresetBitmap(): Bitmap? {
        // A recycled cached bitmap is treated as missing and decoded again.
        presetBitmap?.let { if (!it.isRecycled) return it }
        val asset = runCatching {
            appContext.assets.open("rp_presets/$presetAssetFile").use(BitmapFactory::decodeStream)
        }.getOrNull()
        if (asset != null) {
            presetBitmap = asset
            return asset
        }
        // Whatever the file path yields, including null, replaces the cached preset bitmap.
        return runCatching {
            val file = java.io.File(appContext.filesDir, "kp_brushes/rp_presets/$presetAssetFile")
            if (file.isFile) BitmapFactory.decodeFile(file.path) else null
        }.getOrNull().also { presetBitmap = it }
    }
}
