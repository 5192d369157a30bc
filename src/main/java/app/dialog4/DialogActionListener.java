/*
 * Handles two dialog button clicks, chosen by caseId. Case 0 reads a name from a text field and
 * passes it on, and any other value asks FileManager to delete a brush by name. Each case casts
 * the two captured objects in its own way.
 */
package app.dialog4;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final /* synthetic */ class DialogActionListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int caseId;
    public final Object first;
    public final Object second;

    public /* synthetic */ DialogActionListener(Object first, Object second, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.caseId) {
            case 0:
                {
                    EditText input = (EditText) first;
                    Function1 onOk = (Function1) second;
                    BrushPickerDialog.ThumbnailRenderer companion = BrushPickerDialog.ThumbnailRenderer;
                    Intrinsics.checkNotNullParameter(input, "$input");
                    Intrinsics.checkNotNullParameter(onOk, "$onOk");
                    // Surrounding whitespace is trimmed first, so an input of "  brush  " is
                    // passed as "brush" and an all-space input counts as empty.
                    String text = StringsKt.trim(input.getText().toString()).toString();
                    // The dialog is dismissed before the check, so an empty name closes it without
                    // calling onOk.
                    dialogInterface.dismiss();
                    if ((text.length() > 0 ? 1 : 0) != 0) {
                        onOk.invoke(text);
                    }
                    return;
                }
            default:
                {
                    BrushPickerDialog dialog = (BrushPickerDialog) first;
                    String name = (String) second;
                    BrushPickerDialog.ThumbnailRenderer companion = BrushPickerDialog.ThumbnailRenderer;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    Intrinsics.checkNotNullParameter(name, "$name");
                    FileManager manager = FileManager.INSTANCE;
                    Context context = dialog.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    // The deletion uses the dialog's context, and OnBrushDeleted, built around
                    // this dialog, is the completion callback.
                    manager.delete(context, name, new OnBrushDeleted(dialog));
                    return;
                }
        }
    }
}
