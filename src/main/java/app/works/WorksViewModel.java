package app.works;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.basevm.UiState;

/**
 * State of the works request: app.callback.CallbackRouter (id 10) posts UiState 3 when it fails.
 */
public final class WorksViewModel extends ViewModel {
    public final MutableLiveData<UiState<Object>> worksState = new MutableLiveData<>();
}
