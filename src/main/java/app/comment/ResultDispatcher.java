/*
 * For the three UiState list cases, accept copies the current list value into a new mutable list,
 * or starts a new empty list when there is none. It empties that list when flag is true, appends
 * the page's items and sets the result back as a new state-2 UiState. The page counter rises by
 * one only on a successful response. The two head-frame cases keep a frames list on the view model
 * and publish a fresh ArrayList copy of it, whether the response succeeds or not.
 */
package app.comment;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.ArrayList;
import java.util.List;

import app.api.response.CommentResponse;
import app.api.response.BrivovanListsResp;
import app.basevm.UiState;
import app.brushes2.HeadFrameResponse;
import app.headframe2.HeadFrameViewModel;
import app.brivovan.BrivovanViewModel;
import cn.bririlia.animmaker.R;
import kotlin.jvm.internal.Intrinsics;
import search.ui.SearchViewModel;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * One class serves five paged lists, chosen by type: comments, Brivovan items, search results and two
 * head-frame view models. As a ListenerSet.Event, target is the EventTime and flag is passed on to
 * AnalyticsListener.onIsLoadingChanged.
 */
public final class ResultDispatcher implements Consumer, ListenerSet.Event {

    // selects which view model this callback serves
    public final int type;

    /**
     * Cast according to type, or to EventTime in invoke; a type that does not match the target
     * object fails with a ClassCastException.
     */
    public final Object target;

    /**
     * In accept, true empties the list before the page is added, so a refresh replaces the
     * content, while false appends the next page.
     */
    public final boolean flag;

    public ResultDispatcher(Object obj, boolean z, int i) {
        this.type = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public void accept(Object obj) {
        // Stays null unless the current UiState holds a non-null list; in that case a new
        // ArrayList is used.
        List list = null;
        switch (this.type) {
            case 0: {
                CommentViewModel commentViewModel = (CommentViewModel) this.target;
                boolean z = this.flag;
                CommentResponse commentResponse = (CommentResponse) obj;
                Intrinsics.checkNotNullParameter(commentViewModel, "this$0");
                if (commentResponse.isSuccess()) {
                    // hasMore is taken from the response's isNext; HomeRefreshListener reads it to
                    // decide whether another page is requested.
                    commentViewModel.setHasMore(commentResponse.getResult().isNext());
                    UiState d = commentViewModel.getComments().getValue();
                    if (d != null) {
                        List value = (List) d.value;
                        if (value != null) {
                            // The new list is a copy, so the list inside the old UiState is not
                            // changed. For example, held [a, b] and page [c] give [a, b, c] with
                            // flag false, but only [c] with flag true.
                            list = CollectionsKt.toMutableList(value);
                        }
                    }
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (z) {
                        list.clear();
                    }
                    // Incremented only on success, so a failed response leaves the page number
                    // unchanged.
                    commentViewModel.page++;
                    list.addAll(commentResponse.getResult().getLists());
                    commentViewModel.getComments().setValue(new UiState(2, list));
                    // The count value is the response's total, sent with state 2 alongside the
                    // list.
                    commentViewModel.getLikeCount().setValue(new UiState(2, commentResponse.getResult().getTotal()));
                    return;
                }
                // Failure sets the list value to null, so the next successful response starts
                // again from an empty ArrayList even when flag is false.
                commentViewModel.getComments().setValue(new UiState(3, null));
                commentViewModel.getLikeCount().setValue(new UiState(3, null));
                return;
            }
            case 1: {
                BrivovanViewModel brivovanViewModel = (BrivovanViewModel) this.target;
                boolean z2 = this.flag;
                BrivovanListsResp brivovanListsResp = (BrivovanListsResp) obj;
                Intrinsics.checkNotNullParameter(brivovanViewModel, "this$0");
                // Cleared before the success check, so the loading flag is reset for both
                // outcomes.
                brivovanViewModel.setLoading(false);
                if (brivovanListsResp.isSuccess()) {
                    brivovanViewModel.setHasMore(brivovanListsResp.getResult().getNext());
                    UiState d2 = brivovanViewModel.getItems().getValue();
                    if (d2 != null) {
                        List value = (List) d2.value;
                        if (value != null) {
                            list = CollectionsKt.toMutableList(value);
                        }
                    }
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (z2) {
                        list.clear();
                    }
                    brivovanViewModel.setPage(brivovanViewModel.getPage() + 1);
                    list.addAll(brivovanListsResp.getResult().getLists());
                    brivovanViewModel.getItems().setValue(new UiState(2, list));
                    return;
                }
                brivovanViewModel.getItems().setValue(new UiState(3, null));
                return;
            }
            case 2: {
                SearchViewModel searchViewModel = (SearchViewModel) this.target;
                boolean z3 = this.flag;
                BrivovanListsResp brivovanListsResp2 = (BrivovanListsResp) obj;
                Intrinsics.checkNotNullParameter(searchViewModel, "this$0");
                if (brivovanListsResp2.isSuccess()) {
                    // hasMore and page are written directly as fields here, where the Brivovan
                    // case uses setters.
                    searchViewModel.hasMore = brivovanListsResp2.getResult().getNext();
                    UiState d3 = searchViewModel.getResults().getValue();
                    if (d3 != null) {
                        List value = (List) d3.value;
                        if (value != null) {
                            list = CollectionsKt.toMutableList(value);
                        }
                    }
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (z3) {
                        list.clear();
                    }
                    searchViewModel.page++;
                    list.addAll(brivovanListsResp2.getResult().getLists());
                    searchViewModel.getResults().setValue(new UiState(2, list));
                    return;
                }
                // A failed search carries EmptyList.INSTANCE as its value, where the other list cases use
                // null.
                searchViewModel.getResults().setValue(new UiState(3, EmptyList.INSTANCE));
                return;
            }
            case 3: {
                HeadFrameViewModel headFrameViewModel = (HeadFrameViewModel) this.target;
                boolean z4 = this.flag;
                HeadFrameResponse headFrameResponse = (HeadFrameResponse) obj;
                Intrinsics.checkNotNullParameter(headFrameViewModel, "this$0");
                if (headFrameResponse.isSuccess()) {
                    headFrameViewModel.hasMore = headFrameResponse.getResult().getNext();
                    if (z4) {
                        // frames is cleared in place on refresh. The LiveData gets a new ArrayList
                        // copy, so later changes to frames do not alter a value that has already
                        // been emitted.
                        headFrameViewModel.frames.clear();
                    }
                    headFrameViewModel.page++;
                    headFrameViewModel.frames.addAll(headFrameResponse.getResult().getLists());
                    headFrameViewModel.frameResults.setValue(new ArrayList<>(headFrameViewModel.frames));
                    return;
                }
                // Failure shows a toast and emits the unchanged frames again, so observers still
                // receive a value; hasMore and page keep their old values.
                util.ToastUtil.show(R.string.headframe_no_more);
                headFrameViewModel.frameResults.setValue(new ArrayList<>(headFrameViewModel.frames));
                return;
            }
            // Same as case 3, but for the headframe package's view model, publishing to
            // framesLiveData.
            default: {
                headframe.HeadFrameViewModel headFrameViewModel2 = (headframe.HeadFrameViewModel) this.target;
                boolean z5 = this.flag;
                HeadFrameResponse headFrameResponse2 = (HeadFrameResponse) obj;
                Intrinsics.checkNotNullParameter(headFrameViewModel2, "this$0");
                if (headFrameResponse2.isSuccess()) {
                    headFrameViewModel2.hasMore = headFrameResponse2.getResult().getNext();
                    if (z5) {
                        headFrameViewModel2.frames.clear();
                    }
                    headFrameViewModel2.page++;
                    headFrameViewModel2.frames.addAll(headFrameResponse2.getResult().getLists());
                    headFrameViewModel2.framesLiveData.setValue(new ArrayList<>(headFrameViewModel2.frames));
                    return;
                }
                util.ToastUtil.show(R.string.headframe_no_more);
                headFrameViewModel2.framesLiveData.setValue(new ArrayList<>(headFrameViewModel2.frames));
                return;
            }
        }
    }

    /**
     * Reached when this object is dispatched as a ListenerSet event; type is not consulted on this
     * path.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).onIsLoadingChanged((AnalyticsListener.EventTime) this.target, this.flag);
    }
}
