package app.collection.callback;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.basevm.UiState;
import app.brushes2.CollectionBean;

/**
 * State of a user's collections, filled by the consumers of this package: PageResultConsumer
 * kind 0 appends a page of collections to listLiveData (counting page and hasMore),
 * CollectionLoadConsumer posts the collection a request was about to detailLiveData (kind 0) or
 * collectionLiveData, and FailureHandler posts a failed request (state 3) to listLiveData (kind 0)
 * or followLiveData.
 */
public final class CollectionViewModel extends ViewModel {
    public int page = 1;
    public boolean hasMore = true;

    public final MutableLiveData<UiState<List<CollectionBean>>> listLiveData = new MutableLiveData<>();
    public final MutableLiveData<UiState<Object>> followLiveData = new MutableLiveData<>();
    public final MutableLiveData<UiState<CollectionBean>> detailLiveData = new MutableLiveData<>();
    public final MutableLiveData<UiState<CollectionBean>> collectionLiveData = new MutableLiveData<>();
}
