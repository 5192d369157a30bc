/*
 * OK-button handler for a rename dialog. It trims the text typed in the EditText, shows a warning
 * toast if nothing is left, and otherwise passes the trimmed text to the onOk callback.
 */
package ai.task;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.ai.AiComponentActivity;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;


public final class RenameOkListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final AiComponentActivity activity;
    public final Function1 onOk;

    public RenameOkListener(EditText input, AiComponentActivity activity, Function1 onOk) {
        this.input = input;
        this.activity = activity;
        this.onOk = onOk;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditText editText = this.input;
        AiComponentActivity aiComponentActivity = this.activity;
        Function1 callback = this.onOk;
        // Trimming first means input of only spaces counts as empty, and "  a " reaches the
        // callback as "a".
        String text = StringsKt.trim(editText.getText().toString()).toString();
        if (text.length() == 0) {
            Toast.makeText(aiComponentActivity, R.string.task_cn_animmaker_rmne, 0).show();
        } else {
            // The callback's return value is ignored.
            callback.invoke(text);
        }
    }
}
