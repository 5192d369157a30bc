/*
 * A delayed tap check for a seek bar: unless the touch has moved, it turns the down position into
 * a value in [min, max] and applies it to the bar and the commit callback. It shares downX and
 * moved with TapToSeekTouchListener, which posts it.
 */
package app.dialog4;

import com.xw.repo.BubbleSeekBar;

import app.util.MathUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class TapToSeekRunnable implements Runnable {
  public final Ref.BooleanRef moved;
  public final BubbleSeekBar seekBar;
  public final Ref.FloatRef downX;
  public final int minValue;
  public final int maxValue;
  public final Function1 commit;

  @Override
     public final void run() {
    Ref.BooleanRef moved = this.moved;
    BubbleSeekBar seek = seekBar;
    Ref.FloatRef down = this.downX;
    int min = this.minValue;
    int max = this.maxValue;
    Function1 commit = this.commit;
    if(!moved.element) {
      // Map the tap position across the track to a value in [min, max].
      int width = seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight();
      // Width is kept at least 1 so an unmeasured or fully padded bar cannot cause a division by
      // zero.
      if(width < 1) {
        width = 1;
      }
      float ratio = (down.element - (float)seek.getPaddingLeft()) / (float)width;
      // Example: with left padding 20, track width 200, min 0, max 100 and a down at x 120, the
      // ratio is 0.5 and progress is 50; a tap inside the padding clamps to min or max.
      int progress = (int)(MathUtils.clamp(ratio, 0.0F, 1.0F) * (float)(max - min) + (float)min);
      seek.setProgress(progress);
      commit.invoke(progress);
    }
  }

  public TapToSeekRunnable(Ref.BooleanRef moved, BubbleSeekBar seekBar, Ref.FloatRef downX, int minValue, int maxValue, Function1 commit) {
    this.moved = moved;
    this.seekBar = seekBar;
    this.downX = downX;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.commit = commit;
  }
}
