/*
 * Collector that throws its stored error on every emit, whatever the value.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

class ThrowingCollector(val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw error
    }
}
