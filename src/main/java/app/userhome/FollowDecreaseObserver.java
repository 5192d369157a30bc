/*
 * Reacts to the unfollow result and to text messages, and labels the profile tabs, all for one
 * UserHomeActivity. The branch fixed at construction picks the handling in onChanged. Branch 0
 * expects a UiState and acts only on state 2, the value UserHomeRequestResultHandler stores after
 * a successful response: it turns the follow button off, lowers the displayed fan count and
 * announces the change on EventBus. Any other branch treats the value as a String and shows it as
 * a loading message. onConfigureTab ignores the branch and names a tab by its position.
 */
package app.userhome;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.basevm.UiState;
import app.message2.FollowState;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import ui.binding.ActivityUserHomeBinding;

public final class FollowDecreaseObserver implements Observer, TabLayoutMediator.TabConfigurationStrategy {
    public final int branch;
    public final UserHomeActivity activity;

    public FollowDecreaseObserver(UserHomeActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    /**
     * The value is cast according to the branch, so observing LiveData of another type with this
     * instance fails with a ClassCastException at the cast.
     */
    @Override
    public void onChanged(Object obj) {
        UserHomeActivity this_ = activity;
        switch (branch) {
            case 0: {
                UiState uiState = (UiState) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Other states, including the failure state 3, leave the screen as it is.
                if (uiState.state == 2) {
                    this_.updateFollowState(false);
                    ActivityUserHomeBinding binding = this_.mViewBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    // The new count is derived from the text currently shown rather than from the
                    // model, e.g. "12" becomes 11; text that is not an integer makes parseInt
                    // throw NumberFormatException.
                    int followCount = Integer.parseInt(binding.fansCount.getText().toString()) - 1;
                    // Clamps so that a displayed "0" gives 0, not -1.
                    if (followCount <= 0) {
                        followCount = 0;
                    }
                    ActivityUserHomeBinding binding2 = this_.mViewBinding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    binding2.fansCount.setText(String.valueOf(followCount));
                    Toast.makeText(this_, 2131821813, 0).show();
                    EventBus eventBus = EventBus.getDefault();
                    SearchInfoResp.User user = this_.mUserInfo;
                    if (user == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
                        throw null;
                    }
                    String openid = user.getOpenid();
                    // Subscribers on the default bus learn that the user with this openid is no
                    // longer followed; mUserInfo must be set by now or the check above throws
                    // before anything is posted.
                    eventBus.post(new FollowState(false, openid));
                }
                return;
            }
            default: {
                String message = (String) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // A null message fails here, before showLoadingMessage is reached.
                Intrinsics.checkNotNullExpressionValue(message, "it");
                this_.showLoadingMessage(message);
                return;
            }
        }
    }

    /**
     * Positions 0 and 1 get their own strings and every other position gets the third, so a fourth
     * tab would repeat that label.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        UserHomeActivity this_ = activity;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        Intrinsics.checkNotNullParameter(tab, "tab");
        tab.setText(position != 0 ? position != 1 ? this_.getString(2131820881) : this_.getString(2131821193) : this_.getString(2131821866));
    }
}
