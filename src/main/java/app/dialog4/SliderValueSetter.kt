/*
 * Stores a slider value, taken from any Number as a Float, as the target brush's pressure.
 */
package app.dialog4

import app.brush11.PresetBrush
import kotlin.jvm.internal.Lambda

class SliderValueSetter(@JvmField val target: PresetBrush) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        target.pressure = (o as Number).toFloat()
        return Unit
    }
}
