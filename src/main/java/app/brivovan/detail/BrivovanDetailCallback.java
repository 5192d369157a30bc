/*
 * Routes three kinds of callbacks from the work detail screen into its activity and view model:
 * pull-to-refresh of comments, LiveData results chosen by the kind passed to the constructor, and
 * clicks on the work's popup menu. Every path reads the current work through activity.data and
 * throws Kotlin's uninitialized-property exception when it is null. Menu actions that reach the
 * server build an AnimApi service from the shared Retrofit instance and attach the stored token.
 * Each request runs on the io scheduler and hands its result on the main thread to consumers bound
 * to the view model. Observer kind 2 marks the work pinned by setting its level, which the pin
 * menu item reads to choose between pinning and unpinning.
 */
package app.brivovan.detail;

import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.CommentResponse;
import app.api.response.BrivovanListsResp;
import app.basevm.UiState;
import app.dialog4.ActionMenuDialog;
import app.dialog4.ReportDialog;
import app.dialog4.TextInputDialog2;
import app.dialog4.ViolationReportDialog;
import app.brush10.AppSettings;
import app.rx.ErrorConsumer;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.collection.CollectionListsActivity;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.lifecycle.MutableLiveData;
import androidx.appcompat.widget.PopupMenu;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.hjq.permissions.XXPermissions;

/**
 * One instance serves one role picked by kind, which only onChanged branches on; onRefresh and
 * onMenuItemClick ignore it. Kind 1 removes the selected comment after a successful deletion, 2
 * records a pin, 3 adds a like, and any other value handles deletion of the work.
 */
public final class BrivovanDetailCallback implements OnRefreshListener, Observer, PopupMenu.OnMenuItemClickListener {
    /**
     * Chooses the onChanged branch and never changes after construction.
     */
    public final int kind;
    /**
     * Activity whose data, view model and fragment manager every callback reads; this object holds
     * it strongly.
     */
    public final BrivovanDetailActivity activity;

    public BrivovanDetailCallback(BrivovanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Reloads the comment list for the current work through the view model, passing true as the
     * second argument; with no work loaded it throws instead of reloading.
     */
    @Override
    public void onRefresh(RefreshLayout it) {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        BrivovanDetailViewModel viewModel = this.activity.getViewModel();
        BrivovanListsResp.Brivovan brivovan = this.activity.data;
        if (brivovan != null) {
            viewModel.loadComments(brivovan.getId(), true);
        } else {
            // Kotlin's helper always throws, so the throw null after it never runs and only marks
            // the branch as ending.
            Intrinsics.throwUninitializedPropertyAccessException("mData");
            throw null;
        }
    }

    /**
     * Casts obj to UiState in every branch except kind 2, so kinds 1, 3 and the default expect
     * UiState values while kind 2 ignores its argument.
     */
    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 1: {
                UiState state = (UiState) obj;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Only state 2 and state 3 are handled; any other state returns without effect.
                int result = state.state;
                if (result == 2) {
                    CommentResponse.Comment comment = this.activity.selectedComment;
                    // With no selected comment, -1 is used as the id; unless some comment carries
                    // id -1, the search below finds nothing and the method returns after the
                    // toast.
                    long commentId = comment == null ? -1L : comment.getId();
                    // The toast is shown before the list is searched, so it appears even when the
                    // comment is no longer in the list.
                    Toast.makeText(this.activity, 2131820993, 0).show();
                    UiState current = this.activity.getViewModel().commentsLiveData.getValue();
                    List values;
                    List comments;
                    // Copies the held list with toMutableList so the list stored in
                    // commentsLiveData is not changed in place; a missing state or value falls
                    // back to an empty list, which matches nothing.
                    if (current != null && (values = (List) current.value) != null) {
                        comments = CollectionsKt.toMutableList(values);
                    } else {
                        comments = null;
                    }
                    if (comments == null) {
                        comments = new ArrayList<>();
                    }
                    // Linear search for the first comment whose id equals commentId; later entries
                    // with the same id stay in the list.
                    Object found = null;
                    Iterator it = comments.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (((CommentResponse.Comment) next).getId() == commentId) {
                            found = next;
                            break;
                        }
                    }
                    CommentResponse.Comment removed = (CommentResponse.Comment) found;
                    if (removed == null) {
                        return;
                    }
                    // indexOf locates the same element the search returned, so exactly one entry
                    // is removed: ids [7, 9, 12] with commentId 9 leave [7, 12].
                    comments.remove(comments.indexOf(removed));
                    // Publishes a fresh ArrayList inside a new UiState with state 2 instead of the
                    // working copy, so observers receive a new list instance.
                    this.activity.getViewModel().commentsLiveData.setValue(new UiState<>(2, new ArrayList<>(comments)));
                    return;
                } else if (result == 3) {
                    // State 3 only shows a toast; the comment list keeps its previous value.
                    Toast.makeText(this.activity, 2131821050, 0).show();
                    return;
                } else {
                    return;
                }
            }
            // Kind 2 ignores obj and sets level 1, the value onMenuItemClick tests with getLevel()
            // > 0 to treat the work as pinned; BrivovanDetailListener kind 3 sets it back to 0.
            case 2: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                BrivovanListsResp.Brivovan brivovan = this.activity.data;
                if (brivovan != null) {
                    brivovan.setLevel(1);
                    // Keeps the menu title in step with the level just stored.
                    this.activity.updateMenuTitle(1);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mData");
                throw null;
            }
            case 3: {
                UiState state = (UiState) obj;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Only state 2 changes anything; other states leave the count alone.
                if (state.state == 2) {
                    MutableLiveData<Integer> likeCount = this.activity.getViewModel().likeCount;
                    // A count that was never set counts as 0, so the first success shows 1; a
                    // count of 4 becomes 5.
                    Integer count = this.activity.getViewModel().likeCount.getValue();
                    if (count == null) {
                        count = 0;
                    }
                    likeCount.setValue(count.intValue() + 1);
                    // Also publishes TRUE with state 2 through loginStatusLiveData;
                    // BrivovanDetailListener kind 4 mirrors this with minus one and FALSE.
                    this.activity.getViewModel().loginStatusLiveData.setValue(new UiState<>(2, Boolean.TRUE));
                    return;
                }
                return;
            }
            // Any kind other than 1, 2 and 3 lands here: on state 2 it logs an analytics event and
            // leaves the page through onBackPressed, on state 3 it only shows a toast.
            default: {
                UiState state = (UiState) obj;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                int result = state.state;
                if (result == 2) {
                    // The analytics call is wrapped so that an exception from it is printed and
                    // the page still closes.
                    try {
                        MobclickAgent.onEvent(App.Companion.getInstance(), "clk_del_my_brivovan");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.activity.onBackPressed();
                    return;
                } else if (result == 3) {
                    Toast.makeText(this.activity, 2131821050, 0).show();
                    return;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Dispatches on the item id through a nested chain of inequality tests, in this order: save,
     * report, delete, choiceness, violation report, collections and pin. An id that matches none
     * of them, or a null menuItem, falls through every test. The method returns true for every
     * item, so the click counts as handled even when nothing ran.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        BrivovanDetailActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null menuItem gives a null itemId, which every comparison below treats as not
        // matching.
        Integer itemId = menuItem == null ? null : Integer.valueOf(menuItem.getItemId());
        if (itemId == null || itemId.intValue() != 2131297121) {
            if (itemId == null || itemId.intValue() != 2131297120) {
                if (itemId == null || itemId.intValue() != 2131297117) {
                    if (itemId == null || itemId.intValue() != 2131297119) {
                        if (itemId == null || itemId.intValue() != 2131297124) {
                            if (itemId == null || itemId.intValue() != 2131297116) {
                                if (itemId != null && itemId.intValue() == 2131297122) {
                                    // Pin the work to the top, or unpin it when already pinned
                                    BrivovanListsResp.Brivovan brivovan = activity.data;
                                    if (brivovan == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mData");
                                        throw null;
                                    } else if (brivovan.getLevel() > 0) {
                                        BrivovanDetailViewModel viewModel = activity.getViewModel();
                                        BrivovanListsResp.Brivovan telrino = activity.data;
                                        if (telrino == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("mData");
                                            throw null;
                                        }
                                        long id = telrino.getId();
                                        Objects.requireNonNull(viewModel);
                                        // The shared Retrofit instance must be set up before any
                                        // menu request; while it is null the click throws instead
                                        // of sending.
                                        Retrofit retrofit = UnsafeSslConfig.retrofit;
                                        if (retrofit == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("retrofit");
                                            throw null;
                                        }
                                        // A new AnimApi proxy is created on every click; this
                                        // class caches nothing.
                                        Object service = retrofit.create(AnimApi.class);
                                        Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(AnimApi::class.java)");
                                        AnimApi apiService = (AnimApi) service;
                                        // Settings are initialised with the application instance
                                        // before the token is read, so the token is read anew for
                                        // each request.
                                        AppSettings.init(App.Companion.getInstance());
                                        // subscribeOn(io) moves the network call off the main
                                        // thread wherever it sits in the chain, and
                                        // observeOn(mainThread) delivers the result there, so the
                                        // consumers may set LiveData directly. Success goes to
                                        // AccountResultConsumer with code 5, errors to the shared
                                        // ErrorConsumer.
                                        apiService.cancelTop(id, AppSettings.getString("token", "")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                                .subscribe(new AccountResultConsumer(viewModel, 5), ErrorConsumer.INSTANCE);
                                    } else {
                                        BrivovanDetailViewModel viewModel2 = activity.getViewModel();
                                        BrivovanListsResp.Brivovan elvizo = activity.data;
                                        if (elvizo == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("mData");
                                            throw null;
                                        }
                                        long id = elvizo.getId();
                                        Objects.requireNonNull(viewModel2);
                                        Retrofit retrofit = UnsafeSslConfig.retrofit;
                                        if (retrofit == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("retrofit");
                                            throw null;
                                        }
                                        Object service = retrofit.create(AnimApi.class);
                                        Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(AnimApi::class.java)");
                                        AnimApi apiService = (AnimApi) service;
                                        AppSettings.init(App.Companion.getInstance());
                                        // Pinning sends success to RequestResultConsumer with code
                                        // 4, not to the AccountResultConsumer used for unpinning;
                                        // errors again go to ErrorConsumer.
                                        apiService.setTop(id, AppSettings.getString("token", "")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                                .subscribe(new RequestResultConsumer(viewModel2, 4), ErrorConsumer.INSTANCE);
                                    }
                                }
                            } else {
                                // Manage the collections the work belongs to
                                String openId = App.Companion.getPrefString("openId");
                                // The work id and its collection list are read from data
                                // separately, and each read throws if no work is loaded; the open
                                // id above comes from app preferences.
                                BrivovanListsResp.Brivovan brivovan6 = activity.data;
                                if (brivovan6 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                                    throw null;
                                }
                                long id2 = brivovan6.getId();
                                BrivovanListsResp.Brivovan brivovan7 = activity.data;
                                if (brivovan7 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                                    throw null;
                                }
                                List collections = brivovan7.getCollections();
                                // Copies the collections into an ArrayList so they can travel as a
                                // Serializable intent extra, and so later changes to the work's
                                // list do not reach the started activity.
                                ArrayList collectionIds = new ArrayList<>(collections);
                                CollectionListsActivity.CollectionType type = CollectionListsActivity.CollectionType.MANAGE;
                                // CollectionListsActivity reads these extras by key; on this path
                                // the name is always sent empty and the type is always MANAGE.
                                Intent intent = new Intent(activity, CollectionListsActivity.class);
                                intent.putExtra("openid_params", openId);
                                intent.putExtra("name_params", "");
                                intent.putExtra("type_params", type);
                                intent.putExtra("collection_id_params", collectionIds);
                                intent.putExtra("brivovan_id_params", id2);
                                activity.startActivity(intent);
                            }
                        } else {
                            // Shows the violation report dialog without passing it anything about
                            // the work.
                            new ViolationReportDialog().show(activity.getSupportFragmentManager(), "violation_work");
                        }
                    } else {
                        // Toggle the choiceness mark of the work
                        BrivovanDetailViewModel viewModel3 = activity.getViewModel();
                        BrivovanListsResp.Brivovan brivovan5 = activity.data;
                        if (brivovan5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mData");
                            throw null;
                        }
                        long id = brivovan5.getId();
                        BrivovanListsResp.Brivovan brivovan8 = activity.data;
                        if (brivovan8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mData");
                            throw null;
                        }
                        // choose is the opposite of getChoiceness(), so a work marked true sends
                        // removeChoiceness and one marked false sends addChoiceness; the local
                        // flag is not flipped here.
                        boolean choose = !brivovan8.getChoiceness();
                        Objects.requireNonNull(viewModel3);
                        if (choose) {
                            Retrofit retrofit = UnsafeSslConfig.retrofit;
                            if (retrofit == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("retrofit");
                                throw null;
                            }
                            Object service = retrofit.create(AnimApi.class);
                            Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(AnimApi::class.java)");
                            AnimApi apiService = (AnimApi) service;
                            AppSettings.init(App.Companion.getInstance());
                            // Adding reports success to RequestResultConsumer with code 2 and
                            // failure to ErrorStateConsumer with code 5.
                            apiService.addChoiceness(id, AppSettings.getString("token", "")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                    .subscribe(new RequestResultConsumer(viewModel3, 2), new ErrorStateConsumer(viewModel3, 5));
                        } else {
                            Retrofit retrofit = UnsafeSslConfig.retrofit;
                            if (retrofit == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("retrofit");
                                throw null;
                            }
                            Object service = retrofit.create(AnimApi.class);
                            Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(AnimApi::class.java)");
                            AnimApi apiService = (AnimApi) service;
                            AppSettings.init(App.Companion.getInstance());
                            // Removing reports success to AccountResultConsumer with code 6 and
                            // failure to StateResetConsumer with code 5, so both directions pass
                            // failure code 5 but to different consumers.
                            apiService.removeChoiceness(id, AppSettings.getString("token", "")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                    .subscribe(new AccountResultConsumer(viewModel3, 6), new StateResetConsumer(viewModel3, 5));
                        }
                    }
                } else {
                    // Ask for confirmation before deleting the work
                    BrivovanListsResp.Brivovan brivovan4 = activity.data;
                    if (brivovan4 != null) {
                        String title = brivovan4.getTitle();
                        // Titles longer than 50 characters are cut to their first 49 plus "...": a
                        // 60-character title becomes 52 characters, while one of exactly 50 is
                        // kept whole.
                        if (title.length() > 50) {
                            String substring = title.substring(0, 49);
                            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                            title = Intrinsics.stringPlus(substring, "...");
                        }
                        TextInputDialog2 tagHelper = new TextInputDialog2();
                        String string = activity.getResources().getString(2131820913);
                        Intrinsics.checkNotNullExpressionValue(string, "this@BrivovanDetailActivity\u2026ing(R.string.confirm_del)");
                        tagHelper.setTitle(string);
                        // The hint embeds the possibly shortened title so the dialog names the
                        // work to be deleted.
                        tagHelper.setHint("删除" + title + " 后,不可恢复");
                        String string2 = activity.getResources().getString(2131821729);
                        Intrinsics.checkNotNullExpressionValue(string2, "this@BrivovanDetailActivity\u2026ing(R.string.text_cancel)");
                        tagHelper.setConfirmText(string2);
                        String string3 = activity.getResources().getString(2131821732);
                        Intrinsics.checkNotNullExpressionValue(string3, "this@BrivovanDetailActivity\u2026ng(R.string.text_confirm)");
                        tagHelper.setCancelText(string3);
                        // The listener receives the same work object read above, so it acts on the
                        // work that was shown when the dialog opened.
                        tagHelper.setListener(new CommentOptionsListener(activity, brivovan4));
                        // Converts 15 dp to pixels with rounding: at density 2.75, 15 × 2.75 + 0.5
                        // = 41.75, which truncates to 41.
                        tagHelper.margin = (int) (App.Companion.getApp().getResources().getDisplayMetrics().density * 15.0f + 0.5f);
                        // The activity keeps a reference to the dialog before it is shown.
                        activity.tagHelper = tagHelper;
                        tagHelper.show(activity.getSupportFragmentManager(), "confirm");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mData");
                        throw null;
                    }
                }
            } else {
                // Report the work with a written reason
                ReportDialog pageHelper = new ReportDialog();
                // The dialog is fully configured before it is added, and its submit listener is
                // bound to the activity rather than to a work object.
                pageHelper.width = 270;
                String string4 = activity.getString(2131821799);
                Intrinsics.checkNotNullExpressionValue(string4, "this@BrivovanDetailActivity\u2026ng(R.string.title_remind)");
                pageHelper.setTitle(string4);
                String string5 = activity.getString(2131821729);
                Intrinsics.checkNotNullExpressionValue(string5, "this@BrivovanDetailActivity\u2026ing(R.string.text_cancel)");
                pageHelper.setCancelText(string5);
                String string6 = activity.getString(2131821703);
                Intrinsics.checkNotNullExpressionValue(string6, "this@BrivovanDetailActivity\u2026etString(R.string.submit)");
                pageHelper.setConfirmText(string6);
                pageHelper.hintRes = 2131821202;
                pageHelper.setListener(new ReportDialogListener(activity));
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                // Added through an explicit transaction instead of show; commit is asynchronous,
                // so the dialog appears once the transaction runs, while pageHelper is set on the
                // activity right away.
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(pageHelper, "input_report_dialog");
                transaction.commit();
                activity.pageHelper = pageHelper;
            }
        } else {
            // Save the image, asking for storage permission on older systems
            try {
                // The analytics event is best-effort; an exception is printed and the save
                // continues.
                MobclickAgent.onEvent(App.Companion.getInstance(), "clk_detail_save");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Below Android 10, writing to shared storage needs WRITE_EXTERNAL_STORAGE, so the
            // download waits for the permission listener; from Android 10 on, doDownload runs
            // directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                XXPermissions permissionRequest = XXPermissions.with(activity);
                permissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
                permissionRequest.request(new SaveImagePermissionListener(activity));
            } else {
                activity.doDownload();
            }
        }
        // The author's visibility row: ActionMenuDialog's choice comes back as onItemSelected.
        if (itemId != null && itemId.intValue() == cn.bririlia.animmaker.R.id.toolbar_edit_button) {
            // This check runs after the dispatch chain on every click, independent of it, and
            // shows an action menu dialog when the id equals the toolbar edit button.
            new ActionMenuDialog().show(activity.getSupportFragmentManager(), "action_menu");
        }
        // Returning true tells PopupMenu the click was handled, for every item including
        // unrecognised ones.
        return true;
    }
}
