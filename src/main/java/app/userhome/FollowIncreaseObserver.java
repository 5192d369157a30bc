/*
 * Reacts to the follow result and to a chosen head frame for one UserHomeActivity. Branch 0
 * expects a UiState and, on state 2, marks the user as followed, raises the shown fan count, shows
 * a toast and posts FollowState(true, openid) on the default EventBus. This is the same sequence
 * FollowDecreaseObserver runs for an unfollow, with the opposite direction. Any other branch
 * expects a HeadFrame, records it on the activity and opens the dialog that
 * DeleteHeadFrameDialog.newInstance builds for that frame and the user's openid.
 */
package app.userhome;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.basevm.UiState;
import app.headframe.dialog.DeleteHeadFrameDialog;
import app.message2.FollowState;
import cn.bririlia.animmaker.bean.HeadFrame;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import ui.binding.ActivityUserHomeBinding;

public final class FollowIncreaseObserver implements Observer {
    public final int branch;
    public final UserHomeActivity activity;

    public FollowIncreaseObserver(UserHomeActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        UserHomeActivity this_ = activity;
        switch (branch) {
            case 0: {
                UiState uiState = (UiState) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Only state 2 acts; the failure state 3 carries no value and is ignored here.
                if (uiState.state == 2) {
                    this_.updateFollowState(true);
                    ActivityUserHomeBinding binding = this_.mViewBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    // Derived from the fan text now on screen, e.g. "12" becomes 13; text that is
                    // not an integer throws NumberFormatException before anything changes.
                    int followCount = Integer.parseInt(binding.fansCount.getText().toString()) + 1;
                    // The clamp only matters when the displayed text was already negative, e.g.
                    // "-5" gives -4, which is then shown as 0.
                    if (followCount <= 0) {
                        followCount = 0;
                    }
                    Toast.makeText(this_, 2131821136, 0).show();
                    ActivityUserHomeBinding binding2 = this_.mViewBinding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    binding2.fansCount.setText(String.valueOf(followCount));
                    EventBus eventBus = EventBus.getDefault();
                    SearchInfoResp.User user = this_.mUserInfo;
                    if (user == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
                        throw null;
                    }
                    String openid = user.getOpenid();
                    // The flag is true here and false in the unfollow path, so subscribers to
                    // FollowState can tell the two events apart for the same openid.
                    eventBus.post(new FollowState(true, openid));
                }
                return;
            }
            default: {
                HeadFrame frame = (HeadFrame) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // The selection is stored before the dialog is built; if mUserInfo is not yet set,
                // the check below throws and no dialog appears even though the selection was
                // already recorded.
                this_.setSelectedHeadFrame(frame);
                DeleteHeadFrameDialog.Companion companion = DeleteHeadFrameDialog.Companion;
                Intrinsics.checkNotNullExpressionValue(frame, "it");
                SearchInfoResp.User user2 = this_.mUserInfo;
                if (user2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
                    throw null;
                }
                // The dialog is added to the activity's support FragmentManager under the tag
                // "confirm_dialog", which is how it can be found again.
                companion.newInstance(frame, user2.getOpenid()).show(this_.getSupportFragmentManager(), "confirm_dialog");
                return;
            }
        }
    }
}
