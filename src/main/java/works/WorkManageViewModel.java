package works;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.basevm.UiState;
import response.WorkListResponse;

/**
 * The works WorkManageFragment lists: listState holds them (state 2).
 */
public class WorkManageViewModel extends ViewModel {
    public final MutableLiveData<UiState<List<WorkListResponse.Item>>> listState = new MutableLiveData<>();
}
