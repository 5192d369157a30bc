/*
 * Open ViewModel base exposing three mutable LiveData holders; two are @JvmField, so Java callers
 * read them as plain fields.
 */
package app.basevm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    val titleLiveData = MutableLiveData<String>()
    @JvmField val messageLiveData = MutableLiveData<String>()
    @JvmField val finishLiveData = MutableLiveData<Unit>()
}
