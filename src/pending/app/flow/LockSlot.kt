/*
 * Slot holding one _state reference: a claims the slot only while _state is null, setting it to
 * k0_2.f, and b clears it and returns b_2.a. stateUpdater allows atomic updates of _state.
 */
package app.flow

import fi.k0_2
import app.errors.b_2
import app.flow.m_2
import rk.c_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation

class LockSlot : c_2<m_2>() {
    /**
     * Both annotations are needed, because the updater requires a plain volatile field named
     * _state.
     */
    @JvmField
    @Volatile
    var _state: Any? = null

    override fun a(slotState: m_2): Boolean {
        if (_state != null) return false
        _state = k0_2.f
        return true
    }

    override fun b(slotState: m_2): Array<Continuation<*>> {
        _state = null
        return b_2.a
    }

    companion object {
        // Looks up the "_state" field by name
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<LockSlot, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LockSlot::class.java, Any::class.java, "_state")
    }
}
