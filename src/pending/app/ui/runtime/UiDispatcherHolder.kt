/*
 * Lazily picks LifecycleScopes.instance when a main Looper exists, otherwise
 * FallbackDispatcher.instance, and makes that choice only once, on first access.
 */
package app.ui.runtime

import android.os.Looper
import kotlin.jvm.internal.Lambda

object UiDispatcherHolder {

    val uiDispatcher: Lazy<Any> = lazy(MainLooperCheck)

    object MainLooperCheck : Lambda<Any>(0), () -> Any {
        override fun invoke(): Any {
            return if (Looper.getMainLooper() != null) LifecycleScopes.instance else FallbackDispatcher.instance
        }
    }
}
