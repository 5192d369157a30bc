package app.apply;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.basevm.UiState;

/**
 * State of an apply request: app.callback.CallbackRouter (id 22) posts UiState 2 on success and
 * UiState 3 carrying the server's message on failure.
 */
public final class ApplyViewModel extends ViewModel {
    public final MutableLiveData<UiState<String>> applyState = new MutableLiveData<>();
}
