/*
 * Stand-in for SeekBarState (com.github.Jay-Goo:RangeSeekBar, package com.jaygoo.widget), JitPack
 * only and not served by the registry: one thumb's current value, as RangeSeekBar.getRangeSeekBarState()
 * hands it out (left thumb first).
 */
package com.jaygoo.widget;

public class SeekBarState {
    public String indicatorText;
    public float value;
    public boolean isMin;
    public boolean isMax;
}
