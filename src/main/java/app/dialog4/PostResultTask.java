/*
 * Delivers a brush operation result to a callback as a FileResult.Success, on whatever thread runs
 * this task.
 */
package app.dialog4;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class PostResultTask implements Runnable {
    public final Function1 onDone;
    public final boolean success;
    public final String message;

    public PostResultTask(Function1 function, boolean success, String message) {
        this.onDone = function;
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        Function1 onDone = this.onDone;
        boolean success = this.success;
        String message = this.message;
        Intrinsics.checkNotNullParameter(onDone, "$onDone");
        // A Success is built even when the flag is false. In that case the third argument carries
        // a fixed error text; when the flag is true, it is null.
        onDone.invoke(new FileManager.FileResult.Success(success, message,
                success ? null : "\u7b14\u5237\u6ce8\u518c\u8868\u5237\u65b0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"));
    }
}
