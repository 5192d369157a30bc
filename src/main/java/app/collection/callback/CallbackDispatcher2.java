/*
 * One object acts as a switch, wheel, pull-to-refresh, load-more, activity-result, LiveData and
 * RxJava listener for many dialogs, screens and view models. The constructor fixes a target and an
 * int type. Each callback method casts the target to the class that its type branch expects, then
 * works on that owner's fields and methods, so a type paired with the wrong target fails with a
 * ClassCastException only when the callback fires. Type codes are read per method: onChanged,
 * accept, onActivityResult, onLoadMore and onCheckedChanged each send every unlisted type to their
 * default branch, while onItemSelected treats the target as a WheelPickerDialog whatever the type.
 * Several error consumers report failure by pushing UiState state 3 with a null value, and success
 * paths feed LiveData, EventBus messages, toasts or a new network request.
 */
package app.collection.callback;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.ActivityDetailBean;
import cn.bririlia.animmaker.bean.PreviewBgMusicInfo;
import cn.bririlia.animmaker.collection.CollectionListsActivity;
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity;
import cn.bririlia.animmaker.page.bindphone.BindPhoneNumberActivity;
import cn.bririlia.animmaker.page.create.CreateProjectActivity;
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity;
import cn.bririlia.animmaker.page.edit.bg_music.PreviewBgMusicActivity;
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity;
import cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity;
import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;

import com.google.gson.Gson;
import com.steelkiwi.cropiwa.CropIwaView;
import com.suke.widget.SwitchButton;
import com.zyyoona7.wheel.WheelView;

import viewmodel.ActivityDetailViewModel;
import app.clicks.FontPickerFragment;
import app.clicks.FontListUpdater;
import app.basevm.BaseActivity;
import app.basevm.BaseViewModel;
import app.basevm.UiState;
import app.events.AuthMode;
import app.detail.CollectionDetailViewModel;
import comment.CommentDialog;
import app.headframe.dialog.HeadFrameInfoDialog;
import app.api.AnimApi;
import app.api.SettingsStore;
import app.api.UnsafeSslConfig;
import app.api.FontManager;
import databinding.CollectionListBinding;
import databinding.ActivityCreateActivityBinding;
import ui.binding.ScreenBinding;
import ui.binding.RefreshListBinding;
import ui.binding.RefreshListVariantBinding;
import app.dialog4.BrushSettingsDialog;
import app.dialog4.OnionSkinDialog;
import app.dialog4.WheelPickerDialog;
import gif.export.GifExporter;
import app.message2.ActionSuccessMsg;
import app.message2.PhoneChangedMsg;
import app.minework.MineWorkFragment;
import app.net.FollowFragment;
import app.avatar.UploadAvatarFrameViewModel;
import app.callback.SwitchCallback;
import handler.ResultConsumer;
import app.dialog.HeadFrameBuyDialog;
import app.create.click.CreateActivityViewModel;
import app.brivovan.list2.RenlaVikFragment;
import app.brivovan.BrivovanViewModel;
import likes.LikeListFragment;
import history.HistoryFragment;
import app.api.response.ActivityDetailResponse;
import app.api.response.BaseResponse;
import response.WorkListResponse;
import app.ui.runtime.IntArrays;
import app.createvideo.DispatchRunnable;
import app.brush10.AppSettings;
import app.util.MathUtils;
import loading.LoadingDialog;
import works.WorkManageFragment;

import retrofit2.Retrofit;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import androidx.activity.result.ActivityResultCallback;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

// Shared listener that forwards each callback to the owner selected by type.
public final class CallbackDispatcher2 implements Observer, Consumer, WheelView.OnItemSelectedListener, SwitchButton.OnCheckedChangeListener, OnRefreshListener, ActivityResultCallback, OnLoadMoreListener {
	/**
	 * Branch selector, read separately by each callback method, so the same number can pick
	 * different owners in different methods; for example, the default branch is an OnionSkinDialog
	 * in onCheckedChanged and a BrivovanViewModel in accept.
	 */
	public final int type;
	/**
	 * Owner that each branch casts to its own class; it is never replaced after construction, and
	 * a null owner fails the first not-null check a branch runs.
	 */
	public final Object target;
	
	/**
	 * No check ties type to target here, so a mismatched pair surfaces only as a cast failure or a
	 * not-null failure inside the first callback.
	 */
	public CallbackDispatcher2(Object target, int type) {
		this.type = type;
		this.target = target;
	}
	/**
	 * Type 4 stores the switch state in BrushSettingsDialog.showGrid; every other type passes it
	 * to OnionSkinDialog.setShowNextFrame.
	 */
	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		switch (this.type) {
			case 4: {
				BrushSettingsDialog dialog = (BrushSettingsDialog) this.target;
				int defaultValue = BrushSettingsDialog.DEFAULT_VALUE;
				// checkNotNullParameter throws a NullPointerException for a null target, so
				// nothing is written to a missing dialog.
				Intrinsics.checkNotNullParameter(dialog, "this$0");
				// The flag is stored as a plain field write; this method calls nothing else on the
				// dialog.
				dialog.showGrid = isChecked;
				return;
			}
			default: {
				OnionSkinDialog dialog = (OnionSkinDialog) this.target;
				int tagId = OnionSkinDialog.TAG_ID;
				Intrinsics.checkNotNullParameter(dialog, "this$0");
				dialog.setShowNextFrame(isChecked);
				return;
			}
		}
	}
	
	/**
	 * Type 3: the item the wheel of a WheelPickerDialog stops on becomes the dialog's pending
	 * pick, which its confirm button hands to the listener.
	 */
	@Override
	public void onItemSelected(WheelView wheelView, Object data, int position) {
		WheelPickerDialog dialog = (WheelPickerDialog) this.target;
		dialog.setTempItem(data);
	}

	/**
	 * Serves both RxJava error consumers, which receive a Throwable, and success consumers, which
	 * receive a response (types 8 and 10); the value is cast to the class its branch expects.
	 */
	@Override
	public void accept(Object value) {
		switch (this.type) {
			// Type 2 reports failure as state 3 with no value through setValue, which LiveData
			// allows only on the main thread, so the stream must deliver its error there.
			case 2: {
				CollectionDetailViewModel viewModel = (CollectionDetailViewModel) this.target;
				Throwable error = (Throwable) value;
				Intrinsics.checkNotNullParameter(viewModel, "this$0");
				viewModel.clipsResource.setValue(new UiState<>(3, null));
				return;
			}
			// The loading dialog is dismissed only if one was created; the toast shows either way.
			case 7: {
				HeadFrameBuyDialog dialog = (HeadFrameBuyDialog) this.target;
				Throwable error = (Throwable) value;
				int initialCount = HeadFrameBuyDialog.INITIAL_COUNT;
				Intrinsics.checkNotNullParameter(dialog, "this$0");
				LoadingDialog loadingDialog = dialog.loadingDialog;
				if (loadingDialog != null) {
					loadingDialog.dismissLoading();
				}
				util.ToastUtil.show(2131820996);
				return;
			}
			// The progress dialog is dismissed first whatever the outcome. Only success shows the
			// first toast, posts ActionSuccessMsg on the default EventBus and closes the dialog; a
			// failure leaves the dialog open with a different toast.
			case 8: {
				HeadFrameInfoDialog dialog = (HeadFrameInfoDialog) this.target;
				BaseResponse response = (BaseResponse) value;
				int initTrigger = HeadFrameInfoDialog.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(dialog, "this$0");
				LoadingDialog loadingDialog = dialog.progressDialog;
				if (loadingDialog != null) {
					loadingDialog.dismissLoading();
				}
				if (response.isSuccess()) {
					util.ToastUtil.show(2131820993);
					EventBus.getDefault().post(new ActionSuccessMsg());
					dialog.dismiss();
				} else {
					util.ToastUtil.show(2131820996);
				}
				return;
			}
			// On failure the detail LiveData is set to null, so its observers must handle a null
			// bean as the failure signal.
			case 10: {
				ActivityDetailViewModel viewModel = (ActivityDetailViewModel) this.target;
				ActivityDetailResponse response = (ActivityDetailResponse) value;
				Intrinsics.checkNotNullParameter(viewModel, "this$0");
				if (response.isSuccess()) {
					MutableLiveData<ActivityDetailBean> detailState = viewModel.getDetail();
					ActivityDetailBean result = response.result;
					// A success response with no result never posts state 2. The Intrinsics call runs, and if
					// it returns, throw null raises a NullPointerException.
					if (result == null) {
						Intrinsics.throwUninitializedPropertyAccessException("result");
						throw null;
					}
					detailState.setValue(result);
				} else {
					viewModel.getDetail().setValue(null);
				}
				return;
			}
			// Types 19 and 21 are handled the same way: finishLiveData gets Unit, then the same
			// toast resource is shown.
			case 19: {
				BaseViewModel viewModel = (UploadAvatarFrameViewModel) this.target;
				Throwable error = (Throwable) value;
				Intrinsics.checkNotNullParameter(viewModel, "this$0");
				viewModel.finishLiveData.setValue(Unit.INSTANCE);
				util.ToastUtil.show(2131821064);
				return;
			}
			case 21: {
				BaseViewModel viewModel = (GifExporter) this.target;
				Throwable error = (Throwable) value;
				Intrinsics.checkNotNullParameter(viewModel, "this$0");
				viewModel.finishLiveData.setValue(Unit.INSTANCE);
				util.ToastUtil.show(2131821064);
				return;
			}
			// Unlike the other error branches, type 26 uses postValue, so it may be called from
			// any thread; the value reaches observers later, on the main thread.
			case 26: {
				CreateActivityViewModel viewModel = (CreateActivityViewModel) this.target;
				Throwable error = (Throwable) value;
				Intrinsics.checkNotNullParameter(viewModel, "this$0");
				viewModel.textLiveData.postValue(new UiState<>(3, null));
				return;
			}
			// Any type not listed above lands here; the loading flag is cleared before the failure
			// state is posted, so observers of items already see loading off.
			default: {
				BrivovanViewModel viewModel = (BrivovanViewModel) this.target;
				Throwable error = (Throwable) value;
				Intrinsics.checkNotNullParameter(viewModel, "this$0");
				viewModel.setLoading(false);
				viewModel.getItems().setValue(new UiState<>(3, null));
				return;
			}
		}
	}
	
	/**
	 * Type 16 takes the result of a music clip screen; every other type takes a font file picked
	 * for FontPickerFragment.
	 */
	@Override
	public void onActivityResult(Object value) {
		switch (this.type) {
			case 16: {
				PreviewBgMusicActivity activity = (PreviewBgMusicActivity) this.target;
				ActivityResult result = (ActivityResult) value;
				int initTrigger = PreviewBgMusicActivity.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// -1 is Activity.RESULT_OK; a cancelled or other result leaves the stored music
				// unchanged.
				if (result.getResultCode() == -1) {
					Intent resultData = result.getData();
					String clipPath;
					// A missing Intent or a missing clip_path extra both become the empty string,
					// which the next check rejects.
					if (resultData == null || (clipPath = resultData.getStringExtra("clip_path")) == null) {
						clipPath = "";
					}
					// File.length() is 0 for a missing file, so a path to an absent or empty file
					// is skipped as well as an empty path.
					if (clipPath.length() > 0 && new File(clipPath).length() > 0L) {
						long duration = MathUtils.getMediaDuration(clipPath);
						// The cached info uses start 0 and the measured duration, or the range
						// trimmed on the clip screen (clip_from/clip_to in seconds).
						PreviewBgMusicInfo info = new PreviewBgMusicInfo(clipPath, 0L, duration);
						// Only clip_to is tested, so a missing clip_from counts as 0; clip_from 2
						// and clip_to 5 give 2000 and 5000. Multiplying by 1000L makes the product
						// a long, so large second counts cannot overflow int.
						if (resultData.hasExtra("clip_to")) info = new PreviewBgMusicInfo(clipPath, resultData.getIntExtra("clip_from", 0) * 1000L, resultData.getIntExtra("clip_to", 0) * 1000L);
						// The chosen info is saved as JSON under the project id before it is
						// applied, so the stored copy and the live state hold the same range.
						SettingsStore cacheStore = SettingsStore.Companion.getInstance();
						String cacheKey = activity.getProjectId();
						String json = new Gson().toJson(info);
						Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(previewBgMusicInfo)");
						cacheStore.setBgMusicInfo(cacheKey, json);
						// The player gets the chosen range together with the full measured
						// duration, and the UI refresh runs after it.
						activity.applyBgMusic(clipPath, info.getStartTime(), info.getEndTime(), duration);
						activity.refreshBgMusicUi();
					}
				}
				return;
			}
			// The result code is not checked here; any result whose Intent carries a data Uri is
			// handled.
			default: {
				FontPickerFragment picker = (FontPickerFragment) this.target;
				ActivityResult result = (ActivityResult) value;
				int initTrigger = FontPickerFragment.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(picker, "this$0");
				Intent resultData = result.getData();
				Uri uri;
				if (resultData == null) {
					uri = null;
				} else {
					uri = resultData.getData();
				}
				if (uri != null) {
					FontManager loader = FontManager.INSTANCE;
					FontListUpdater callback = new FontListUpdater(picker);
					// Each pick starts its own plain Thread, so the work given to DispatchRunnable
					// runs off the main thread, with a FontListUpdater bound to this picker.
					new Thread(new DispatchRunnable(uri, callback)).start();
				}
				return;
			}
		}
	}
	
	@Override
	public void onLoadMore(RefreshLayout layout) {
		// Type 11 loads the next page of MineWorkFragment; any other type is treated as the fans list.
		switch (this.type) {
			case 11:
				((MineWorkFragment) this.target).getViewModel().fetchList(false);
				return;
			default: {
				// This is the app.telrino RenlaVikFragment, a different class from the
				// app.brivovan.list2 one that onRefresh casts to.
				app.telrino.RenlaVikFragment fragment = (app.telrino.RenlaVikFragment) this.target;
				int initTrigger = app.telrino.RenlaVikFragment.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				Intrinsics.checkNotNullParameter(layout, "it");
				// Only checks that the view model exists; a null one throws a NullPointerException
				// before the toast.
				Objects.requireNonNull(fragment.getViewModel());
				// This path never loads. It always shows the no-more message and calls finishLoadMore().
				Toast.makeText(fragment.requireContext(), 2131821392, 0).show();
				RefreshListVariantBinding binding = fragment.mViewBinding;
				if (binding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
					throw null;
				}
				// finishLoadMore() ends the layout's load-more state so a later pull can start
				// again.
				binding.refreshLayout.finishLoadMore();
				return;
			}
		}
	}
	
	@Override
	public void onRefresh(RefreshLayout layout) {
		// onRefresh ignores type: every instance is treated as a RenlaVikFragment and loads with true.
		RenlaVikFragment fragment = (RenlaVikFragment) this.target;
		int initTrigger = RenlaVikFragment.INIT_TRIGGER;
		Intrinsics.checkNotNullParameter(fragment, "this$0");
		Intrinsics.checkNotNullParameter(layout, "it");
		fragment.getListViewModel().loadData(true);
	}
	
	/**
	 * LiveData observer; what the value holds (UiState, String, Unit or Integer) depends on the
	 * branch, and each branch casts it.
	 */
	@Override
	public void onChanged(Object value) {
		int dispatchType = this.type;
		// Holds the first matching item found by type 6's search; it stays null if none matches.
		Object found = null;
		switch (dispatchType) {
			case 0: {
				CollectionListsActivity activity = (CollectionListsActivity) this.target;
				UiState uiState = (UiState) value;
				int initTrigger = CollectionListsActivity.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// The codes are those of CollectionListsViewModel's add and delete results: 1 done
				// (the list is reloaded), 2 failed.
				int state = uiState.state;
				if (state != 1) {
					if (state == 2) {
						util.ToastUtil.show(2131820951);
					}
				} else {
					CollectionListBinding binding = activity.viewBinding;
					if (binding == null) {
						// A view binding that was never set throws here instead of starting a
						// refresh.
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					// autoRefresh() starts the layout's refresh as a user pull would, so the
					// reload goes through its refresh listener.
					binding.refreshLayout.autoRefresh();
				}
				return;
			}
			case 1: {
				CollectionDetailActivity activity = (CollectionDetailActivity) this.target;
				String message = (String) value;
				int initTrigger = CollectionDetailActivity.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// A null message throws here, before any dialog is built.
				Intrinsics.checkNotNullExpressionValue(message, "it");
				// A new dialog is built for each message, and it cannot be dismissed by an outside
				// touch or by back. It is stored in the activity's loadingDialog before it is shown.
				LoadingDialog loadingDialog = new LoadingDialog(activity);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setMessage(message);
				loadingDialog.setBackCancelable(false);
				activity.setLoadingDialog(loadingDialog);
				loadingDialog.showLoading();
				return;
			}
			// State 2 drops the selected work from the shown list and shows a toast; state 3 only
			// shows a different toast.
			case 6: {
				WorkManageFragment fragment = (WorkManageFragment) this.target;
				UiState uiState = (UiState) value;
				int initTrigger = WorkManageFragment.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				int state = uiState.state;
				if (state == 2) {
					WorkListResponse.Item selected = fragment.selectedItem;
					// -1 stands for no selection, so the search below matches only an item whose
					// id is also -1.
					long selectedId = selected == null ? -1L : selected.getId();
					Toast.makeText(fragment.requireContext(), 2131820993, 0).show();
					UiState current = fragment.getViewModel().listState.getValue();
					List list;
					List items;
					if (current != null && (items = (List) current.value) != null) {
						// toMutableList returns a new list, so removing from it leaves the list
						// held by the current state untouched.
						list = CollectionsKt.toMutableList(items);
					} else {
						list = null;
					}
					if (list == null) {
						list = new ArrayList<>();
					}
					// Linear search for the first item with the selected id; with ids 4, 7 and 9
					// and selected id 7, it stops at the item with id 7.
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						Object candidate = iterator.next();
						if (((WorkListResponse.Item) candidate).getId() == selectedId) {
							found = candidate;
							break;
						}
					}
					WorkListResponse.Item item = (WorkListResponse.Item) found;
					// With no match the list state is left as it is, though the toast has already
					// been shown.
					if (item == null) {
						return;
					}
					list.remove(list.indexOf(item));
					// A fresh ArrayList is posted as the new state 2, so the earlier state's list
					// object is not reused; in the example above, it holds 4 and 9.
					fragment.getViewModel().listState.setValue(new UiState<>(2, new ArrayList<>(list)));
					return;
				}
				if (state == 3) {
					Toast.makeText(fragment.requireContext(), 2131821050, 0).show();
				}
				return;
			}
			// The listener is told about the change before the dialog closes.
			case 9: {
				CommentDialog dialog = (CommentDialog) this.target;
				Unit unit = (Unit) value;
				int initTrigger = CommentDialog.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(dialog, "this$0");
				CommentDialog.OnCommentChangedListener listener = dialog.onCommentChangedListener;
				if (listener != null) {
					listener.onCommentChanged();
				}
				dialog.dismiss();
				return;
			}
			case 12: {
				BindPhoneNumberActivity activity = (BindPhoneNumberActivity) this.target;
				Unit unit = (Unit) value;
				int initTrigger = BindPhoneNumberActivity.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// Only AuthMode.BIND takes the bind path and goes back; every other mode posts
				// PhoneChangedMsg and finishes the activity.
				if (activity.getBindType() == AuthMode.BIND) {
					util.ToastUtil.show(2131820689);
					activity.onBackPressed();
				} else {
					EventBus.getDefault().post(new PhoneChangedMsg());
					util.ToastUtil.show(2131821301);
					activity.finish();
				}
				return;
			}
			case 13: {
				CreateProjectActivity activity = (CreateProjectActivity) this.target;
				Integer count = (Integer) value;
				int initTrigger = CreateProjectActivity.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				ScreenBinding binding = activity.mViewBinding;
				if (binding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
					throw null;
				}
				// String.valueOf turns the count into text, e.g. 5 becomes "5"; a null Integer
				// would show "null".
				binding.labelTwo.setText(String.valueOf(count));
				return;
			}
			case 14: {
				CreateVideoActivity activity = (CreateVideoActivity) this.target;
				String message = (String) value;
				int initTrigger = CreateVideoActivity.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// Only updates the text of a dialog that already exists; with none, the message is
				// dropped.
				LoadingDialog progressDialog = activity.getProgressDialog();
				if (progressDialog != null) {
					progressDialog.setMessage(message);
				}
				return;
			}
			case 17: {
				BaseActivity activity = (FrameManagerActivity) this.target;
				String message = (String) value;
				int initTrigger = FrameManagerActivity.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				Intrinsics.checkNotNullExpressionValue(message, "it");
				// Display of the message is left to BaseActivity.showLoadingMessage.
				activity.showLoadingMessage(message);
				return;
			}
			case 20: {
				BaseActivity activity = (UploadCommentFrameActivity) this.target;
				String message = (String) value;
				int initTrigger = UploadCommentFrameActivity.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// Unlike type 14, a null message throws here before the dialog is touched.
				Intrinsics.checkNotNullExpressionValue(message, "it");
				LoadingDialog loadingDialog = activity.loadingDialog;
				if (loadingDialog != null) {
					loadingDialog.setMessage(message);
				}
				return;
			}
			case 22: {
				FollowFragment fragment = (FollowFragment) this.target;
				UiState uiState = (UiState) value;
				int initTrigger = FollowFragment.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				// On success, finishLoadMore() then finishRefresh() are called on the refresh layout. The empty view is
				// VISIBLE (0) for an empty list and GONE (8) otherwise, and then the list goes to
				// the adapter. On failure, the empty view is shown and the same two calls run.
				int state = uiState.state;
				if (state == 2) {
					RefreshListBinding binding = fragment.viewBinding;
					if (binding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					binding.refreshLayout.finishLoadMore();
					RefreshListBinding currentBinding = fragment.viewBinding;
					if (currentBinding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					currentBinding.refreshLayout.finishRefresh();
					Object items = uiState.value;
					// A success state must carry a list; a null value throws here.
					Intrinsics.checkNotNull(items);
					if (((List) items).isEmpty()) {
						RefreshListBinding emptyBinding = fragment.viewBinding;
						if (emptyBinding == null) {
							Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
							throw null;
						}
						emptyBinding.emptyView.setVisibility(0);
					} else {
						RefreshListBinding emptyBinding = fragment.viewBinding;
						if (emptyBinding == null) {
							Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
							throw null;
						}
						emptyBinding.emptyView.setVisibility(8);
					}
					ListAdapter followAdapter = fragment.followAdapter;
					// The adapter must be set before the first success state arrives, or this
					// throws.
					if (followAdapter == null) {
						Intrinsics.throwUninitializedPropertyAccessException("followAdapter");
						throw null;
					}
					Object newItems = uiState.value;
					Intrinsics.checkNotNull(newItems);
					followAdapter.submitList((List) newItems);
				} else if (state == 3) {
					RefreshListBinding binding = fragment.viewBinding;
					if (binding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					binding.emptyView.setVisibility(0);
					RefreshListBinding currentBinding = fragment.viewBinding;
					if (currentBinding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					currentBinding.refreshLayout.finishLoadMore();
					RefreshListBinding lastBinding = fragment.viewBinding;
					if (lastBinding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					lastBinding.refreshLayout.finishRefresh();
				}
				return;
			}
			case 23: {
				HistoryFragment fragment = (HistoryFragment) this.target;
				Unit unit = (Unit) value;
				boolean initFlag = HistoryFragment.INIT_FLAG;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				// Only dismisses a loading dialog that exists; the Unit value carries no data.
				LoadingDialog loadingDialog = fragment.getLoadingDialog();
				if (loadingDialog != null) {
					loadingDialog.dismissLoading();
				}
				return;
			}
			case 24: {
				LikeListFragment fragment = (LikeListFragment) this.target;
				UiState uiState = (UiState) value;
				int initTrigger = LikeListFragment.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				// Same handling as type 22.
				int state = uiState.state;
				if (state == 2) {
					RefreshListBinding binding = fragment.viewBinding;
					if (binding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					binding.refreshLayout.finishLoadMore();
					RefreshListBinding currentBinding = fragment.viewBinding;
					if (currentBinding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					currentBinding.refreshLayout.finishRefresh();
					Object items = uiState.value;
					Intrinsics.checkNotNull(items);
					if (((List) items).isEmpty()) {
						RefreshListBinding emptyBinding = fragment.viewBinding;
						if (emptyBinding == null) {
							Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
							throw null;
						}
						emptyBinding.emptyView.setVisibility(0);
					} else {
						RefreshListBinding emptyBinding = fragment.viewBinding;
						if (emptyBinding == null) {
							Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
							throw null;
						}
						emptyBinding.emptyView.setVisibility(8);
					}
					fragment.listAdapter.submitList((List) uiState.value);
				} else if (state == 3) {
					RefreshListBinding binding = fragment.viewBinding;
					if (binding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					binding.emptyView.setVisibility(0);
					RefreshListBinding currentBinding = fragment.viewBinding;
					if (currentBinding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					currentBinding.refreshLayout.finishLoadMore();
					RefreshListBinding lastBinding = fragment.viewBinding;
					if (lastBinding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					lastBinding.refreshLayout.finishRefresh();
				}
				return;
			}
			default: {
				// State 2 means the upload has finished and its result string is in the value; the
				// activity then sends the create request itself.
				CreateActivityActivity activity = (CreateActivityActivity) this.target;
				UiState uiState = (UiState) value;
				int initTrigger = CreateActivityActivity.INIT_TRIGGER;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				int state = uiState.state;
				if (state == 2) {
					ActivityCreateActivityBinding binding = activity.viewBinding;
					if (binding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					// Title and content are read from the inputs when the upload finishes, so
					// edits made during the upload are included.
					String title = String.valueOf(binding.titleInput.getText());
					ActivityCreateActivityBinding contentBinding = activity.viewBinding;
					if (contentBinding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
						throw null;
					}
					String content = String.valueOf(contentBinding.contentInput.getText());
					CreateActivityViewModel viewModel = activity.getViewModel();
					Object uploaded = uiState.value;
					Intrinsics.checkNotNull(uploaded);
					String uploadResult = (String) uploaded;
					long startTime = activity.getStartTime();
					long endTime = activity.getEndTime();
					Objects.requireNonNull(viewModel);
					// UnsafeSslConfig.retrofit must already be set when an upload completes.
					Retrofit retrofit = UnsafeSslConfig.retrofit;
					if (retrofit == null) {
						Intrinsics.throwUninitializedPropertyAccessException("retrofit");
						throw null;
					}
					Object service = retrofit.create(AnimApi.class);
					Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(AnimApi::class.java)");
					AnimApi apiService = (AnimApi) service;
					// getInstance runs with the app before the static getString read; its return
					// value is not used.
					AppSettings.getInstance(App.Companion.getApp());
					// The request runs on the io scheduler and its results arrive on the main
					// thread, so the consumers can use setValue. The token defaults to "" when
					// none is stored.
					Observable request = apiService.createActivity(title, content, uploadResult, startTime, endTime, AppSettings.getString("token", "")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
					// Results go to a ResultConsumer and errors to a SwitchCallback, both bound to
					// the view model with their own type codes.
					ResultConsumer onResult = new ResultConsumer(viewModel, 22);
					SwitchCallback onFailure = new SwitchCallback(viewModel, 25);
					Action onComplete = Functions.EMPTY_ACTION;
					// LambdaObserver takes the result, error, completion and subscribe handlers;
					// completion and subscribe do nothing here.
					request.subscribe(new LambdaObserver<>(onResult, onFailure, onComplete, Functions.emptyConsumer()));
				} else if (state == 3) {
					LoadingDialog loadingDialog = activity.getLoadingDialog();
					if (loadingDialog != null) {
						loadingDialog.dismissLoading();
					}
					Toast.makeText(activity, 2131820944, 0).show();
				}
				return;
			}
		}
	}
}
