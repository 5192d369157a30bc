/*
 * Reacts to a pull-to-refresh by requesting a collection's works again and passing the response to
 * the view model. It reacts to any observed value by closing the screen. The view model is fetched
 * from the activity again on each refresh.
 */
package app.detail;

import androidx.lifecycle.Observer;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.collection.callback.CallbackDispatcher;
import app.collection.callback.CallbackDispatcher2;

import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Retrofit;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public final class CollectionDetailCallbacks implements OnRefreshListener, Observer {

    public final CollectionDetailActivity activity;

    public CollectionDetailCallbacks(CollectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        CollectionDetailViewModel vm = this.activity.getViewModel();
        Retrofit retrofit = UnsafeSslConfig.retrofit;
        // subscribeOn applies to the whole upstream wherever it sits in the chain, so the request
        // runs on an IO thread while both dispatchers run on the main thread: successes go to the
        // first dispatcher and errors to the second.
        AnimApi service = retrofit.create(AnimApi.class);
        // Reload the first page (up to 100 items) of this collection
        service.getCollectionWorks(vm.getPositionMs(), 1, 100)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new CallbackDispatcher(vm, 2), new CallbackDispatcher2(vm, 2));
    }

    @Override
    public void onChanged(Object obj) {
        // The emitted value is ignored, so any change leaves the screen as a back press would.
        this.activity.onBackPressed();
    }
}
