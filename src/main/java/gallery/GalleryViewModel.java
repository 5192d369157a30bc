package gallery;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.response.BrivovanListsResp;
import app.basevm.UiState;

import java.util.List;

/**
 * Paged works of the gallery list. app.net.ResultConsumer appends each loaded page to listData (state
 * 2, or 3 on failure), moves page on and keeps hasMore from the server's "next".
 */
public final class GalleryViewModel extends ViewModel {
    public final MutableLiveData<UiState<List<BrivovanListsResp.Brivovan>>> listData = new MutableLiveData<>();
    public boolean hasMore = true;
    public int page = 1;
}
