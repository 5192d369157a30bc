/*
 * Reads an SVG document in one forward pass of an XmlPullParser and turns its basic shapes into
 * Android Paths with resolved ARGB paint, grouped by top-level <g> element, then maps everything
 * from the SVG viewport onto a canvas of the requested size. While reading, parse keeps a current
 * Matrix and an inherited SvgStyle, pushing both on a stack at each <svg> and <g> start tag and
 * popping them at the matching end tag; parseShape bakes that state into each SvgElement. Gradient
 * and clipPath definitions are collected into id maps during the pass, while shapes store only the
 * ids they reference. These references are resolved after the whole document is read, so the order
 * of definition and use does not matter. The result is an SvgPicture in canvas coordinates.
 */
package svg

import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import androidx.core.graphics.PathParser
import java.io.InputStream
import java.util.ArrayDeque
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

object SvgParser {
    /**
     * Elements that buildShapePath turns into geometry; no other tag yields a shape.
     */
    val SHAPE_TAGS = setOf("path", "circle", "ellipse", "rect", "line", "polyline", "polygon")
    /**
     * A start tag in this set has its whole subtree consumed by skipElement, so nothing inside it
     * is read, shapes included.
     */
    val IGNORED_TAGS = setOf(
        "style",
        "text",
        "image",
        "use",
        "mask",
        "pattern",
        "marker",
        "symbol",
        "filter",
        "foreignObject",
    )
    val GRADIENT_TAGS = setOf("linearGradient", "radialGradient")
    /**
     * Splits on any run of whitespace and commas, so "10, 20  30" gives three tokens; a leading
     * separator yields an empty token, which parseNumbers drops.
     */
    val WHITESPACE_SEPARATOR = Regex("[\\s,]+")
    /**
     * Matches each name(args) call in a transform list: "translate(10 20) scale(2)" gives two
     * matches, with group 1 holding the name and group 2 the raw argument text.
     */
    val TRANSFORM_REGEX = Regex("([a-zA-Z]+)\\s*\\(([^)]*)\\)")
    /**
     * Captures three integer channels separated by a comma or space, plus an optional fourth
     * decimal after a comma or slash; percentage channels such as "50%" do not match, so find
     * returns null.
     */
    val RGB_REGEX = Regex("\\(\\s*(\\d+)\\s*[, ]\\s*(\\d+)\\s*[, ]\\s*(\\d+)\\s*(?:[,/]\\s*([\\d.]+)\\s*)?")

    /**
     * RGB values without alpha; parseColorString adds an opaque alpha byte. Callers lowercase the
     * value before lookup, so "Red" also finds "red".
     */
    val NAMED_COLORS = mapOf(
        "black" to 0x000000,
        "white" to 0xffffff,
        "red" to 0xff0000,
        "lime" to 0x00ff00,
        "blue" to 0x0000ff,
        "yellow" to 0xffff00,
        "orange" to 0xffa500,
        "gold" to 0xffd700,
        "gray" to 0x808080,
        "grey" to 0x808080,
        "silver" to 0xc0c0c0,
        "green" to 0x008000,
        "maroon" to 0x800000,
        "navy" to 0x000080,
        "olive" to 0x808000,
        "purple" to 0x800080,
        "teal" to 0x008080,
        "aqua" to 0x00ffff,
        "cyan" to 0x00ffff,
        "fuchsia" to 0xff00ff,
        "magenta" to 0xff00ff,
        "pink" to 0xffc0cb,
        "brown" to 0xa52a2a,
    )

    /**
     * Thrown by parse only for a non-positive canvas size or when the pull parser cannot be
     * created; exceptions raised later while reading events propagate as they are.
     */
    class SvgParseException(message: String, cause: Throwable? = null) :
        Exception(message, cause)

    /**
     * Presentation state that a <g> passes down to its children. Colours are ARGB ints whose alpha
     * is later replaced by opacity, so the default fill 0 paints opaque black at opacity 1, while
     * null means "none", as for the default stroke.
     */
    class SvgStyle(
        val fill: Int? = 0,
        val fillOpacity: Float = 1f,
        val stroke: Int? = null,
        val strokeOpacity: Float = 1f,
        val strokeWidth: Float = 1f,
        val fillEvenOdd: Boolean = false,
        val cap: Paint.Cap = Paint.Cap.BUTT,
        val join: Paint.Join = Paint.Join.MITER,
        val clipPath: String? = null,
    )

    /**
     * One shape after its transforms: fill and stroke are final ARGB with opacity applied, or null
     * when that side has no plain colour. strokeWidth is mutable because parse rescales it when
     * mapping onto the canvas.
     */
    class SvgElement(
        val path: Path,
        val fill: Int?,
        val stroke: Int?,
        var strokeWidth: Float,
        val cap: Paint.Cap,
        val join: Paint.Join,
    ) {
        // Ids taken from url(#id) values by parseShape; they are resolved only after the whole
        // document has been read.
        var fillRef: String? = null
        var strokeRef: String? = null
        var clipRef: String? = null
        // Filled from the ref fields at the end of parse; an id with no stored definition leaves
        // them null.
        var fillGradient: SvgGradient? = null
        var strokeGradient: SvgGradient? = null
        var clipPath: Path? = null

        // Meaningful only after updateBounds; parse calls it once in parseShape and again after
        // the viewport mapping.
        val bounds = RectF()

        // Pads the exact path bounds by half the stroke width plus 2 units so the stroke outline
        // is covered; a 4-wide stroke on a path spanning (10,10)-(20,20) gives (6,6)-(24,24).
        fun updateBounds() {
            val pathBounds = RectF()
            path.computeBounds(pathBounds, true)
            val pad = strokeWidth / 2f + 2f
            bounds.set(
                pathBounds.left - pad,
                pathBounds.top - pad,
                pathBounds.right + pad,
                pathBounds.bottom + pad,
            )
        }
    }

    /** A top-level group being read: its id, pivot, matrix and the shapes drawn in it. */
    class GroupAccumulator(
        val id: String?,
        val pivot: android.graphics.PointF?,
        val matrix: Matrix,
        val ops: MutableList<SvgElement> = mutableListOf(),
    )

    /**
     * Resolved gradient. With userSpaceOnUse false, coordinates and radius are fractions of the
     * painted element's bounds; with it true they are absolute, and the transform set in parse
     * already carries the viewport mapping.
     */
    class SvgGradient(
        val radial: Boolean,
        val userSpaceOnUse: Boolean,
        val x1: Float,
        val y1: Float,
        val x2: Float,
        val y2: Float,
        val cx: Float,
        val cy: Float,
        val radius: Float,
        val stops: List<ColorStop>,
        val transform: Matrix?,
    ) {
        /**
         * offset is clamped to 0..1, and color already carries stop-opacity as its alpha.
         */
        class ColorStop(val offset: Float, val color: Int)

        /**
         * Applies the gradient transform first and only then, for bounding-box units, maps the
         * unit square onto bounds. Bounds (100,50)-(300,150) with no transform send (0.5, 0.5) to
         * (200, 100).
         */
        fun mapPoint(px: Float, py: Float, bounds: RectF): PointF {
            var x = px
            var y = py
            transform?.let {
                val point = floatArrayOf(x, y)
                it.mapPoints(point)
                x = point[0]
                y = point[1]
            }
            if (!userSpaceOnUse) {
                x = bounds.left + bounds.width() * x
                y = bounds.top + bounds.height() * y
            }
            return PointF(x, y)
        }

        /**
         * Returns null when no stop survived resolution, so the element gets no shader.
         */
        fun createShader(bounds: RectF): Shader? {
            if (stops.isEmpty()) return null
            val colors = stops.map { it.color }.toIntArray()
            val positions = stops.map { it.offset }.toFloatArray()
            // A radius is a length, not a point, so instead of passing it through the matrix it is
            // multiplied by the transform's average axis scale.
            val scale = transform?.let { averageScale(it) } ?: 1f
            return if (radial) {
                // For bounding-box units the radius fraction is taken of the mean bounds side: r
                // 0.5 on 200x100 bounds gives 0.5 * 150 = 75.
                val r = if (userSpaceOnUse) radius else {
                    val span = (bounds.width() + bounds.height()) / 2f
                    radius * span
                }
                val center = mapPoint(cx, cy, bounds)
                // The final radius is floored at 0.5, so a zero radius from the attributes never
                // reaches the constructor.
                RadialGradient(
                    center.x,
                    center.y,
                    (r * scale).coerceAtLeast(0.5f),
                    colors,
                    positions,
                    Shader.TileMode.CLAMP,
                )
            } else {
                // Both endpoints go through mapPoint, so a rotation in gradientTransform also
                // turns the gradient's direction.
                val start = mapPoint(x1, y1, bounds)
                val end = mapPoint(x2, y2, bounds)
                LinearGradient(
                    start.x,
                    start.y,
                    end.x,
                    end.y,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP,
                )
            }
        }
    }

    /**
     * Mutable gradient filled in while parsing. Its defaults follow the SVG ones in bounding-box
     * fractions: linear from (0,0) to (1,0), radial centred at (0.5,0.5) with radius 0.5. A spec
     * with an empty id is dropped at its end tag, and href names another spec whose stops are
     * borrowed when this one has none.
     */
    class GradientSpec {
        var id: String = ""
        var radial: Boolean = false
        var userSpaceOnUse: Boolean = false
        var x1: Float = 0f
        var y1: Float = 0f
        var x2: Float = 1f
        var y2: Float = 0f
        var cx: Float = 0.5f
        var cy: Float = 0.5f
        var radius: Float = 0.5f
        var transform: Matrix? = null
        var href: String? = null
        val stops: ArrayList<SvgGradient.ColorStop> = ArrayList()
    }

    /** A parsed group: its id, pivot and the shapes drawn in it. */
    class SvgShape(
        var id: String?,
        val pivot: PointF?,
        val ops: List<SvgElement>,
    ) {
        /**
         * RectF.union on an empty rectangle adopts the other one, so the first element sets the
         * box and the origin is not pulled in. The box is computed once, from the element bounds
         * at construction time.
         */
        val bounds = RectF().also { bounds ->
            for (element in ops) bounds.union(element.bounds)
        }
    }

    /**
     * [skipped] counts drawable shapes that were dropped (no usable geometry or paint);
     * [sourceWidth] is the width of the SVG's own viewport before scaling onto the canvas.
     */
    class SvgPicture(
        val shapes: List<SvgShape>,
        val skipped: Int,
        val sourceWidth: Int,
    )

    /**
     * Canvas width and height must be positive. The stream is read here but not closed.
     */
    fun parse(stream: InputStream, imageWidth: Int, imageHeight: Int): SvgPicture {
        if (imageWidth <= 0 || imageHeight <= 0) {
            throw SvgParseException("canvas size invalid: $imageWidth x $imageHeight")
        }
        /**
         * A default factory gives a parser with namespace processing off, so attribute names are
         * matched as literally written, prefixed ones such as "xlink:href" included.
         */
        val parser: XmlPullParser = try {
            XmlPullParserFactory.newInstance().newPullParser().apply {
                setInput(stream, null)
            }
        } catch (e: Exception) {
            throw SvgParseException("xml parser init failed", e)
        }

        /**
         * Finished top-level groups, in document order.
         */
        val groups = mutableListOf<GroupAccumulator>()
        /**
         * The open top-level group, or an implicit unnamed one that collects shapes found outside
         * any <g>.
         */
        var currentGroup: GroupAccumulator? = null
        var matrix = Matrix()
        var style = SvgStyle()
        /**
         * Holds the parent matrix and style for each open <svg> and <g>; the start tag pushes and
         * the matching end tag pops.
         */
        val saveStack = ArrayDeque<Pair<Matrix, SvgStyle>>()
        /**
         * Kept as is only when nothing sets it and no shape survives, and the returned width is
         * then 1000.
         */
        var viewport = RectF(0f, 0f, 1000f, 1000f)
        /**
         * Only the first <svg> that yields a usable viewBox or size sets the viewport; later
         * nested <svg> elements leave it alone.
         */
        var hasViewBox = false

        // id → gradient definition.
        val gradients = mutableMapOf<String, GradientSpec>()

        // id → clip path geometry. References resolve after the whole document has been read.
        val clipPaths = mutableMapOf<String, Path>()

        /**
         * Nesting depth of <g>; at 0 the next <g> starts a new top-level group.
         */
        var groupDepth = 0
        var skipped = 0
        /**
         * Above 0 inside <defs> or <clipPath>, where shapes are never painted.
         */
        var defsDepth = 0
        var activeClipId: String? = null
        var activeClipPath: Path? = null
        /**
         * The gradient whose <stop> children are being read; null outside gradient elements.
         */
        var activeGradient: GradientSpec? = null

        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> when (parser.name) {
                    "svg" -> {
                        // A nested <svg> starts from the identity matrix and default style rather
                        // than the enclosing group's; its end tag restores them.
                        saveStack.addLast(matrix to style)
                        matrix = Matrix()
                        style = SvgStyle()
                        if (!hasViewBox) {
                            val viewBoxAttr = parser.getAttributeValue(null, "viewBox")
                            // "0 0 24 24" gives (0,0)-(24,24) and "10 20 100 50" gives
                            // (10,20)-(110,70). A viewBox without four numbers or with a
                            // non-positive size yields null, and width and height are then not
                            // consulted.
                            val parsed = if (viewBoxAttr != null) {
                                val values = parseNumbers(viewBoxAttr)
                                if (values.size == 4 && values[2] > 0f && values[3] > 0f) {
                                    RectF(values[0], values[1], values[0] + values[2], values[1] + values[3])
                                } else {
                                    null
                                }
                            } else {
                                // Only plain or "px" numbers count: "200px" gives 200, while "50%"
                                // or "10mm" give null and leave the viewport unset.
                                val worldW = parser.getAttributeValue(null, "width")?.trim()
                                    ?.removeSuffix("px")?.toFloatOrNull()
                                val worldH = parser.getAttributeValue(null, "height")?.trim()
                                    ?.removeSuffix("px")?.toFloatOrNull()
                                if (worldW != null && worldH != null && worldW > 0f && worldH > 0f) {
                                    RectF(0f, 0f, worldW, worldH)
                                } else {
                                    null
                                }
                            }
                            parsed?.let {
                                viewport = it
                                hasViewBox = true
                            }
                        }
                    }
                    "g" -> {
                        saveStack.addLast(matrix to style)
                        // parseTransform works on a copy, so the pushed parent matrix is what the
                        // end tag restores.
                        matrix = parseTransform(parser.getAttributeValue(null, "transform"), matrix)
                        // Each attribute overrides the inherited value only when present and
                        // readable: fill="none" becomes null, while an unreadable colour or a
                        // number with units keeps the parent's value.
                        val fill = parseColor(parser.getAttributeValue(null, "fill"), style.fill)
                        // Opacities are stored unclamped here and clamped in parseShape.
                        val fillOpacity = parseFloatAttribute(parser, "fill-opacity") ?: style.fillOpacity
                        val stroke = parseColor(parser.getAttributeValue(null, "stroke"), style.stroke)
                        val strokeOpacity = parseFloatAttribute(parser, "stroke-opacity") ?: style.strokeOpacity
                        val strokeWidth = parseFloatAttribute(parser, "stroke-width") ?: style.strokeWidth
                        val fillRule = parser.getAttributeValue(null, "fill-rule")?.trim()
                        // A fill-rule present with any value other than "evenodd" switches back to
                        // nonzero.
                        val evenOdd = if (fillRule != null) fillRule == "evenodd" else style.fillEvenOdd
                        val cap = parseStrokeCap(parser.getAttributeValue(null, "stroke-linecap")) ?: style.cap
                        val join = parseStrokeJoin(parser.getAttributeValue(null, "stroke-linejoin")) ?: style.join
                        val clipPath = parseUrlId(parser.getAttributeValue(null, "clip-path")) ?: style.clipPath
                        style = SvgStyle(fill, fillOpacity, stroke, strokeOpacity, strokeWidth, evenOdd, cap, join, clipPath)
                        // Only a <g> at depth 0 opens a top-level group; a pending implicit group
                        // of loose shapes is closed first, so document order is kept.
                        if (groupDepth == 0) {
                            currentGroup?.let { groups.add(it) }
                            // data-pivot "12,34" gives (12,34) in the group's coordinates, and
                            // fewer than two numbers give no pivot. The stored matrix already
                            // includes this group's own transform and is used at the end to map
                            // the pivot.
                            currentGroup = GroupAccumulator(
                                id = parser.getAttributeValue(null, "id")?.trim()?.takeIf { it.isNotEmpty() },
                                pivot = parser.getAttributeValue(null, "data-pivot")?.let { raw ->
                                    parseNumbers(raw).let { xs ->
                                        if (xs.size >= 2) PointF(xs[0], xs[1]) else null
                                    }
                                },
                                matrix = Matrix(matrix),
                            )
                        }
                        // Counted for every <g>, top-level or nested, so the end tag can tell when
                        // the outermost one closes.
                        groupDepth++
                    }
                    in GRADIENT_TAGS -> {
                        // Percent values become fractions, so "50%" reads as 0.5; absent
                        // attributes keep the GradientSpec defaults.
                        activeGradient = GradientSpec().apply {
                            id = parser.getAttributeValue(null, "id")?.trim() ?: ""
                            radial = parser.name == "radialGradient"
                            userSpaceOnUse =
                                parser.getAttributeValue(null, "gradientUnits")?.trim() == "userSpaceOnUse"
                            if (radial) {
                                cx = parseFloatOrPercent(parser.getAttributeValue(null, "cx")) ?: 0.5f
                                cy = parseFloatOrPercent(parser.getAttributeValue(null, "cy")) ?: 0.5f
                                radius = parseFloatOrPercent(parser.getAttributeValue(null, "r")) ?: 0.5f
                            } else {
                                x1 = parseFloatOrPercent(parser.getAttributeValue(null, "x1")) ?: 0f
                                y1 = parseFloatOrPercent(parser.getAttributeValue(null, "y1")) ?: 0f
                                x2 = parseFloatOrPercent(parser.getAttributeValue(null, "x2")) ?: 1f
                                y2 = parseFloatOrPercent(parser.getAttributeValue(null, "y2")) ?: 0f
                            }
                            parser.getAttributeValue(null, "gradientTransform")?.takeIf { it.isNotBlank() }?.let {
                                // Parsed against the identity, so only the gradient's own
                                // transform is kept here.
                                transform = parseTransform(it, Matrix())
                            }
                            // Either spelling is accepted; stops are inherited through this link
                            // near the end of parse.
                            href = parser.getAttributeValue(null, "xlink:href")
                                ?: parser.getAttributeValue(null, "href")
                        }
                    }
                    "stop" -> {
                        // A <stop> outside any gradient is skipped together with its subtree.
                        val gradient = activeGradient
                        if (gradient == null) {
                            skipElement(parser)
                        } else {
                            // "25%" gives 0.25, and values outside 0..1, such as 1.5, are clamped.
                            val offset = (parseFloatOrPercent(parser.getAttributeValue(null, "offset")) ?: 0f)
                                .coerceIn(0f, 1f)
                            // stop-color bypasses parseColor, so a missing, "none" or unknown
                            // colour becomes 0, which withAlpha turns into black at the stop's
                            // opacity.
                            val color = parseColorString(
                                parser.getAttributeValue(null, "stop-color")?.trim()?.lowercase().orEmpty(),
                            ) ?: 0
                            val opacity = (parseFloatAttribute(parser, "stop-opacity") ?: 1f).coerceIn(0f, 1f)
                            // Stops are kept in document order here; parse sorts them by offset
                            // when resolving.
                            gradient.stops.add(
                                SvgGradient.ColorStop(offset, withAlpha(color, opacity)),
                            )
                        }
                    }
                    "clipPath" -> {
                        // Without an id there is no sink, so the shapes inside are skipped and
                        // nothing is stored.
                        activeClipId = parser.getAttributeValue(null, "id")?.trim()?.takeIf { it.isNotEmpty() }
                        activeClipPath = activeClipId?.let { Path() }
                        // Raising defsDepth keeps the shapes inside from being painted even when
                        // the <clipPath> is outside <defs>.
                        defsDepth++
                    }
                    "defs" -> defsDepth++
                    in IGNORED_TAGS -> skipElement(parser)
                    in SHAPE_TAGS -> if (defsDepth > 0) {
                        // Shapes inside clipPath never paint; they only contribute geometry.
                        val clipSink = activeClipPath
                        // Clip geometry is built with the current matrix and style, so a shape
                        // that parseShape rejects, such as one with fill and stroke both "none",
                        // adds nothing.
                        if (clipSink != null) {
                            parseShape(parser, matrix, style)?.let { clipSink.addPath(it.path) }
                                ?: skipElement(parser)
                        } else {
                            skipElement(parser)
                        }
                    } else {
                        // Loose shapes outside any <g> share one implicit group with no id, kept
                        // until the next top-level <g> or the end of the document.
                        val group = currentGroup ?: GroupAccumulator(null, null, Matrix()).also { currentGroup = it }
                        // ops.add returns a Boolean, so skipElement runs only when parseShape
                        // yields null. A shape with no usable geometry or paint is dropped this
                        // way, and counted as skipped.
                        parseShape(parser, matrix, style)?.let { group.ops.add(it) } ?: run { skipped++; skipElement(parser) }
                    }
                    else -> if (defsDepth > 0) skipElement(parser)
                }
                // End tags of skipped elements never arrive here, because skipElement has already
                // consumed them; end tags of kept shapes match no branch.
                XmlPullParser.END_TAG -> when (parser.name) {
                    "svg" -> {
                        saveStack.pollLast()?.let { (m, s) ->
                            matrix = m
                            style = s
                        }
                    }
                    "g" -> {
                        // An inner <g> only restores matrix/style; geometry still belongs to the open group.
                        groupDepth--
                        val outermost = currentGroup
                        // Closing a nested <g> leaves groupDepth above 0, so only the outermost
                        // close adds the group.
                        if (groupDepth == 0 && outermost != null) {
                            groups.add(outermost)
                            currentGroup = null
                        }
                        saveStack.pollLast()?.let { (m, s) ->
                            matrix = m
                            style = s
                        }
                    }
                    in GRADIENT_TAGS -> {
                        // A gradient without an id is dropped, and a later definition with the
                        // same id replaces an earlier one.
                        activeGradient?.takeIf { it.id.isNotEmpty() }?.let { gradients[it.id] = it }
                        activeGradient = null
                    }
                    "clipPath" -> {
                        val id = activeClipId
                        val sink = activeClipPath
                        // A clip with no geometry is not stored, so references to it later resolve
                        // to null and the element gets no clip.
                        if (id != null && sink != null && !sink.isEmpty) clipPaths[id] = sink
                        activeClipId = null
                        activeClipPath = null
                        if (defsDepth > 0) defsDepth--
                    }
                    "defs" -> if (defsDepth > 0) defsDepth--
                }
            }
            // After skipElement the parser sits on the skipped element's end tag, so this call
            // moves past it.
            event = parser.next()
        }
        /**
         * Adds a trailing implicit group, or a top-level group whose end tag never came.
         */
        currentGroup?.let { groups.add(it) }

        /**
         * Groups whose shapes were all skipped, or that held only definitions, are dropped.
         */
        val flatGroups = groups.filter { it.ops.isNotEmpty() }
        /**
         * The width reported is that of the viewport set by the root, or 1000 when none was set.
         */
        if (flatGroups.isEmpty()) return SvgPicture(emptyList(), skipped, viewport.width().toInt())

        /**
         * Without a viewBox or size, the viewport becomes the union of all element bounds, stroke
         * padding included, in document coordinates; union again starts from the first element's
         * box.
         */
        if (!hasViewBox) {
            viewport = RectF()
            for (group in flatGroups) {
                for (element in group.ops) viewport.union(element.bounds)
            }
        }

        /**
         * CENTER scales uniformly by the smaller ratio and centres the result: a 24x24 viewport on
         * a 100x200 canvas scales by 100/24 and shifts down by 50.
         */
        val viewBoxMatrix = Matrix().apply {
            setRectToRect(
                viewport,
                RectF(0f, 0f, imageWidth.toFloat(), imageHeight.toFloat()),
                Matrix.ScaleToFit.CENTER,
            )
        }

        for (group in flatGroups) {
            for (element in group.ops) {
                element.path.transform(viewBoxMatrix)
                // Because the scale is uniform, the average equals it: in the example above a
                // stroke of 2 becomes about 8.33.
                element.strokeWidth *= averageScale(viewBoxMatrix)
                // Bounds must be recomputed after the transform, because SvgShape reads them at
                // construction.
                element.updateBounds()
            }
        }

        /**
         * Stops are inherited along a chain of hrefs until a spec with stops is found, while
         * geometry, units and transform always come from the spec itself. If A links to B and B to
         * C, and only C has stops, A gets C's stops; a missing target ends the walk with no stops.
         */
        val resolvedGradients = gradients.mapValues { (id, spec) ->
            var stops = spec.stops
            // xlink:href inheritance: borrow stops from the referenced def.
            var parent = spec
            // The seen set starts with the spec's own id, so for a cycle A to B to A the walk
            // stops at B.
            val seen = mutableSetOf(id)
            while (stops.isEmpty()) {
                val href = parent.href?.removePrefix("#") ?: break
                val next = gradients[href] ?: break
                if (!seen.add(href)) break
                parent = next
                if (parent.stops.isNotEmpty()) stops = parent.stops
            }
            // sortedWith is stable, so stops with equal offsets keep document order. For
            // userSpaceOnUse an identity matrix is made when there is no gradientTransform, and
            // the viewport matrix is appended after it, because the gradient's coordinates are in
            // document space while the paths are now in canvas space. Bounding-box gradients keep
            // only their own transform, because the bounds they map into are already in canvas
            // space.
            SvgGradient(
                radial = spec.radial,
                userSpaceOnUse = spec.userSpaceOnUse,
                x1 = spec.x1,
                y1 = spec.y1,
                x2 = spec.x2,
                y2 = spec.y2,
                cx = spec.cx,
                cy = spec.cy,
                radius = spec.radius,
                stops = stops.sortedWith(
                    compareBy<SvgGradient.ColorStop> { it.offset },
                ),
                transform = (spec.transform?.let { Matrix(it) } ?: Matrix().takeIf { spec.userSpaceOnUse })?.also { local ->
                    // gradient-local space is user space; put it under the viewport matrix.
                    if (spec.userSpaceOnUse) local.postConcat(viewBoxMatrix)
                },
            )
        }

        val allElements = flatGroups.flatMap { it.ops }

        for (element in allElements) {
            // parseShape left fill null for url() paint, so an id with no definition leaves that
            // side with neither colour nor gradient.
            element.fillGradient = element.fillRef?.let { resolvedGradients[it] }
            element.strokeGradient = element.strokeRef?.let { resolvedGradients[it] }
            // The clip definition is copied before transforming, so each referencing element gets
            // its own canvas-space Path and the stored definition stays in document coordinates.
            element.clipPath = element.clipRef?.let { clipPaths[it] }?.let { clip ->
                Path(clip).also { it.transform(viewBoxMatrix) }
            }
        }

        val shapes = flatGroups.map { group ->
            val pivot = group.pivot?.let { p ->
                val mapped = FloatArray(2)
                // The pivot goes through the group's own matrix and then the viewport: pivot
                // (12,12) with an identity group matrix, on the 24x24 to 100x200 mapping, lands at
                // (50,100).
                Matrix(group.matrix).apply { postConcat(viewBoxMatrix) }
                    .mapPoints(mapped, floatArrayOf(p.x, p.y))
                PointF(mapped[0], mapped[1])
            }
            SvgShape(group.id, pivot, group.ops.toList())
        }

        /**
         * sourceWidth is truncated, so a viewport 23.9 wide reports 23.
         */
        return SvgPicture(shapes, skipped, viewport.width().toInt())
    }

    /**
     * There is no unit handling: "2px" gives null, and callers then fall back to the inherited or
     * default value.
     */
    fun parseFloatAttribute(parser: XmlPullParser, name: String): Float? {
        return parser.getAttributeValue(null, name)?.toFloatOrNull()
    }

    // ── paths ─────────────────────────────────────────────────────────────

    fun parseShape(parser: XmlPullParser, matrix: Matrix, style: SvgStyle): SvgElement? {
        // The raw fill and stroke values are read first so url(#id) references are recognised
        // before any plain colour parsing.
        val fillAttr = parser.getAttributeValue(null, "fill")
        val strokeAttr = parser.getAttributeValue(null, "stroke")
        val fillRef = parseUrlId(fillAttr)
        val strokeRef = parseUrlId(strokeAttr)
        // A failure to build geometry returns null; the caller counts the element as skipped.
        val path = buildShapePath(parser, parser.name) ?: return null

        // A url(#id) paint is resolved to a gradient later and carries no plain colour.
        val fill = if (fillRef == null) parseColor(fillAttr, style.fill) else null
        val stroke = if (strokeRef == null) parseColor(strokeAttr, style.stroke) else null
        val fillOpacity = (parseFloatAttribute(parser, "fill-opacity") ?: style.fillOpacity).coerceIn(0f, 1f)
        val strokeOpacity = (parseFloatAttribute(parser, "stroke-opacity") ?: style.strokeOpacity).coerceIn(0f, 1f)
        // opacity multiplies both fill and stroke opacity, but only the element's own attribute is
        // read; no group opacity is inherited.
        val opacity = (parseFloatAttribute(parser, "opacity") ?: 1f).coerceIn(0f, 1f)
        val strokeWidth = (parseFloatAttribute(parser, "stroke-width") ?: style.strokeWidth).coerceAtLeast(0f)
        // The inherited rule is a Boolean, turned back into the string so one comparison handles
        // both sources.
        val fillRule = parser.getAttributeValue(null, "fill-rule") ?: if (style.fillEvenOdd) "evenodd" else null
        val evenOdd = fillRule?.trim() == "evenodd"
        val cap = parseStrokeCap(parser.getAttributeValue(null, "stroke-linecap")) ?: style.cap
        val join = parseStrokeJoin(parser.getAttributeValue(null, "stroke-linejoin")) ?: style.join
        // Otherwise the path keeps its default nonzero winding fill type.
        if (evenOdd) {
            path.fillType = Path.FillType.EVEN_ODD
        }
        // The element's own transform is composed inside the inherited matrix and baked into the
        // path, so the path leaves here with all enclosing transforms applied.
        val shapeMatrix = parseTransform(parser.getAttributeValue(null, "transform"), matrix)
        path.transform(shapeMatrix)
        val scale = averageScale(shapeMatrix)
        val fillColor = fill?.let { withAlpha(it, fillOpacity * opacity) }
        var strokeColor = stroke?.let { withAlpha(it, strokeOpacity * opacity) }
        // Stroke width follows the same matrix: width 2 under scale(3) becomes 6.
        val scaledStrokeWidth = strokeWidth * scale
        // A stroke of zero width is dropped, so a shape whose only paint was that stroke returns
        // null below.
        if (strokeColor != null && scaledStrokeWidth <= 0f) {
            strokeColor = null
        }
        // Dropped only when no colour and no gradient reference remain, for example with
        // fill="none" and no stroke.
        if (fillColor == null && strokeColor == null && fillRef == null && strokeRef == null) return null

        val element = SvgElement(path, fillColor, strokeColor, scaledStrokeWidth, cap, join)
        element.fillRef = fillRef
        element.strokeRef = strokeRef
        // The element's own clip-path overrides the one inherited from its groups.
        element.clipRef = parseUrlId(parser.getAttributeValue(null, "clip-path")) ?: style.clipPath
        element.updateBounds()
        return element
    }

    /**
     * Returns null for missing or non-positive sizes and radii and for any exception, and
     * parseShape then drops the element.
     */
    private fun buildShapePath(parser: XmlPullParser, tag: String): Path? {
        return try {
        when (tag) {
            "rect" -> {
                val width = parseFloatAttribute(parser, "width") ?: return null
                val height = parseFloatAttribute(parser, "height") ?: return null
                if (width <= 0f || height <= 0f) return null
                val x = parseFloatAttribute(parser, "x") ?: 0f
                val y = parseFloatAttribute(parser, "y") ?: 0f
                var rx = parseFloatAttribute(parser, "rx") ?: 0f
                var ry = parseFloatAttribute(parser, "ry") ?: rx
                // ry defaults to rx, so rx="5" alone gives 5-by-5 corners; if either radius is not
                // positive, both become 0 and a sharp rectangle is drawn.
                if (rx <= 0f || ry <= 0f) {
                    rx = 0f
                    ry = 0f
                }
                // Radii are capped at half the side: rx 30 on a width of 40 becomes 20.
                val safeRx = rx.coerceAtMost(width / 2f)
                val safeRy = ry.coerceAtMost(height / 2f)
                Path().apply {
                    if (safeRx > 0f && safeRy > 0f) {
                        addRoundRect(RectF(x, y, x + width, y + height), safeRx, safeRy, Path.Direction.CW)
                    } else {
                        addRect(RectF(x, y, x + width, y + height), Path.Direction.CW)
                    }
                }
            }
            "circle" -> {
                // A missing or non-positive radius gives null.
                val r = parseFloatAttribute(parser, "r") ?: return null
                if (r <= 0f) return null
                Path().apply {
                    addCircle(
                        parseFloatAttribute(parser, "cx") ?: 0f,
                        parseFloatAttribute(parser, "cy") ?: 0f,
                        r,
                        Path.Direction.CW,
                    )
                }
            }
            "ellipse" -> {
                // Both radii are required and must be positive.
                val rx = parseFloatAttribute(parser, "rx") ?: return null
                val ry = parseFloatAttribute(parser, "ry") ?: return null
                if (rx <= 0f || ry <= 0f) return null
                val cx = parseFloatAttribute(parser, "cx") ?: 0f
                val cy = parseFloatAttribute(parser, "cy") ?: 0f
                Path().apply {
                    addOval(RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW)
                }
            }
            "line" -> Path().apply {
                // Missing coordinates default to 0.
                moveTo(parseFloatAttribute(parser, "x1") ?: 0f, parseFloatAttribute(parser, "y1") ?: 0f)
                lineTo(parseFloatAttribute(parser, "x2") ?: 0f, parseFloatAttribute(parser, "y2") ?: 0f)
            }
            "polyline", "polygon" -> parsePoints(parser, tag)
            "path" -> {
                val data = parser.getAttributeValue(null, "d")
                // Blank data yields null before PathParser is called.
                if (data.isNullOrBlank()) null else PathParser.createPathFromPathData(data)
            }
            else -> null
        }
    } catch (e: Exception) {
        // Any failure while building geometry, PathParser included, yields null, and the
        // element is skipped.
        null
    }
    }

    /**
     * Needs at least two points, and an odd trailing number is ignored: "0,0 10,0 10" draws one
     * segment from (0,0) to (10,0). Only polygon closes the path.
     */
    private fun parsePoints(parser: XmlPullParser, tag: String): Path? {
        val pointData = parser.getAttributeValue(null, "points") ?: return null
        val coords = parseNumbers(pointData)
        if (coords.size < 4) return null
        return Path().apply {
            moveTo(coords[0], coords[1])
            var i = 2
            while (i + 1 < coords.size) {
                lineTo(coords[i], coords[i + 1])
                i += 2
            }
            if (tag == "polygon") close()
        }
    }

    // ── style / color ─────────────────────────────────────────────────────

    /** url(#id) reference → id, null for plain values. */
    fun parseUrlId(value: String?): String? {
        // Only values starting with "url(" count, so "#fff" stays a plain colour, while "url(#g1)"
        // yields "g1".
        val trimmed = value?.trim() ?: return null
        if (!trimmed.startsWith("url(")) return null
        return Regex("#([^)\\s]+)").find(trimmed)?.groupValues?.get(1)
    }

    /**
     * A missing attribute inherits, "none" means no paint, and an unreadable value such as
     * "currentColor" also inherits.
     */
    fun parseColor(value: String?, current: Int?): Int? {
        val trimmed = value?.trim()?.lowercase() ?: return current
        if (trimmed == "none") return null
        return parseColorString(trimmed) ?: current
    }

    /**
     * Returns an ARGB int or null; the input must already be trimmed and lowercased, because
     * prefixes and named colours are matched exactly.
     */
    fun parseColorString(value: String): Int? = when {
        // Any non-hex character after "#" rejects the value before the length checks.
        value.startsWith("#") && value.drop(1).any { Character.digit(it, 16) < 0 } -> null
        // "#abc" doubles each digit, giving 0xffaabbcc.
        value.startsWith("#") && value.length == 4 -> {
            val r = value.substring(1, 2).repeat(2).toLong(16)
            val g = value.substring(2, 3).repeat(2).toLong(16)
            val b = value.substring(3, 4).repeat(2).toLong(16)
            ((0xffL shl 24) or (r shl 16) or (g shl 8) or b).toInt()
        }
        // "#rrggbb" gets an opaque alpha byte.
        value.startsWith("#") && value.length == 7 -> ((value.substring(1).toLong(16)) or (0xffL shl 24)).toInt()
        // "#11223344" becomes 0x44112233. Hex values of any length other than 4, 7 or 9 fall
        // through to null.
        value.startsWith("#") && value.length == 9 -> {
            // #rrggbbaa: the trailing byte is alpha
            val a = value.substring(7, 9).toLong(16)
            val rgb = value.substring(1, 7).toLong(16)
            ((a shl 24) or rgb).toInt()
        }
        // "rgb(255, 0, 128)" gives 0xffff0080; channels above 255 are clamped, and a digit run too
        // long for Int reads as 255.
        value.startsWith("rgb(") -> RGB_REGEX.find(value)?.let {
            val (r, g, b) = it.groupValues.drop(1).take(3).map { n ->
                (n.toIntOrNull() ?: 255).coerceIn(0, 255)
            }
            (0xff shl 24) or (r shl 16) or (g shl 8) or b
        }
        // "rgba(" does not start with "rgb(", so it lands here. "rgba(0,0,0,0.5)" gives alpha 127,
        // and a missing fourth value leaves the group empty, which reads as opaque.
        value.startsWith("rgba(") -> RGB_REGEX.find(value)?.let {
            val (r, g, b) = it.groupValues.drop(1).take(3).map { n -> (n.toIntOrNull() ?: 255).coerceIn(0, 255) }
            val a = it.groupValues[4].toFloatOrNull()?.coerceIn(0f, 1f) ?: 1f
            ((a * 255).toInt() shl 24) or (r shl 16) or (g shl 8) or b
        }
        else -> NAMED_COLORS[value]?.let { ((0xffL shl 24) or (it.toLong())).toInt() }
    }

    /**
     * "50%" gives 0.5 and "0.3" stays 0.3, while a value with units such as "20px" gives null.
     */
    fun parseFloatOrPercent(value: String?): Float? {
        val trimmed = value?.trim() ?: return null
        return if (trimmed.endsWith("%")) trimmed.dropLast(1).toFloatOrNull()?.div(100f)
        else trimmed.toFloatOrNull()
    }

    /**
     * Matched exactly after trimming, so "Round" gives null and the caller keeps the inherited
     * cap.
     */
    fun parseStrokeCap(value: String?): Paint.Cap? = when (value?.trim()) {
        "round" -> Paint.Cap.ROUND
        "square" -> Paint.Cap.SQUARE
        "butt" -> Paint.Cap.BUTT
        else -> null
    }

    /**
     * Matched exactly after trimming; null makes the caller keep the inherited join.
     */
    fun parseStrokeJoin(value: String?): Paint.Join? = when (value?.trim()) {
        "round" -> Paint.Join.ROUND
        "bevel" -> Paint.Join.BEVEL
        "miter" -> Paint.Join.MITER
        else -> null
    }

    // ── transform / util ──────────────────────────────────────────────────

    fun parseTransform(value: String?, current: Matrix): Matrix {
        // This works on a copy, so the caller's matrix, often the saved parent, is left unchanged.
        // Each function is pre-concatenated in the order listed.
        val result = Matrix(current)
        if (value.isNullOrBlank()) return result
        // Because each call is pre-concatenated, the last one listed acts on points first:
        // "translate(10,0) scale(2)" maps (1,1) to (2,2) and then to (12,2).
        for (match in TRANSFORM_REGEX.findAll(value)) {
            // Names are lowercased, so "Translate" also matches; skewX, skewY and unknown names
            // leave an identity matrix and so have no effect.
            val name = match.groupValues[1].lowercase()
            val args = parseNumbers(match.groupValues[2])
            // matrix(a b c d e f) is laid out row-major as [a c e; b d f; 0 0 1]; with fewer than
            // six numbers it stays identity.
            val local = Matrix().apply {
                when (name) {
                    "translate" -> setTranslate(args.getOrElse(0) { 0f }, args.getOrElse(1) { 0f })
                    "scale" -> {
                        // "scale(2)" is uniform, because sy defaults to sx.
                        val sx = args.getOrElse(0) { 1f }
                        setScale(sx, args.getOrElse(1) { sx })
                    }
                    "rotate" -> {
                        val angle = args.getOrElse(0) { 0f }
                        // Angles are in degrees; with three arguments the rotation is about the
                        // point (cx, cy).
                        if (args.size >= 3) setRotate(angle, args[1], args[2]) else setRotate(angle)
                    }
                    "matrix" -> if (args.size >= 6) setValues(floatArrayOf(args[0], args[2], args[4], args[1], args[3], args[5], 0f, 0f, 1f))
                }
            }
            result.preConcat(local)
        }
        return result
    }

    /**
     * Tokens that are not numbers on their own, such as "5px" or "1-2", are dropped rather than
     * split.
     */
    private fun parseNumbers(value: String): List<Float> =
        value.split(WHITESPACE_SEPARATOR).mapNotNull { it.toFloatOrNull() }

    /**
     * The colour's own alpha is replaced, not multiplied, so alpha from #rrggbbaa or rgba() is
     * discarded. Opacity 0.5 gives 127 because toInt truncates.
     */
    fun withAlpha(color: Int, opacity: Float): Int =
        (((opacity * 255).toInt().coerceIn(0, 255)) shl 24) or (color and 0x00FFFFFF)

    /**
     * Call only while the parser is on the element's start tag. It consumes everything up to the
     * matching end tag and leaves the parser there; a premature end of document just returns.
     */
    fun skipElement(parser: XmlPullParser) {
        var depth = 1
        while (depth > 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.END_DOCUMENT -> return
            }
        }
    }

    /**
     * Mean length of the images of the two unit axes, which are the columns of the 2x2 part:
     * scale(2,4) gives 3, and a pure rotation gives 1. Translation has no effect.
     */
    fun averageScale(matrix: Matrix): Float {
        val v = FloatArray(9)
        matrix.getValues(v)
        return (Math.hypot(v[0].toDouble(), v[3].toDouble()).toFloat() +
            Math.hypot(v[1].toDouble(), v[4].toDouble()).toFloat()) / 2f
    }
}
