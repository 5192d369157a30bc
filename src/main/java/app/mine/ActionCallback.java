/*
 * Routes callbacks from several screens and view models through one object whose kind number picks
 * the handler, with target holding the screen or view model that handler works on. Each listener
 * method has its own switch on kind. A kind not matched by a case falls to that method's default
 * branch, which casts target to its own fixed type. Rx results, list refresh and load-more events,
 * LiveData changes, tab titles and activity results all pass in here, and the handlers mostly
 * write back into the target's LiveData, bindings or view model. onActivityResult and
 * createProgressiveMediaExtractor ignore kind, so each of them only works when target has the type
 * it casts to.
 */
package app.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.Observer;

import app.api.LoginManager;
import app.api.response.LoginResponse;
import app.api.response.TokenResp;
import app.api.response.UserInfoResponse;
import app.avatar.AvatarShopViewModel;
import app.basevm.BaseViewModel;
import app.brush.preset.CurveEvaluator;
import app.brushes2.QqUserInfo;
import loading.LoadingDialog;
import headframe.HeadFrameFragment;
import app.headframe.HeadFrameViewModel;
import app.headframe.ui.HeadFrameListFragment;
import app.headframe.store.HeadFrameTabsFragment;
import app.brivovan.list.RenlaVikFragment;
import app.brivovan.list.RenlaVikViewModel;
import app.media.UploadViewModel;
import app.message2.AvatarChangedEvent;
import app.message2.ProfileRefreshEvent;
import app.profile.UserProfileViewModel;
import app.search.ui.SearchResultFragment;
import app.brush10.AppSettings;
import app.share.ShareDialogFragment;
import app.share2.ShareTarget;
import app.state.LoadStatus;
import app.status.StatusViewModel;
import app.sticker.fragment.RecropStickerCoroutine;
import app.sticker.fragment.StickerCategoryFragment;
import app.sticker.fragment.StickerCategoryViewModel;
import app.upgrade.UpgradeDialogFragment;
import util.ToastUtil;
import app.viewmodel.ListViewModel;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.mine.profile.custom.MyCustomSettingActivity;
import cn.bririlia.animmaker.page.music.MusicActivity;
import cn.bririlia.animmaker.page.search.SearchActivity;
import cn.bririlia.animmaker.page.shoubi.give.GivingShoubiActivity;
import cn.bririlia.animmaker.page.sticker.bean.StickerBean;
import cn.bririlia.animmaker.page.unzip.UnZipActivity;
import cn.bririlia.animmaker.page.upload.search_activity.SearchActivityActivity;
import cn.bririlia.animmaker.share.data.ShareData;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.source.BundledExtractorsAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Objects;


import kotlin.jvm.internal.Intrinsics;

import extract.ExtractFragment;

import upload.search.SearchViewModel;
import search.ui.*;

import databinding.ActivitySearchBinding;
import ui.binding.PhotoRowBinding;
import ui.binding.RefreshListBinding;
import ui.binding.RefreshListVariantBinding;
import ui.binding.ScreenBinding;
import ui.binding.SearchBinding;
import kotlin.Pair;
import io.reactivex.rxjava3.functions.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultCallback;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Shared callback for several screens; {@code kind} selects which screen's handler runs.
 */
public final class ActionCallback implements Observer, OnLoadMoreListener, Consumer, TabLayoutMediator.TabConfigurationStrategy, OnRefreshListener, ActivityResultCallback, ProgressiveMediaExtractor.Factory {
    /**
     * Selects the branch in every switch below. The same number can mean different screens in
     * different methods, because each method has its own case list and default.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and acts on. A target that does not match the branch
     * selected by kind fails with ClassCastException when that callback runs.
     */
    public final Object target;

    /**
     * Stores the pair unchanged and checks nothing, so a kind and target that do not fit together
     * only fail once a callback fires.
     */
    public ActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles Rx results. The error branches receive a Throwable and ignore its contents, and the
     * success branches read a response object's isSuccess flag. Kinds 23, 21, 13, 3 and 4 each
     * null-check their view model as the Kotlin this$0 receiver, which throws NullPointerException
     * if target is null.
     */
    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 23: {
                // Failure path for the head-frame view model: it signals finish first so any
                // waiting UI can close, then shows the same message id that the failed branch of
                // case 21 uses.
                BaseViewModel viewModel = (HeadFrameViewModel) this.target;
                Throwable it = (Throwable) value;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.finishLiveData.setValue(Unit.INSTANCE);
                ToastUtil.show(2131820820);

                return;

            }

            case 21: {
                BaseViewModel viewModel = (AvatarShopViewModel) this.target;
                UserInfoResponse response = (UserInfoResponse) value;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // finishLiveData is set before the outcome is checked, so observers are told the
                // request ended whether the purchase succeeded or not.
                viewModel.finishLiveData.setValue(Unit.INSTANCE);
                if (response.isSuccess()) {
                    // The analytics call sits in its own try block, so an exception there is
                    // printed and does not stop the balance update and events that follow.
                    try {
                        MobclickAgent.onEvent(App.Companion.getContext(), "buy_avatar_success");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The new balance goes into a static field of CurveEvaluator, so every reader
                    // of that field sees it at once without going through this view model.
                    CurveEvaluator.balance = response.getResult().getBalance();
                    // Two separate events go out, one for the avatar change and one for a profile
                    // refresh, and then the success toast is shown.
                    EventBus.getDefault().post(new AvatarChangedEvent());
                    EventBus.getDefault().post(new ProfileRefreshEvent());
                    ToastUtil.show(2131820821);
                    return;
                }
                ToastUtil.show(2131820820);

                return;

            }

            case 20: {
                SearchViewModel viewModel = (SearchViewModel) this.target;
                Throwable error = (Throwable) value;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Error path only: posts status 3 with no payload to the search result LiveData,
                // and the throwable is dropped.
                LoadStatus.post(3, null, viewModel.getResultLiveData());

                return;

            }
            case 18: {
                UploadViewModel viewModel = (UploadViewModel) this.target;
                Throwable error = (Throwable) value;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Same error pattern as case 20, posting status 3 to the upload view model's
                // permission state LiveData.
                LoadStatus.post(3, null, viewModel.getPermissionState());

                return;

            }
            case 5: {
                // Kinds 5 and 25 behave the same but target two different RenlaVikViewModel
                // classes, the fully qualified one in app.renlavik and the imported one in
                // app.brivovan.list.
                app.renlavik.RenlaVikViewModel viewModel = (app.renlavik.RenlaVikViewModel) this.target;
                Throwable error = (Throwable) value;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                LoadStatus.post(3, null, viewModel.getRenlaVik());

                return;

            }
            case 25: {
                RenlaVikViewModel viewModel = (RenlaVikViewModel) this.target;
                Throwable error = (Throwable) value;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                LoadStatus.post(3, null, viewModel.getRenlaVik());

                return;

            }
            case 13: {
                BaseViewModel viewModel = (StatusViewModel) this.target;
                Throwable error = (Throwable) value;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Signals finish, then shows its own message id, which differs from the ids used
                // in cases 23 and 21.
                viewModel.finishLiveData.setValue(Unit.INSTANCE);
                ToastUtil.show(2131821178);

                return;

            }
            case 3: {
                ListViewModel viewModel = (ListViewModel) this.target;
                Throwable error = (Throwable) value;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.finishLiveData.setValue(Unit.INSTANCE);
                // On error the results are replaced with a new empty list, so observers get an
                // empty list and not the earlier contents.
                viewModel.results.setValue(new ArrayList<>());

                return;

            }
            case 4: {
                UserProfileViewModel viewModel = (UserProfileViewModel) this.target;
                TokenResp tokenResp = (TokenResp) value;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // On success with a token, the token is saved under the "token" key before status
                // 2 is posted, so an observer reacting to 2 can already read it. A failed response
                // posts 3.
                if (tokenResp.isSuccess()) {
                    String token = tokenResp.token;
                    if (token != null) {
                        AppSettings.putString("token", token);
                        LoadStatus.post(2, null, viewModel.resultLiveData);
                        return;
                    }
                    // A successful response whose token field is null throws here and posts no
                    // status at all.
                    Intrinsics.throwUninitializedPropertyAccessException("token");
                    throw null;
                }
                LoadStatus.post(3, null, viewModel.resultLiveData);
                return;
            }
            default: {
                // Every kind not listed above lands here, so this branch handles login results
                // with target cast to QqUserInfo.
                QqUserInfo userInfo = (QqUserInfo) this.target;
                LoginResponse loginResponse = (LoginResponse) value;
                if (loginResponse.isSuccess()) {
                    // The avatar, nickname and token are saved in that order from the user info
                    // and the response, before any listener is notified.
                    LoginManager.INSTANCE.saveAvatar(userInfo.getFigureurl_qq_2());
                    LoginManager.INSTANCE.saveName(userInfo.getNickname());
                    LoginManager.INSTANCE.saveToken(loginResponse.getResult().getToken());
                    AppSettings.getInstance(App.Companion.getContext());
                    // The ternary reduces to a check that the stored phone number is empty. With
                    // the default "", a missing key also counts as empty and stores null through
                    // savePhoneNumber.
                    if ((AppSettings.getString("phoneNumber", "").length() == 0 ? 1 : 0) != 0) {
                        LoginManager.INSTANCE.savePhoneNumber(null);
                    }
                    // The admin flag and admin action settings come from the same response result,
                    // which must be non-null here because getResult() is dereferenced without a
                    // check.
                    LoginManager.INSTANCE.setAdmin(loginResponse.getResult().isAdmin());
                    LoginManager.INSTANCE.saveSettings(loginResponse.getResult().getAdminAction());
                    // The static listener is read once into a local and called only when present.
                    // With no listener registered, the login data is still saved but nobody is
                    // notified.
                    LoginManager.LoginCallback listener = LoginManager.loginListener;
                    if (listener != null) {
                        listener.onSuccess();
                        return;
                    }
                    return;
                }
                // On a failed login nothing is saved, and only onFailed is sent to the registered
                // listener, if there is one.
                LoginManager.LoginCallback listener = LoginManager.loginListener;
                if (listener != null) {
                    listener.onFailed();
                    return;
                }
                return;
            }
        }
    }

    /** Hands the path returned for the selected sticker to the view model. */
    @Override
    public void onActivityResult(Object value) {
        // Runs for every instance whatever its kind, so only an instance built with a
        // StickerCategoryFragment target may be registered as an activity-result callback.
        StickerCategoryFragment fragment = (StickerCategoryFragment) this.target;
        ActivityResult result = (ActivityResult) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intent intent = result.getData();
        // getData() may be null, for example on a cancelled result, so the path stays null in that
        // case and the check below fails.
        String resultPath = null;
        if (intent != null) {
            resultPath = intent.getStringExtra("result_path");
        }
        // Both conditions are required: RESULT_OK with an empty or missing path does nothing, and
        // so does a path without RESULT_OK.
        if (result.getResultCode() == Activity.RESULT_OK && !TextUtils.isEmpty(resultPath)) {
            StickerBean stickerBean = fragment.selectedSticker;
            if (stickerBean != null) {
                StickerCategoryViewModel viewModel = fragment.getViewModel();
                // The path was already checked non-empty, so this Kotlin check cannot throw here.
                // requireNonNull guards the view model before it is used as the coroutine scope.
                Intrinsics.checkNotNull(resultPath);
                Objects.requireNonNull(viewModel);
                // The recrop work is launched on the IO dispatcher in the view model's scope, so
                // it is cancelled with the view model, and this callback returns without waiting
                // for it.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new RecropStickerCoroutine(stickerBean, resultPath, viewModel, null));
            }
        }
        // The selection is cleared on every path, including cancel and failure, so the next result
        // is never applied to an old sticker.
        fragment.selectedSticker = null;
    }

    @Override
    public void onLoadMore(RefreshLayout value) {
        switch (kind) {
            case 19: {
                SearchActivityActivity activity = (SearchActivityActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(value, "it");
                if (activity.getViewModel().getHasMore()) {
                    // Pages with the view model's stored keyword, so the next page matches the
                    // search already shown. The false argument is the same flag the other
                    // load-more branches pass.
                    activity.getViewModel().searchActivities(activity.getViewModel().getKeyword(), false);
                    return;
                }
                Toast.makeText(activity, 2131821392, 0).show();
                ActivitySearchBinding activitySearchBinding = activity.viewBinding;
                if (activitySearchBinding != null) {
                    // No request starts on this path, so without finishLoadMore the footer would
                    // keep spinning.
                    activitySearchBinding.refreshLayout.finishLoadMore();
                    return;
                } else {
                    // A null binding, for example after the view was destroyed, throws Kotlin's
                    // uninitialized-property exception rather than failing silently.
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
            }
            case 10: {
                SearchResultFragment fragment = (SearchResultFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "it");
                if (fragment.getViewModel().getHasMore()) {
                    // Reuses the fragment's lastQuery, so the next page follows the query the user
                    // last ran.
                    fragment.getViewModel().search(fragment.lastQuery, false);
                    return;
                }
                Toast.makeText(fragment.requireContext(), 2131821392, 0).show();
                RefreshListVariantBinding refreshListVariantBinding = fragment.binding;
                if (refreshListVariantBinding != null) {
                    refreshListVariantBinding.refresh.finishLoadMore();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
            }
            case 11: {
                // Shares its simple name with case 10's fragment but is the class in search.ui,
                // which exposes hasMore as a field and loads through loadResults.
                search.ui.SearchResultFragment fragment = (search.ui.SearchResultFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "it");
                if (fragment.getViewModel().hasMore) {
                    fragment.getViewModel().loadResults(fragment.lastQuery, false);
                    return;
                }
                Toast.makeText(fragment.requireContext(), 2131821392, 0).show();
                PhotoRowBinding photoRowBinding = fragment.mViewBinding;
                if (photoRowBinding != null) {
                    photoRowBinding.refreshLayout.finishLoadMore();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
            }
            default: {
                RenlaVikFragment fragment = (RenlaVikFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "it");
                if (fragment.getListViewModel().getHasMore()) {
                    // The next page is tied to the home user id taken from the detail view model,
                    // not from the list view model.
                    fragment.getListViewModel().loadHuabas(false, fragment.getDetailViewModel().homeUserOpenID);
                    return;
                }
                Toast.makeText(fragment.requireContext(), 2131821392, 0).show();
                RefreshListBinding refreshListBinding = fragment.viewBinding;
                if (refreshListBinding != null) {
                    refreshListBinding.refresh.finishLoadMore();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout value) {
        switch (kind) {
            case 16: {
                HeadFrameListFragment fragment = (HeadFrameListFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "it");
                fragment.getViewModel().loadFrames(true);

                return;

            }
            case 6: {
                app.renlavik.RenlaVikFragment fragment = (app.renlavik.RenlaVikFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "it");
                fragment.getViewModel().fetchList(true);

                return;

            }
            case 1: {
                // Refers to the RenlaVikFragment in app.brivovan.list2, a third class of that name
                // beside the ones in app.brivovan.list and app.renlavik.
                app.brivovan.list2.RenlaVikFragment fragment = (app.brivovan.list2.RenlaVikFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "it");
                fragment.getListViewModel().loadData(true);

                return;

            }
            default: {
                // Any kind other than 16, 6 and 1 lands here, so target is cast to
                // HeadFrameFragment and its frame view model reloads.
                HeadFrameFragment fragment = (HeadFrameFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "it");
                fragment.getFrameViewModel().loadFrames(true);

                return;
            }
        }
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                MineFragment fragment = (MineFragment) this.target;
                Integer count = (Integer) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ScreenBinding screenBinding = fragment.viewBinding;
                if (screenBinding != null) {
                    // String.valueOf on an Integer object prints "null" for a null value instead
                    // of throwing, so a null count shows as that text.
                    screenBinding.labelThree.setText(String.valueOf(count));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
            }
            case 8: {
                ExtractFragment fragment = (ExtractFragment) this.target;
                String it = (String) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // A new dialog is made on each emission, stored on the fragment and then shown. It
                // cannot be dismissed by the user, so the fragment must close it through the
                // stored reference.
                LoadingDialog loadingDialog = new LoadingDialog(fragment.requireContext());
                loadingDialog.cancelable = false;
                loadingDialog.setMessage(it);
                loadingDialog.setCanceledOnTouchOutside(false);
                fragment.setLoadingDialog(loadingDialog);
                loadingDialog.show();

                return;

            }
            case 9: {
                SearchActivity activity = (SearchActivity) this.target;
                String it = (String) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // The fragment's activity is set as the click handler of each new keyword view,
                // and the view goes in at index 0, so the newest keyword appears first.
                View view = activity.createKeywordView(it);
                view.setOnClickListener(activity);
                SearchBinding searchBinding = activity.mViewBinding;
                if (searchBinding != null) {
                    searchBinding.historyContainer.addView(view, 0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
            }
            case 17: {
                UnZipActivity activity = (UnZipActivity) this.target;
                Unit unit = (Unit) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The Unit value carries no data: any emission closes the activity.
                activity.finish();

                return;

            }
            case 12: {
                GivingShoubiActivity activity = (GivingShoubiActivity) this.target;
                Unit unit = (Unit) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Cases 12 and 2 treat a Unit emission only as a signal to hide their loading
                // indicator.
                activity.dismissLoading();

                return;

            }
            case 2: {
                MyCustomSettingActivity activity = (MyCustomSettingActivity) this.target;
                Unit unit = (Unit) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.dismissLoading();

                return;

            }
            case 26: {
                ShareDialogFragment fragment = (ShareDialogFragment) this.target;
                Pair pair = (Pair) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AppSettings.getInstance(App.Companion.getContext());
                // Builds the share text from the stored user name, which is empty if unset, the
                // work's author and fixed text after it. The same download link is also passed on
                // its own as the share link below.
                String shareText = AppSettings.getString("name", "") + "\u5206\u4eab\u4e86" + fragment.getShareData().getAuthor()
                        + "\u7684\u4f5c\u54c1,\u5feb\u53bb\u56f4\u89c2\u3002\nhttps://a.app.qq.com/o/simple.jsp?pkgname=cn.bririlia.animmaker";
                // The pair carries the image's Uri first and its file path second, and both are
                // passed through to ShareData unchanged.
                Uri uri = (Uri) pair.getFirst();
                String bitmapPath = (String) pair.getSecond();
                // The cover is the preview URL with image-processing query parameters appended,
                // asking for a 200 by 200 JPEG at quality 75.
                String coverUrl = Intrinsics.stringPlus(fragment.getShareData().getPreurl(), "?imageView2/2/w/200/h/200/format/jpg/q/75");
                ShareData shareData = new ShareData(ShareData.ShareType.IMAGE, shareText, uri, bitmapPath, "", "https://a.app.qq.com/o/simple.jsp?pkgname=cn.bririlia.animmaker", coverUrl, "brivovan_detail", ShareData.DisplayType.SCREEN_SHOOT);
                ShareTarget share = fragment.selectedShare;
                // A null selectedShare skips the share call, but the dialog is still dismissed
                // below, so the user gets no feedback in that case.
                if (share != null) {
                    FragmentActivity requireActivity = fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    // The data was built with ShareType.IMAGE just above, so the text-only branch
                    // runs only if getShareType reports another type.
                    if (shareData.getShareType() == ShareData.ShareType.IMAGE) {
                        share.share(requireActivity, shareData.getShareImageUri(), shareData.getShareImagePath(), shareData.getShareText(), shareData.getShareLink(), shareData.getCoverUrl());
                    } else {
                        share.shareText(requireActivity, shareData.getShareText(), shareData.getShareLink());
                    }
                }
                fragment.dismiss();

                return;

            }
            default: {
                // Every kind not matched above lands here: the emitted string is opened as a URL
                // through an ACTION_VIEW intent started from the fragment.
                UpgradeDialogFragment fragment = (UpgradeDialogFragment) this.target;
                String url = (String) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                fragment.startActivity(intent);

                return;

            }

        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (kind) {
            case 7: {
                MusicActivity activity = (MusicActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(tab, "tab");
                tab.setText(activity.getViewModel().getTabTitles().get(position));

                return;

            }

            default: {
                HeadFrameTabsFragment fragment = (HeadFrameTabsFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(tab, "tab");

                // Every kind other than 7 uses the fragment's category list and each category's
                // own title.
                tab.setText(fragment.getCategories().get(position).getTitle());

                return;
            }
        }
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        // Ignores kind and playerId and wraps target in a new adapter on each call, so target must
        // be an ExtractorsFactory for this to work.
        return new BundledExtractorsAdapter((ExtractorsFactory) this.target);
    }

}
