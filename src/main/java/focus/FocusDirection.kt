/*
 * Lists the directions that moveFocus can be asked to move focus in.
 */
package focus

enum class FocusDirection {
    Next,
    Previous,
    Left,
    Right,
    Up,
    Down,
}
