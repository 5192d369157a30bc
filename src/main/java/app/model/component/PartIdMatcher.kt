/*
 * A predicate matching a ComponentPart whose partId exactly equals the stored id.
 */
package app.model.component

class PartIdMatcher(
    private val partId: String,
) : (ComponentPart) -> Boolean {
    override fun invoke(arg: ComponentPart): Boolean = arg.partId == partId
}
