package app.generate;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Unit;

/**
 * Generation screen state: app.callback.CallbackRouter (id 12) posts finishEvent when the
 * generation request has ended.
 */
public final class GenerateViewModel extends ViewModel {
    public final MutableLiveData<Unit> finishEvent = new MutableLiveData<>();
}
