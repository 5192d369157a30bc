/*
 * A shared do-nothing callback for places that need a () -> Unit.
 */
package app.dialog4

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
