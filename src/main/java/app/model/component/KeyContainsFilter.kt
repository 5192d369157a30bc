/*
 * A predicate that is true when the string contains the stored needle, case-sensitively.
 */
package app.model.component

class KeyContainsFilter(
    private val needle: String,
) : (String) -> Boolean {
    override fun invoke(arg: String): Boolean = arg.contains(needle)
}
