/*
 * Detects a tap on a seek bar. On down, it records x, clears moved and schedules the tap check for
 * 260 ms later; moving past the touch slop, or a cancel, removes that check. Its state is shared
 * with TapToSeekRunnable through the Ref holders.
 */
package app.dialog4;

import android.view.MotionEvent;
import android.view.View;

import com.xw.repo.BubbleSeekBar;

import kotlin.jvm.internal.Ref;

public final class TapToSeekTouchListener implements View.OnTouchListener {
  public final Ref.FloatRef downX;
  public final Ref.BooleanRef moved;
  public final BubbleSeekBar seekBar;
  public final Runnable tapCheck;
  public final int touchSlop;

  @Override
     public final boolean onTouch(View view, MotionEvent event) {
    Ref.FloatRef downX = this.downX;
    Ref.BooleanRef moved = this.moved;
    View seekBar = this.seekBar;
    Runnable tapCheck = this.tapCheck;
    int touchSlop = this.touchSlop;
    int actionMasked = event.getActionMasked();
    // Up leaves the pending check in place, so a quick tap still fires.
    if(actionMasked != MotionEvent.ACTION_DOWN) {
      if(actionMasked != MotionEvent.ACTION_MOVE) {
        if(actionMasked == MotionEvent.ACTION_CANCEL) {
          seekBar.removeCallbacks(tapCheck);
        }
      }
      else if(Math.abs(event.getX() - downX.element) > touchSlop) {
        // Dragged past the slop: this is no longer a tap.
        moved.element = true;
        seekBar.removeCallbacks(tapCheck);
      }
    }
    else {
      downX.element = event.getX();
      moved.element = false;
      seekBar.removeCallbacks(tapCheck);
      // Any earlier pending check is removed first, so only the latest down can fire.
      seekBar.postDelayed(tapCheck, 260L);
    }
    // Returning false lets the seek bar still receive the events for its own dragging.
    return false;
  }

  public TapToSeekTouchListener(Ref.FloatRef downX, Ref.BooleanRef moved, BubbleSeekBar seekBar, Runnable tapCheck, int touchSlop) {
    this.downX = downX;
    this.moved = moved;
    this.seekBar = seekBar;
    this.tapCheck = tapCheck;
    this.touchSlop = touchSlop;
  }
}
