package app.brushes2

// Every value of a shot is fixed at zero, so all shots are equal.
class LegacyShot {
    override fun equals(other: Any?): Boolean = this === other || other is LegacyShot

    /**
     * A constant hash stays consistent with equals matching every instance.
     */
    override fun hashCode(): Int = 0

    override fun toString(): String =
        "LegacyShot(centerX=0.0, centerY=0.0, zoom=0.0, endCenterX=0.0, endCenterY=0.0, endZoom=0.0)"
}
