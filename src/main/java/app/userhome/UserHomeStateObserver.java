/*
 * Observes LiveData for one UserHomeActivity and updates either its head frame list or its loading
 * indicator. Branch 0 takes the frame list UiState and subtracts one from its state before
 * switching, so state 2 maps to case 1 and state 3 to case 2; any other state passes through
 * without change. On success the list section is shown only when it has items, the list goes to
 * the frame adapter and the page scrolls to the top. On failure the section is hidden and the page
 * also scrolls to the top. Any other branch dismisses loading whatever value arrives.
 */
package app.userhome;

import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import app.basevm.UiState;
import app.ui.runtime.IntArrays;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import java.util.Collection;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.ActivityUserHomeBinding;

public final class UserHomeStateObserver implements Observer {
    public final int branch;
    public final UserHomeActivity activity;

    public UserHomeStateObserver(UserHomeActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        UserHomeActivity this_ = activity;
        switch (branch) {
            case 0:
                UiState frameState = (UiState) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Example: state 2 gives 1, the loaded case; state 3 gives 2, the failed case;
                // state 1 gives 0 and matches neither.
                switch (frameState.state - 1) {
                    case 1: {
                        // frame list loaded: show the list only when it has items
                        ActivityUserHomeBinding binding = this_.mViewBinding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        LinearLayout linearLayout = binding.headFrameListLayout;
                        Collection frames = (Collection) frameState.value;
                        boolean empty = frames == null || frames.isEmpty();
                        linearLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
                        List list = (List) frameState.value;
                        // A null value becomes EmptyList.INSTANCE, so the adapter always receives
                        // a list object.
                        this_.getFrameAdapter().submitList(list == null ? EmptyList.INSTANCE : list);
                        this_.scrollToTop();
                        break;
                    }
                    case 2: {
                        // loading the frame list failed
                        ActivityUserHomeBinding binding2 = this_.mViewBinding;
                        if (binding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        binding2.headFrameListLayout.setVisibility(View.GONE);
                        this_.scrollToTop();
                        break;
                    }
                }
                return;
            // The value is not read; every change dismisses loading.
            default:
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.dismissLoading();
                return;
        }
    }
}
