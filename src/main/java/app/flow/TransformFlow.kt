/*
 * Flow that, for each upstream value, first awaits transform and then passes that same value
 * downstream unchanged.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformFlow(val upstream: Flow<Any?>, val transform: suspend (Any?) -> Unit) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(TransformCollector(collector, this))
    }

    class TransformCollector(val downstream: FlowCollector<Any?>, val flow: TransformFlow) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // This call comes before the emit, so if transform throws, the value never reaches
            // downstream.
            flow.transform(value)
            downstream.emit(value)
        }
    }
}
