package ui.binding

/**
 * A curve through points stored as x, y pairs in one float array.
 */
class Curve(val points: FloatArray)
