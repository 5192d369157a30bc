/*
 * Closes the text input dialog when the back key is pressed, ignoring repeated key events.
 */
package app.dialog4;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyDismissListener implements DialogInterface.OnKeyListener {
  public final TextInputDialog dialog;

  @Override
     public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    TextInputDialog dialog = this.dialog;
    // Back key, first press only.
    if(keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) {
      dialog.dismiss();
    }
    // Returning false leaves the key unconsumed, so the dialog's default back handling still runs.
    return false;
  }

  public DialogKeyDismissListener(TextInputDialog dialog) {
    this.dialog = dialog;
  }
}
