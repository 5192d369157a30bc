/*
 * Runs a brush file operation and reports its outcome through the main handler. The operation
 * returns a pair of a name and an error text. A thrown exception becomes a pair with a null name
 * and the exception message, or a fixed fallback text when the message is null. A null name posts
 * the error through DispatchTask; otherwise the brush presets are reloaded and PostResultTask
 * carries the name and whether the reload worked.
 */
package app.dialog4;

import android.content.Context;

import app.brush10.BrushPresets;
import app.callback.DispatchTask;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class AsyncOperationTask implements Runnable {
    public final Function0 op;
    public final Context context;
    public final Function1 onDone;

    public AsyncOperationTask(Function0 callback, Context context, Function1 oneArgFunction) {
        this.op = callback;
        this.context = context;
        this.onDone = oneArgFunction;
    }

    @Override
    public final void run() {
        Function0 op = this.op;
        Context context = this.context;
        Function1 onDone = this.onDone;
        Intrinsics.checkNotNullParameter(op, "$op");
        Intrinsics.checkNotNullParameter(onDone, "$onDone");
        Pair result;
        try {
            result = (Pair) op.invoke();
        } catch (Throwable e) {
            String message = e.getMessage();
            String fallback = message == null ? "\u64cd\u4f5c\u5931\u8d25" : message;
            result = new Pair<>(null, fallback);
        }
        String name = (String) result.getFirst();
        String error = (String) result.getSecond();
        boolean refreshed = true;
        // Only the first element decides failure, whatever the second element holds.
        if (name == null) {
            FileManager.mainHandler.post(new DispatchTask(onDone, error, 1));
        } else {
            // Reload the brush registry; a failure is reported through the result.
            try {
                BrushPresets.getInstance().reload(context, context.getResources());
            } catch (Throwable e) {
                refreshed = false;
            }
            FileManager.mainHandler.post(new PostResultTask(onDone, refreshed, name));
        }
    }
}
