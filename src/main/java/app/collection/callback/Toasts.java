package app.collection.callback;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.basevm.UiState;

/**
 * View model of a submit screen: submitState carries the outcome of a submission and loadState
 * that of a load; ErrorStateHandler posts a failed request (state 3) to submitState (type 0) or
 * loadState.
 */
public final class Toasts extends ViewModel {
    public final MutableLiveData<UiState<Object>> submitState = new MutableLiveData<>();
    public final MutableLiveData<UiState<Object>> loadState = new MutableLiveData<>();
}
