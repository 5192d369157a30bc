/*
 * Wraps a pen identifier so that equality and hashing go by penName.
 */
package app.brushes2

data class PenType(val penName: String)
