/*
 * Provides one coroutine dispatcher backed by a single named thread, so dispatched render work
 * runs one task at a time.
 */
package app.render

import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

object RenderExecutors {
    val renderExecutor = Executors.newSingleThreadExecutor { Thread(it, "starry-render") }.asCoroutineDispatcher()
}
