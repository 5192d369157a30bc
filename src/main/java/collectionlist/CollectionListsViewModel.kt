package collectionlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.brush10.AppSettings
import app.brushes2.CollectionBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Pages through the collections of userId, and adds or removes one work to or from a collection.
 * Add and delete results are UiState 1 (done, with the collection) or 2 (failed).
 */
class CollectionListsViewModel : ViewModel() {

    var userId: String = ""
    var page: Int = 1
    @JvmField
    var hasMore = true

    /** The whole list loaded so far: UiState 2 with the list, or 3 after a failed load. */
    val lists = MutableLiveData<UiState<List<CollectionBean>>>()
    val addCollectionLiveData = MutableLiveData<UiState<CollectionBean>>()
    val deleteCollectionLiveData = MutableLiveData<UiState<CollectionBean>>()

    /** refresh true starts again from the first page (pull-down); false loads the next page. */
    fun loadData(refresh: Boolean) {
        if (refresh) {
            page = 1
            hasMore = true
        }
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .getCollections(userId, page, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                LambdaObserver(
                    { resp ->
                        if (resp.code == 200) {
                            val items = resp.result.lists
                            hasMore = resp.result.isNext
                            page++
                            val old = lists.value?.value.orEmpty()
                            lists.value = UiState(2, if (refresh) items else old + items)
                        } else {
                            lists.value = UiState(3, lists.value?.value)
                        }
                    },
                    { lists.value = UiState(3, lists.value?.value) },
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer(),
                ),
            )
    }

    fun addCollection(brivovanId: Long, collection: CollectionBean) {
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .addWorkToCollection(collection.id, brivovanId, AppSettings.getString("token"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                LambdaObserver(
                    { resp -> addCollectionLiveData.value = UiState(if (resp.code == 200) 1 else 2, collection) },
                    { addCollectionLiveData.value = UiState(2, collection) },
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer(),
                ),
            )
    }

    fun deleteCollection(brivovanId: Long, collection: CollectionBean) {
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .removeWorkFromCollection(collection.id, brivovanId, AppSettings.getString("token"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                LambdaObserver(
                    { resp -> deleteCollectionLiveData.value = UiState(if (resp.code == 200) 1 else 2, collection) },
                    { deleteCollectionLiveData.value = UiState(2, collection) },
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer(),
                ),
            )
    }
}
