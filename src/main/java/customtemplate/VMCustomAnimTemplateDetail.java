package customtemplate;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of custom animation templates. app.net.ResultConsumer adds each loaded page to items and publishes a copy
 * of items on itemsData, moves page on and keeps hasMore from the response.
 */
public final class VMCustomAnimTemplateDetail extends ViewModel {
    public final List<Object> items = new ArrayList<>();
    public final MutableLiveData<List<Object>> itemsData = new MutableLiveData<>();
    public boolean hasMore = true;
    public int page = 1;
}
