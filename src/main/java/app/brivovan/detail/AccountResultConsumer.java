/*
 * Turns each network response of a brivovan detail page into state on BrivovanDetailViewModel.
 * caseId chooses which response type is expected and which LiveData or event receives the result.
 * An instance is built with a view model and a fixed caseId and then used as an RxJava Consumer,
 * so accept runs once per emitted response. Every case except 5 posts a UiState with code 2 on
 * success. Failures post code 3, except case 5 and the code -1 branch of case 6, which only show a
 * toast. The MutableLiveData.setValue calls require the main thread, so emissions must be observed
 * there.
 */
package app.brivovan.detail;

import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.basevm.UiState;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.api.response.BaseResponse;
import app.api.response.BrivovanDetailResp;
import app.api.response.BrivovanListsResp;
import app.api.response.LikeResp;
import app.api.response.SimpleUserInfo;
import app.brush10.AppSettings;
import util.ToastUtil;
import kotlin.Unit;
import io.reactivex.rxjava3.functions.Consumer;

public final class AccountResultConsumer implements Consumer {
    // Selects which response handler this consumer runs.
    public final int caseId;
    /**
     * View model whose LiveData fields and comments list the cases write to; case 3 mutates the
     * same comments list that RequestResultConsumer case 0 appends pages into.
     */
    public final BrivovanDetailViewModel viewModel;

    /**
     * caseId is not range-checked: 0 to 6 pick a case, and every other value, including negatives,
     * runs the default reply handler.
     */
    public AccountResultConsumer(BrivovanDetailViewModel viewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        // The cast in each case must match the response that case is wired to; a different type
        // throws ClassCastException before any state is set.
        switch (caseId) {
            case 0:
                BrivovanDetailViewModel brivovanDetailViewModel2 = this.viewModel;
                LikeResp likeResp = (LikeResp) obj;
                if (likeResp.isSuccess()) {
                    MutableLiveData<UiState<Boolean>> mutableLiveData = brivovanDetailViewModel2.loginStatusLiveData;
                    LikeResp.LikeResult likeResult = likeResp.result;
                    // The flag comes from result.getLike(), so a successful response must carry a
                    // non-null result.
                    mutableLiveData.setValue(new UiState<>(2, Boolean.valueOf(likeResult.getLike())));
                    return;
                } else {
                    brivovanDetailViewModel2.loginStatusLiveData.setValue(new UiState<>(3, false));
                    return;
                }
            case 1:
                BrivovanDetailViewModel brivovanDetailViewModel3 = this.viewModel;
                BrivovanDetailResp brivovanDetailResp = (BrivovanDetailResp) obj;
                if (brivovanDetailResp.isSuccess()) {
                    MutableLiveData<UiState<BrivovanListsResp.BrivovanDetail>> mutableLiveData2 = brivovanDetailViewModel3.shareStateLiveData;
                    BrivovanListsResp.BrivovanDetail brivovanDetail = brivovanDetailResp.result;
                    mutableLiveData2.setValue(new UiState<>(2, brivovanDetail));
                    return;
                } else {
                    // Failure posts code 3 with a null detail, so observers must check the code
                    // before reading the value.
                    brivovanDetailViewModel3.shareStateLiveData.setValue(new UiState<>(3, null));
                    return;
                }
            case 2:
                BrivovanDetailViewModel brivovanDetailViewModel4 = this.viewModel;
                BaseResponse baseResponse = (BaseResponse) obj;
                if (baseResponse.isSuccess()) {
                    brivovanDetailViewModel4.commentStateLiveData.setValue(new UiState<>(2, null));
                    return;
                } else {
                    brivovanDetailViewModel4.commentStateLiveData.setValue(new UiState<>(3, null));
                    return;
                }
            case 3:
                BrivovanDetailViewModel brivovanDetailViewModel5 = this.viewModel;
                BaseResponse baseResponse2 = (BaseResponse) obj;
                if (baseResponse2.isSuccess()) {
                    // hasLikedLiveData is set before the list search, so it reports success even
                    // when the user is already listed and no list update follows.
                    brivovanDetailViewModel5.hasLikedLiveData.setValue(new UiState<>(2, true));
                    // Look for the current user's entry in the list.
                    SimpleUserInfo ownUserInfo = null;
                    Iterator<SimpleUserInfo> it = brivovanDetailViewModel5.comments.iterator();
                    while (it.hasNext()) {
                        SimpleUserInfo next = it.next();
                        String openid = next.getOpenid();
                        AppSettings.getInstance(App.Companion.getApp());
                        // Objects.equals lets an entry with a null openid be compared without
                        // throwing.
                        if (Objects.equals(openid, AppSettings.getString("openId", ""))) {
                            ownUserInfo = next;
                            break;
                        }
                    }
                    // Example: comments [A, B] without the user become [user, A, B], and a
                    // three-entry copy is posted; if the user is already present, nothing is added
                    // and usersLiveData is not posted.
                    if (ownUserInfo == null) {
                        List<SimpleUserInfo> list = brivovanDetailViewModel5.comments;
                        App.Companion companion = App.Companion;
                        AppSettings.getInstance(companion.getApp());
                        String openId = AppSettings.getString("openId", "");
                        AppSettings.getInstance(companion.getApp());
                        String name = AppSettings.getString("name", "");
                        AppSettings.getInstance(companion.getApp());
                        String avatar = AppSettings.getString("avatar", "");
                        // Index 0 puts the user's own entry first; the entry is built only from
                        // the stored openId, name and avatar settings.
                        list.add(0, new SimpleUserInfo(openId, name, avatar));
                        // A new ArrayList copy is posted, so later edits to comments do not change
                        // the list that observers already hold.
                        brivovanDetailViewModel5.usersLiveData.setValue(new UiState<>(2, new ArrayList(brivovanDetailViewModel5.comments)));
                    }
                    return;
                }
                // A failed response leaves comments untouched and posts false with code 3.
                brivovanDetailViewModel5.hasLikedLiveData.setValue(new UiState<>(3, false));
                return;
            case 4:
                BrivovanDetailViewModel brivovanDetailViewModel6 = this.viewModel;
                BaseResponse baseResponse3 = (BaseResponse) obj;
                if (baseResponse3.isSuccess()) {
                    brivovanDetailViewModel6.reportStateLiveData.setValue(new UiState<>(2, null));
                    return;
                } else {
                    brivovanDetailViewModel6.reportStateLiveData.setValue(new UiState<>(3, null));
                    return;
                }
            case 5:
                BrivovanDetailViewModel brivovanDetailViewModel7 = this.viewModel;
                BaseResponse baseResponse4 = (BaseResponse) obj;
                if (baseResponse4.isSuccess()) {
                    // finishEvent is set only on success and before the success toast; failure
                    // shows failure_text and leaves finishEvent unset.
                    brivovanDetailViewModel7.finishEvent.setValue(Unit.INSTANCE);
                    ToastUtil.show(R.string.success_text);
                    return;
                }
                ToastUtil.show(R.string.failure_text);
                return;
            case 6:
                BrivovanDetailViewModel brivovanDetailViewModel8 = this.viewModel;
                BaseResponse baseResponse5 = (BaseResponse) obj;
                if (baseResponse5.isSuccess()) {
                    brivovanDetailViewModel8.refreshEvent.setValue(new UiState<>(2, Unit.INSTANCE));
                    return;
                } else if (baseResponse5.getCode() == -1) {
                    Toast.makeText(App.Companion.getApp(), R.string.brivovan_private, 0).show();
                    return;
                } else {
                    brivovanDetailViewModel8.refreshEvent.setValue(new UiState<>(3, Unit.INSTANCE));
                    return;
                }
            default:
                BrivovanDetailViewModel brivovanDetailViewModel9 = this.viewModel;
                // The cast requires a BrivovanListsResp even though only BaseResponse methods are
                // used.
                BaseResponse brivovanListsResp = (BrivovanListsResp) obj;
                // Success posts true with code 2; unlike case 6, there is no separate branch for
                // code -1.
                if (brivovanListsResp.isSuccess()) {
                    brivovanDetailViewModel9.replyStateLiveData.setValue(new UiState<>(2, true));
                    return;
                } else {
                    // Failure posts code 3, so the page stays open with a toast.
                    brivovanDetailViewModel9.replyStateLiveData.setValue(new UiState<>(3, false));
                    return;
                }
        }
    }
}
