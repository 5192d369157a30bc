/*
 * Accepts values either through the suspending emit or the non-suspending accept.
 */
package flow

interface Sink {
    suspend fun emit(value: Any?)

    fun accept(value: Any?)
}
