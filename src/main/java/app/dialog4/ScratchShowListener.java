/*
 * When the scratch-pad dialog is shown, this listener asks its scratch view to make sure its
 * bitmap exists; the dismiss listener later clears the view's ready flag.
 */
package app.dialog4;

import android.content.DialogInterface;

import cn.bririlia.animmaker.view.BrushScratchView;

public final class ScratchShowListener implements DialogInterface.OnShowListener {
  public final BrushScratchView scratch;

  @Override
     public final void onShow(DialogInterface dialogInterface) {
    BrushScratchView scratch = this.scratch;
    scratch.ensureBitmap();
  }

  public ScratchShowListener(BrushScratchView scratch) {
    this.scratch = scratch;
  }
}
