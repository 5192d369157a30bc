/*
 * Decides what the keyboard action key does in a TextInputDialog by its action id. For 6 or 66 the
 * dialog closes only when the field has text, hiding the soft keyboard first, and shows a toast
 * otherwise. For 4 it closes with no check. Any other id is left to default handling.
 */
package app.dialog4;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class MessageEditorActionListener implements TextView.OnEditorActionListener {
    public final TextInputDialog dialog;

    public MessageEditorActionListener(TextInputDialog textInputDialog) {
        this.dialog = textInputDialog;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView receiver, int actionId, KeyEvent event) {
        TextInputDialog textInputDialog = this.dialog;
        Intrinsics.checkNotNullParameter(textInputDialog, "this$0");
        // Example: id 4 skips the text check and reaches the plain dismiss at the end, returning
        // false. Id 3 returns false at once and changes nothing.
        if (actionId != 4) {
            if (actionId != 6) {
                if (actionId != 66) {
                    return false;
                }
            }
            EditText inputField = textInputDialog.inputField;
            // inputField and inputMethodManager must be set before the key is pressed, and
            // checkNotNull throws if either is null.
            Intrinsics.checkNotNull(inputField);
            CharSequence text = inputField.getText();
            Intrinsics.checkNotNullExpressionValue(text, "messageTextView!!.text");
            if (text.length() > 0) {
                InputMethodManager inputMethodManager = textInputDialog.inputMethodManager;
                Intrinsics.checkNotNull(inputMethodManager);
                EditText field = textInputDialog.inputField;
                Intrinsics.checkNotNull(field);
                // The keyboard is hidden using the field's window token before dismiss, while the
                // field is still attached.
                inputMethodManager.hideSoftInputFromWindow(field.getWindowToken(), 0);
                textInputDialog.dismiss();
                // True marks the action as handled, so the editor applies no action of its own.
                return true;
            }
            // empty input: keep the dialog open and tell the user
            Toast.makeText(textInputDialog.getContext(), 2131820879, 0).show();
            return true;
        }
        textInputDialog.dismiss();
        // False is returned although the dialog was dismissed, so default handling for this action
        // can still run.
        return false;
    }
}
