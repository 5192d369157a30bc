package app.basevm

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [count], count - 1, ... down to 0, waiting one second after each value.
 */
internal suspend inline fun FlowCollector<Long>.countDown(count: Long) {
    // The range includes both ends: count 3 emits 3, 2, 1, 0 over four seconds.
    for (i in count downTo 0) {
        emit(i)
        delay(1000)
    }
}
