/*
 * Collector whose onSubscription and emit both end by throwing NullPointerException;
 * onSubscription calls q on its m_2 in a finally block before the exception propagates.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector
import rk.m_2
import kotlin.coroutines.coroutineContext

class SubscriptionCollector<T> : FlowCollector<T> {

    suspend fun onSubscription() {
        val safeCollector = m_2<T>(null, coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            safeCollector.q()
        }
    }

    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
