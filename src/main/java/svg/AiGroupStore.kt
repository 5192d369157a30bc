package svg

/**
 * The groups of the SVG imported on the AI component screen, with the canvas they were parsed
 * for. Screens and tasks read and edit [groups] in place; a new import replaces or extends it.
 */
object AiGroupStore {

    /** One parsed group and whether it takes part (its checkbox on the component screen). */
    class AiGroup(
        @JvmField val shape: SvgParser.SvgShape,
        @JvmField var visible: Boolean = true,
    ) {
        var checked: Boolean
            get() = visible
            set(value) {
                visible = value
            }

        var enabled: Boolean
            get() = visible
            set(value) {
                visible = value
            }

        var selected: Boolean
            get() = visible
            set(value) {
                visible = value
            }
    }

    @JvmField
    val groups: MutableList<AiGroup> = ArrayList()

    @JvmField
    var canvasWidth = 0

    @JvmField
    var canvasHeight = 0

    /** How many shapes the last full import could not read. */
    @JvmField
    var skipped = 0

    /** Drops the current groups and takes [shapes], all checked, parsed for a [width] x [height] canvas. */
    @JvmStatic
    fun replaceGroups(shapes: List<SvgParser.SvgShape>, skipped: Int, width: Int, height: Int) {
        groups.clear()
        this.skipped = skipped
        add(shapes, 0, width, height)
    }

    /**
     * Appends [shapes], all checked. The parser has already scaled them from the SVG's own width
     * ([sourceWidth]) onto the [width] x [height] canvas, so they are kept as they are.
     */
    @JvmStatic
    fun add(shapes: List<SvgParser.SvgShape>, sourceWidth: Int, width: Int, height: Int) {
        canvasWidth = width
        canvasHeight = height
        for (shape in shapes) {
            groups.add(AiGroup(shape, true))
        }
    }
}
