/*
 * Error consumer for CollectionViewModel requests. The arriving Throwable is ignored, and a
 * UiState with code 3 and null is posted. Kind 0 writes listLiveData, and any other kind writes
 * followLiveData.
 */
package app.collection.callback;

import app.basevm.UiState;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

public final class FailureHandler implements Consumer {
    public final /* synthetic */ int kind;
    public final /* synthetic */ CollectionViewModel owner;

    public /* synthetic */ FailureHandler(CollectionViewModel collectionViewModel, int i) {
        this.kind = i;
        this.owner = collectionViewModel;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                CollectionViewModel collectionViewModel = this.owner;
                // The Throwable is cast but never read, so no error detail reaches the UI state.
                Throwable it = (Throwable) obj;
                Intrinsics.checkNotNullParameter(collectionViewModel, "this$0");
                // Replaces any list already held in listLiveData, so observers see null rather
                // than the earlier pages.
                collectionViewModel.listLiveData.setValue(new UiState<>(3, null));
                return;
            default:
                CollectionViewModel collectionViewModel2 = this.owner;
                Throwable it2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(collectionViewModel2, "this$0");
                collectionViewModel2.followLiveData.setValue(new UiState<>(3, null));
                return;
        }
    }
}
