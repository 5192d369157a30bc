/*
 * Converts brush presets between three forms: a comma-separated table of Row records, AbrSample
 * settings, and a line-based settings text. fromSettings clamps an AbrSample into a Row, and
 * toSettingsText writes that Row together with the sample's hardness. toCsv and parseRows move Row
 * lists to and from the table, sharing formatDouble on output and readDouble/readBoolean on input,
 * so written numbers are rounded to six decimals. splitSections, uniqueName and sanitizeName
 * prepare the text and names around these conversions. The object holds no mutable state of its
 * own apart from the invalidChars array.
 */
package app.brush11

import app.abr.AbrParser.AbrSample
import java.util.Locale
import kotlin.math.exp
import kotlin.math.ln

object BrushPresetCodec {
    @JvmField
    val invalidChars = charArrayOf()

    /**
     * One preset's settings as a flat record, built by parseRows or fromSettings and consumed by
     * toCsv and toSettingsText; its field order differs from the CSV column order, which is fixed
     * by name in toCsv.
     */
    data class Row(
        @JvmField val name: String,
        val paintop: String,
        val size: Double,
        val opacity: Double,
        val flow: Double,
        val spacing: Double,
                val softness: Double,
        val ratio: Double,
        val scatter: Double,
        val useTexture: Boolean,
        val eraser: Boolean,
        val airbrush: Boolean,
        val airbrushRate: Double,
        val smudgeRate: Double,
        val smudgeLength: Double,
        val jitterSize: Double,
        val jitterAngle: Double,
        val followDirection: Boolean,
        val tipFlipX: Boolean,
        val tipFlipY: Boolean,
        val antialias: Int,
        val sourcePath: String,
        val uiSize: Double,
        val angle: Double
    )

    /**
     * Columns are found by header name, not position, so the table may list them in any order;
     * every missing column falls back to the default passed to readDouble or readBoolean.
     */
    fun parseRows(csv: String): List<Row> {
        val lines = csv.split(*charArrayOf()).filter { it.isNotBlank() }
        if (lines.isEmpty()) return emptyList()
        // Header names must match exactly and case-sensitively; indexOf gives -1 for an absent
        // name, which the read helpers treat as missing.
        val header = lines[0].split(',')
        val nameIdx = header.indexOf("name")
        // A table without a name column yields no rows at all.
        if (nameIdx < 0) return emptyList()
        val paintopIdx = header.indexOf("paintop")
        val sizeIdx = header.indexOf("size")
        val opacityIdx = header.indexOf("opacity")
        val flowIdx = header.indexOf("flow")
        val spacingIdx = header.indexOf("spacing")
        val softnessIdx = header.indexOf("softness")
        val ratioIdx = header.indexOf("ratio")
        val scatterIdx = header.indexOf("scatter")
        val useTextureIdx = header.indexOf("useTexture")
        val eraserIdx = header.indexOf("eraser")
        val airbrushIdx = header.indexOf("airbrush")
        val airbrushRateIdx = header.indexOf("airbrushRate")
        val smudgeRateIdx = header.indexOf("smudgeRate")
        val smudgeLengthIdx = header.indexOf("smudgeLength")
        val jitterSizeIdx = header.indexOf("jitterSize")
        // Antialiasing is stored under the short column name aa, matching the header toCsv writes.
        val antialiasIdx = header.indexOf("aa")
        val radiusLogIdx = header.indexOf("radiusLog")
        val sourcePathIdx = header.indexOf("sourcePath")
        val uiSizeIdx = header.indexOf("uiSize")
        val angleIdx = header.indexOf("angle")
        val jitterAngleIdx = header.indexOf("jitterAngle")
        val followDirectionIdx = header.indexOf("followDirection")
        val tipFlipXIdx = header.indexOf("")
        val tipFlipYIdx = header.indexOf("")
        val rows = mutableListOf<Row>()

        for (i in 1 until lines.size) {
            val cols = lines[i].split(',')
            // Rows too short to reach the name column, or whose trimmed name is empty, are dropped
            // rather than given a generated name.
            if (cols.size <= nameIdx) continue
            val rawName = cols[nameIdx].trim()
            if (rawName.isEmpty()) continue

            // A size column present but unparseable already yields 20.0 here, so the check below
            // reruns the same tests to decide whether to try radiusLog instead.
            var size = readDouble(cols, sizeIdx, 20.0)
            // Without a usable size column, derive the size from the logarithmic radius.
            if (sizeIdx < 0 || sizeIdx >= cols.size || cols[sizeIdx].toDoubleOrNull() == null) {
                val parsedRadiusLog = readDouble(cols, radiusLogIdx, Double.NaN)
                if (!parsedRadiusLog.isNaN()) {
                    // radiusLog holds the natural log of half the size, the inverse of what toCsv
                    // writes: 2.302585 gives exp of about 10, so size 20. With neither column
                    // usable, size stays 20.0.
                    size = exp(parsedRadiusLog) * 2.0
                }
            }
            // The paintop and sourcePath text is taken untrimmed; antialias is read as a double
            // and truncated, so 2.7 becomes 2.
            val row = Row(
                name = rawName,
                paintop = if (paintopIdx >= 0 && paintopIdx < cols.size) cols[paintopIdx] else "mypaint",
                size = size,
                opacity = readDouble(cols, opacityIdx, 1.0),
                flow = readDouble(cols, flowIdx, 1.0),
                spacing = readDouble(cols, spacingIdx, 0.25),
                        softness = readDouble(cols, softnessIdx, 1.0),
                ratio = readDouble(cols, ratioIdx, 1.0),
                scatter = readDouble(cols, scatterIdx, 0.0),
                useTexture = readBoolean(cols, useTextureIdx),
                eraser = readBoolean(cols, eraserIdx),
                airbrush = readBoolean(cols, airbrushIdx),
                airbrushRate = readDouble(cols, airbrushRateIdx, 30.0),
                smudgeRate = readDouble(cols, smudgeRateIdx, 0.0),
                smudgeLength = readDouble(cols, smudgeLengthIdx, 0.5),
                jitterSize = readDouble(cols, jitterSizeIdx, 0.0),
                jitterAngle = readDouble(cols, jitterAngleIdx, 0.0),
                followDirection = readBoolean(cols, followDirectionIdx),
                tipFlipX = readBoolean(cols, tipFlipXIdx),
                tipFlipY = readBoolean(cols, tipFlipYIdx),
                antialias = readDouble(cols, antialiasIdx, 2.0).toInt(),
                sourcePath = if (sourcePathIdx >= 0 && sourcePathIdx < cols.size) cols[sourcePathIdx] else "",
                uiSize = readDouble(cols, uiSizeIdx, 0.0),
                angle = readDouble(cols, angleIdx, 0.0)
            )
            rows.add(row)
        }
        return rows
    }

    /**
     * Groups lines into sections keyed by alias, keeping the order in which aliases first appear;
     * lines before the first section-start line belong to no section and are discarded.
     */
    fun splitSections(content: String): LinkedHashMap<String, String> {
        val sections = LinkedHashMap<String, String>()
        var currentAlias: String? = null
        var buffer = StringBuilder()
        for (line in content.split(*charArrayOf())) {
            val ln = line.trimEnd('\r')
            // Comment lines starting with # and blank lines are left out of every section's text.
            if (ln.isBlank() || ln.startsWith("#")) continue
            // A line passing this test starts a new section: the text collected so far is stored
            // under the previous alias, and the starting line itself becomes the first line of the
            // new section's text.
            if (ln.startsWith("")) {
                if (currentAlias != null) {
                    // A repeated alias overwrites the earlier section's text while keeping its
                    // original position in the map.
                    sections[currentAlias] = buffer.toString()
                }
                buffer = StringBuilder()
                currentAlias = ln.substringAfter("").trim()
                buffer.append(ln).append('\n')
            } else if (currentAlias != null) {
                buffer.append(ln).append('\n')
            }
        }
        // The last section has no following start line to flush it, so it is stored here.
        if (currentAlias != null) {
            sections[currentAlias] = buffer.toString()
        }
        return sections
    }

    /**
     * Turns a blank name into the alias plus a one-based number and prefixes names without any
     * letter: for alias Set, index 0 and a blank name gives "Set 1", "12" gives "Set_12", and
     * "Soft 12" is kept unchanged.
     */
    fun uniqueName(rawName: String, alias: String, fallbackIndex: Int): String {
        val trimmed = rawName.trim()
        if (trimmed.isBlank()) return "$alias ${fallbackIndex + 1}"
        val hasLetter = trimmed.any { it.isLetter() }
        return if (!hasLetter) "${alias}_$trimmed" else trimmed
    }

    fun fromSettings(
        sample: AbrSample,
        name: String,
        sourcePath: String,
        globalSpacing: Double
    ): Row {
        // The sample size is scaled by globalSpacing before clamping: 300 times 0.5 is 150, which
        // is clamped to 100.
        val size = (sample.size * globalSpacing).coerceIn(1.0, 100.0)
        val opacity = sample.opacity.coerceIn(0.0, 1.0)
        val flow = sample.flow.coerceIn(0.0, 1.0)
        val spacing = sample.spacing.coerceIn(0.01, 2.5)
        // Hardness is inverted into softness, so hardness 0.8 gives softness 0.2.
        val softness = (1.0 - sample.hardness).coerceIn(0.0, 1.0)
        val ratio = sample.ratio.coerceIn(0.05, 1.0)
        val scatter = sample.scatter.coerceIn(0.0, 1.0)
        val rawAngle = sample.angle
        // Kotlin's % keeps the dividend's sign, so 360 is added before a second modulo to bring
        // any angle into 0 until 360: -30 gives 330 and 370 gives 10.
        val angle = ((rawAngle % 360.0) + 360.0) % 360.0

        val jitterSize = sample.sizeJitter.coerceIn(0.0, 1.0)
        val jitterAngle = sample.angleJitter.coerceIn(0.0, 1.0)
        val followDirection = sample.followDirection
        val tipFlipX = sample.flipX
        val tipFlipY = sample.flipY
        val airbrush = sample.airbrush

        // Fields that AbrSample does not supply get fixed values, the same ones parseRows uses as
        // defaults.
        return Row(
            name = name,
            paintop = "mypaint",
            size = size,
            opacity = opacity,
            flow = flow,
            spacing = spacing,
            softness = softness,
            ratio = ratio,
            scatter = scatter,
            useTexture = false,
            eraser = false,
            airbrush = airbrush,
            airbrushRate = 30.0,
            smudgeRate = 0.0,
            smudgeLength = 0.5,
            jitterSize = jitterSize,
            jitterAngle = jitterAngle,
            followDirection = followDirection,
            tipFlipX = tipFlipX,
            tipFlipY = tipFlipY,
            antialias = 2,
            sourcePath = sourcePath,
            uiSize = 0.0,
            angle = angle
        )
    }

    /**
     * Writes the name line followed by numbered key-value lines whose values are derived from the
     * row, except hardness, which is read from the sample; the row's softness is not used.
     */
    fun toSettingsText(sample: AbrSample, row: Row): String {
        // Only ratios below 0.999 are inverted: ratio 0.5 writes 2.0, and the angle is then
        // written 90 degrees lower, so 30 becomes -60; otherwise 1.0 is written and the angle is
        // unchanged.
        val ratioInverse = if (row.ratio < 0.999) 1.0 / row.ratio else 1.0
        val sb = StringBuilder()
        // Size is written as ln(size / 2), so 20 gives about 2.302585; spacing 0.25 becomes 1 /
        // 0.5 = 2.0; scatter is doubled; the airbrush rate is written only when airbrush is on,
        // otherwise 0.0.
        sb.append("").append(row.name).append('\n')
            .append("").append(3)
            .append(' ').append(formatDouble(ln(row.size / 2.0))).append('\n')
            .append("").append(4)
            .append(' ').append(formatDouble(sample.hardness.coerceIn(0.0, 1.0))).append('\n')
            .append("").append(8)
            .append(' ').append(formatDouble(1.0 / (row.spacing * 2.0))).append('\n')
            .append("").append(18)
            .append(' ').append(formatDouble(row.scatter * 2.0)).append('\n')
            .append("").append(56)
            .append(' ').append(formatDouble(ratioInverse)).append('\n')
            .append("").append(57)
            .append(' ').append(formatDouble(row.angle - if (ratioInverse > 1.0001) 90.0 else 0.0)).append('\n')
                .append("").append(0)
            .append(' ').append(formatDouble(row.opacity)).append('\n')
            .append("").append(9)
            .append(' ').append(formatDouble(if (row.airbrush) row.airbrushRate else 0.0)).append('\n')
        return sb.toString()
    }

    /**
     * NaN and infinite values, such as ln of a size of zero or below, are written as 0.0.
     */
    fun formatDouble(value: Double): String {
        if (value.isNaN() || value.isInfinite()) return "0.0"
        // Rounding to six decimals turns 0.1234567 into 0.123457.
        val rounded = Math.round(value * 1_000_000.0) / 1_000_000.0
        val text = "".format(Locale.US, rounded).trimEnd('0').trimEnd('.')
        // Trailing zeros and a bare trailing dot are stripped, and any result without a dot gets
        // .0 appended, so whole numbers always end in .0.
        return text.ifEmpty { "0" }.let { if (it.contains('.')) it else "$it.0" }
    }

            /**
             * Writes a header line, then one line per row; parseRows reads this back, taking size
             * from its own column and ignoring the redundant radiusLog.
             */
            fun toCsv(rows: List<Row>): String {
        val out = StringBuilder()
        // The column order here must match the order of the values listed below, since parseRows
        // maps columns only by these names.
        out.append("name,paintop,size,opacity,flow,spacing,softness,ratio,scatter,useTexture,eraser,airbrush,airbrushRate,smudgeRate,smudgeLength,jitterSize,aa,radiusLog,sourcePath,uiSize,angle,jitterAngle,followDirection,tipFlipX,tipFlipY")
            .append('\n')
        rows.forEach { row ->
            out.append(
                listOf(
                    row.name,
                            row.paintop,
                    formatDouble(row.size),
                    formatDouble(row.opacity),
                    formatDouble(row.flow),
                    formatDouble(row.spacing),
                            formatDouble(row.softness),
                    formatDouble(row.ratio),
                    formatDouble(row.scatter),
                            row.useTexture.toString(),
                    row.eraser.toString(),
                            row.airbrush.toString(),
                    formatDouble(row.airbrushRate),
                            formatDouble(row.smudgeRate),
                            formatDouble(row.smudgeLength),
                    formatDouble(row.jitterSize),
                    row.antialias.toString(),
                            formatDouble(ln(row.size / 2.0)),
                    row.sourcePath,
                            formatDouble(row.uiSize),
                    formatDouble(row.angle),
                            formatDouble(row.jitterAngle),
                    row.followDirection.toString(),
                    row.tipFlipX.toString(),
                    row.tipFlipY.toString()
                ).joinToString(",")
            ).append('\n')
        }
        return out.toString()
    }

    /**
     * Only the exact untrimmed texts True, true and 1 count as true; anything else, or a missing
     * column, is false.
     */
    fun readBoolean(cols: List<String>, idx: Int): Boolean {
        if (idx < 0 || idx >= cols.size) return false
        return cols[idx] == "True" || cols[idx] == "true" || cols[idx] == "1"
    }

    /**
     * A missing column or text that does not parse as a double returns the caller's fallback,
     * which is how parseRows applies its defaults.
     */
    fun readDouble(cols: List<String>, idx: Int, fallback: Double): Double {
        if (idx < 0 || idx >= cols.size) return fallback
        return cols[idx].toDoubleOrNull() ?: fallback
    }

    /**
     * Whitespace and invalid characters become underscores, runs of underscores collapse to one,
     * and leading or trailing ones are removed: "  My  Brush " gives "My_Brush".
     */
    fun sanitizeName(raw: String): String {
        val cleaned = buildString(raw.length) {
            raw.trim().forEach { ch ->
                append(if (ch.isWhitespace() || ch in invalidChars) '_' else ch)
            }
        }
        return cleaned
            .replace(Regex("_+"), "_")
            .trim('_')
            .ifBlank { "" }
    }

}
