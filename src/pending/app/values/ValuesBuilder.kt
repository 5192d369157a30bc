/*
 * Builds a map from string keys to value lists by copying the fixed values, then evaluating the
 * pending callbacks for each key. Callback results replace any fixed entry under the same key, and
 * every non-null result must pass validateValue.
 */
package app.values

class ValuesBuilder(
    initialValues: Map<String, List<Any?>>?,
    val validateValue: (Any) -> Boolean
) : ValuesSource {

    val values: MutableMap<String, List<Any?>> = initialValues?.toMutableMap() ?: mutableMapOf()
    val pendingValues = mutableMapOf<String, MutableList<() -> Any?>>()

    override fun build(): Map<String, List<Any?>> {
        // The copy leaves values untouched, so the callbacks run again on each build.
        val result = values.toMutableMap()

        pendingValues.forEach { (key, callbacks) ->
            if (callbacks.size == 1) {
                callbacks[0]()?.let { value ->
                    check(validateValue(value))
                    result[key] = mutableListOf(value)
                }
            } else {
                // Zero or several callbacks: nulls stay in the list, so callbacks returning 1 and
                // null store [1, null].
                val list = callbacks.map { it()?.also { value -> check(validateValue(value)) } }
                result[key] = list.toMutableList()
            }
        }

        return result
    }
}
