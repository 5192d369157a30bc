/*
 * Handles responses for more brivovan detail page requests, with caseId choosing among paging the
 * liked-user list, removing the user's entry, refresh, report, a toast-backed action and reply. It
 * shares the view model's comments list, hasMoreComments and loadingMore with the other consumers,
 * so paging, adding and removing all act on one list. Every list change is posted through
 * usersLiveData as a fresh ArrayList copy. Success posts UiState code 2. Failures post code 3,
 * except case 0, which posts the current list again with code 2, and cases 2 and 4, where some
 * outcomes only show a toast.
 */
package app.brivovan.detail;

import android.widget.Toast;

import app.basevm.UiState;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.api.response.BaseResponse;
import app.api.response.LikeUserInfoResp;
import app.api.response.SimpleUserInfo;
import app.brush10.AppSettings;
import util.ToastUtil;
import kotlin.Unit;
import io.reactivex.rxjava3.functions.Consumer;

public final class RequestResultConsumer implements Consumer {
    // Selects which response handler this consumer runs.
    public final int caseId;
    public final BrivovanDetailViewModel viewModel;

    /**
     * caseId values 0 to 4 select a case, and any other value runs the default reply handler.
     */
    public RequestResultConsumer(BrivovanDetailViewModel viewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (caseId) {
            case 0:
                BrivovanDetailViewModel brivovanDetailViewModel2 = this.viewModel;
                LikeUserInfoResp likeUserInfoResp = (LikeUserInfoResp) obj;
                if (!likeUserInfoResp.isSuccess()) {
                    // On failure the loaded list is posted again unchanged, so observers still
                    // receive a list and the paging values stay as they were.
                    brivovanDetailViewModel2.usersLiveData.setValue(new UiState<>(2, new ArrayList(brivovanDetailViewModel2.comments)));
                } else {
                    // The like count and hasMore are stored before the new entries are appended. The list is
                    // posted last, so observers reading it see the updated paging values.
                    brivovanDetailViewModel2.likeCount.setValue(likeUserInfoResp.getResult().getTotal());
                    brivovanDetailViewModel2.hasMoreComments = likeUserInfoResp.getResult().getNext();
                    // Example: with 20 entries loaded and a page of 15 with total 35, comments
                    // grows to 35 and likeCount becomes 35; the count comes from the server total,
                    // not from the list size.
                    brivovanDetailViewModel2.comments.addAll(likeUserInfoResp.getResult().getLists());
                    brivovanDetailViewModel2.usersLiveData.setValue(new UiState<>(2, new ArrayList(brivovanDetailViewModel2.comments)));
                }
                // loadingMore is cleared in both branches after the list is posted;
                // ErrorStateConsumer case 1 clears it when the request errors.
                brivovanDetailViewModel2.loadingMore = false;
                return;
            case 1:
                BrivovanDetailViewModel brivovanDetailViewModel3 = this.viewModel;
                BaseResponse baseResponse = (BaseResponse) obj;
                if (!baseResponse.isSuccess()) {
                    brivovanDetailViewModel3.hasCollectedLiveData.setValue(new UiState<>(3, false));
                    return;
                }
                // Success is posted before the list search, so it reports true whether or not the
                // user's entry is found.
                brivovanDetailViewModel3.hasCollectedLiveData.setValue(new UiState<>(2, true));
                SimpleUserInfo ownUserInfo = null;
                Iterator<SimpleUserInfo> it = brivovanDetailViewModel3.comments.iterator();
                while (it.hasNext()) {
                    SimpleUserInfo next = it.next();
                    // An entry with an empty openid never matches.
                    boolean isOwn = next.getOpenid().length() != 0;
                    if (next.getOpenid().length() != 0) {
                        String openid = next.getOpenid();
                        AppSettings.getInstance(App.Companion.getApp());
                        if (!Objects.equals(openid, AppSettings.getString("openId", ""))) {
                            isOwn = false;
                        }
                    }
                    if (isOwn) {
                        ownUserInfo = next;
                        break;
                    }
                }
                // Example: with stored openId "me", comments [A("a"), M("me")] become [A] and that
                // copy is posted; if no entry matches, nothing more is posted.
                if (ownUserInfo == null) {
                    return;
                }
                // List.remove(Object) drops a single element, the first one equal to the match.
                brivovanDetailViewModel3.comments.remove(ownUserInfo);
                brivovanDetailViewModel3.usersLiveData.setValue(new UiState<>(2, new ArrayList(brivovanDetailViewModel3.comments)));
                return;
            case 2:
                BrivovanDetailViewModel brivovanDetailViewModel5 = this.viewModel;
                BaseResponse baseResponse2 = (BaseResponse) obj;
                if (baseResponse2.isSuccess()) {
                    brivovanDetailViewModel5.refreshEvent.setValue(new UiState<>(2, Unit.INSTANCE));
                    return;
                } else if (baseResponse2.getCode() == -1) {
                    Toast.makeText(App.Companion.getApp(), R.string.brivovan_private, 0).show();
                    return;
                } else {
                    brivovanDetailViewModel5.refreshEvent.setValue(new UiState<>(3, Unit.INSTANCE));
                    return;
                }
            case 3:
                BrivovanDetailViewModel brivovanDetailViewModel6 = this.viewModel;
                BaseResponse baseResponse3 = (BaseResponse) obj;
                if (baseResponse3.isSuccess()) {
                    brivovanDetailViewModel6.reportStateLiveData.setValue(new UiState<>(2, null));
                    return;
                } else {
                    brivovanDetailViewModel6.reportStateLiveData.setValue(new UiState<>(3, null));
                    return;
                }
            case 4:
                BrivovanDetailViewModel brivovanDetailViewModel7 = this.viewModel;
                BaseResponse baseResponse4 = (BaseResponse) obj;
                if (baseResponse4.isSuccess()) {
                    // toastEvent is set only on success, before that toast; success and failure
                    // show different string resources.
                    brivovanDetailViewModel7.toastEvent.setValue(Unit.INSTANCE);
                    ToastUtil.show(2131821616);
                    return;
                }
                ToastUtil.show(2131821615);
                return;
            default:
                BrivovanDetailViewModel brivovanDetailViewModel8 = this.viewModel;
                BaseResponse baseResponse5 = (BaseResponse) obj;
                // Same outcome as the default case of AccountResultConsumer, but the response only
                // has to be a BaseResponse.
                if (baseResponse5.isSuccess()) {
                    brivovanDetailViewModel8.replyStateLiveData.setValue(new UiState<>(2, true));
                    return;
                } else {
                    brivovanDetailViewModel8.replyStateLiveData.setValue(new UiState<>(3, false));
                    return;
                }
        }
    }
}
