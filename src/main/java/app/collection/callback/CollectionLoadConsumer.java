/*
 * Handles a BaseResponse from a request about one CollectionBean and posts the outcome to a
 * CollectionViewModel LiveData. The kind field picks the target: 0 writes detailLiveData, and any
 * other value writes collectionLiveData. On success the posted UiState carries code 2 and the bean
 * captured at construction, not data read from the response. Otherwise it carries code 3 and null.
 */
package app.collection.callback;

import app.api.response.BaseResponse;

import app.basevm.UiState;

import app.brushes2.CollectionBean;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

public final class CollectionLoadConsumer implements Consumer {
    /**
     * Fixed at construction. Only 0 is tested, so every other value takes the default branch.
     */
    public final /* synthetic */ int kind;
    public final /* synthetic */ CollectionViewModel owner;
    public final /* synthetic */ CollectionBean collectionBean;

    public /* synthetic */ CollectionLoadConsumer(CollectionViewModel collectionViewModel, CollectionBean collectionBean, int i) {
        this.kind = i;
        this.owner = collectionViewModel;
        this.collectionBean = collectionBean;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // Both branches call LiveData.setValue, which must run on the main thread, so this
        // consumer has to be invoked there.
        switch (this.kind) {
            case 0:
                CollectionViewModel collectionViewModel = this.owner;
                CollectionBean collectionBean = this.collectionBean;
                BaseResponse baseResponse = (BaseResponse) obj;
                // Throws before any LiveData is touched if the captured view model or bean is
                // null.
                Intrinsics.checkNotNullParameter(collectionViewModel, "this$0");
                Intrinsics.checkNotNullParameter(collectionBean, "$collectionBean");
                if (baseResponse.isSuccess()) {
                    collectionViewModel.detailLiveData.setValue(new UiState<>(2, collectionBean));
                    return;
                } else {
                    collectionViewModel.detailLiveData.setValue(new UiState<>(3, null));
                    return;
                }
            default:
                CollectionViewModel collectionViewModel2 = this.owner;
                CollectionBean collectionBean2 = this.collectionBean;
                BaseResponse baseResponse2 = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(collectionViewModel2, "this$0");
                Intrinsics.checkNotNullParameter(collectionBean2, "$collectionBean");
                if (baseResponse2.isSuccess()) {
                    collectionViewModel2.collectionLiveData.setValue(new UiState<>(2, collectionBean2));
                    return;
                } else {
                    collectionViewModel2.collectionLiveData.setValue(new UiState<>(3, null));
                    return;
                }
        }
    }
}
