/*
 * LiveData observer for the work detail fragment that reacts to UiState results, taking state 2 as
 * success and 3 as failure. Kind 0 toasts the outcome of deleting a work. Kind 2 logs an analytics
 * event on success and toasts on failure. Kind 1, on success, adds one to the fragment view
 * model's likeCount, sets loginStatusLiveData to a state-2 true value and posts a
 * BrivovanChangeEvent on the default EventBus for any subscribers.
 */
package app.feed;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.api.response.BrivovanListsResp;

import app.basevm.UiState;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import app.message2.BrivovanChangeEvent;

public final class DeleteStateObserver implements Observer {

    public final WorkDetailFragment fragment;
    public final int kind;

    public DeleteStateObserver(WorkDetailFragment this$0, int kind) {
        this.kind = kind;
        this.fragment = this$0;
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0:
                Fragment this$0 = this.fragment;
                UiState it = (UiState) o;
                int MODE_DEFAULT0 = WorkDetailFragment.DEFAULT_PLAY_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Any state other than 2 or 3 produces no toast.
                int k = it.state;
                if (k == 2) {
                    Toast.makeText(this$0.requireContext(), R.string.delete_brivovan_sucess, 0).show();
                    return;
                } else if (k == 3) {
                    Toast.makeText(this$0.requireContext(), R.string.delete_brivovan_failed, 0).show();
                    return;
                } else {
                    return;
                }
            case 1:
                WorkDetailFragment this$02 = this.fragment;
                UiState it2 = (UiState) o;
                int MODE_DEFAULT = WorkDetailFragment.DEFAULT_PLAY_STATE;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // This mirrors FollowStateObserver kind 1, except the like count rises by one and
                // login status becomes true.
                if (it2.state == 2) {
                    MutableLiveData<Integer> likeCountData = this$02.getViewModel().likeCount;
                    // A null like count is read as 0, so the first update from an empty value sets
                    // it to 1.
                    Integer d2 = this$02.getViewModel().likeCount.getValue();
                    if (d2 == null) {
                        d2 = 0;
                    }

                    // Example: a count of 7 becomes 8; setValue must run on the main thread, where
                    // LiveData calls its observers.
                    likeCountData.setValue(Integer.valueOf(d2.intValue() + 1));

                    this$02.getViewModel().loginStatusLiveData.setValue(new UiState<>(2, Boolean.TRUE));
                    EventBus eventBus = EventBus.getDefault();
                    BrivovanListsResp.Brivovan data = this$02.mData;
                    if (data != null) {
                        long id = data.getId();
                        // The count sent in the event comes from the activity view model's
                        // likeCount, not the fragment view model's value updated above.
                        Integer d3 = this$02.getActivityViewModel().likeCount.getValue();
                        int intValue = 0;
                        // A missing activity like count is sent as 0.
                        Integer valueOf = Integer.valueOf(d3 != null ? d3.intValue() : 0);
                        // mData is read again before each use, and every read throws if it is
                        // null, so the event is built only when all three reads succeed.
                        BrivovanListsResp.Brivovan data2 = this$02.mData;
                        if (data2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mData");
                            throw null;
                        }
                        intValue = data2.getComment();
                        boolean z = false;
                        Integer valueOf2 = Integer.valueOf(intValue);
                        BrivovanListsResp.Brivovan data3 = this$02.mData;
                        if (data3 != null) {
                            if (data3.getChoiceness()) {
                                z = true;
                            }
                            // The event carries the work id, the activity like count, the comment
                            // count and the choiceness flag.
                            eventBus.post(new BrivovanChangeEvent(id, valueOf.intValue(), valueOf2.intValue(), z));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mData");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                    throw null;
                }
                return;
            default:
                WorkDetailFragment this$03 = this.fragment;
                UiState it3 = (UiState) o;
                int MODE_DEFAULT2 = WorkDetailFragment.DEFAULT_PLAY_STATE;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                int k2 = it3.state;
                // Success only records an analytics event, with no toast; failure shows the
                // clipping_stroke_delete_failed string.
                if (k2 == 2) {
                    try {
                        // An analytics exception is printed and otherwise ignored, so the observer
                        // still returns normally.
                        MobclickAgent.onEvent(App.Companion.getApp(), "clk_del_my_brivovan");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (k2 == 3) {
                    Toast.makeText(this$03.requireContext(), R.string.clipping_stroke_delete_failed, 0).show();
                }
                return;
        }
    }

}
