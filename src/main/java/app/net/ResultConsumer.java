/*
 * Applies paged network responses to screen view models and also serves as an ExoPlayer
 * ListenerSet event. As an RxJava Consumer, accept switches on index to cast target to one view
 * model and obj to the matching response. On success it appends the new page to the existing list
 * (cleared first when reset is set), advances the page counter and publishes the result; on
 * failure it publishes a failure state. As a ListenerSet.Event, invoke reuses target as the
 * analytics EventTime and reset as the loading flag.
 */
package app.net;

import browse.BrowseViewModel;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.functions.Consumer;

import cn.bririlia.animmaker.bean.net.SearchInfoResp;

import kotlin.collections.EmptyList;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

import customtemplate.VMCustomAnimTemplateDetail;

import app.message2.HomeLoadedEvent;

import gallery.GalleryViewModel;

import home.HomeViewModel;

import java.util.ArrayList;
import java.util.List;

import resp.BrowseResp;
import resp.GalleryResp;
import resp.HomeResp;

import app.basevm.UiState;

import app.api.response.ActivityListResponse;
import app.search.ui.SearchViewModel;

import util.ToastUtil;

import templatedetail.VMTemplateDetail;

import templatelist.TemplateListResp;
import kotlin.collections.CollectionsKt;

// index selects which view model a loaded result is applied to.
public final class ResultConsumer implements Consumer, ListenerSet.Event {
	
	/**
	 * Must match the type of target, since each branch casts target without a check, and a
	 * mismatch throws ClassCastException.
	 */
	public final int index;
	public final Object target;
	/**
	 * When true, the accumulated list is emptied before the new page is appended, so the result
	 * holds only this page; when false, pages accumulate.
	 */
	public final boolean reset;

	/**
	 * In the analytics role, obj is the EventTime and reset is the is-loading value.
	 */
	public ResultConsumer(Object obj, boolean reset, int index) {
		this.index = index;
		this.target = obj;
		this.reset = reset;
	}

	@Override
	public void accept(Object obj) {
		int kind = index;
		Object owner = target;
		boolean clear = reset;
		switch (kind) {
			case 0: {
				List list = null;
				FollowViewModel viewModel = (FollowViewModel) owner;
				SearchInfoResp resp = (SearchInfoResp) obj;
				if (resp.isSuccess()) {
					viewModel.setHasMore(resp.getResult().isNext());
					// The current list is copied with toMutableList rather than changed in place,
					// so the value set on getUsers is a new list distinct from the one the
					// previous state holds.
					UiState current = viewModel.getUsers().getValue();
					if (current != null) {
						List data = (List) current.value;
						if (data != null) {
							list = CollectionsKt.toMutableList(data);
						}
					}
					// With no previous state or a null value, the page starts from an empty list.
					if (list == null) {
						list = new ArrayList<>();
					}
					if (clear) {
						list.clear();
					}
					// The page counter advances only on success, and a failure leaves it
					// unchanged.
					viewModel.setPage(viewModel.getPage() + 1);
					list.addAll(resp.getResult().getLists());
					viewModel.getUsers().setValue(new UiState<>(2, list));
				} else {
					// Failure publishes state 3 with EmptyList, where cases 1 to 3 and case 5
					// publish null.
					viewModel.getUsers().setValue(new UiState<>(3, EmptyList.INSTANCE));
				}
				return;
			}
			case 1: {
				List list = null;
				HomeViewModel viewModel = (HomeViewModel) owner;
				HomeResp resp = (HomeResp) obj;
				if (resp.isSuccess()) {
					// This is the same merge as case 0, done on the view model's public fields
					// hasMore, listData and page.
					viewModel.hasMore = resp.getResult().isNext();
					UiState current = viewModel.listData.getValue();
					if (current != null) {
						List data = (List) current.value;
						if (data != null) {
							list = CollectionsKt.toMutableList(data);
						}
					}
					if (list == null) {
						list = new ArrayList<>();
					}
					if (clear) {
						list.clear();
					}
					list.addAll(resp.getResult().getLists());
					viewModel.page++;
					viewModel.listData.setValue(new UiState<>(2, list));
					// The event is posted only after the first successful load.
					if (!viewModel.eventPosted) {
						// The flag is set before posting, so later successful pages on this view
						// model, including reloads with reset, never post HomeLoadedEvent again.
						viewModel.eventPosted = true;
						EventBus.getDefault().post(new HomeLoadedEvent());
					}
				} else {
					viewModel.listData.setValue(new UiState<>(3, null));
				}
				return;
			}
			case 2: {
				List list = null;
				// This is the same flow as case 1, without the event.
				BrowseViewModel viewModel = (BrowseViewModel) owner;
				BrowseResp resp = (BrowseResp) obj;
				if (resp.isSuccess()) {
					viewModel.hasMore = resp.getResult().isNext();
					UiState current = viewModel.listData.getValue();
					if (current != null) {
						List data = (List) current.value;
						if (data != null) {
							list = CollectionsKt.toMutableList(data);
						}
					}
					if (list == null) {
						list = new ArrayList<>();
					}
					if (clear) {
						list.clear();
					}
					viewModel.page++;
					list.addAll(resp.getResult().getLists());
					viewModel.listData.setValue(new UiState<>(2, list));
				} else {
					viewModel.listData.setValue(new UiState<>(3, null));
				}
				return;
			}
			case 3: {
				List list = null;
				// This is identical to case 2, for the gallery view model.
				GalleryViewModel viewModel = (GalleryViewModel) owner;
				GalleryResp resp = (GalleryResp) obj;
				if (resp.isSuccess()) {
					viewModel.hasMore = resp.getResult().isNext();
					UiState current = viewModel.listData.getValue();
					if (current != null) {
						List data = (List) current.value;
						if (data != null) {
							list = CollectionsKt.toMutableList(data);
						}
					}
					if (list == null) {
						list = new ArrayList<>();
					}
					if (clear) {
						list.clear();
					}
					viewModel.page++;
					list.addAll(resp.getResult().getLists());
					viewModel.listData.setValue(new UiState<>(2, list));
				} else {
					viewModel.listData.setValue(new UiState<>(3, null));
				}
				return;
			}
			case 4: {
				// Template lists keep their own items list, which is changed in place, and
				// itemsData receives a fresh ArrayList copy of it.
				if (((TemplateListResp) obj).isSuccess()) {
					VMCustomAnimTemplateDetail vMCustomAnimTemplateDetail = (VMCustomAnimTemplateDetail) owner;
					vMCustomAnimTemplateDetail.hasMore = ((TemplateListResp) obj).getData().hasMore();
					if (clear) {
						vMCustomAnimTemplateDetail.items.clear();
					}
					vMCustomAnimTemplateDetail.page++;
					vMCustomAnimTemplateDetail.items.addAll(((TemplateListResp) obj).getData().getList());
					vMCustomAnimTemplateDetail.itemsData.setValue(new ArrayList<>(vMCustomAnimTemplateDetail.items));
				} else {
					// On failure a toast is shown and the unchanged items are published again, so
					// observers still receive a new value.
					VMCustomAnimTemplateDetail vMCustomAnimTemplateDetail2 = (VMCustomAnimTemplateDetail) owner;
					ToastUtil.show(2131821167);
					vMCustomAnimTemplateDetail2.itemsData.setValue(new ArrayList<>(vMCustomAnimTemplateDetail2.items));
				}
				return;
			}
			// The search screen's activities tab: the found activities are added to its results.
			case 5: {
				List list = null;
				SearchViewModel viewModel = (SearchViewModel) owner;
				ActivityListResponse resp = (ActivityListResponse) obj;
				if (resp.isSuccess()) {
					viewModel.setHasMore(resp.getResult().isNext());
					UiState current = viewModel.getResults().getValue();
					if (current != null && current.value != null) {
						list = CollectionsKt.toMutableList((List) current.value);
					}
					if (list == null) {
						list = new ArrayList<>();
					}
					if (clear) {
						list.clear();
					}
					viewModel.setPageNumber(viewModel.getPageNumber() + 1);
					list.addAll(resp.getResult().getLists());
					viewModel.getResults().setValue(new UiState<>(2, list));
				} else {
					viewModel.getResults().setValue(new UiState<>(3, null));
				}
				return;
			}
			// Any index other than 0 to 5 lands here and is treated as a VMTemplateDetail.
			default: {
				// This has the same success and failure handling as case 4, applied to
				// VMTemplateDetail.
				if (((TemplateListResp) obj).isSuccess()) {
					VMTemplateDetail vMTemplateDetail = (VMTemplateDetail) owner;
					vMTemplateDetail.hasMore = ((TemplateListResp) obj).getData().hasMore();
					if (clear) {
						vMTemplateDetail.items.clear();
					}
					vMTemplateDetail.page++;
					vMTemplateDetail.items.addAll(((TemplateListResp) obj).getData().getList());
					vMTemplateDetail.itemsData.setValue(new ArrayList<>(vMTemplateDetail.items));
				} else {
					VMTemplateDetail templateDetail2 = (VMTemplateDetail) owner;
					ToastUtil.show(2131821167);
					templateDetail2.itemsData.setValue(new ArrayList<>(templateDetail2.items));
				}
			}
		}
	}

	@Override
	public void invoke(Object obj) {
		// Used as a ListenerSet.Event: target is cast to EventTime and reset is passed along.
		// DefaultAnalyticsCollector's is-loading event: the deprecated and the current callback both get it.
		((AnalyticsListener) obj).onLoadingChanged((AnalyticsListener.EventTime) target, reset);
		((AnalyticsListener) obj).onIsLoadingChanged((AnalyticsListener.EventTime) target, reset);
	}
}
