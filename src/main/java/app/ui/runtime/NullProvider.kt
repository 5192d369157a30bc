/*
 * Zero-argument function singleton that returns null every time it is invoked.
 */
package app.ui.runtime

import kotlin.jvm.internal.Lambda

object NullProvider : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return null
    }
}
