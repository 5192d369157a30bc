/*
 * Holds one shared LazyValue of a nullable RuntimeItem set, whose provider yields null.
 */
package app.lazy

import app.ui.runtime.LazyValue
import app.ui.runtime.LazyValueImpl
import app.ui.runtime.RuntimeItem

object LazySetHolder {
    val items: LazyValue<Set<RuntimeItem>?> = LazyValueImpl<Set<RuntimeItem>?> { null }
}
