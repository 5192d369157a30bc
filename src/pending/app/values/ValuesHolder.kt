/*
 * Defines EmptyValues by passing t1_2 a lambda that always returns null.
 */
package app.values

import app.ui.runtime.t1_2
import app.ui.runtime.v0_2

@JvmField
val EmptyValues: v0_2<ValuesSource?> = t1_2 { null }
