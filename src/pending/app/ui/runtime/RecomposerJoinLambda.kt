/*
 * Suspends until the recomposer's state flow first emits ShutDown, then returns that state.
 */
package app.ui.runtime

import kotlinx.coroutines.flow.first

internal suspend fun Recomposer.join() = state.first { it == Recomposer.State.ShutDown }
