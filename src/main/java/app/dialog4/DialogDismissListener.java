/*
 * Tears down the brush settings dialog when it closes. It clears the host's dialog reference,
 * queues brush work and a flag-clearing task on the engine's worker, then runs the host's
 * callback.
 */
package app.dialog4;

import android.content.DialogInterface;

import app.brush12.AbstractBrush;
import app.engine.BrushEngine;
import app.engine.ClearFlagsTask;
import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final BrushSettingsDialog3 owner;

    public DialogDismissListener(BrushSettingsDialog3 brushSettingsDialog3) {
        this.owner = brushSettingsDialog3;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BrushSettingsDialog3 brushSettingsDialog3 = this.owner;
        Intrinsics.checkNotNullParameter(brushSettingsDialog3, "this$0");
        // Nulling the reference first lets the host tell that no dialog is showing.
        brushSettingsDialog3.dialog = null;
        AbstractBrush brush = brushSettingsDialog3.brush;
        if (brush != null) {
            boolean engineEnabled = BrushEngine.enabled;
            // Posted ahead of ClearFlagsTask, and only when the host still holds a brush.
            BrushEngine.postToWorker(new DeferredRunnable(brush, 4));
        }
        BrushEngine.postToWorker(ClearFlagsTask.instance);
        // Invoked once both tasks are queued. Nothing here waits for them to run.
        brushSettingsDialog3.callback.invoke();
    }
}
