/*
 * Supplies a provided value by remembering one MutableValue inside two nested groups. The state is
 * created with the policy only while the remembered slot still holds the empty sentinel. Every
 * call then writes the new value into that state and returns it, and the two endGroup calls close
 * the groups in reverse order.
 */
package app.ui.runtime

import app.util.MathUtils

class RememberedProvider<T>(
    val policy: Equivalence<T>,
    defaultFactory: () -> T
) : ProviderBase<T>(defaultFactory) {

    override fun provide(value: T, g: BrushSource, i: Int): StateValue<T> {
        g.startGroup(-1007656552, "C(provided)*146@6149L42:CompositionLocal.kt#9igjgp")
        g.startGroup(-3687207, "C(remember):Remember.kt#9igjgp")
        var value2 = g.rememberedValue()
        if (value2 === BrushSource.Empty.sentinel) {
            value2 = MathUtils.createMutableState(value, policy)
            g.updateRememberedValue(value2)
        }
        g.endGroup()
        val mutableState = value2 as MutableValue<T>
        mutableState.setValue(value)
        g.endGroup()
        return mutableState
    }
}
