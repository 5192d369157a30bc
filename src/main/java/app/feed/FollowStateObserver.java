/*
 * LiveData observer of UiState results for the work detail fragment, taking state 2 as success.
 * Kind 0 toasts a follow success or failure. Kind 1 updates like data and posts a change event on
 * success. Any other kind, on success, toasts an insert-to-workshop message and hides the
 * add-to-workshop button.
 */
package app.feed;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.api.response.BrivovanListsResp;

import app.basevm.UiState;

import cn.bririlia.animmaker.R;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import app.message2.BrivovanChangeEvent;

public final class FollowStateObserver implements Observer {
    public final int kind;
    public final WorkDetailFragment fragment;


    public FollowStateObserver(WorkDetailFragment workDetailFragment, int kind) {
        this.kind = kind;
        fragment = workDetailFragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0:
                Fragment this$0 = fragment;
                UiState it = (UiState) o;
                int MODE_DEFAULT = WorkDetailFragment.DEFAULT_PLAY_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                int k = it.state;
                // States other than 2 and 3 show nothing.
                if (k == 2) {
                    Toast.makeText(this$0.requireContext(), R.string.about_follow_success, 0).show();
                    return;
                } else if (k == 3) {
                    Toast.makeText(this$0.requireContext(), R.string.about_follow_failed, 0).show();
                    return;
                } else {
                    return;
                }
            case 1:
                WorkDetailFragment this$02 = fragment;
                UiState it2 = (UiState) o;
                int MODE_DEFAULT2 = WorkDetailFragment.DEFAULT_PLAY_STATE;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // On state 2 the view model's like count drops by one, login status is set to
                // false, and a change event is posted.
                if (it2.state == 2) {
                    MutableLiveData<Integer> likeCountData = this$02.getViewModel().likeCount;
                    Integer d2 = this$02.getViewModel().likeCount.getValue();
                    // Example: 5 becomes 4, while a null count is read as 0 and becomes -1, since
                    // nothing here holds the count at zero.
                    if (d2 == null) {
                        d2 = 0;
                    }
                    likeCountData.setValue(Integer.valueOf(d2.intValue() - 1));
                    this$02.getViewModel().loginStatusLiveData.setValue(new UiState<>(2, Boolean.FALSE));
                    EventBus eventBus = EventBus.getDefault();
                    BrivovanListsResp.Brivovan data = this$02.mData;
                    if (data != null) {
                        long id = data.getId();
                        // The event's count comes from the activity view model, not from the
                        // fragment view model changed above.
                        Integer d3 = this$02.getActivityViewModel().likeCount.getValue();
                        int i = 0;
                        // A missing activity like count is sent as 0.
                        int intValue = d3 != null ? d3 : 0;
                        // mData is read three times, and each read throws if it is unset, so the
                        // event is posted only when the record is present every time.
                        BrivovanListsResp.Brivovan data2 = this$02.mData;
                        if (data2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mData");
                            throw null;
                        }
                        i = data2.getComment();
                        boolean z = false;
                        BrivovanListsResp.Brivovan data3 = this$02.mData;
                        if (data3 != null) {
                            if (data3.getChoiceness()) {
                                z = true;
                            }
                            // The event carries the work id, the activity like count, the comment
                            // count and whether the work is choiceness.
                            eventBus.post(new BrivovanChangeEvent(id, intValue, i, z));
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
                WorkDetailFragment this$03 = fragment;
                UiState it3 = (UiState) o;
                int MODE_DEFAULT3 = WorkDetailFragment.DEFAULT_PLAY_STATE;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // Only success is handled; failure or any other state leaves the button visible
                // and shows nothing.
                if (it3.state == 2) {
                    Toast.makeText(this$03.requireContext(), R.string.insert_to_workshop_success, 0).show();
                    // GONE also removes the button from layout, so it can no longer be pressed
                    // while hidden.
                    this$03.getViewBinding().addToWorkshopButton.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }

}
