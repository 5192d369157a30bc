/*
 * RxJava error consumer for a Toasts view model: type 0 puts failure state 3 with a null value
 * into submitState, and every other type puts it into loadState. Both use setValue, so the error
 * must be delivered on the main thread.
 */
package app.collection.callback;

import app.basevm.UiState;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorStateHandler implements Consumer {
    public final int type;
    public final Toasts owner;

    public ErrorStateHandler(Toasts owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void accept(Object any) {
        switch (this.type) {
            case 0: {
                Toasts vm = this.owner;
                Throwable throwable = (Throwable) any;
                Intrinsics.checkNotNullParameter(vm, "this$0");
                // The Throwable is cast but only the fact of failure is reported.
                vm.submitState.setValue(new UiState<>(3, null));
                break;
            }
            default: {
                Toasts vm = this.owner;
                Throwable throwable = (Throwable) any;
                Intrinsics.checkNotNullParameter(vm, "this$0");
                vm.loadState.setValue(new UiState<>(3, null));
                break;
            }
        }
    }
}
