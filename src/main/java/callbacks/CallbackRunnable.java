package callbacks;

import app.dialog4.FileManager;
import kotlin.jvm.functions.Function1;

/**
 * Main-thread delivery of a failed brush file operation (app.dialog4.AsyncOperationTask posts it
 * with kind 1 when op gave no name): onDone gets a FileResult with success false and the error
 * text as its message.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Function1 onDone;
    public final String message;

    public CallbackRunnable(Function1 onDone, String message, int kind) {
        this.kind = kind;
        this.onDone = onDone;
        this.message = message;
    }

    @Override
    public final void run() {
        onDone.invoke(new FileManager.FileResult.Success(false, null, message));
    }
}
