/*
 * Handles a pull-to-refresh on CollectionListsActivity by calling its view model's loadData(true),
 * and observes a UiState about one collection. When state 1 carries a CollectionBean, the
 * adapter's selection is reduced to that bean's id, every row is redrawn, and a
 * SelectCollectionMsg with its id and name is posted on the default EventBus. State 2 shows a
 * toast, and any other state is ignored.
 */
package app.collection.callback;

import androidx.lifecycle.Observer;

import cn.bririlia.animmaker.collection.CollectionListsActivity;

import java.util.List;

import app.collection.ui.CollectionListAdapter;
import app.basevm.UiState;
import app.message2.SelectCollectionMsg;
import app.brushes2.CollectionBean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Counterpart of CollectionListsRefreshHandler for OnRefreshListener, using the same state mapping.
 */
public final class CollectionListsLoadMoreHandler implements OnRefreshListener, Observer {

    
    public final CollectionListsActivity activity;

    public CollectionListsLoadMoreHandler(CollectionListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout it) {
        CollectionListsActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.getViewModel().loadData(true);
    }

    @Override
    public void onChanged(Object obj) {
        CollectionListsActivity this$0 = this.activity;
        UiState it = (UiState) obj;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        int state = ((UiState) it).state;
        // State 1 with a null value changes nothing.
        if (state == 1) {
            CollectionBean collectionBean = (CollectionBean) ((UiState) it).value;
            if (collectionBean != null) {
                CollectionListAdapter adapter = this$0.getAdapter();
                List selectedIds = CollectionsKt.listOf(collectionBean.getId());
                // Clearing before addAll leaves exactly one id selected.
                adapter.selectedIds.clear();
                adapter.selectedIds.addAll(selectedIds);
                // A full redraw is used because any row's selection mark may have changed.
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new SelectCollectionMsg(collectionBean.getId(), collectionBean.getName()));
            }
        } else if (state == 2) {
            util.ToastUtil.show(2131820581);
        }
    }
}
