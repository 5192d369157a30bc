package app.submit;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.basevm.UiState;

/**
 * State of a submit request: app.callback.CallbackRouter (id 5) posts UiState 2 when the server
 * reports success and 3 when it does not.
 */
public final class SubmitViewModel extends ViewModel {
    public final MutableLiveData<UiState<Object>> submitState = new MutableLiveData<>();
}
