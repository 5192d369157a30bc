/*
 * On each layout change, estimates the soft keyboard height as the root view's height minus the
 * bottom of the visible display frame. It closes the text input dialog when that height falls to
 * zero or below after having been positive.
 */
package app.dialog4;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

public final class DialogLayoutChangeListener implements View.OnLayoutChangeListener {
  public final TextInputDialog dialog;

  @Override
  public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
      int oldTop, int oldRight, int oldBottom) {
    TextInputDialog dialog = this.dialog;
    Rect rect = new Rect();
    Window window = dialog.getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rect);
    Window rootWindow = dialog.getWindow();
    int keyboardHeight = rootWindow.getDecorView().getRootView().getHeight() - rect.bottom;
    // Dismiss once the soft keyboard that was shown is hidden again.
    if(keyboardHeight <= 0) {
      if(dialog.selectedIndex > 0) {
        dialog.dismiss();
      }
    }
    // selectedIndex holds the previous height: 800 followed by 0 closes the dialog, while 0
    // followed by 0 does not.
    dialog.selectedIndex = keyboardHeight;
  }

  public DialogLayoutChangeListener(TextInputDialog dialog) {
    this.dialog = dialog;
  }
}
