/*
 * One-argument callback that hands each value to the target's receive and returns Unit.
 */
package app.ui.runtime

import kotlin.jvm.internal.Lambda

class SnapshotValueSetter(
    val target: SnapshotTarget
) : Lambda<Any>(1), (Any) -> Any {

    override fun invoke(value: Any): Any {
        target.receive(value)
        return Unit
    }
}
