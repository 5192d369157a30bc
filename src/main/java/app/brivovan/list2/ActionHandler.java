/*
 * Routes callbacks from many screens, view models and libraries through one class, ActionHandler.
 * Each instance holds a target object and an integer kind, both fixed at construction. The
 * switching methods use kind to pick a branch, and that branch casts target, and usually the
 * incoming value, to the types it expects. The non-switching methods ignore kind. Most branches
 * write to the target's LiveData fields, view binding or adapter. So a kind must always be paired
 * with a target of the class its branch casts to; otherwise the cast throws ClassCastException
 * when the callback fires.
 */
package app.brivovan.list2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.page.mine.profile.custom.MyCustomSettingActivity;
import cn.bririlia.animmaker.page.shoubi.give.GivingShoubiActivity;
import cn.bririlia.animmaker.page.store.ShStoreActivity;
import cn.bririlia.animmaker.page.unzip.UnZipActivity;
import cn.bririlia.animmaker.page.upload.search_activity.SearchActivityActivity;
import cn.bririlia.shdrawing.ShBrushPreviewView;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.api.UPushAliasCallback;

import java.util.ArrayList;
import java.util.List;

import app.api.LoginManager;
import app.api.response.BaseResponse;
import app.api.response.SettingsExpiryListResp;
import app.api.response.UserInfoResponse;
import app.basevm.BaseActivity;
import app.basevm.BaseViewModel;
import app.basevm.UiState;
import app.brush.preset.CurveEvaluator;
import app.brush11.PreviewHelper;
import app.message2.BalanceChangedMessage;
import app.message2.UserUpdatedEvent;
import app.headframe.HeadFrameFragment;
import app.headframe.HeadFrameViewModel;
import app.media.UploadViewModel;
import app.search.ui.SearchResultFragment;
import app.search.ui.SearchViewModel;
import app.search2.SearchFragment;
import app.share.ShareDialogFragment;
import app.share.SharePagerAdapter;
import app.share2.ShareTarget;
import app.headframe.store.HeadFrameTabsFragment;
import app.ui.headframe.HeadFrameAdapter;
import app.upgrade.UpgradeDialogFragment;
import app.viewmodel.ListViewModel;
import loading.LoadingDialog;
import extract.ExtractFragment;
import music.recordlist.RecordFragment;
import kotlin.jvm.internal.Intrinsics;
import app.databinding.FragmentUserBinding;
import ui.binding.FragmentRenlaVik2Binding;
import ui.binding.RefreshListBinding;
import ui.binding.RefreshListVariantBinding;
import ui.binding.StatusBinding;
import util.ToastUtil;
import kotlin.Unit;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * One instance fills one role, and which of the implemented interfaces matters depends on where
 * the instance is registered. Only accept, onRefresh, onChanged and onConfigureTab read kind;
 * onResult, onLoadMore, onMessage and invoke act the same way for every kind.
 */
public final class ActionHandler implements Observer, Consumer, OnLoadMoreListener, OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy, UPushAliasCallback, PreviewHelper.ResultCallback, ListenerSet.Event {
    /**
     * Chooses the branch in each switching method. A value with no case of its own falls into that
     * method's default branch; for example, kind 9 passed to accept runs the Activity-finishing
     * branch.
     */
    public final int kind;
    /**
     * Object the callback acts on, cast without a check in every branch: a view model, fragment or
     * activity for most kinds, the alias String in onMessage and an AnalyticsListener.EventTime in
     * invoke.
     */
    public final Object target;

    public ActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(boolean changed) {
        // The changed flag is never read, so every result requests a redraw;
        // postInvalidateOnAnimation schedules it for the next animation frame and may be called
        // off the UI thread.
        View previewView = (ShBrushPreviewView) this.target;
        previewView.postInvalidateOnAnimation();
    }

    @Override
    public void accept(Object value) {
        // The type of value depends on the branch: Throwable for kinds 1, 8, 20 and the default,
        // SettingsExpiryListResp for 3, BaseResponse for 17 and UserInfoResponse for 21.
        switch (this.kind) {
            case 1:
                RenlaVikViewModel renlaVikViewModel = (RenlaVikViewModel) this.target;
                Throwable throwable = (Throwable) value;
                // The Kotlin intrinsic throws NullPointerException if target is null; the same
                // check opens every branch below.
                Intrinsics.checkNotNullParameter(renlaVikViewModel, "this$0");
                // The throwable is not inspected; any error becomes state 3 with a null value.
                // LiveData.setValue must run on the main thread, so this consumer has to be
                // invoked there.
                renlaVikViewModel.listState.setValue(new UiState<>(3, null));
                return;
            case 3:
                ListViewModel listViewModel = (ListViewModel) this.target;
                SettingsExpiryListResp settingsExpiryListResp = (SettingsExpiryListResp) value;
                Intrinsics.checkNotNullParameter(listViewModel, "this$0");
                // finishLiveData fires before the result is checked, so observers see loading end
                // even when the response has no list.
                listViewModel.finishLiveData.setValue(Unit.INSTANCE);
                MutableLiveData results = listViewModel.results;
                List list = settingsExpiryListResp.result;
                if (list != null) {
                    // The list is copied, so later changes to the response's list do not reach the
                    // value held by results.
                    results.setValue(new ArrayList<>(list));
                    return;
                } else {
                    // A null result ends the branch with Kotlin's
                    // UninitializedPropertyAccessException, and results is left unchanged.
                    Intrinsics.throwUninitializedPropertyAccessException("result");
                    throw null;
                }
            case 8:
                SearchViewModel searchViewModel = (SearchViewModel) this.target;
                Throwable throwable2 = (Throwable) value;
                Intrinsics.checkNotNullParameter(searchViewModel, "this$0");
                // Same failure handling as kind 1, but applied to the search view model's results
                // LiveData.
                searchViewModel.getResults().setValue(new UiState<>(3, null));
                return;
            case 17:
                UploadViewModel uploadViewModel = (UploadViewModel) this.target;
                BaseResponse baseResponse = (BaseResponse) value;
                Intrinsics.checkNotNullParameter(uploadViewModel, "this$0");
                if (baseResponse.isSuccess()) {
                    // Success publishes state 2 with no value.
                    uploadViewModel.getPermissionState().setValue(new UiState<>(2, null));
                    return;
                } else {
                    MutableLiveData<UiState<Boolean>> permissionState = uploadViewModel.getPermissionState();
                    Boolean tokenExpired = baseResponse.isTokenExpired();
                    // Failure publishes state 3 and carries isTokenExpired as the value, so
                    // observers can tell an expired token apart from other failures.
                    permissionState.setValue(new UiState<>(3, tokenExpired));
                    return;
                }
            case 20:
                HeadFrameViewModel headFrameViewModel = (HeadFrameViewModel) this.target;
                Throwable throwable3 = (Throwable) value;
                Intrinsics.checkNotNullParameter(headFrameViewModel, "this$0");
                // Shows a toast from a string resource. It then republishes a copy of the current
                // frames, so observers are called again with the unchanged list.
                ToastUtil.show(2131821167);
                headFrameViewModel.framesData.setValue(new ArrayList<>(headFrameViewModel.frames));
                return;
            case 21:
                // The target is cast to headframe.HeadFrameViewModel but held as BaseViewModel,
                // because only finishLiveData is used from it.
                BaseViewModel baseViewModel = (headframe.HeadFrameViewModel) this.target;
                UserInfoResponse userInfoResponse = (UserInfoResponse) value;
                Intrinsics.checkNotNullParameter(baseViewModel, "this$0");
                // Loading is marked finished before the success check, so both the success toast
                // and the failure toast come after it.
                baseViewModel.finishLiveData.setValue(Unit.INSTANCE);
                if (userInfoResponse.isSuccess()) {
                    try {
                        // Any exception from the analytics call is caught and printed, so it
                        // cannot stop the balance update that follows.
                        MobclickAgent.onEvent(App.Companion.getContext(), "buy_avatar_success");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The new balance goes into the static field before either event is posted, so
                    // EventBus subscribers that read CurveEvaluator.balance see the updated value.
                    CurveEvaluator.balance = userInfoResponse.getResult().getBalance();
                    EventBus.getDefault().post(new UserUpdatedEvent());
                    EventBus.getDefault().post(new BalanceChangedMessage());
                    ToastUtil.show(2131820821);
                    return;
                }
                // A non-success response only shows this toast; the stored balance and the
                // EventBus subscribers are untouched.
                ToastUtil.show(2131820820);
                return;
            default:
                // Every kind not matched above lands here: the throwable is ignored, the activity
                // is finished and then the static login listener, if one is set, gets onFailed.
                Activity activity = (Activity) this.target;
                Throwable throwable4 = (Throwable) value;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                activity.finish();
                LoginManager.LoginCallback callback = LoginManager.loginListener;
                if (callback != null) {
                    callback.onFailed();
                    return;
                }
                return;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Called for every instance whatever its kind; the target must be a SearchFragment.
        SearchFragment searchFragment = (SearchFragment) this.target;
        Intrinsics.checkNotNullParameter(searchFragment, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        // With more results, search(query, false) runs. Otherwise the user gets a short toast and
        // finishLoadMore() is called on the refresh layout.
        if (searchFragment.getViewModel().hasMore) {
            searchFragment.getViewModel().loadUsers(searchFragment.query, false);
            return;
        }
        Toast.makeText(searchFragment.requireContext(), 2131821392, 0).show();
        // If the binding is null, the branch throws UninitializedPropertyAccessException instead
        // of calling finishLoadMore.
        RefreshListVariantBinding refreshListVariantBinding = searchFragment.mViewBinding;
        if (refreshListVariantBinding != null) {
            refreshListVariantBinding.refresh.finishLoadMore();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
            throw null;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        switch (this.kind) {
            case 7:
                SearchResultFragment searchResultFragment = (SearchResultFragment) this.target;
                Intrinsics.checkNotNullParameter(searchResultFragment, "this$0");
                Intrinsics.checkNotNullParameter(refreshLayout, "it");
                // Pull-to-refresh reruns the last query held by the fragment.
                searchResultFragment.applySearch(searchResultFragment.lastQuery);
                return;
            case 10:
                search.ui.SearchResultFragment searchResultFragment2 = (search.ui.SearchResultFragment) this.target;
                Intrinsics.checkNotNullParameter(searchResultFragment2, "this$0");
                Intrinsics.checkNotNullParameter(refreshLayout, "it");
                // Same rule for the SearchResultFragment in the search.ui package, which
                // re-submits its lastQuery through submitQuery.
                searchResultFragment2.submitQuery(searchResultFragment2.lastQuery);
                return;
            case 18:
                SearchActivityActivity searchActivityActivity = (SearchActivityActivity) this.target;
                Intrinsics.checkNotNullParameter(searchActivityActivity, "this$0");
                Intrinsics.checkNotNullParameter(refreshLayout, "it");
                // Re-searches with the view model's current keyword and true as the second
                // argument.
                searchActivityActivity.getViewModel().searchActivities(searchActivityActivity.getViewModel().getKeyword(), true);
                return;
            default:
                // The default branch reloads with loadHuabas(true) for the works of the user whose
                // home is shown.
                app.brivovan.list.RenlaVikFragment itemListFragment = (app.brivovan.list.RenlaVikFragment) this.target;
                Intrinsics.checkNotNullParameter(itemListFragment, "this$0");
                Intrinsics.checkNotNullParameter(refreshLayout, "it");
                itemListFragment.getListViewModel().loadHuabas(true, itemListFragment.getDetailViewModel().homeUserOpenID);
                return;
        }
    }

    @Override
    public void onChanged(Object value) {
        // The value type depends on kind: Boolean for 0 and 4, String for 2 and 15, Unit for 5, 6,
        // 11, 13, 16 and 24, a List for 19 and an Integer for the default.
        switch (this.kind) {
            case 0:
                RenlaVikFragment renlaVikFragment = (RenlaVikFragment) this.target;
                Boolean ready = (Boolean) value;
                Intrinsics.checkNotNullParameter(renlaVikFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(ready, "it");
                // True triggers loadData(true) and leaves the tip untouched; false makes the tip
                // visible (0 is View.VISIBLE) and loads nothing.
                if (ready.booleanValue()) {
                    renlaVikFragment.getListViewModel().loadData(true);
                    return;
                }
                FragmentRenlaVik2Binding photoRowBinding = renlaVikFragment.viewBinding;
                if (photoRowBinding != null) {
                    LinearLayout coverMask = photoRowBinding.tip;
                    coverMask.setVisibility(0);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            case 2:
                BaseActivity baseActivity = (MyCustomSettingActivity) this.target;
                String message = (String) value;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(message, "it");
                // The string is passed unchanged to BaseActivity.showMessage; the target is cast
                // to MyCustomSettingActivity first.
                baseActivity.showMessage(message);
                return;
            // Same rule as kind 0, but for the list fragment in app.renlavik, which shows its
            // header mask instead.
            case 4:
                app.renlavik.RenlaVikFragment renlaVikFragment2 = (app.renlavik.RenlaVikFragment) this.target;
                Boolean ready2 = (Boolean) value;
                Intrinsics.checkNotNullParameter(renlaVikFragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue(ready2, "it");
                if (ready2.booleanValue()) {
                    renlaVikFragment2.getViewModel().fetchList(true);
                    return;
                }
                FragmentUserBinding listWithHeaderBinding = renlaVikFragment2.viewBinding;
                if (listWithHeaderBinding != null) {
                    LinearLayout headerMask = listWithHeaderBinding.emptyLayout;
                    headerMask.setVisibility(0);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            case 5:
                ExtractFragment extractFragment = (ExtractFragment) this.target;
                Unit unit = (Unit) value;
                Intrinsics.checkNotNullParameter(extractFragment, "this$0");
                // The Unit value only signals a change. The current audio models are copied, so
                // the adapter gets a snapshot rather than the view model's list.
                ArrayList arrayList = new ArrayList<>(extractFragment.getExtractViewModel().getAudioModels());
                extractFragment.getAdapter().submitList(arrayList);
                // contentLayout is VISIBLE when the copied list is empty and GONE when it has
                // items.
                if (arrayList.isEmpty()) {
                    extractFragment.getBinding().contentLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    extractFragment.getBinding().contentLayout.setVisibility(View.GONE);
                    return;
                }
            case 6:
                RecordFragment recordFragment = (RecordFragment) this.target;
                Unit unit2 = (Unit) value;
                Intrinsics.checkNotNullParameter(recordFragment, "this$0");
                ArrayList arrayList2 = new ArrayList<>(recordFragment.getMusicViewModel().getAudioFiles());
                recordFragment.getAdapter().submitList(arrayList2);
                // Same pattern for recordings: emptyView is shown (0) when there are no audio
                // files and hidden (8) otherwise.
                if (arrayList2.isEmpty()) {
                    recordFragment.getBinding().emptyView.setVisibility(0);
                    return;
                } else {
                    recordFragment.getBinding().emptyView.setVisibility(8);
                    return;
                }
            case 11:
                GivingShoubiActivity givingShoubiActivity = (GivingShoubiActivity) this.target;
                Unit unit3 = (Unit) value;
                Intrinsics.checkNotNullParameter(givingShoubiActivity, "this$0");
                // Any Unit emission closes the screen through onBackPressed.
                givingShoubiActivity.onBackPressed();
                return;
            case 13:
                app.headframe.ui.HeadFrameListFragment headFrameListFragment = (app.headframe.ui.HeadFrameListFragment) this.target;
                Unit unit4 = (Unit) value;
                Intrinsics.checkNotNullParameter(headFrameListFragment, "this$0");
                LoadingDialog loadingDialog = headFrameListFragment.getLoadingDialog();
                // If no dialog is stored, the signal is ignored.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    return;
                }
                return;
            case 15:
                app.headframe2.HeadFrameListFragment headFrameListFragment2 = (app.headframe2.HeadFrameListFragment) this.target;
                String loadingMessage = (String) value;
                Intrinsics.checkNotNullParameter(headFrameListFragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue(loadingMessage, "it");
                // A new dialog is built on every message. It cannot be cancelled by back or by
                // touching outside, and it is stored in loadingDialog before it is shown.
                LoadingDialog loadingDialog2 = new LoadingDialog(headFrameListFragment2.requireContext());
                loadingDialog2.cancelable = false;
                loadingDialog2.setMessage(loadingMessage);
                loadingDialog2.setOutsideCancelable(false);
                headFrameListFragment2.loadingDialog = loadingDialog2;
                loadingDialog2.show();
                return;
            case 16:
                UnZipActivity unZipActivity = (UnZipActivity) this.target;
                Unit unit5 = (Unit) value;
                Intrinsics.checkNotNullParameter(unZipActivity, "this$0");
                Toast.makeText(unZipActivity, 2131821220, 0).show();
                // After the toast, MainActivity is started with extra "tag_id" set to 1; this
                // branch does not finish UnZipActivity itself.
                Intent intent = new Intent(unZipActivity, MainActivity.class);
                intent.putExtra("tag_id", 1);
                unZipActivity.startActivity(intent);
                return;
            case 19:
                HeadFrameFragment headFrameFragment = (HeadFrameFragment) this.target;
                List frames = (List) value;
                Intrinsics.checkNotNullParameter(headFrameFragment, "this$0");
                // viewBinding is read again before each use, and each read throws
                // UninitializedPropertyAccessException if the binding is null.
                RefreshListBinding refreshListBinding = headFrameFragment.viewBinding;
                if (refreshListBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                // Both finishLoadMore and finishRefresh are called, so the indicator stops
                // whichever gesture started the load.
                refreshListBinding.refresh.finishLoadMore();
                RefreshListBinding refreshListBinding2 = headFrameFragment.viewBinding;
                if (refreshListBinding2 != null) {
                    refreshListBinding2.refresh.finishRefresh();
                    // An empty list shows the header (0) and a non-empty one hides it (8); the
                    // list is then submitted either way.
                    if (frames.isEmpty()) {
                        RefreshListBinding refreshListBinding3 = headFrameFragment.viewBinding;
                        if (refreshListBinding3 != null) {
                            refreshListBinding3.header.setVisibility(0);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                    } else {
                        RefreshListBinding refreshListBinding4 = headFrameFragment.viewBinding;
                        if (refreshListBinding4 != null) {
                            refreshListBinding4.header.setVisibility(8);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                    }
                    headFrameFragment.getAdapter().submitList(frames);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            case 24:
                ShareDialogFragment shareDialogFragment = (ShareDialogFragment) this.target;
                Unit unit6 = (Unit) value;
                Intrinsics.checkNotNullParameter(shareDialogFragment, "this$0");
                List<ShareTarget> targets = shareDialogFragment.getViewModel().getShareItems();
                // Rebinds positions 0 to size−1 of the current share items; with 5 targets,
                // positions 0 to 4 are rebound.
                shareDialogFragment.getPagerAdapter().notifyItemRangeChanged(0, targets.size());
                return;
            default:
                UpgradeDialogFragment upgradeDialogFragment = (UpgradeDialogFragment) this.target;
                Integer progress = (Integer) value;
                Intrinsics.checkNotNullParameter(upgradeDialogFragment, "this$0");
                StatusBinding statusBinding = upgradeDialogFragment.viewBinding;
                if (statusBinding != null) {
                    // Default branch: the Integer is a progress value written to the bar and to
                    // the text, so 42 shows as "42%".
                    ProgressBar upgradeProgress = (ProgressBar) statusBinding.upgradeProgress;
                    Intrinsics.checkNotNullExpressionValue(progress, "it");
                    upgradeProgress.setProgress(progress.intValue());
                    StatusBinding statusBinding2 = upgradeDialogFragment.viewBinding;
                    if (statusBinding2 != null) {
                        ((TextView) statusBinding2.progressText).setText(progress + "%");
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (this.kind) {
            case 12:
                ShStoreActivity shStoreActivity = (ShStoreActivity) this.target;
                Intrinsics.checkNotNullParameter(shStoreActivity, "this$0");
                Intrinsics.checkNotNullParameter(tab, "tab");
                // The tab title is the entry at the same position in getTabTitles(); a position
                // past the list's end throws IndexOutOfBoundsException.
                tab.setText(shStoreActivity.getTabTitles().get(position));
                return;
            default:
                HeadFrameTabsFragment tabsFragment = (HeadFrameTabsFragment) this.target;
                Intrinsics.checkNotNullParameter(tabsFragment, "this$0");
                Intrinsics.checkNotNullParameter(tab, "tab");
                // Same rule, but the title comes from the category at that position.
                tab.setText(tabsFragment.getCategories().get(position).getTitle());
                return;
        }
    }

    @Override
    public void onMessage(boolean isSuccess, String message) {
        // The target is the alias string that was registered.
        String alias = (String) this.target;
        Intrinsics.checkNotNullParameter(alias, "$alias");
        // Builds a line such as "setAlias:abc,isSuccess:true,message:ok"; it is null-checked and
        // not passed on anywhere.
        String logMessage = "setAlias:" + alias + ",isSuccess:" + isSuccess + ",message:" + message;
        Intrinsics.checkNotNullParameter(logMessage, "msg");
    }

    @Override
    public void invoke(Object listener) {
        // DefaultAnalyticsCollector's player-released event, the last one its listeners get.
        ((AnalyticsListener) listener).onPlayerReleased((AnalyticsListener.EventTime) this.target);
    }
}
