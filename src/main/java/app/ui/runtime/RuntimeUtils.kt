/*
 * Collects static helpers for the UI runtime: stroke setting reads and writes through AppSettings,
 * date and relative-time text, packed offset arithmetic, tree walks and accessors over a flat int
 * array where group i occupies indices i*5 to i*5+4. The accessors pair up as getters and setters
 * on the same slot, and getNodeEndIndex combines slot 4 with a count decoded from the flag bits of
 * slot 1. The tree helpers walk NodeInfo, LayoutElement, LayoutWrapper and ModifierNode chains,
 * and collectLayoutNodes builds on findOwnerOfType and findFirstOfType. The object also acts as an
 * Equivalence using ==, and it holds one shared SdkConfig that must be set before createSdkApi
 * returns anything.
 */
package app.ui.runtime

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Region
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TtsSpan
import android.util.Base64
import android.view.View
import android.view.ViewParent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.runtime.R
import app.brush10.AppSettings
import app.util.MathUtils
import app.font.FontCache
import cn.bririlia.animmaker.App
import colors.ColorCodes
import curves.ListUtils
import app.font.FontLoader
import layout.LayoutElement
import layout.LayoutWrapper
import lookup.ConfigLookup
import modifiers.ModifierNode
import nodes.NodeInfo
import nodes.NodeProperties
import nodes.SemanticWrapper
import numbers.NumberUtils
import offsets.OffsetBits
import rects.RectConverter
import sdkapi.SdkApi
import sdkconfig.SdkConfig
import sdkimpl.ActivitySdkApi
import text.SpanStyleInfo
import text.StyledText
import text.TextRanges
import text.TtsInfo
import text.VerbatimTtsInfo
import units.DensityInfo
import units.IntOffsetBits
import units.TextSizes
import ui.binding.Curve
import java.io.UnsupportedEncodingException
import java.sql.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.max

object RuntimeUtils : Equivalence<Any?> {

    /**
     * Stays null until assigned from outside this object; createSdkApi returns null while it is
     * null.
     */
    var sharedContext: SdkConfig? = null

    /**
     * Structural equality, so distinct objects whose equals() agree count as equivalent, and null
     * matches only null.
     */
    override fun areEquivalent(a: Any?, b: Any?): Boolean {
        return a == b
    }

    /**
     * Delegates straight to the Equivalence default implementation without adding anything.
     */
    override fun applyDefault(a: Any?, b: Any?, c: Any?): Any? {
        return super<Equivalence>.applyDefault(a, b, c)
    }

    /**
     * Mutates region: every node whose bounds overlap what remains of it is stored in map by id,
     * its children are visited from the last index down, and then its bounds are cut out of
     * region. Later siblings and ancestors therefore only match area not already claimed. Returns
     * at once when region is empty.
     */
    fun collectClippedNodes(region: Region, map: MutableMap<Any?, Any?>, node: NodeInfo) {
        if (region.isEmpty) return
        val rect = RectConverter.toPlatformRect(node.bounds())
        // The intersection runs on a copy so that the test alone does not shrink region; op
        // returns true only when the overlap is non-empty.
        if (Region(region).op(rect, Region.Op.INTERSECT)) {
            map[node.id] = node
            val blocks = node.children()
            // Each recursive call subtracts its own bounds, so a child at a lower index is only
            // reached through the part of region that higher-index children left uncovered.
            for (i in blocks.indices.reversed()) {
                collectClippedNodes(region, map, blocks[i])
            }
            // With rect as the first operand, REVERSE_DIFFERENCE leaves region minus rect; this
            // runs only after the children have claimed their parts.
            region.op(rect, region, Region.Op.REVERSE_DIFFERENCE)
        }
    }

    /**
     * Returns null for null input and also when parsing fails, after printing the stack trace. A
     * new lenient SimpleDateFormat is built on each call with the default locale and time zone, so
     * an out-of-range field such as month 13 rolls into the next year instead of failing.
     */
    fun parseDateTime(input: String?): Date? {
        if (input == null) return null
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var result: Date? = null
        try {
            result = sdf.parse(input)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Follows inner() starting from wrapper itself and returns the first SemanticWrapper, which
     * may be wrapper itself; null when the chain ends without one.
     */
    fun findFirstOfType(wrapper: LayoutWrapper): SemanticWrapper? {
        var current: LayoutWrapper? = wrapper
        while (current != null) {
            if (current is SemanticWrapper) return current
            current = current.inner()
        }
        return null
    }

    fun findOwnerOfType(element: LayoutElement): SemanticWrapper? {
        // Starts at the outermost wrapper, so the search runs over the chain from its outer end
        // inward.
        return findFirstOfType(element.wrappers.outermost)
    }

    /**
     * Takes epoch seconds; zero returns the just-now label without any time arithmetic. Otherwise
     * diff is the age in whole seconds against the current clock. Over 365 days falls back to
     * formatDate, over a day to a minute-precision date, then hours, minutes and seconds labels. A
     * diff of one or less, which includes any future time, gives the one-second label.
     */
    fun formatRelativeTime(seconds: Long): String? {
        if (seconds == 0L) return "刚刚"
        val millis = seconds * 1000L
        val timestamp = Timestamp(millis)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val formatted = sdf.format(timestamp)
        // Null only when the round-tripped text fails to parse.
        val now = parseDateTime(formatted) ?: return null
        val diff = (Calendar.getInstance().timeInMillis - now.time) / 1000L

        return when {
            diff > 365L * 24L * 3600L -> {
                formatDate(seconds)
            }
            diff > 24L * 3600L -> {
                SimpleDateFormat("yyyy-MM-dd HH:mm").format(Timestamp(millis))
            }
            diff > 3600L -> {
                // Example: an age of 7,500 seconds gives 7500 / 3600 = 2, so the label reads 2
                // with the hours suffix.
                val hours = (diff / 3600L).toInt()
                "${hours}小时前"
            }
            diff > 1L * 60L -> {
                // Example: an age of 125 seconds gives 2 here; exactly 60 seconds is not above the
                // bound and falls to the seconds branch.
                val minutes = (diff / 60L).toInt()
                "${minutes}分钟前"
            }
            diff > 1L -> {
                "${diff}秒前"
            }
            else -> "1秒前"
        }
    }

    fun isStrokeSmoothDistLocked(): Boolean {
        val app = App.instance
        // Defaults to true when nothing is stored under the key.
        return app.readBooleanPref("stroke_smooth_dist_locked", true)
    }

    fun getStrokeSmoothingType(): Int {
        val app = App.instance
        // Defaults to 1 when the key is unset.
        return AppSettings.getInt("stroke_smoothing_type", 1)
    }

    /**
     * a is decoded through OffsetBits and b through IntOffsetBits, so the two arguments use
     * different packings. The float differences are packed back as raw float bits, x in the high
     * 32 bits and y in the low 32. Example: (10.5, 4) minus (3, 1) packs 7.5 and 3.
     */
    fun minusOffset(a: Long, b: Long): Long {
        val aX = OffsetBits.x(a)
        val bX = IntOffsetBits.x(b)
        val newX = aX - bX
        val aY = OffsetBits.y(a)
        val bY = IntOffsetBits.y(b)
        val newY = aY - bY
        val xBits = java.lang.Float.floatToIntBits(newX).toLong() shl 32
        // Masking stops a y bit pattern with its sign bit set from sign-extending over the x half
        // after widening to Long.
        val yBits = java.lang.Float.floatToIntBits(newY).toLong() and 0xffffffffL
        return xBits or yBits
    }

    fun getRuntimeClass(obj: Any): Class<*> {
        return obj.javaClass
    }

    /**
     * Reads semicolon-separated x,y pairs such as 0,0; 0.5,1; 1,1. Segments that are empty, have
     * fewer than two comma fields, or have a non-numeric x or y are skipped, and fields past the
     * second are ignored. Example: 0,0;bad;1,1 keeps four floats and builds a curve from them.
     * Null or blank input, or fewer than two valid points, yields the default curve.
     */
    fun parsePointList(input: String?): Curve {
        if (input == null || input.isBlank()) {
            return ListUtils.toCurve(ListUtils.defaultPoints)
        }
        val floats = ArrayList<Float>()
        val segments1 = input.split(';')
        for (segment1 in segments1) {
            val cleanedStr1 = segment1.trim().toString()
            if (cleanedStr1.length == 0) continue
            val coordinates1 = cleanedStr1.split(',')
            if (coordinates1.size < 2) continue
            val xStr = coordinates1[0].trim().toString()
            val xValue = xStr.toFloatOrNull() ?: continue
            val yStr = coordinates1[1].trim().toString()
            val yValue = yStr.toFloatOrNull() ?: continue
            floats.add(xValue)
            floats.add(yValue)
        }
        return if (floats.size < 4) {
            ListUtils.toCurve(ListUtils.defaultPoints)
        } else {
            ListUtils.toCurve(floats.toFloatArray())
        }
    }

    /**
     * Same packing as minusOffset but adds b's components; for example (1.5, 2) plus (2, 3) packs
     * 3.5 and 5.
     */
    fun plusOffset(a: Long, b: Long): Long {
        val aX = OffsetBits.x(a)
        val bX = IntOffsetBits.x(b)
        val newX = aX + bX
        val aY = OffsetBits.y(a)
        val bY = IntOffsetBits.y(b)
        val newY = aY + bY
        val xBits = java.lang.Float.floatToIntBits(newX).toLong() shl 32
        val yBits = java.lang.Float.floatToIntBits(newY).toLong() and 0xffffffffL
        return xBits or yBits
    }

    /**
     * Binary search over anchors sorted by effective location, where a negative location counts
     * back from the end by adding size (for example -3 with size 10 means 7). Returns the matching
     * index, or -(insertion point + 1) on a miss, the same convention as Arrays.binarySearch.
     */
    fun binarySearchByPosition(list: ArrayList<SlotAnchor>, position: Int, size: Int): Int {
        var low = 0
        var high = list.size - 1
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val anchor = list[mid]
            var loc = anchor.location
            if (loc < 0) {
                loc += size
            }
            val cmp = loc.compareTo(position)
            if (cmp < 0) {
                low = mid + 1
            } else if (cmp > 0) {
                high = mid - 1
            } else {
                return mid
            }
        }
        return -(low + 1)
    }

    /** Stores every stroke smoothing setting at the default the stroke settings sheet reads. */
    fun resetStrokeSettings() {
        // Each writer in this object calls getInstance with the app channel name before its
        // stores; keep that call ahead of them.
        AppSettings.getInstance(App.instance.channelName)
        AppSettings.storeInt("stroke_smoothing_type", 1)
        AppSettings.storeFloat("stroke_stabilizer", 0f)
        // Min and max both reset to 30, inside the 1 to 300 bounds that the setters pass to clamp.
        AppSettings.storeFloat("stroke_smooth_dist_min", 30f)
        AppSettings.storeFloat("stroke_smooth_dist_max", 30f)
        AppSettings.storeBoolean("stroke_smooth_dist_locked", true)
        AppSettings.storeBoolean("stroke_scalable_distance", true)
        AppSettings.storeBoolean("stroke_smooth_pressure", true)
        AppSettings.storeFloat("stroke_tail_aggressiveness", 0.5f)
    }

    fun setStrokeSmoothDistMax(value: Float) {
        AppSettings.getInstance(App.instance.channelName)
        // Passed through MathUtils.clamp with bounds 1 and 300 before storing; min and max are
        // stored independently of each other.
        AppSettings.storeFloat("stroke_smooth_dist_max", MathUtils.clamp(value, 1.0f, 300.0f))
    }

    fun setStrokeSmoothDistMin(value: Float) {
        AppSettings.getInstance(App.instance.channelName)
        AppSettings.storeFloat("stroke_smooth_dist_min", MathUtils.clamp(value, 1.0f, 300.0f))
    }

    fun setStrokeSmoothingType(value: Int) {
        AppSettings.getInstance(App.instance.channelName)
        // Passed through MathUtils.clampInt with bounds 0 and 2 before storing.
        AppSettings.storeInt("stroke_smoothing_type", MathUtils.clampInt(value, 0, 2))
    }

    /**
     * Anonymous classes have an empty simpleName, so their full class name is used instead. The
     * identity hash is printed as lowercase hex, zero-padded to at least seven digits, so 0x1a2b
     * becomes 0001a2b.
     */
    fun identityToString(obj: Any, label: String): String {
        val className = if (obj.javaClass.isAnonymousClass) {
            obj.javaClass.name
        } else {
            obj.javaClass.simpleName
        }
        val hash = System.identityHashCode(obj)
        val hexHash = String.format("%07x", hash)
        return "$className@$hexHash"
    }

    fun formatDateTime(seconds: Long): String {
        if (seconds <= 0) {
            // Zero or negative seconds return a string resource from the app context instead of a
            // date.
            return App.context.getString(2131821230)
        }
        // DateFormat.format accepts the Long as epoch milliseconds; the multiplication is done in
        // Long, so large second counts do not overflow.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(seconds * 1000L)
    }

    fun formatDate(seconds: Long): String {
        // Formats epoch seconds at day precision in the default time zone.
        val value = seconds * 1000L
        return SimpleDateFormat("yyyy-MM-dd").format(Timestamp(value))
    }

    /**
     * Copies the text into a SpannableString, adds color and size spans for each span-style range,
     * then adds TTS spans for annotations that overlap the text. Every span uses
     * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge of a range is not covered.
     */
    fun toSpannableString(styledText: StyledText, density: DensityInfo, resourceLoader: FontLoader): SpannableString {
        val result = SpannableString(styledText.text)
        FontCache(resolver = resourceLoader)

        val spanStyles = styledText.spanStyles
        for (i in spanStyles.indices) {
            spanStyles[i].let { spanStyle ->
                val style = spanStyle.item as SpanStyleInfo
                val start = spanStyle.start
                val end = spanStyle.end
                val unsetColor = ColorCodes.unset

                // The foreground span is added only when ColorCodes.unset is non-zero; the
                // background span further down uses the same test.
                if (0L != unsetColor) {
                    result.setSpan(
                        ForegroundColorSpan(MathUtils.colorToArgb(0L)),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // Kind 1 adds an AbsoluteSizeSpan whose true argument marks its size as dip, kind
                // 2 adds a RelativeSizeSpan; any other kind adds no size span.
                val fontSize = TextSizeKinds.kindOf(TextSizes.type(0L))
                when (fontSize) {
                    1 -> {
                        val absSize = NumberUtils.round(density.toPx(0L))
                        result.setSpan(
                            AbsoluteSizeSpan(absSize, true),
                            start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    2 -> {
                        result.setSpan(
                            RelativeSizeSpan(TextSizes.value(0L)),
                            start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                if (0L != unsetColor) {
                    result.setSpan(
                        BackgroundColorSpan(MathUtils.colorToArgb(0L)),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // Annotations are filtered first and applied in a second pass; only TtsInfo items
        // intersecting 0 to the text length are kept.
        val annotatedToSpan = styledText.length
        val paragraphStyles = styledText.annotations
        val filteredList = ArrayList<StyledText.Range<*>>()

        for (item in paragraphStyles) {
            val paragraphBoundedItem = item as StyledText.Range<*>
            if (paragraphBoundedItem.item is TtsInfo && TextRanges.intersects(0, annotatedToSpan, paragraphBoundedItem.start, paragraphBoundedItem.end)) {
                filteredList.add(paragraphBoundedItem)
            }
        }

        for (item in filteredList) {
            val annotationItem = item.item as TtsInfo
            val start = item.start
            val end = item.end
            // Only VerbatimTtsInfo is handled; any other TtsInfo subtype throws
            // NoWhenBranchMatchedException.
            when (annotationItem) {
                is VerbatimTtsInfo -> {
                    val span = TtsSpan.VerbatimBuilder(null).build()
                    result.setSpan(
                        span,
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        return result
    }

    /**
     * Hue is taken as a fraction of a turn in 0 to 1 and is not range-checked, while saturation
     * and lightness outside 0 to 1 throw IllegalArgumentException. temp1 and temp2 are the upper
     * and lower channel bounds, sampled by hueToChannel at hue plus a third, hue, and hue minus a
     * third. Example: {0, 1, 0.5} gives temp1 = 1 and temp2 = 0; red samples t = 1/3 and gets 1,
     * green samples 0 and gets 0, blue wraps to 2/3 and gets about 0, so the result is opaque red
     * 0xFFFF0000.
     */
    fun hslToArgb(hsl: FloatArray): Int {
        val hue = hsl[0]
        val saturation = hsl[1]
        val lightness = hsl[2]

        if (saturation < 0.0f || saturation > 1.0f) {
            throw IllegalArgumentException("Color parameter outside of expected range - Saturation ($saturation)")
        }
        if (lightness < 0.0f || lightness > 1.0f) {
            throw IllegalArgumentException("Color parameter outside of expected range - Luminance ($lightness)")
        }

        val temp1 = if (lightness < 0.5f) {
            lightness * (1.0f + saturation)
        } else {
            lightness + saturation - (lightness * saturation)
        }
        val temp2 = 2.0f * lightness - temp1

        val red = hueToChannel(temp2, temp1, hue + 1.0f / 3.0f)
        val green = hueToChannel(temp2, temp1, hue)
        val blue = hueToChannel(temp2, temp1, hue - 1.0f / 3.0f)

        // 0xFF shl 24 overflows to a negative Int, which is exactly the opaque alpha bit pattern;
        // negative channel values are floored at 0 before scaling to 255.
        return (0xFF shl 24) +
                ((255.0f * max(0.0f, red)).toInt() shl 16) +
                ((255.0f * max(0.0f, green)).toInt() shl 8) +
                (255.0f * max(0.0f, blue)).toInt()
    }

    /**
     * t is wrapped by at most one turn, so inputs in -1..2 land in 0..1. Below 1/6 t ramps up, up
     * to 1/2 it holds q, and up to 2/3 it interpolates from p toward q.
     */
    fun hueToChannel(p: Float, q: Float, t: Float): Float {
        var t = t
        // Only one wrap is applied in each direction, so t below -1 stays negative and takes the
        // first branch, and t above 2 stays above 1 and returns p.
        if (t < 0.0f) t += 1.0f
        if (t > 1.0f) t -= 1.0f
        return when {
            6.0f * t < 1.0f -> (q - p) * 6.0f * t + p
            2.0f * t < 1.0f -> q
            // 0.6666667f is 2/3 in float, so at t = 2/3 this branch gives p and meets the final
            // branch without a jump.
            3.0f * t < 2.0f -> ((0.6666667f - t) * ((q - p) * 6.0f) + p)
            else -> p
        }
    }

    // Each group occupies five consecutive ints in the groups array.
    fun getAuxIndex(groups: IntArray, i: Int): Int {
        // Slot 4 of the group; getNodeEndIndex adds the flag count to this value.
        return groups[i * 5 + 4]
    }

    fun hasNoLayoutModifier(node: NodeInfo): Boolean {
        return ConfigLookup.getOrNull(node.config(), NodeProperties.layoutKey) == null
    }

    fun withNodeScope(element: LayoutElement, block: (Any?) -> Any?): LayoutElement? {
        return null
    }

    fun getNodeDataIndex(groups: IntArray, i: Int): Int {
        // Slot 3; setNodeDataIndex rejects negative values when writing it.
        return groups[i * 5 + 3]
    }

    fun hasPlaceholderFlag(groups: IntArray, i: Int): Boolean {
        // Slot 1 holds flags in bits 28 to 30 and a size in the low 27 bits; this test reads bit
        // 28, and the next two read bits 29 and 30.
        return groups[i * 5 + 1] and 0x10000000 != 0
    }

    fun hasLayoutFlag(groups: IntArray, i: Int): Boolean {
        return groups[i * 5 + 1] and 0x20000000 != 0
    }

    fun hasStructuralFlag(groups: IntArray, i: Int): Boolean {
        return groups[i * 5 + 1] and 0x40000000 != 0
    }

    /**
     * Turns binarySearchByPosition's result into an index: a match keeps its own index, and a miss
     * decodes -(low + 1) back to low. Example: anchors at 2 and 8 with position 5 give -2 from the
     * search, then 1.
     */
    fun findInsertionIndex(list: ArrayList<SlotAnchor>, position: Int, size: Int): Int {
        var index = binarySearchByPosition(list, position, size)
        if (index < 0) {
            index = -(index + 1)
        }
        return index
    }

    fun getNodeDataSize(groups: IntArray, i: Int): Int {
        // The low 27 bits of slot 1, the same bits that setNodeDataSize replaces.
        return groups[i * 5 + 1] and 0x7ffffff
    }

    fun getNodeAnchor(groups: IntArray, i: Int): Int {
        // Slot 2, read and written as a plain Int with no range check.
        return groups[i * 5 + 2]
    }

    fun getNodeEndIndex(groups: IntArray, index: Int): Int {
        val offset = index * 5
        // shr 28 leaves the three flag bits of slot 1 as a value from 0 to 7, and toNodeKind
        // counts how many are set, so the result is slot 4 plus that count. Example: slot 1 =
        // 0x50000003 gives 5, which has two bits set, so slot 4 + 2.
        return groups[offset + 4] + toNodeKind(groups[offset + 1] shr 28)
    }

    /**
     * Returns the number of set bits in a 3-bit value; anything outside 0 to 7, including the
     * negative value produced when the sign bit of slot 1 is set, maps to 3.
     */
    fun toNodeKind(kind: Int): Int {
        return when (kind) {
            0 -> 0
            1, 2, 4 -> 1
            3, 5, 6 -> 2
            else -> 3
        }
    }

    fun setAuxIndex(groups: IntArray, i: Int, value: Int) {
        groups[i * 5 + 4] = value
    }

    fun setNodeDataIndex(groups: IntArray, i: Int, value: Int) {
        // Negative values throw; any non-negative Int is stored as it is.
        if (value < 0) throw IllegalArgumentException("Failed requirement.")
        groups[i * 5 + 3] = value
    }

    fun setNodeDataSize(groups: IntArray, i: Int, value: Int) {
        // Accepts values from 0 up to, but not including, 134217727. The mask keeps bits 27 to 31
        // of slot 1 and replaces only the low 27, so 0x20000005 written with 9 becomes 0x20000009.
        if (value < 0 || value >= 134217727) throw IllegalArgumentException("Failed requirement.")
        val offset = i * 5 + 1
        groups[offset] = value or (groups[offset] and -134217728)
    }

    fun setNodeAnchor(groups: IntArray, i: Int, value: Int) {
        groups[i * 5 + 2] = value
    }

    /**
     * Writes null, or a class name followed by { and the hex identity hash. An empty simpleName
     * falls back to the text after the last dot of the full name, and the full name is used whole
     * when no dot appears after index 0.
     */
    fun appendObjectIdentity(obj: Any?, sb: StringBuilder) {
        if (obj == null) {
            sb.append("null")
        } else {
            var name = obj.javaClass.simpleName
            if (name.length <= 0) {
                val fullName = obj.javaClass.name
                val lastDot = fullName.lastIndexOf('.')
                if (lastDot > 0) {
                    name = fullName.substring(lastDot + 1)
                } else {
                    name = fullName
                }
            }
            sb.append(name)
            sb.append('{')
            sb.append(Integer.toHexString(System.identityHashCode(obj)))
        }
    }

    /**
     * Runs in two stages: the platform permission check for this process's pid and uid, then the
     * app op mapped to that permission, noted as a proxy op for the package. Returns 0 when
     * granted, -1 when the first stage fails or no package name can be found, and -2 when the op
     * mode is anything other than MODE_ALLOWED. A permission with no matching app op counts as
     * granted once the first stage passes.
     */
    fun checkPermissionOp(context: Context, permission: String): Int {
        val CONTEXT_PERMISSION_DENIED = -1
        val PERMISSION_HARD_DENIED = -2
        val PERMISSION_GRANTED = 0

        val myPid = android.os.Process.myPid()
        val myUid = android.os.Process.myUid()
        var packageName = context.packageName

        val permissionResult = context.checkPermission(permission, myPid, myUid)
        if (permissionResult == PackageManager.PERMISSION_DENIED) {
            return CONTEXT_PERMISSION_DENIED
        }

        val op = AppOpsManager.permissionToOp(permission)
        if (op == null) {
            return PERMISSION_GRANTED
        }

        // When the context reports no package name, falls back to the first package registered for
        // this uid.
        if (packageName == null) {
            val packageNames = context.packageManager.getPackagesForUid(myUid)
            if (packageNames == null || packageNames.size <= 0) {
                return CONTEXT_PERMISSION_DENIED
            }
            packageName = packageNames[0]
        }

        val mode = context.getSystemService(AppOpsManager::class.java)
            .noteProxyOpNoThrow(op, packageName)
        return if (mode == AppOpsManager.MODE_ALLOWED) {
            PERMISSION_GRANTED
        } else {
            PERMISSION_HARD_DENIED
        }
    }

    fun encodeBase64(input: String): String? {
        return try {
            // Flags 10 combine NO_WRAP (2) and URL_SAFE (8): the output has no line breaks, uses -
            // and _ instead of + and /, and keeps its padding. Null is returned only if UTF-8 is
            // reported as unsupported.
            Base64.encodeToString(input.toByteArray(charset("utf-8")), 10)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Depth-first over the children: a child with a SemanticWrapper in its wrapper chain
     * contributes that wrapper and is not descended into, otherwise its own children are searched.
     * Appends to list and returns the same list, so a caller can pass one in to accumulate
     * results.
     */
    fun collectLayoutNodes(element: LayoutElement, list: MutableList<SemanticWrapper>): MutableList<SemanticWrapper> {
        val nodeContainer = element.children()
        // The range is empty when size is 0, and content is indexed directly, so only its first
        // size entries are read.
        for (i in 0..nodeContainer.size - 1) {
            val childNode = nodeContainer.content[i] as LayoutElement
            val ownerNode = findOwnerOfType(childNode)
            if (ownerNode != null) {
                list.add(ownerNode)
            } else {
                collectLayoutNodes(childNode, list)
            }
        }
        return list
    }

    /**
     * Climbs parentNode() to the top node. If that node is a LayoutWrapper, it then climbs outer
     * to the outermost wrapper and returns it; otherwise the top node itself is returned.
     */
    fun findRootLayoutNode(node: ModifierNode): ModifierNode {
        var current = node
        var next = current.parentNode()
        while (next != null) {
            current = next
            next = current.parentNode()
        }
        val layoutNode = current as? LayoutWrapper
        return if (layoutNode == null) current else {
            var current1: LayoutWrapper = layoutNode
            var next1 = current1.outer
            while (next1 != null) {
                current1 = next1
                next1 = current1.outer
            }
            current1
        }
    }

    /**
     * Checks the view's own lifecycle-owner tag first, then each ancestor while the parent is
     * still a View, stopping at the first tag found. Returns null when the walk reaches a parent
     * that is not a View without finding one.
     */
    fun findViewLifecycleOwner(view: View): LifecycleOwner? {
        var tag = view.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
        if (tag != null) {
            return tag
        }

        var parent: ViewParent? = view.parent
        while (tag == null && parent is View) {
            val parentView = parent
            tag = parentView.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
            parent = parentView.parent
        }
        return tag
    }

    // Weighted RGB brightness compared against a fixed threshold.
    fun isLightColor(color: Int): Boolean {
        // Weights of 38, 75 and 15 for red, green and blue sum to 128, so shr 7 yields a weighted
        // average in 0 to 255, and alpha is ignored. Example: white gives 255 and counts as light,
        // while pure green gives 255 * 75 / 128 = 149 and does not.
        return (((color and 0xff) * 15 + (((0xff00 and color) shr 8) * 75 + ((color and 0xff0000) shr 16) * 38)) shr 7) > 200
    }

    /**
     * Returns null unless sharedContext has been set and an activity is passed; the api is built
     * from the config's value at the moment of the call.
     */
    fun createSdkApi(activity: Activity?): SdkApi? {
        val config = sharedContext
        if (config != null && activity != null) {
            return ActivitySdkApi(activity, config.value)
        }
        return null
    }
}
