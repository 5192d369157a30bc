/*
 * Declares five parameterless callbacks, with no return value, for an implementer to supply.
 */
package app.render

interface ToolCallbacks {
    fun onPrimary()
    fun onSecondary()
    fun onTertiary()
    fun onQuaternary()
    fun onQuinary()
}
