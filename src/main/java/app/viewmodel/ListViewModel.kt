/*
 * Holds only a LiveData of SettingsExpiry lists for observers to watch.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.response.SettingsExpiry
import app.basevm.BaseViewModel

class ListViewModel:BaseViewModel() {
    @JvmField val results=MutableLiveData<List<SettingsExpiry>>()
}
