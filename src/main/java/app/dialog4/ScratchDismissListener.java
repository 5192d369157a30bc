/*
 * When the scratch-pad dialog is dismissed, this listener clears its scratch view's ready flag; it
 * works together with the show listener, which makes sure the view's bitmap exists.
 */
package app.dialog4;

import android.content.DialogInterface;

import cn.bririlia.animmaker.view.BrushScratchView;

public final class ScratchDismissListener implements DialogInterface.OnDismissListener {
  public final BrushScratchView scratch;

  @Override
     public final void onDismiss(DialogInterface dialogInterface) {
    BrushScratchView scratch = this.scratch;
    scratch.ready = false;
  }

  public ScratchDismissListener(BrushScratchView scratch) {
    this.scratch = scratch;
  }
}
