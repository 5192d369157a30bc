package app.dispatch;

import app.basevm.UiState;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error handler for BrivovanViewModel: whatever kind is, the throwable is ignored and pageState
 * receives UiState(3, null), the status the list observers treat as failure.
 */
public final class ErrorResetConsumer implements Consumer {

    // Selects which of the merged callback bodies runs.
    public final int kind;

    public final BrivovanViewModel owner;

    public ErrorResetConsumer(BrivovanViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object p0) {
        switch (kind) {
            case 0: {
                BrivovanViewModel owner = this.owner;
                Throwable it = (Throwable) p0;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.getPageState().setValue(new UiState(3, null));
                break;
            }
            default: {
                BrivovanViewModel owner = this.owner;
                Throwable it = (Throwable) p0;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.getPageState().setValue(new UiState(3, null));
                break;
            }
        }
        return;
    }
}
