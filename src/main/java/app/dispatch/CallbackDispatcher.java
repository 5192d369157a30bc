/*
 * Routes callbacks from several libraries to many screens and view models, choosing what to do by
 * an integer tag fixed at construction. One instance can serve as an RxJava Consumer, a LiveData
 * Observer, a SmartRefresh refresh or load-more listener, a preview result callback or an
 * ExoPlayer cache progress listener, so the same object can be handed to whichever API needs it.
 * The tag decides which class target is cast to and what is done with it. The weekBest branch of
 * onRefresh builds a second instance with tag 1 as its RxJava success consumer, so a refresh ends
 * up in accept. A tag paired with the wrong target type fails with ClassCastException only when
 * the callback fires, not at construction.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import activityitem.ActivityAdapter;
import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.basevm.BaseActivity;
import app.basevm.BaseViewModel;
import app.basevm.UiState;
import app.callback.CallbackRouter;
import app.callback.ErrorConsumer;
import app.callback.ResultConsumer;
import app.callback.UserViewModel;
import feed.FeedFragment;
import headframe.HeadFrameFragment;
import app.headframe.HeadFrameViewModel;
import app.headframe2.HeadFrameListFragment;
import app.telrino.RenlaVikFragment;
import app.brivovan.list2.RenlaVikViewModel;
import message.MessageFragment;
import app.syvirex.ui.SyvirexViewModel.BrushMode;
import app.message.MessageViewModel;
import app.mine.MineFragment;
import app.mine.MinePagerAdapter;
import app.profile.UserProfileViewModel;
import app.search.ui.SearchResultFragment;
import app.search2.SearchFragment;
import app.search2.SearchViewModel;
import app.share.ShareDialogFragment;
import app.sticker.fragment.StickerCategoryFragment;
import app.ui.badge.BadgeAdapter;
import app.upgrade.UpgradeDialogFragment;

import app.api.response.BrivovanListsResp;
import app.api.response.UnReadMsgResp;

import app.render.BlurTransformation;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.syvirex.SyvirexActivity;
import cn.bririlia.animmaker.page.message.detail.MsgDetailActivity;
import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;
import cn.bririlia.animmaker.page.mine.profile.custom.MyCustomSettingActivity;
import cn.bririlia.animmaker.page.mine.profile.edit.ProfileEditActivity;
import cn.bririlia.animmaker.page.music.MusicActivity;
import cn.bririlia.animmaker.page.music.clip.ClipActivity;
import cn.bririlia.animmaker.page.sticker.bean.StickerBean;
import cn.bririlia.animmaker.page.unzip.UnZipActivity;
import cn.bririlia.animmaker.view.GradientColorTextView;
import cn.bririlia.animmaker.view.PhotoEditorView;
import cn.bririlia.shdrawing.BrushRenderer;
import cn.bririlia.shdrawing.ShBrushView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import loading.LoadingDialog;
import app.message2.ProfileChangedEvent;
import extract.ExtractFragment;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptyList;

import app.brush11.PreviewHelper;


import app.brush10.AppSettings;
import style.NickNameColors;
import util.ToastUtil;
import kotlin.jvm.functions.Function0;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * 按 tag 把各类回调（Rx 订阅、LiveData 观察、刷新/加载更多、缓存进度）分发到对应页面或 ViewModel。
 */
public final class CallbackDispatcher implements OnLoadMoreListener, Consumer, Observer, OnRefreshListener,
        PreviewHelper.ResultCallback,
        CacheWriter.ProgressListener {

    /**
     * accept() handles this tag. It is set by the weekBest refresh in d(), which wraps the
     * BrivovanViewModel.
     */
    private static final int CASE_ACCEPT_BRIVOVAN_RESULTS = 1;

    // 选择分支的标记，target 的类型由它决定
    private final int tag;
    /**
     * The object every callback acts on. Its expected class depends on both the tag and the
     * callback method, e.g. tag 6 needs a MsgDetailActivity for onLoadMore while tag 4 needs a
     * SyvirexActivity for onChanged.
     */
    private final Object target;

    /**
     * Stores both values without checks. Nothing here ties target to tag, so a mismatch surfaces
     * only later as a cast failure inside a callback.
     */
    public CallbackDispatcher(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    // ---------------- PreviewHelper.ResultCallback ----------------
    @Override
    public void onResult(boolean flag) {
        // This ignores both tag and flag. target must be a BrushRenderer whose listener, when set,
        // gets onRendered(). A null listener makes the call do nothing.
        BrushRenderer.OnRenderListener listener = ((BrushRenderer) target).listener;
        if (listener != null) {
            listener.onRendered();
        }
    }

    // ---------------- Consumer ----------------
    @Override
    public void accept(Object value) {
        // For tag 1 the value is a BrivovanListsResp. Every other tag receives a Throwable, which is
        // dropped and a failure state is posted instead.
        switch (tag) {
            // On success it shows a short toast with the total count formatted into a string
            // resource, then posts state 2 carrying the lists. On failure it posts state 3 with no
            // value and no toast.
            case CASE_ACCEPT_BRIVOVAN_RESULTS: {
                BrivovanViewModel vm = (BrivovanViewModel) target;
                BrivovanListsResp resp = (BrivovanListsResp) value;
                if (resp.isSuccess()) {
                    App.Companion app = App.Companion;
                    Toast.makeText(app.getApp(),
                            app.getApp().getString(2131821854, Integer.valueOf(resp.getResult().getTotal())),
                            Toast.LENGTH_SHORT).show();

                    // A fresh ArrayList holds the response's items, so later changes to this list
                    // don't touch the list object inside the response.
                    ArrayList list = new ArrayList<>();
                    list.addAll(resp.getResult().getLists());
                    // This uses setValue rather than postValue, so it must run on the main thread;
                    // the observeOn(mainThread) applied in onRefresh delivers it there.
                    vm.getPageState().setValue(new UiState<>(2, list));
                } else {
                    vm.getPageState().setValue(new UiState<>(3, null));
                }
                return;
            }

            // Tags 3, 7 and 13 behave alike: each posts failure state 3 with a null value to its
            // own LiveData. The Throwable is only cast, so a value that is not a Throwable throws
            // ClassCastException before the state is set.
            case 3: {
                RenlaVikViewModel vm = (RenlaVikViewModel) target;
                Throwable t = (Throwable) value;
                vm.listState.setValue(new UiState<>(3, null));
                return;
            }

            case 7: {
                MessageViewModel vm = (MessageViewModel) target;
                Throwable t = (Throwable) value;
                vm.getMessagesLiveData().setValue(new UiState<>(3, null));
                return;
            }

            // Tag 10's target is a no-argument Kotlin function. It is invoked once per error, and
            // nothing about the error is passed to it.
            case 10: {
                Function0 uploadFail = (Function0) target;
                Throwable t = (Throwable) value;
                uploadFail.invoke();
                return;
            }

            case 13: {
                UserProfileViewModel vm = (UserProfileViewModel) target;
                Throwable t = (Throwable) value;
                vm.resultLiveData.setValue(new UiState<>(3, null));
                return;
            }

            case 18: {
                SearchViewModel vm = (SearchViewModel) target;
                Throwable t = (Throwable) value;
                // Unlike the other error branches, this posts EmptyList.INSTANCE rather than null as the
                // state's value.
                vm.results.setValue(new UiState<>(3, EmptyList.INSTANCE));
                return;
            }

            // Any tag not matched above lands here, and target must then be a HeadFrameViewModel.
            // It signals completion by setting Unit on finishLiveData and then shows a fixed toast
            // message.
            default: {
                BaseViewModel vm = (HeadFrameViewModel) target;
                Throwable t = (Throwable) value;
                vm.finishLiveData.setValue(Unit.INSTANCE);
                ToastUtil.show(2131820820);
                return;
            }
        }
    }

    // ---------------- 加载更多 ----------------
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each branch checks its view model's hasMore flag. With more pages it requests the next
        // one, passing false, and does not end the load-more animation here. With no more pages it
        // shows the same toast in every branch and calls finishLoadMore itself, because no request
        // will be made to end it.
        switch (tag) {
            case 6: {
                MsgDetailActivity msgDetailActivity = (MsgDetailActivity) target;
                if (msgDetailActivity.getViewModel().getHasMore()) {
                    // The false argument here contrasts with the true that onRefresh passes for
                    // tag 2 and its default branch.
                    msgDetailActivity.getViewModel().loadMessages(false, msgDetailActivity.getMsgType());
                } else {
                    Toast.makeText(msgDetailActivity, 2131821392, Toast.LENGTH_SHORT).show();
                    msgDetailActivity.viewBinding.refreshLayout.finishLoadMore();
                }
                return;
            }

            case 20: {
                HeadFrameListFragment fragment = (HeadFrameListFragment) target;
                if (fragment.getViewModel().hasMore) {
                    fragment.getViewModel().loadFrames(false);
                } else {
                    Toast.makeText(fragment.requireContext(), 2131821392, Toast.LENGTH_SHORT).show();
                    fragment.viewBinding.refresh.finishLoadMore();
                }
                return;
            }

            // Any tag other than 6 or 20 falls through to FeedFragment. The refreshLayout
            // parameter is ignored in every branch; each branch uses its own binding's refresh
            // view instead.
            default: {
                FeedFragment fragment = (FeedFragment) target;
                if (fragment.getVm().getHasMore()) {
                    // The next page is requested with the activity id and type the fragment holds,
                    // so paging stays within that same feed.
                    fragment.getVm().fetchPage(false, fragment.getActivityId(), fragment.getType());
                } else {
                    Toast.makeText(fragment.requireContext(), 2131821392, Toast.LENGTH_SHORT).show();
                    ((SmartRefreshLayout) fragment.viewBinding.refresh).finishLoadMore();
                }
                return;
            }
        }
    }

    // ---------------- 下拉刷新 ----------------
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Tag 0 drives the category list, tag 2 the RenlaVik list and any other tag a
        // HeadFrameFragment. Like onLoadMore, the refreshLayout argument is not used.
        switch (tag) {
            case 0: {
                BrivovanFragment fragment = (BrivovanFragment) target;
                String type = fragment.getCategory().getKey();
                // weekBest and monthBest skip fetchPage and call the API directly. Every other
                // type, null included, goes through fetchPage with the category's year, month
                // and day. Objects.equals keeps a null type from throwing.
                if (Objects.equals(type, "weekBest")) {
                    BrivovanViewModel vm = fragment.getViewModel();
                    // A new AnimApi proxy is created from the shared Retrofit instance on every
                    // refresh of this category.
                    AnimApi service = UnsafeSslConfig.retrofit.create(AnimApi.class);

                    // subscribeOn(io) runs the network call on the IO scheduler and
                    // observeOn(mainThread) delivers results on the main thread. Because
                    // subscribeOn affects upstream wherever it sits, the order of the two
                    // operators does not change this.
                    Observable observable = service.getWeekBest()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io());

                    // Success goes to accept() on a new dispatcher with tag 1, and errors go to a
                    // DispatchListener with tag 0, both holding the same view model.
                    CallbackDispatcher onResult = new CallbackDispatcher(vm, CASE_ACCEPT_BRIVOVAN_RESULTS);
                    DispatchListener onError = new DispatchListener(vm, 0);
                    Action onComplete = Functions.EMPTY_ACTION;
                    // The empty onSubscribe consumer discards the Disposable, and the subscription
                    // is not stored anywhere in this class.
                    observable.subscribe(new LambdaObserver<>(onResult, onError, onComplete, Functions.emptyConsumer()));
                } else if (Objects.equals(type, "monthBest")) {
                    BrivovanViewModel vm = fragment.getViewModel();
                    AnimApi service = UnsafeSslConfig.retrofit.create(AnimApi.class);

                    Observable observable = service.getMonthBest()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io());

                    // monthBest results go to CallbackRouter with tag 25 and errors to
                    // ErrorResetConsumer, rather than back through this class as weekBest does.
                    CallbackRouter onResult = new CallbackRouter(vm, 25);
                    ErrorResetConsumer onError = new ErrorResetConsumer(vm, 0);
                    Action onComplete = Functions.EMPTY_ACTION;
                    observable.subscribe(new LambdaObserver<>(onResult, onError, onComplete, Functions.emptyConsumer()));
                } else {
                    // Categories other than the two "best" ones load by date through fetchPage,
                    // using the selected category's year, month and day.
                    fragment.getViewModel().fetchPage(
                            fragment.getCategory().getYear(),
                            fragment.getCategory().getMonth(),
                            fragment.getCategory().getDay());
                }
                return;
            }

            case 2: {
                RenlaVikFragment fragment = (RenlaVikFragment) target;
                // true here, as in the default branch, contrasts with the false passed by the
                // load-more paths.
                fragment.getViewModel().requestData(true);
                return;
            }

            default: {
                HeadFrameFragment fragment = (HeadFrameFragment) target;
                fragment.getFrameViewModel().loadFrames(true);
                return;
            }
        }
    }

    // ---------------- Observer ----------------
    @Override
    public void onChanged(Object value) {
        // The type of value depends on the tag. It can be a BrushMode, UnReadMsg, Boolean,
        // UiState, List, String, Integer or Unit.
        switch (tag) {
            // Eraser and repair each keep their own size. When the mode becomes one of them, the
            // seek bar moves to that mode's size as a percentage of the min–max range, e.g.
            // minSize 5, maxSize 45 and eraserSize 25 give (25-5)*100/(45-5) = 50. The 100.0f
            // makes the division float, and the int cast truncates, so 33.9 becomes 33.
            case 4: {
                SyvirexActivity activity = (SyvirexActivity) target;
                BrushMode mode = (BrushMode) value;

                if (mode == BrushMode.ERASER || mode == BrushMode.REPAIR) {
                    if (mode == BrushMode.ERASER) {
                        activity.mViewBinding.sizeSeekBar.setProgress((int) (
                                ((activity.getViewModel().eraserSize - activity.getViewModel().minSize) * 100.0f) /
                                        (activity.getViewModel().maxSize - activity.getViewModel().minSize)));
                        activity.mViewBinding.eraserButton.setSelected(true);
                        activity.mViewBinding.repairButton.setSelected(false);
                    } else if (mode == BrushMode.REPAIR) {
                        activity.mViewBinding.eraserButton.setSelected(false);
                        activity.mViewBinding.repairButton.setSelected(true);
                        activity.mViewBinding.sizeSeekBar.setProgress((int) (
                                ((activity.getViewModel().repairSize - activity.getViewModel().minSize) * 100.0f) /
                                        (activity.getViewModel().maxSize - activity.getViewModel().minSize)));
                    }
                }

                // The editor gets the new mode in every case. For modes other than ERASER and
                // REPAIR the buttons and seek bar are left as they were.
                PhotoEditorView editor = activity.mViewBinding.photoEditor;
                editor.setEditMode(mode);
                return;
            }

            case 5: {
                MessageFragment fragment = (MessageFragment) target;
                UnReadMsgResp.UnReadMsg msg = (UnReadMsgResp.UnReadMsg) value;

                // A count of zero or below hides its badge instead of showing "0"; the hd and
                // system badges are handled independently.
                if (msg.getHd() > 0) {
                    fragment.getBinding().hdCountText.setVisibility(View.VISIBLE);
                    fragment.getBinding().hdCountText.setText(String.valueOf(msg.getHd()));
                } else {
                    fragment.getBinding().hdCountText.setVisibility(View.GONE);
                }

                if (msg.getSystem() > 0) {
                    fragment.getBinding().systemCountText.setVisibility(View.VISIBLE);
                    fragment.getBinding().systemCountText.setText(String.valueOf(msg.getSystem()));
                } else {
                    fragment.getBinding().systemCountText.setVisibility(View.GONE);
                }
                return;
            }

            // The Boolean value is never read. Any emission re-fetches unread counts and rebuilds
            // the whole header from stored settings, choosing the logged-in or logged-out layout.
            case 8: {
                MineFragment fragment = (MineFragment) target;
                Boolean show = (Boolean) value;
                fragment.getProjectsViewModel().fetchUnreadCounts(true);

                App.Companion app = App.Companion;
                // A non-empty stored token selects the logged-in layout, and an empty token
                // selects the logged-out one.
                if (app.getPrefString("token").length() > 0) {
                    // 已登录
                    TextView nameView = fragment.viewBinding.gradientTitle;
                    AppSettings.init(app.getApp());
                    nameView.setText(AppSettings.getString("name", ""));
                    fragment.viewBinding.gradientTitle.setSelected(true);

                    GradientColorTextView nickView = fragment.viewBinding.gradientTitle;
                    AppSettings.init(app.getApp());
                    String color = AppSettings.getString("newNickNameColor", "");
                    Context context = app.getApp();
                    NickNameColors.apply(nickView, color, context.getColor(2131100065));

                    ((LinearLayout) fragment.viewBinding.shadowPanel).setVisibility(View.VISIBLE);
                    fragment.viewBinding.titleText.setVisibility(View.VISIBLE);

                    // The same "avatar" value is loaded twice, blurred into headerImage and
                    // unblurred into roundImage.
                    RequestManager blurManager = Glide.with(fragment);
                    String avatar = AppSettings.getString("avatar", "");
                    RequestBuilder<Drawable> blurBuilder = blurManager.asDrawable().load(avatar)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(fragment.requireContext(), 25, 8)));
                    blurBuilder.into(fragment.viewBinding.headerImage);

                    RequestManager avatarManager = Glide.with(fragment);
                    String avatar2 = AppSettings.getString("avatar", "");
                    RequestBuilder<Drawable> avatarBuilder = avatarManager.asDrawable().load(avatar2);
                    avatarBuilder.into(fragment.viewBinding.roundImage);

                    RequestManager frameManager = Glide.with(fragment);
                    String headFrame = AppSettings.getString("headFrame", "");
                    RequestBuilder<Drawable> frameBuilder = frameManager.asDrawable().load(headFrame);
                    // The head frame image comes from the headFrame setting and is drawn over the
                    // avatar's shadowTwo view.
                    frameBuilder.into((ImageView) fragment.viewBinding.shadowTwo);

                    // 获取用户信息（user/homeInfo），需要 openId 非空
                    UserViewModel vm = fragment.getProjectsViewModel();
                    String openId = AppSettings.getString("openId", "");
                    // openId must be non-null here. An empty openId posts failure state 3 to
                    // vm.userInfo and makes no request.
                    if (openId.length() == 0) {
                        vm.userInfo.postValue(new UiState<>(3, null));
                    } else {
                        AnimApi service = UnsafeSslConfig.retrofit.create(AnimApi.class);

                        // openId and the stored token are both sent with the homeInfo request,
                        // with the same scheduler setup as the refresh requests in onRefresh.
                        Observable observable = service.getHomeInfo(openId, AppSettings.getString("token", ""))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io());

                        // The result and error consumers both receive this view model and tag 2.
                        ResultConsumer onResult = new ResultConsumer(vm, 2);
                        ErrorConsumer onError = new ErrorConsumer(vm, 2);
                        Action onComplete = Functions.EMPTY_ACTION;
                        observable.subscribe(new LambdaObserver<>(onResult, onError, onComplete, Functions.emptyConsumer()));
                    }
                } else {
                    // 未登录
                    fragment.viewBinding.gradientTitle.setText(2131821398);
                    ((LinearLayout) fragment.viewBinding.shadowPanel).setVisibility(View.GONE);
                    fragment.viewBinding.titleText.setVisibility(View.GONE);
                    fragment.viewBinding.gradientTitle.setTextColor(Color.WHITE);
                    fragment.viewBinding.gradientTitle.setSelected(false);

                    // When logged out, the blurred header and the round avatar both load the same
                    // bundled drawable resource, with the same blur settings used for the
                    // logged-in header.
                    RequestBuilder<Drawable> blurBuilder = Glide.with(fragment)
                            .load(Integer.valueOf(2131623939))
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(fragment.requireContext(), 25, 8)));
                    blurBuilder.into(fragment.viewBinding.headerImage);

                    RequestBuilder<Drawable> avatarBuilder = Glide.with(fragment)
                            .load(Integer.valueOf(2131623939));
                    avatarBuilder.into(fragment.viewBinding.roundImage);

                    ((ImageView) fragment.viewBinding.shadowTwo).setImageDrawable(null);
                    // Clearing the head frame and resetting the three counters to "0" removes
                    // values shown from a previous login.
                    fragment.viewBinding.labelOne.setText("0");
                    fragment.viewBinding.labelTwo.setText("0");
                    fragment.viewBinding.labelFour.setText("0");
                }

                // 刷新列表
                fragment.getPagerAdapter().notifyDataSetChanged();
                return;
            }

            case 9: {
                // The value is ignored; any emission closes the loading dialog.
                BaseActivity activity = (ProfileActivity) target;
                Unit unit = (Unit) value;
                activity.dismissLoading();
                return;
            }

            case 11: {
                MyCustomSettingActivity activity = (MyCustomSettingActivity) target;
                List list = (List) value;
                // ListAdapter diffs the new list against the current one asynchronously.
                // Submitting the same list instance again is treated as no change.
                activity.getAdapter().submitList(list);
                return;
            }

            case 12: {
                ProfileEditActivity activity = (ProfileEditActivity) target;
                UiState state = (UiState) value;

                // Only state 2 acts. Every other state, failure included, leaves the screen
                // untouched here.
                if (state.state == 2) {
                    // The change event is posted before task completion and before the new text is
                    // saved to settings.
                    EventBus.getDefault().post(new ProfileChangedEvent());
                    if (activity.getEditType() == ProfileEditActivity.EditType.NICKNAME) {
                        // NICKNAME completes task -6 under "set_nick_name"; every other edit type
                        // completes task -2 under "set_nick_profile".
                        activity.completeTask(-6, false, "set_nick_name");
                    } else {
                        activity.completeTask(-2, false, "set_nick_profile");
                    }

                    // This check is separate from the one above. PROFILE saves to "profile", and
                    // every other type, NICKNAME included, saves to "name", so a type that is
                    // neither completes the profile task but writes "name".
                    if (activity.getEditType() == ProfileEditActivity.EditType.PROFILE) {
                        String v = activity.currentText;
                        AppSettings.putString("profile", v);
                    } else {
                        String v = activity.currentText;
                        AppSettings.putString("name", v);
                    }
                }
                return;
            }

            case 14: {
                MusicActivity activity = (MusicActivity) target;
                String path = (String) value;

                // seconds is the clip length this screen was started with.
                int seconds = activity.getSeconds();
                ActivityResultLauncher<Intent> launcher = activity.activityResultLauncher;

                // ClipActivity gets the clip length and the chosen audio path as extras, and its
                // result comes back through the activity's registered launcher.
                Intent intent = new Intent(activity, ClipActivity.class);
                intent.putExtra("params_seconds", seconds);
                intent.putExtra("params_path", path);
                // The second argument is the launch options, none here.
                launcher.launch(intent, null);
                return;
            }

            case 15: {
                ExtractFragment fragment = (ExtractFragment) target;
                Unit unit = (Unit) value;
                // The dialog may be null if none was shown, in which case nothing happens.
                LoadingDialog dialog = fragment.getLoadingDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }

            // State 2 finishes both refresh and load-more, shows the header only when the list is
            // empty, then submits the list. State 3 shows the header and finishes both. Other
            // states change nothing. A state-2 value of null throws NullPointerException at
            // requireNonNull, after the animations are finished.
            case 16: {
                SearchResultFragment fragment = (SearchResultFragment) target;
                UiState state = (UiState) value;
                int s = state.state;
                if (s == 2) {
                    fragment.binding.refresh.finishLoadMore();
                    fragment.binding.refresh.finishRefresh();
                    Object repos = state.value;
                    Objects.requireNonNull(repos);
                    if (((List) repos).isEmpty()) {
                        fragment.binding.header.setVisibility(View.VISIBLE);
                    } else {
                        fragment.binding.header.setVisibility(View.GONE);
                    }
                    ListAdapter adapter = fragment.getAdapter();
                    Object repos2 = state.value;
                    Objects.requireNonNull(repos2);
                    adapter.submitList((List) repos2);
                } else if (s == 3) {
                    fragment.binding.header.setVisibility(View.VISIBLE);
                    fragment.binding.refresh.finishLoadMore();
                    fragment.binding.refresh.finishRefresh();
                }
                return;
            }

            // Same handling as tag 16, applied to the user search screen and its user adapter.
            case 17: {
                SearchFragment fragment = (SearchFragment) target;
                UiState state = (UiState) value;
                int s = state.state;
                if (s == 2) {
                    fragment.mViewBinding.refresh.finishLoadMore();
                    fragment.mViewBinding.refresh.finishRefresh();
                    Object users = state.value;
                    Objects.requireNonNull(users);
                    if (((List) users).isEmpty()) {
                        fragment.mViewBinding.header.setVisibility(View.VISIBLE);
                    } else {
                        fragment.mViewBinding.header.setVisibility(View.GONE);
                    }
                    ListAdapter adapter = fragment.mUserAdapter;
                    Object users2 = state.value;
                    Objects.requireNonNull(users2);
                    adapter.submitList((List) users2);
                } else if (s == 3) {
                    fragment.mViewBinding.header.setVisibility(View.VISIBLE);
                    fragment.mViewBinding.refresh.finishLoadMore();
                    fragment.mViewBinding.refresh.finishRefresh();
                }
                return;
            }

            case 19: {
                StickerCategoryFragment fragment = (StickerCategoryFragment) target;
                List list = (List) value;
                // Only the RECENT category toggles the tab layout: an empty list shows it and a
                // non-empty list hides it. Every category submits the list.
                if (fragment.getCategory() == StickerBean.StickerType.RECENT) {
                    fragment.binding.tabLayout
                            .setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
                ListAdapter adapter = fragment.adapter;
                adapter.submitList(list);
                return;
            }

            case 21: {
                UnZipActivity activity = (UnZipActivity) target;
                Unit unit = (Unit) value;
                // Same null-guarded dismiss as tag 15, applied to the unzip screen's dialog field.
                LoadingDialog dialog = activity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }

            // Same state handling as tags 16 and 17, for the works list fed by the monthBest
            // request in onRefresh.
            case 25: {
                app.brivovan.list.RenlaVikFragment fragment = (app.brivovan.list.RenlaVikFragment) target;
                UiState state = (UiState) value;
                int s = state.state;
                if (s == 2) {
                    fragment.viewBinding.refresh.finishLoadMore();
                    fragment.viewBinding.refresh.finishRefresh();
                    Object works = state.value;
                    Objects.requireNonNull(works);
                    if (((List) works).isEmpty()) {
                        fragment.viewBinding.header.setVisibility(View.VISIBLE);
                    } else {
                        fragment.viewBinding.header.setVisibility(View.GONE);
                    }
                    ListAdapter adapter = fragment.mAdapter;
                    Object works2 = state.value;
                    Objects.requireNonNull(works2);
                    adapter.submitList((List) works2);
                } else if (s == 3) {
                    fragment.viewBinding.header.setVisibility(View.VISIBLE);
                    fragment.viewBinding.refresh.finishLoadMore();
                    fragment.viewBinding.refresh.finishRefresh();
                }
                return;
            }

            case 26: {
                ShareDialogFragment fragment = (ShareDialogFragment) target;
                Unit unit = (Unit) value;
                // The Unit value only signals the event: the frame layout is hidden and a fixed
                // toast is shown.
                fragment.viewBinding.frameLayout.setVisibility(View.GONE);
                Toast.makeText(fragment.requireContext(), 2131821564, Toast.LENGTH_SHORT).show();
                return;
            }

            // Statuses 0 to 3 each show exactly one section: 0 shows start and cancel, 1 download,
            // 2 re-download, 3 install. lastProgress holds the last status applied, so a repeat
            // returns without touching views; e.g. 1, 1, 2 updates on the first 1, skips the
            // second and updates on 2. Null or any other value changes nothing.
            default: {
                UpgradeDialogFragment fragment = (UpgradeDialogFragment) target;
                Integer status = (Integer) value;

                // The null check comes first because status is a boxed Integer and intValue() on
                // null would throw.
                if (status != null && status.intValue() == 0) {
                    if (fragment.getLastProgress() != status.intValue()) {
                        fragment.setLastProgress(status);
                        fragment.viewBinding.start.setVisibility(View.VISIBLE);
                        fragment.viewBinding.installCancel.setVisibility(View.VISIBLE);
                        fragment.viewBinding.installLayout.setVisibility(View.GONE);
                        fragment.viewBinding.reDownload.setVisibility(View.GONE);
                        fragment.viewBinding.downloadLayout.setVisibility(View.GONE);
                    }
                    return;
                }

                if (status != null && status.intValue() == 1) {
                    if (fragment.getLastProgress() != status.intValue()) {
                        fragment.setLastProgress(status);
                        fragment.viewBinding.start.setVisibility(View.GONE);
                        fragment.viewBinding.installCancel.setVisibility(View.GONE);
                        fragment.viewBinding.installLayout.setVisibility(View.GONE);
                        fragment.viewBinding.reDownload.setVisibility(View.GONE);
                        fragment.viewBinding.downloadLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                if (status != null && status.intValue() == 2) {
                    if (fragment.getLastProgress() != status.intValue()) {
                        fragment.setLastProgress(status);
                        fragment.viewBinding.start.setVisibility(View.GONE);
                        fragment.viewBinding.installCancel.setVisibility(View.GONE);
                        fragment.viewBinding.installLayout.setVisibility(View.GONE);
                        fragment.viewBinding.reDownload.setVisibility(View.VISIBLE);
                        fragment.viewBinding.downloadLayout.setVisibility(View.GONE);
                    }
                    return;
                }

                // Folding the repeat check into this condition has the same effect as the nested
                // checks above.
                if (status != null && status.intValue() == 3 && fragment.getLastProgress() != status.intValue()) {
                    fragment.setLastProgress(status);
                    fragment.viewBinding.start.setVisibility(View.GONE);
                    fragment.viewBinding.installCancel.setVisibility(View.GONE);
                    fragment.viewBinding.installLayout.setVisibility(View.VISIBLE);
                    fragment.viewBinding.reDownload.setVisibility(View.GONE);
                    fragment.viewBinding.downloadLayout.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    // ---------------- CacheWriter.ProgressListener ----------------
    @Override
    public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        // target must be a ProgressiveDownloader; any other type throws ClassCastException before
        // the lookup.
        ProgressiveDownloader downloader = (ProgressiveDownloader) target;
        // The body is the downloader's own progress method, private to ProgressiveDownloader in
        // ExoPlayer 2.19.1, so it is reached by reflection.
        try {
            // The method is looked up again on every progress callback. getDeclaredMethod finds
            // only methods declared directly on ProgressiveDownloader, not inherited ones.
            java.lang.reflect.Method body = ProgressiveDownloader.class.getDeclaredMethod("onProgress", long.class, long.class, long.class);
            body.setAccessible(true);
            body.invoke(downloader, requestLength, bytesCached, newBytesCached);
        } catch (ReflectiveOperationException e) {
            // Every reflective failure is rethrown unchecked as IllegalStateException, including
            // an exception thrown inside the invoked method, which arrives wrapped as
            // InvocationTargetException.
            throw new IllegalStateException(e);
        }
    }
}
