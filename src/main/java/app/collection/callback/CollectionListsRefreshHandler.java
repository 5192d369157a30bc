/*
 * Handles a load-more pull on CollectionListsActivity and observes a UiState about one collection.
 * When state 1 carries a CollectionBean, the adapter's selection is emptied, every row is redrawn,
 * and a SelectCollectionMsg with id -1 and an empty name is posted on the default EventBus. Only
 * whether the bean is present matters; its fields are not read. State 2 shows a toast, and other
 * states are ignored.
 */
package app.collection.callback;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import cn.bririlia.animmaker.collection.CollectionListsActivity;

import java.util.List;

import app.collection.ui.CollectionListAdapter;
import app.basevm.UiState;
import databinding.CollectionListBinding;
import app.message2.SelectCollectionMsg;
import app.brushes2.CollectionBean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptyList;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Listens for the OnLoadMoreListener callback and the collection state for CollectionListsActivity.
 */
public final class CollectionListsRefreshHandler implements OnLoadMoreListener, Observer {


    /**
     * The activity whose view model, adapter and view binding both callbacks use.
     */
    public final CollectionListsActivity activity;

    public CollectionListsRefreshHandler(CollectionListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout it) {
        CollectionListsActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        // loadData(false) runs only while hasMore is set. Otherwise the no-more message is shown
        // and finishLoadMore() is called, with no request.
        if (this$0.getViewModel().hasMore) {
            this$0.getViewModel().loadData(false);
        } else {
            Toast.makeText(this$0, 2131821392, 0).show();
            // A view binding that was never set throws instead of ending the load-more.
            CollectionListBinding viewBinding = this$0.viewBinding;
            if (viewBinding != null) {
                viewBinding.refreshLayout.finishLoadMore();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
        }
    }

    @Override
    public void onChanged(Object obj) {
        CollectionListsActivity this$0 = this.activity;
        UiState it = (UiState) obj;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        int state = ((UiState) it).state;
        if (state == 1) {
            CollectionBean collectionBean = (CollectionBean) ((UiState) it).value;
            if (collectionBean != null) {
                CollectionListAdapter adapter = this$0.getAdapter();
                // An empty list, so after addAll no id remains selected.
                List<Long> selectedIds = EmptyList.INSTANCE;
                adapter.selectedIds.clear();
                adapter.selectedIds.addAll(selectedIds);
                adapter.notifyDataSetChanged();
                // -1 and "" take the place of a real id and name, since nothing is selected after
                // this.
                EventBus.getDefault().post(new SelectCollectionMsg(-1L, ""));
            }
        } else if (state == 2) {
            util.ToastUtil.show(2131820581);
        }
    }
}
