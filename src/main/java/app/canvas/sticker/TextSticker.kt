/*
 * Renders editable text as a sticker: buildLayouts measures the text, builds a fill layout and a
 * stroke layout, and resizes bounds to fit. draw then paints the background drawable, then the
 * outline and then the fill, vertically centred inside bounds. buildLayouts must run after the
 * text is set and before any draw, because drawing requires textLayout. Alpha and colour combine
 * so the text paint's alpha is the colour alpha scaled by the sticker alpha.
 */
package app.canvas.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.calvora.libs.canvaseditor.R

class TextSticker(private val context: Context, drawable: Drawable?) : Sticker() {
    var text: String? = null
    var textLayout: StaticLayout? = null
    var strokeLayout: StaticLayout? = null
    var backgroundPaint: Paint? = null
    var textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Placeholder 200 by 50 size until buildLayouts replaces it with the layout size.
     */
    private val bounds = Rect(0, 0, 200, 50)
    var typeface: Typeface? = null
    var bold = false
    var lineSpacingMultiplier = 1.1f
    var lineSpacingAdd = 1.0f
    /**
     * scaledDensity times 14 gives a 14sp size in pixels.
     */
    var textSize: Float = context.resources.displayMetrics.scaledDensity * 14f
    
    var alignment = Layout.Alignment.ALIGN_CENTER
    
    var strokePaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    
    var background: Drawable =
        context.getDrawable(R.drawable.shape_transfarent_background)!!
    
    /**
     * Remembers the alpha of the last colour so setAlpha can rescale it.
     */
    private var colorAlpha = 255
    
    override fun setAlpha(alpha: Int): Sticker {
        this.alpha = alpha
        // Colour alpha 128 and sticker alpha 128 give 128 * 128 / 255 = 64.
        this.textPaint.alpha = colorAlpha * alpha / 255
        return this
    }
    
    override fun setColor(color: Int) {
        textPaint.color = color
        colorAlpha = android.graphics.Color.alpha(color)
        // The sticker's opacity stays: a colour's own alpha (0 for the clear colour) scales it.
        textPaint.alpha = android.graphics.Color.alpha(color) * alpha / 255
    }
    
    override val width: Int
        get() = bounds.width()
    
    override val height: Int
        get() = bounds.height()
    
    init {
        textPaint.textSize = textSize
        strokePaint.style = Paint.Style.STROKE
        // The outline width is 10 percent of the text size, and the fully transparent colour below
        // keeps the outline invisible until a colour is set.
        strokePaint.strokeWidth = textSize * 0.1f
        strokePaint.color = 0x00000000.toInt()
        strokePaint.textSize = textSize
    }
    
    /**
     * Both paints take the same face so the outline traces the fill glyphs; bold is synthesized
     * from whatever face is chosen.
     */
    fun updateTypeface() {
        var tf = typeface ?: Typeface.DEFAULT
        if (bold) tf = Typeface.create(tf, Typeface.BOLD)
        textPaint.typeface = tf
        strokePaint.typeface = tf
    }
    
    override fun draw(canvas: Canvas, viewWidth: Int, viewHeight: Int, debug: Boolean) {
        canvas.save()
        canvas.concat(this.matrix)
        background.bounds = this.bounds
        background.draw(canvas)
        
        canvas.restore()
        
        
        canvas.save()
        canvas.concat(this.matrix)
        val l = textLayout!!
        // When the sticker spans the full view width, the text is centred on the view height
        // instead of the bounds.
        if (bounds.width() == viewWidth) {
            canvas.translate(0f, (viewHeight / 2 - l.height / 2).toFloat())
        } else {
            // Centres the layout inside bounds; with top 0, height 100 and layout height 60, this
            // shifts it down by 20.
            canvas.translate(
                bounds.left.toFloat(),
                (bounds.top + bounds.height() / 2 - l.height / 2).toFloat()
            )
        }
        
        backgroundPaint?.let { bp ->
            canvas.drawRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                bounds.right.toFloat(),
                bounds.bottom.toFloat(),
                bp
            )
        }
        
        // The outline goes first so the fill is drawn over its inner half.
        strokeLayout?.let {
            it.draw(canvas)
        }
        l.draw(canvas)
        canvas.restore()
    }
    
    override fun drawWithMatrix(
        canvas: Canvas,
        viewWidth: Int,
        viewHeight: Int,
        invertMatrix: Matrix
    ): RectF {
        canvas.save()
        canvas.concat(this.invertMatrix(invertMatrix))
        canvas.concat(this.matrix)
        canvas.restore()
        
        canvas.save()
        val inverted = this.invertMatrix(invertMatrix)
        canvas.concat(inverted)
        canvas.concat(this.matrix)
        
        // Same centring and layer order as draw, but inside the space given by the inverse matrix.
        val l = textLayout!!
        if (bounds.width() == viewWidth) {
            canvas.translate(0f, (viewHeight / 2 - l.height / 2).toFloat())
        } else {
            canvas.translate(
                bounds.left.toFloat(),
                (bounds.top + bounds.height() / 2 - l.height / 2).toFloat()
            )
        }
        
        backgroundPaint?.let { bp ->
            canvas.drawRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                bounds.right.toFloat(),
                bounds.bottom.toFloat(),
                bp
            )
        }
        
        strokeLayout?.let {
            it.draw(canvas)
        }
        l.draw(canvas)
        canvas.restore()
        
        val out = RectF()
        // Returns the mapped box in the inverted space, like the other sticker types.
        inverted.mapRect(out, getMappedBounds())
        
        return out
        
    }
    
    fun buildLayouts(): TextSticker {
        val height = bounds.height()
        val currText = text
        // Each explicit line is measured with the stroke paint at the current size, so the
        // measured width includes the glyph extents that paint reports.
        val lines = currText.toString().split("\n")
        var maxLineWidth = 0
        val lineBounds = Rect()
        strokePaint.textSize = textSize
        strokePaint.strokeWidth = textSize * 0.1f
        for (line in lines) {
            strokePaint.getTextBounds(line, 0, line.length, lineBounds)
            maxLineWidth = Math.max(maxLineWidth, lineBounds.width())
        }
        // Adds 50 pixels of slack, so a widest line of 300 gives a layout width of 350.
        val width = maxLineWidth + 50
        
        // A null or empty text leaves both layouts and the bounds unchanged.
        if (currText != null && currText.isNotEmpty() && height > 0 && width > 0) {
            
            textPaint.textSize = textSize
            
            // The fill and stroke layouts use the same width, alignment and spacing, so their
            // lines break at the same places and overlap exactly.
            textLayout = StaticLayout.Builder.obtain(
                currText,
                0,
                currText.length,
                textPaint,
                width
            )
                .setAlignment(alignment)
                .setLineSpacing(lineSpacingAdd, lineSpacingMultiplier)
                .setIncludePad(true)
                .build()
            
            
            strokeLayout = StaticLayout.Builder.obtain(
                currText,
                0,
                currText.length,
                strokePaint,
                width
            )
                .setAlignment(alignment)
                .setLineSpacing(lineSpacingAdd, lineSpacingMultiplier)
                .setIncludePad(true)
                .build()

            // Bounds follow the layout size with a floor of 50 by 30.
            val widthF = Math.max(strokeLayout!!.width, 50);
            val heightF = Math.max(strokeLayout!!.height, 30);
            bounds.set(0, 0, widthF, heightF)
        }
        
        
        return this
    }
    
    /**
     * Stores the alignment only; it takes effect on the next buildLayouts.
     */
    fun setAlignment2(alignment: Layout.Alignment): TextSticker {
        this.alignment = alignment
        return this
    }
}
