/*
 * Handles the rename dialog's events: submitted text closes this dialog and its parent, then posts
 * the text on the default EventBus; confirm closes only the parent.
 */
package app.dialog4

import app.dialog4.RenameBrushDialog.RenameListener
import app.message2.TextSubmittedEvent
import org.greenrobot.eventbus.EventBus

public class NameDialogCallback(val dialog: EditTextDialog) : RenameListener {
   public override fun onTextChanged(text: String) {
      this.dialog.parentDialog?.dismiss()
      this.dialog.dismiss()
      EventBus.getDefault().post(TextSubmittedEvent(text))
   }

   public override fun onConfirm() {
      this.dialog.parentDialog?.dismiss()
   }
}
