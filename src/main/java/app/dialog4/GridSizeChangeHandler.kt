package app.dialog4

import brushstate.BrushSettings

/**
 * Stores the chosen pressure mode (0 size, 1 opacity, 2 both) before onChanged runs, so onChanged
 * sees the new mode.
 */
class GridSizeChangeHandler(
    private val onChanged: () -> Unit,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        BrushSettings.pressureEffects = index
        onChanged.invoke()
    }
}
