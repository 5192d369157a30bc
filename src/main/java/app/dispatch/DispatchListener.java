/*
 * Routes callbacks from several libraries to screen and view-model objects. Each instance pairs a
 * target object with an integer kind, and every interface method casts target to the type that its
 * chosen branch expects. accept handles RxJava results and errors, onChanged handles LiveData
 * values, onLoadMore and onRefresh react to pull gestures, onConfigureTab titles tabs, drawPointAt
 * plots pixels and invoke forwards a seek-started event to an ExoPlayer analytics listener.
 * onRefresh, drawPointAt and invoke ignore kind. Calling a method whose branch expects a different
 * class than target throws ClassCastException. Throughout, UiState status 2 is handled as a loaded
 * list and status 3 as failure.
 */
package app.dispatch;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import app.api.LoginManager;

import app.basevm.BaseViewModel;
import app.basevm.UiState;

import app.brush10.StrokePerformer;

import app.music.builtin.BuiltinFragment;

import explore.list.CategoryFragment;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.message.detail.MsgDetailActivity;
import cn.bririlia.animmaker.page.search.SearchActivity;
import cn.bririlia.animmaker.page.sticker.StickerActivity;
import cn.bririlia.animmaker.page.unzip.UnZipActivity;
import cn.bririlia.animmaker.page.upload.search_activity.SearchActivityActivity;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.umeng.analytics.MobclickAgent;

import databinding.ActivitySearchBinding;
import ui.binding.ContentBinding;
import ui.binding.BrivovanBinding;
import ui.binding.PhotoRowBinding;
import ui.binding.RefreshListBinding;
import ui.binding.RefreshListVariantBinding;
import ui.binding.SearchBinding;

import loading.LoadingDialog;

import app.drawing4.LineRasterizer;
import app.drawing4.StrokeRenderer;

import app.editor.viewmodel.ProductViewModel;

import app.message2.LoginEvent;


import headframe.HeadFrameFragment;
import headframe.HeadFrameViewModel;

import app.headframe.ui.HeadFrameListFragment;

import app.telrino.RenlaVikFragment;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import app.net.FollowFragment;

import app.music.local.LocalMusicFragment;

import app.mine.MineFragment;



import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import io.reactivex.rxjava3.functions.Consumer;

import app.api.response.UserInfoResponse2;

import search.ui.SearchResultFragment;
import search.ui.SearchViewModel;

import app.search2.SearchFragment;


import app.upgrade.PermissionCallback;
import app.upgrade.UpgradeDialogFragment;
import kotlin.jvm.functions.Function0;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.hjq.permissions.XXPermissions;

/**
 * Implementing all of these interfaces lets one class serve as any of these callbacks. The
 * constructor arguments decide which body runs, so kind must match a case of the method that will
 * be called; otherwise that method falls to its default branch and casts target to that branch's
 * type.
 */
public final class DispatchListener implements
    Consumer,
    OnRefreshListener,
    Observer,
    TabLayoutMediator.TabConfigurationStrategy,
    OnLoadMoreListener,
    StrokePerformer.ViewRef,
    LineRasterizer.PixelSink,
    ListenerSet.Event {

    // Selects which of the merged callback bodies runs.
    public final int kind;

    /**
     * This is the object the callback acts on, and its runtime class must match the branch that
     * kind selects. For example, accept with kind 7 needs a ProductViewModel. Every branch casts
     * it without checking first.
     */
    public final Object target;

    /**
     * Both fields are final and set only here, so a given instance always dispatches to the same
     * branch for each method.
     */
    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // PixelSink (LineRasterizer): draw one pixel into the target's canvas.
    public void drawPointAt(int x, int y) {
        // For this method, target must be a StrokeRenderer. currentCanvas and strokePaint are read
        // again on every call, so if the renderer swaps its canvas or paint between points, later
        // points use the new ones.
        StrokeRenderer renderer = (StrokeRenderer) this.target;
        renderer.currentCanvas.drawPoint(x, y, renderer.strokePaint);
    }

    // Event (ExoPlayer ListenerSet): hand the captured EventTime to a listener.
    @Override
    public void invoke(Object listener) {
        ((AnalyticsListener) listener).onSeekStarted((AnalyticsListener.EventTime) this.target);
    }

    /**
     * This is the Rx Consumer entry point. Kinds 0, 7, 14, 19 and 23 cast p0 to Throwable and
     * otherwise ignore it. Every other kind goes to the default branch, which expects an Activity
     * target and a UserInfoResponse2 value.
     */
    @Override
    public void accept(Object p0) {
        switch (kind) {
            case 0: {
                BrivovanViewModel owner = (BrivovanViewModel) target;
                Throwable it = (Throwable) p0;
                // checkNotNullParameter throws if target is null. A listener built with a null
                // target therefore fails here, before pageState is touched.
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // pageState receives status 3, which the onChanged branches treat as failure, with
                // no list attached.
                owner.getPageState().setValue(new UiState(3, null));
                break;
            }
            case 7: {
                // The throwable is dropped; the error path only feeds Unit.INSTANCE into finishLiveData.
                BaseViewModel viewModel = (ProductViewModel) target;
                Throwable it = (Throwable) p0;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.finishLiveData.setValue(Unit.INSTANCE);
                break;
            }
            case 14: {
                SearchViewModel viewModel = (SearchViewModel) target;
                Throwable it = (Throwable) p0;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // The failure state carries EmptyList.INSTANCE as its value, not null as in the BrivovanViewModel
                // branch.
                viewModel.getResults().setValue(new UiState(3, EmptyList.INSTANCE));
                break;
            }
            case 19: {
                Function0 uploadFail = (Function0) target;
                Throwable it = (Throwable) p0;
                // The error only triggers the uploadFail function that was stored as target. Its
                // effect is decided by whoever built this listener.
                Intrinsics.checkNotNullParameter(uploadFail, "$uploadFail");
                uploadFail.invoke();
                break;
            }
            case 23: {
                HeadFrameViewModel viewModel = (HeadFrameViewModel) target;
                Throwable it = (Throwable) p0;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // A fixed string resource is toasted first. Then framesLiveData is republished
                // with a new ArrayList holding the current frames, so observers see the same items
                // again in a fresh list instance.
                ToastUtil.show(2131821167);
                viewModel.framesLiveData.setValue(new ArrayList(viewModel.frames));
                break;
            }
            default: {
                // The default branch handles the login result. The activity is finished before the
                // response is checked, so it closes whether or not the login succeeded.
                Activity activity = (Activity) target;
                UserInfoResponse2 response = (UserInfoResponse2) p0;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                activity.finish();
                // On success, six user fields are saved into LoginManager in turn. getResult() is
                // fetched and null-checked again before each save, so a null result throws
                // NullPointerException at the first checkNotNull, before anything is stored.
                if (response.isSuccess()) {
                    LoginManager manager = LoginManager.INSTANCE;
                    UserInfoResponse2.UserInfo info = response.getResult();
                    Intrinsics.checkNotNull(info);
                    manager.saveOpenId(info.getOpenid());
                    UserInfoResponse2.UserInfo info1 = response.getResult();
                    Intrinsics.checkNotNull(info1);
                    manager.saveToken(info1.getToken());
                    UserInfoResponse2.UserInfo info2 = response.getResult();
                    Intrinsics.checkNotNull(info2);
                    manager.saveName(info2.getName());
                    UserInfoResponse2.UserInfo info3 = response.getResult();
                    Intrinsics.checkNotNull(info3);
                    manager.saveAvatar(info3.getAvatar());
                    UserInfoResponse2.UserInfo info4 = response.getResult();
                    Intrinsics.checkNotNull(info4);
                    manager.saveSettings(info4.getAdminAction());
                    UserInfoResponse2.UserInfo info5 = response.getResult();
                    Intrinsics.checkNotNull(info5);
                    manager.savePhoneNumber(info5.getPhoneNumber());
                    // loginListener is a static field that may be unset; if it is null, nobody is
                    // notified. It is consulted only after all six values have been saved.
                    LoginManager.LoginCallback listener = LoginManager.loginListener;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    // A failed response stores nothing, and the static listener, if one is set,
                    // gets onFailed.
                    LoginManager.LoginCallback listener = LoginManager.loginListener;
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
                break;
            }
        }
    }

    /**
     * This is the LiveData observer entry point. Kinds not listed below fall to the default
     * branch, which expects an UpgradeDialogFragment target.
     */
    @Override
    public void onChanged(Object p0) {
        switch (kind) {
            case 2: {
                CategoryFragment fragment = (CategoryFragment) target;
                UiState state = (UiState) p0;
                int defaultPosition = CategoryFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int status = state.state;
                // Only statuses 2 and 3 are handled. Any other status reaches the final break with
                // no change to the screen.
                if (status == 2) {
                    BrivovanBinding brivovanBinding = fragment.mViewBinding;
                    if (brivovanBinding == null) {
                        // throwUninitializedPropertyAccessException throws by itself, so the throw
                        // null after it is never reached. The same pattern guards every binding
                        // read below.
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    // Both the load-more and refresh indicators are stopped before the data is
                    // inspected. Whichever gesture started the load therefore ends, whatever the
                    // list holds.
                    brivovanBinding.refreshLayout.finishLoadMore();
                    BrivovanBinding brivovanBinding2 = fragment.mViewBinding;
                    if (brivovanBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    brivovanBinding2.refreshLayout.finishRefresh();
                    Object data = state.value;
                    // A status-2 state must carry a non-null list; a null value makes checkNotNull
                    // throw NullPointerException.
                    Intrinsics.checkNotNull(data);
                    // An empty result shows emptyLayout; a non-empty one hides it.
                    if (((List) data).isEmpty()) {
                        BrivovanBinding brivovanBinding3 = fragment.mViewBinding;
                        if (brivovanBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        brivovanBinding3.emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        BrivovanBinding brivovanBinding4 = fragment.mViewBinding;
                        if (brivovanBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        brivovanBinding4.emptyLayout.setVisibility(View.GONE);
                    }
                    ListAdapter adapter = fragment.mAdapter;
                    if (adapter != null) {
                        Object items = state.value;
                        Intrinsics.checkNotNull(items);
                        // submitList replaces the adapter's whole contents with this list. The
                        // state's value therefore has to hold every item that should be visible,
                        // not just a newly loaded page.
                        adapter.submitList((List) items);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                } else if (status == 3) {
                    // On failure the empty view is shown, but the adapter keeps whatever list it
                    // already displays. Both indicators are then stopped.
                    BrivovanBinding brivovanBinding5 = fragment.mViewBinding;
                    if (brivovanBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    brivovanBinding5.emptyLayout.setVisibility(View.VISIBLE);
                    BrivovanBinding brivovanBinding6 = fragment.mViewBinding;
                    if (brivovanBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    brivovanBinding6.refreshLayout.finishLoadMore();
                    BrivovanBinding brivovanBinding7 = fragment.mViewBinding;
                    if (brivovanBinding7 != null) {
                        brivovanBinding7.refreshLayout.finishRefresh();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                }
                break;
            }
            case 3: {
                LoginActivity activity = (LoginActivity) target;
                Unit it = (Unit) p0;
                int initFlag = LoginActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Any emitted Unit is handled as login finished. A LoginEvent is posted on the
                // default EventBus for other subscribers, then the activity returns RESULT_OK (-1)
                // to its caller and closes.
                EventBus.getDefault().post(new LoginEvent());
                activity.setResult(-1);
                activity.finish();
                break;
            }
            case 4: {
                MsgDetailActivity activity = (MsgDetailActivity) target;
                UiState state = (UiState) p0;
                int defaultFlag = MsgDetailActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // This follows the same status handling as kind 2, using ContentBinding's
                // emptyView and an adapter obtained through getAdapter().
                int status = state.state;
                if (status == 2) {
                    ContentBinding binding = activity.viewBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    binding.refreshLayout.finishLoadMore();
                    ContentBinding binding2 = activity.viewBinding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    binding2.refreshLayout.finishRefresh();
                    Object data = state.value;
                    Intrinsics.checkNotNull(data);
                    if (((List) data).isEmpty()) {
                        ContentBinding binding3 = activity.viewBinding;
                        if (binding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        binding3.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        ContentBinding binding4 = activity.viewBinding;
                        if (binding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        binding4.emptyView.setVisibility(View.GONE);
                    }
                    ListAdapter adapter = activity.getAdapter();
                    if (adapter != null) {
                        // Unlike kind 2, there is no second null check before submitting. The
                        // checkNotNull on the same state.value above has already ensured it is
                        // non-null.
                        adapter.submitList((List) state.value);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else if (status == 3) {
                    ContentBinding binding5 = activity.viewBinding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    binding5.emptyView.setVisibility(View.VISIBLE);
                    ContentBinding binding6 = activity.viewBinding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    binding6.refreshLayout.finishLoadMore();
                    ContentBinding binding7 = activity.viewBinding;
                    if (binding7 != null) {
                        binding7.refreshLayout.finishRefresh();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                }
                break;
            }
            case 6: {
                app.brivovan.list2.RenlaVikFragment fragment = (app.brivovan.list2.RenlaVikFragment) target;
                UiState state = (UiState) p0;
                int defaultValue = app.brivovan.list2.RenlaVikFragment.DEFAULT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Status 2 logs an analytics event and then reloads the list with loadData(true).
                // Status 3 only shows a toast.
                int status = state.state;
                if (status == 2) {
                    // The analytics call is wrapped so that any exception from it is only printed,
                    // and the reload below still runs.
                    try {
                        MobclickAgent.onEvent(App.Companion.getApp(), "clk_del_my_brivovan");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fragment.getListViewModel().loadData(true);
                    break;
                } else if (status == 3) {
                    // requireContext() throws IllegalStateException if the fragment is no longer
                    // attached when the failure arrives.
                    Toast.makeText(fragment.requireContext(), 2131821050, Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            }
            case 8: {
                app.renlavik.RenlaVikFragment fragment = (app.renlavik.RenlaVikFragment) target;
                UiState state = (UiState) p0;
                int initialAnim = app.renlavik.RenlaVikFragment.INITIAL_ANIM;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // This matches kind 6 for a different fragment class, which reloads through
                // getViewModel().fetchList(true).
                int status = state.state;
                if (status == 2) {
                    try {
                        MobclickAgent.onEvent(App.Companion.getApp(), "clk_del_my_brivovan");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fragment.getViewModel().fetchList(true);
                    break;
                } else if (status == 3) {
                    Toast.makeText(fragment.requireContext(), 2131821050, Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            }
            case 9: {
                BuiltinFragment fragment = (BuiltinFragment) target;
                Unit it = (Unit) p0;
                int noSelection = BuiltinFragment.NO_SELECTION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A new ArrayList is built on every emission. ListAdapter ignores a submitList
                // call with the list instance it already holds, so resubmitting the view model's
                // own list after it changed would not refresh the rows.
                fragment.getAdapter().submitList(new ArrayList(fragment.getBuiltinViewModel().getAudioList()));
                break;
            }
            case 10: {
                LocalMusicFragment fragment = (LocalMusicFragment) target;
                Unit it = (Unit) p0;
                int defaultIndex = LocalMusicFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The same copy both feeds the adapter and decides the empty view, so the two
                // always agree for this emission. For example, a view model holding no audios
                // gives an empty copy, and the empty view becomes visible.
                List list = new ArrayList(fragment.getViewModel().getAudios());
                fragment.getAdapter().submitList(list);
                if (list.isEmpty()) {
                    fragment.getBinding().emptyView.setVisibility(View.VISIBLE);
                    break;
                } else {
                    fragment.getBinding().emptyView.setVisibility(View.GONE);
                    break;
                }
            }
            case 11: {
                SearchActivity activity = (SearchActivity) target;
                Unit it = (Unit) p0;
                int initFlag = SearchActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SearchBinding binding = activity.mViewBinding;
                if (binding != null) {
                    // Every child of historyContainer is removed; the Unit value itself is ignored.
                    binding.historyContainer.removeAllViews();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
            }
            case 13: {
                SearchResultFragment fragment = (SearchResultFragment) target;
                UiState state = (UiState) p0;
                int initFlag = SearchResultFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // This uses the same status handling as kind 2, with the fragment's getAdapter()
                // and the emptyView of its PhotoRowBinding.
                int status = state.state;
                if (status == 2) {
                    PhotoRowBinding photoRowBinding = fragment.mViewBinding;
                    if (photoRowBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    photoRowBinding.refreshLayout.finishLoadMore();
                    PhotoRowBinding photoRowBinding2 = fragment.mViewBinding;
                    if (photoRowBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    photoRowBinding2.refreshLayout.finishRefresh();
                    Object data = state.value;
                    Intrinsics.checkNotNull(data);
                    if (((List) data).isEmpty()) {
                        PhotoRowBinding photoRowBinding3 = fragment.mViewBinding;
                        if (photoRowBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        photoRowBinding3.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        PhotoRowBinding photoRowBinding4 = fragment.mViewBinding;
                        if (photoRowBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        photoRowBinding4.emptyView.setVisibility(View.GONE);
                    }
                    ListAdapter adapter = fragment.getAdapter();
                    if (adapter != null) {
                        adapter.submitList((List) state.value);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                } else if (status == 3) {
                    PhotoRowBinding photoRowBinding5 = fragment.mViewBinding;
                    if (photoRowBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    photoRowBinding5.emptyView.setVisibility(View.VISIBLE);
                    PhotoRowBinding photoRowBinding6 = fragment.mViewBinding;
                    if (photoRowBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    photoRowBinding6.refreshLayout.finishLoadMore();
                    PhotoRowBinding photoRowBinding7 = fragment.mViewBinding;
                    if (photoRowBinding7 != null) {
                        photoRowBinding7.refreshLayout.finishRefresh();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                }
                break;
            }
            case 16: {
                HeadFrameListFragment fragment = (HeadFrameListFragment) target;
                String msg = (String) p0;
                int initialIndex = HeadFrameListFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The message must be non-null; checkNotNullExpressionValue throws for null before
                // any dialog is created.
                Intrinsics.checkNotNullExpressionValue(msg, "it");
                // A new dialog is built for each emitted message. It can be closed neither by a
                // touch outside nor by the back button, so it stays on screen until code dismisses
                // it through the stored reference.
                LoadingDialog loadingDialog = new LoadingDialog(fragment.requireContext());
                loadingDialog.setCancelOnTouchOutside(false);
                loadingDialog.setMessage(msg);
                loadingDialog.setCancelable(false);
                // The field is assigned before show(), so the fragment's loadingDialog already refers to the
                // dialog while it is on screen.
                fragment.setLoadingDialog(loadingDialog);
                loadingDialog.show();
                break;
            }
            case 17: {
                app.headframe2.HeadFrameListFragment fragment = (app.headframe2.HeadFrameListFragment) target;
                List it = (List) p0;
                int defaultIndex = app.headframe2.HeadFrameListFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                RefreshListVariantBinding binding = fragment.viewBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                // Both indicators are stopped first. The header is then shown for an empty list
                // and hidden otherwise, and the list is submitted as received, without the copy
                // made in kinds 9 and 10.
                binding.refresh.finishLoadMore();
                RefreshListVariantBinding binding2 = fragment.viewBinding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                binding2.refresh.finishRefresh();
                if (it.isEmpty()) {
                    RefreshListVariantBinding binding3 = fragment.viewBinding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    binding3.header.setVisibility(View.VISIBLE);
                } else {
                    RefreshListVariantBinding binding4 = fragment.viewBinding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    binding4.header.setVisibility(View.GONE);
                }
                fragment.getHeadFrameAdapter().submitList(it);
                break;
            }
            case 18: {
                UnZipActivity activity = (UnZipActivity) target;
                String msg = (String) p0;
                int initFlag = UnZipActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(msg, "it");
                // The dialog setup is the same as in kind 16, but the dialog is built with the
                // activity as its context and stored directly in the activity's loadingDialog
                // field.
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.setCancelOnTouchOutside(false);
                loadingDialog.setMessage(msg);
                loadingDialog.setCancelable(false);
                activity.loadingDialog = loadingDialog;
                loadingDialog.show();
                break;
            }
            case 20: {
                SearchActivityActivity activity = (SearchActivityActivity) target;
                UiState state = (UiState) p0;
                int defaultCode = SearchActivityActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int status = state.state;
                // This uses the same status handling as kind 2, except that getAdapter() is used
                // with no null check at all.
                if (status == 2) {
                    ActivitySearchBinding activitySearchBinding = activity.viewBinding;
                    if (activitySearchBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    activitySearchBinding.refreshLayout.finishLoadMore();
                    ActivitySearchBinding activitySearchBinding2 = activity.viewBinding;
                    if (activitySearchBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    activitySearchBinding2.refreshLayout.finishRefresh();
                    Object data = state.value;
                    Intrinsics.checkNotNull(data);
                    if (((List) data).isEmpty()) {
                        ActivitySearchBinding activitySearchBinding3 = activity.viewBinding;
                        if (activitySearchBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        activitySearchBinding3.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        ActivitySearchBinding activitySearchBinding4 = activity.viewBinding;
                        if (activitySearchBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        activitySearchBinding4.emptyView.setVisibility(View.GONE);
                    }
                    activity.getAdapter().submitList((List) state.value);
                    break;
                } else if (status == 3) {
                    ActivitySearchBinding activitySearchBinding5 = activity.viewBinding;
                    if (activitySearchBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    activitySearchBinding5.emptyView.setVisibility(View.VISIBLE);
                    ActivitySearchBinding activitySearchBinding6 = activity.viewBinding;
                    if (activitySearchBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    activitySearchBinding6.refreshLayout.finishLoadMore();
                    ActivitySearchBinding activitySearchBinding7 = activity.viewBinding;
                    if (activitySearchBinding7 != null) {
                        activitySearchBinding7.refreshLayout.finishRefresh();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                }
                break;
            }
            case 22: {
                HeadFrameFragment fragment = (HeadFrameFragment) target;
                List it = (List) p0;
                int defaultIndex = HeadFrameFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                RefreshListBinding binding = fragment.viewBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                // This matches kind 17 for HeadFrameFragment and its RefreshListBinding. The
                // emitted list goes to the adapter as is, and its emptiness controls the header's
                // visibility.
                binding.refresh.finishLoadMore();
                RefreshListBinding binding2 = fragment.viewBinding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                binding2.refresh.finishRefresh();
                if (it.isEmpty()) {
                    RefreshListBinding binding3 = fragment.viewBinding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    binding3.header.setVisibility(View.VISIBLE);
                } else {
                    RefreshListBinding binding4 = fragment.viewBinding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    binding4.header.setVisibility(View.GONE);
                }
                fragment.getAdapter().submitList(it);
                break;
            }
            case 24: {
                app.brivovan.list.RenlaVikFragment fragment = (app.brivovan.list.RenlaVikFragment) target;
                Unit it = (Unit) p0;
                int unsetValue = app.brivovan.list.RenlaVikFragment.UNSET_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                RefreshListBinding binding = fragment.viewBinding;
                if (binding != null) {
                    // The Unit value is ignored; only autoRefresh() is called on the refresh layout.
                    binding.refresh.autoRefresh();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
            }
            default: {
                // The default branch handles the upgrade download.
                UpgradeDialogFragment fragment = (UpgradeDialogFragment) target;
                Unit it = (Unit) p0;
                int defaultFlag = UpgradeDialogFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A result of 0 is PackageManager.PERMISSION_GRANTED. The download therefore
                // starts at once when write-storage access is already granted.
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    fragment.startDownload();
                    break;
                } else {
                    // Otherwise the permission is requested through XXPermissions, and a
                    // PermissionCallback built with the fragment receives the outcome.
                    // startDownload is not called in this branch.
                    FragmentActivity activity = fragment.getActivity();
                    XXPermissions permissionRequest = XXPermissions.with(activity);
                    permissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
                    permissionRequest.request(new PermissionCallback(fragment));
                    break;
                }
            }
        }
    }

    /**
     * This handles the load-more gesture. Kind 1 expects the telrino RenlaVikFragment; any other
     * kind expects FollowFragment.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        switch (kind) {
            case 1: {
                RenlaVikFragment fragment = (RenlaVikFragment) target;
                int defaultId = RenlaVikFragment.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(refreshLayout, "it");
                // When the view model reports more pages, requestData(false) asks for the next one
                // and the footer is not stopped here. When no more pages exist, a toast is shown
                // and finishLoadMore is called directly, so the footer does not keep spinning.
                if (fragment.getViewModel().getHasMore()) {
                    fragment.getViewModel().requestData(false);
                    break;
                } else {
                    Toast.makeText(fragment.requireContext(), 2131821392, Toast.LENGTH_SHORT).show();
                    RefreshListVariantBinding binding = fragment.mViewBinding;
                    if (binding != null) {
                        binding.refresh.finishLoadMore();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                }
            }
            // Default: target must be FollowFragment. The logic matches kind 1 but uses its
            // viewBinding field.
            default: {
                FollowFragment fragment = (FollowFragment) target;
                int initFlag = FollowFragment.INIT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(refreshLayout, "it");
                if (fragment.getViewModel().getHasMore()) {
                    // The next page is requested with the fragment's openId, so it belongs to the
                    // same user as the pages already loaded.
                    fragment.getViewModel().loadUsers(fragment.getOpenId(), false);
                    break;
                } else {
                    Toast.makeText(fragment.requireContext(), 2131821392, Toast.LENGTH_SHORT).show();
                    RefreshListBinding binding = fragment.viewBinding;
                    if (binding != null) {
                        binding.refresh.finishLoadMore();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                }
            }
        }
        return;
    }

    /**
     * This ignores kind, so target must always be a SearchFragment. A pull-to-refresh reruns
     * search with the fragment's stored query field, which means it repeats the most recently
     * stored query.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        SearchFragment fragment = (SearchFragment) target;
        int pageType = SearchFragment.PAGE_TYPE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        fragment.search(fragment.query);
        return;
    }

    /**
     * TabLayoutMediator calls this for each tab position. i indexes the backing list, so it must
     * be below that list's size or get(i) throws IndexOutOfBoundsException. For example, with kind
     * 5 and i = 2, the tab shows the third entry's getMTitle().
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        switch (kind) {
            case 5: {
                MineFragment fragment = (MineFragment) target;
                int defaultTab = MineFragment.defaultTab;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(tab, "tab");
                tab.setText(fragment.getTabsViewModel().getTabs().get(i).getMTitle());
                break;
            }
            default: {
                // The default branch titles sticker tabs with name() of the i-th sticker type
                // taken from typesViewModel's value.
                StickerActivity activity = (StickerActivity) target;
                int initFlag = StickerActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(tab, "tab");
                tab.setText(activity.typesViewModel.getValue().getStickerTypes().get(i).name());
                break;
            }
        }
        return;
    }
}
