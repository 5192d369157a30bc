/*
 * Merges one page of a paged list response into the list state of one of several view models. The
 * kind field picks both the owner's class and the response type. owner is held as Object and cast
 * in each case, so a mismatched pair throws ClassCastException on the first result. On success
 * each case stores the next-page flag, copies the current list or starts an empty one, clears it
 * when replace is set, advances the page counter, appends the new items and posts UiState code 2
 * with the merged list. Otherwise it posts code 3 and leaves the page counter and the flag as they
 * were.
 */
package app.collection.callback;

import androidx.lifecycle.ViewModel;

import app.activity.list.ActivityListViewModel;

import app.api.response.ActivityListResponse;
import app.api.response.BrivovanListsResp;
import app.api.response.MessageListResponse;

import app.basevm.UiState;

import app.follow.FollowViewModel;

import app.renlavik.RenlaVikViewModel;

import cn.bririlia.animmaker.bean.net.SearchInfoResp;

import feed.FeedViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

import upload.search.SearchViewModel;

public final class PageResultConsumer implements Consumer {
    /**
     * Selects the branch. 0 is CollectionViewModel with MessageListResponse, 1 FeedViewModel, 2
     * FollowViewModel with SearchInfoResp, 3 ActivityListViewModel with ActivityListResponse, 4
     * app.renlavik RenlaVikViewModel, 5 SearchViewModel with ActivityListResponse, and any other
     * value app.brivovan.list RenlaVikViewModel.
     */
    public final /* synthetic */ int kind;
    /**
     * Typed as Object so one class can serve unrelated view models. Each case casts it to the
     * class it expects.
     */
    public final /* synthetic */ Object owner;
    /**
     * When true, the existing items are dropped before the new page is added, so the posted list
     * holds only this page. When false, the page is appended after them.
     */
    public final /* synthetic */ boolean replace;

    /**
     * Nothing here checks that kind and owner match. A mismatch only shows up when accept runs.
     */
    public PageResultConsumer(ViewModel owner, boolean replace, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.replace = replace;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // Shared by every case. It stays null unless the owner's current state holds a list, and
        // each case's null check then substitutes a fresh ArrayList.
        List list = null;
        switch (this.kind) {
            case 0:
                CollectionViewModel collectionViewModel = (CollectionViewModel) this.owner;
                boolean replace = this.replace;
                MessageListResponse messageListResponse = (MessageListResponse) obj;
                Intrinsics.checkNotNullParameter(collectionViewModel, "this$0");
                // Example: the state holds 20 items, page is 1, replace is false and the response
                // lists 10 items. The posted list has 30 items and page becomes 2. With replace
                // true, the same response posts 10 items and page still becomes 2.
                if (messageListResponse.isSuccess()) {
                    // hasMore is taken from this response alone, so it describes the page just
                    // fetched.
                    collectionViewModel.hasMore = messageListResponse.getResult().isNext();
                    // getValue is null before anything was posted, and value.value is null after a
                    // failure posted code 3. Both cases fall through to the new ArrayList below.
                    UiState value = collectionViewModel.listLiveData.getValue();
                    // The held list is copied with CollectionsKt.toMutableList before clear and addAll run on it.
                    if (!(value == null || (list = (List) value.value) == null)) {
                        list = CollectionsKt.toMutableList(list);
                    }
                    if (list == null) {
                        list = new ArrayList();
                    }
                    if (replace) {
                        // Only the copy is cleared, so the UiState already held stays intact until
                        // setValue replaces it.
                        list.clear();
                    }
                    // page advances on each successful response whether or not replace is set.
                    // This consumer never resets it.
                    collectionViewModel.page++;
                    // addAll throws if getLists returns null. An empty page with replace false
                    // reposts the existing items under a new UiState.
                    list.addAll(messageListResponse.getResult().getLists());
                    collectionViewModel.listLiveData.setValue(new UiState<>(2, list));
                    return;
                }
                // After this, the held value is null. The next successful page therefore starts
                // from an empty list even with replace false.
                collectionViewModel.listLiveData.setValue(new UiState<>(3, null));
                return;
            case 1:
                // Cases 1, 4 and the default all take a BrivovanListsResp. They differ only in owner
                // class and in the field they update.
                FeedViewModel feedViewModel = (FeedViewModel) this.owner;
                boolean replace2 = this.replace;
                BrivovanListsResp brivovanListsResp = (BrivovanListsResp) obj;
                Intrinsics.checkNotNullParameter(feedViewModel, "this$0");
                if (brivovanListsResp.isSuccess()) {
                    // Here the flag is read with getNext, and the paging state goes through
                    // getters and setters instead of fields.
                    feedViewModel.setHasMore(brivovanListsResp.getResult().getNext());
                    UiState value2 = feedViewModel.getListState().getValue();
                    if (!(value2 == null || (list = (List) value2.value) == null)) {
                        list = CollectionsKt.toMutableList(list);
                    }
                    if (list == null) {
                        list = new ArrayList();
                    }
                    if (replace2) {
                        list.clear();
                    }
                    // page is read and written back through the accessors. The step of 1 matches
                    // the direct increment in case 0.
                    feedViewModel.setPage(feedViewModel.getPage() + 1);
                    list.addAll(brivovanListsResp.getResult().getLists());
                    feedViewModel.getListState().setValue(new UiState<>(2, list));
                    return;
                }
                feedViewModel.getListState().setValue(new UiState<>(3, null));
                return;
            case 2:
                FollowViewModel followViewModel = (FollowViewModel) this.owner;
                boolean replace3 = this.replace;
                SearchInfoResp searchInfoResp = (SearchInfoResp) obj;
                Intrinsics.checkNotNullParameter(followViewModel, "this$0");
                if (searchInfoResp.isSuccess()) {
                    followViewModel.hasMore = searchInfoResp.getResult().isNext();
                    UiState value3 = followViewModel.usersLiveData.getValue();
                    if (!(value3 == null || (list = (List) value3.value) == null)) {
                        list = CollectionsKt.toMutableList(list);
                    }
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (replace3) {
                        list.clear();
                    }
                    followViewModel.page++;
                    list.addAll(searchInfoResp.getResult().getLists());
                    followViewModel.usersLiveData.setValue(new UiState<>(2, list));
                    return;
                }
                // Unlike the other cases, failure here posts EmptyList.INSTANCE as the value instead of null.
                followViewModel.usersLiveData.setValue(new UiState<>(3, EmptyList.INSTANCE));
                return;
            case 3:
                ActivityListViewModel activityListViewModel = (ActivityListViewModel) this.owner;
                boolean replace4 = this.replace;
                ActivityListResponse activityListResponse = (ActivityListResponse) obj;
                Intrinsics.checkNotNullParameter(activityListViewModel, "this$0");
                // Cases 3 and 5 both take ActivityListResponse but write to different owners:
                // listLiveData here, getResultLiveData in case 5.
                if (activityListResponse.isSuccess()) {
                    activityListViewModel.hasMore = activityListResponse.getResult().isNext();
                    UiState value4 = activityListViewModel.listLiveData.getValue();
                    if (!(value4 == null || (list = (List) value4.value) == null)) {
                        list = CollectionsKt.toMutableList(list);
                    }
                    if (list == null) {
                        list = new ArrayList();
                    }
                    if (replace4) {
                        list.clear();
                    }
                    activityListViewModel.page++;
                    list.addAll(activityListResponse.getResult().getLists());
                    activityListViewModel.listLiveData.setValue(new UiState<>(2, list));
                    return;
                }
                activityListViewModel.listLiveData.setValue(new UiState<>(3, null));
                return;
            case 4:
                RenlaVikViewModel renlaVikViewModel = (RenlaVikViewModel) this.owner;
                boolean replace5 = this.replace;
                BrivovanListsResp brivovanListsResp2 = (BrivovanListsResp) obj;
                Intrinsics.checkNotNullParameter(renlaVikViewModel, "this$0");
                if (brivovanListsResp2.isSuccess()) {
                    // This RenlaVikViewModel is the app.renlavik class. The default case casts to
                    // the same simple name in app.brivovan.list, so the two owners are not
                    // interchangeable.
                    renlaVikViewModel.setHasMore(brivovanListsResp2.getResult().getNext());
                    UiState value5 = renlaVikViewModel.getRenlaVik().getValue();
                    if (!(value5 == null || (list = (List) value5.value) == null)) {
                        list = CollectionsKt.toMutableList(list);
                    }
                    if (list == null) {
                        list = new ArrayList();
                    }
                    if (replace5) {
                        list.clear();
                    }
                    renlaVikViewModel.setPage(renlaVikViewModel.getPage() + 1);
                    list.addAll(brivovanListsResp2.getResult().getLists());
                    renlaVikViewModel.getRenlaVik().setValue(new UiState<>(2, list));
                    return;
                }
                renlaVikViewModel.getRenlaVik().setValue(new UiState<>(3, null));
                return;
            case 5:
                SearchViewModel searchViewModel = (SearchViewModel) this.owner;
                boolean replace6 = this.replace;
                ActivityListResponse activityListResponse2 = (ActivityListResponse) obj;
                Intrinsics.checkNotNullParameter(searchViewModel, "this$0");
                if (activityListResponse2.isSuccess()) {
                    searchViewModel.setHasMore(activityListResponse2.getResult().isNext());
                    UiState value6 = searchViewModel.getResultLiveData().getValue();
                    if (!(value6 == null || (list = (List) value6.value) == null)) {
                        list = CollectionsKt.toMutableList(list);
                    }
                    if (list == null) {
                        list = new ArrayList();
                    }
                    if (replace6) {
                        list.clear();
                    }
                    // SearchViewModel counts pages with pageIndex rather than page.
                    searchViewModel.setPageIndex(searchViewModel.getPageIndex() + 1);
                    list.addAll(activityListResponse2.getResult().getLists());
                    searchViewModel.getResultLiveData().setValue(new UiState<>(2, list));
                    return;
                }
                searchViewModel.getResultLiveData().setValue(new UiState<>(3, null));
                return;
            default:
                // Any kind outside 0 to 5 lands here, so an unexpected kind paired with any other
                // owner fails this cast.
                app.brivovan.list.RenlaVikViewModel brivovanPagingViewModel = (app.brivovan.list.RenlaVikViewModel) this.owner;
                boolean replace7 = this.replace;
                BrivovanListsResp brivovanListsResp3 = (BrivovanListsResp) obj;
                Intrinsics.checkNotNullParameter(brivovanPagingViewModel, "this$0");
                if (brivovanListsResp3.isSuccess()) {
                    brivovanPagingViewModel.setHasMore(brivovanListsResp3.getResult().getNext());
                    UiState value7 = brivovanPagingViewModel.getRenlaVik().getValue();
                    if (!(value7 == null || (list = (List) value7.value) == null)) {
                        list = CollectionsKt.toMutableList(list);
                    }
                    if (list == null) {
                        list = new ArrayList();
                    }
                    if (replace7) {
                        list.clear();
                    }
                    brivovanPagingViewModel.setPageIndex(brivovanPagingViewModel.getPageIndex() + 1);
                    list.addAll(brivovanListsResp3.getResult().getLists());
                    brivovanPagingViewModel.getRenlaVik().setValue(new UiState<>(2, list));
                    return;
                }
                // As in the other failure paths, pageIndex and hasMore are left as they were.
                brivovanPagingViewModel.getRenlaVik().setValue(new UiState<>(3, null));
                return;
        }
    }
}
