/*
 * Handles one paged list response for one of four view models, choosing the branch by kind. On
 * success it copies the model's current list, or starts an empty one, clears it when replacing,
 * and appends the new page. It then advances the page counter, stores the "more" flag and posts
 * the result as a UiState with code 2. On failure it posts code 3 instead. The target's class and
 * the response type must both match kind, or the casts throw ClassCastException.
 */
package app.telrino;

import androidx.lifecycle.ViewModel;

import app.api.response.CommentResponse;
import app.api.response.BrivovanListsResp;
import app.api.response.MessageListResp;
import app.basevm.UiState;
import app.brivovan.detail.BrivovanDetailViewModel;
import app.message.MessageViewModel;
import app.message2.BrushChangedEvent;
import app.search2.SearchViewModel;

import cn.bririlia.animmaker.bean.net.SearchInfoResp;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class ResultCallback implements Consumer {
    /**
     * Selects the branch, and so which casts are applied to target and to the response.
     */
    public final int kind;
    public final Object target; // BrivovanViewModel / BrivovanDetailViewModel / MessageViewModel / SearchViewModel
    /**
     * True to discard the items held so far before appending, as for a first or refreshed page.
     */
    public final boolean replace;

    /**
     * The target must match i: 0 is BrivovanViewModel, 1 is BrivovanDetailViewModel, 2 is
     * MessageViewModel, and any other value is SearchViewModel. When flag is true, existing items
     * are dropped before the new page is added.
     */
    public ResultCallback(ViewModel obj, boolean flag, int i) {
        this.kind = i;
        target = obj;
        replace = flag;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        List list = null;
        switch (kind) {
            case 0: {
                BrivovanViewModel viewModel = (BrivovanViewModel) this.target;
                boolean z = this.replace;
                BrivovanListsResp resp = (BrivovanListsResp) obj;
                // Fails fast with an exception if the target is null, before any state is touched.
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                if (resp.isSuccess()) {
                    // The "more" flag is stored before the list update, so it reflects the page
                    // just received.
                    viewModel.setHasMore(resp.getResult().getNext());
                    UiState d2 = viewModel.getResults().getValue();
                    if (d2 != null) {
                        List list2 = (List) d2.value;
                        if (list2 != null) {
                            // toMutableList makes a new list, so the value already held by the
                            // LiveData is not changed in place and observers receive a distinct
                            // object.
                            list = CollectionsKt.toMutableList(list2);
                        }
                    }

                    if (list == null) {
                        list = new ArrayList();
                    }

                    // With 20 items held and a 10-item page, replace true leaves 10 items and
                    // replace false leaves 30.
                    if (z) {
                        list.clear();
                    }

                    // The page counter advances on every success, including a replacing load.
                    viewModel.setPage(viewModel.getPage() + 1);
                    list.addAll(resp.getResult().getLists());
                    viewModel.getResults().setValue(new UiState(2, list));
                } else {
                    viewModel.getResults().setValue(new UiState(3, null));
                }
                return;
            }
            case 1: {
                BrivovanDetailViewModel viewModel = (BrivovanDetailViewModel) this.target;
                boolean z = this.replace;
                CommentResponse resp = (CommentResponse) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                if (resp.isSuccess()) {
                    // The response's next flag is stored in the refreshing field.
                    viewModel.refreshing = resp.getResult().isNext();
                    UiState d2 = viewModel.commentsLiveData.getValue();
                    if (d2 != null) {
                        List list2 = (List) d2.value;
                        if (list2 != null) {
                            list = CollectionsKt.toMutableList(list2);
                        }
                    }

                    if (list == null) {
                        list = new ArrayList();
                    }

                    if (z) {
                        list.clear();
                    }

                    viewModel.pageIndex = viewModel.pageIndex + 1;
                    list.addAll(resp.getResult().getLists());
                    viewModel.commentsLiveData.setValue(new UiState(2, list));
                    // The total comment count is posted next to the list, with the same success
                    // code.
                    viewModel.countLiveData.setValue(new UiState(2, resp.getResult().getTotal()));
                } else {
                    viewModel.commentsLiveData.setValue(new UiState(3, null));
                    // On failure both the comments and the count get the failure code, with no
                    // value.
                    viewModel.countLiveData.setValue(new UiState(3, null));
                }
                return;
            }
            case 2: {
                MessageViewModel viewModel = (MessageViewModel) this.target;
                boolean z = this.replace;
                MessageListResp resp = (MessageListResp) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                if (resp.isSuccess()) {
                    viewModel.setHasMore(resp.getResult().getNext());
                    UiState d2 = viewModel.getMessagesLiveData().getValue();
                    if (d2 != null) {
                        List list2 = (List) d2.value;
                        if (list2 != null) {
                            list = CollectionsKt.toMutableList(list2);
                        }
                    }

                    if (list == null) {
                        list = new ArrayList();
                    }

                    if (z) {
                        list.clear();
                    }

                    list.addAll(resp.getResult().getLists());
                    viewModel.setPage(viewModel.getPage() + 1);
                    viewModel.getMessagesLiveData().setValue(new UiState(2, list));
                    // Posts the event only while loading is false; setting it true here means
                    // later pages skip the post unless something else clears the flag.
                    if (!viewModel.getLoading()) {
                        viewModel.setLoading(true);
                        EventBus.getDefault().post(new BrushChangedEvent());
                    }
                } else {
                    viewModel.getMessagesLiveData().setValue(new UiState(3, null));
                }
                return;
            }
            default: {
                SearchViewModel viewModel = (SearchViewModel) this.target;
                boolean z = this.replace;
                SearchInfoResp resp = (SearchInfoResp) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                if (resp.isSuccess()) {
                    viewModel.hasMore = resp.getResult().isNext();
                    UiState d2 = viewModel.results.getValue();
                    if (d2 != null) {
                        List list2 = (List) d2.value;
                        if (list2 != null) {
                            list = CollectionsKt.toMutableList(list2);
                        }
                    }

                    if (list == null) {
                        list = new ArrayList();
                    }

                    if (z) {
                        list.clear();
                    }

                    // Fields are updated directly here instead of through accessors, but the order
                    // matches the other kinds: flag, copy, clear, page, append.
                    viewModel.page++;
                    list.addAll(resp.getResult().getLists());
                    viewModel.results.setValue(new UiState(2, list));
                } else {
                    // Unlike the other kinds, a failed search carries EmptyList.INSTANCE rather than null as
                    // its value.
                    viewModel.results.setValue(new UiState(3, EmptyList.INSTANCE));
                }
                return;
            }
        }
    }
}
