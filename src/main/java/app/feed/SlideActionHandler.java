/*
 * Serves as the observer for four kinds of update on BrivovanSlideFragment, with type choosing
 * which one an instance handles. It also acts as the double-tap listener that likes the post. Type
 * 0 shows a count, type 1 reports the result of a violation action, type 2 reacts to a failure
 * that may mean the user is forbidden, and any other type shows a plain comment count. For UiState
 * values, state 2 is treated as success and state 3 as failure.
 */
package app.feed;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.basevm.UiState;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;

import com.umeng.analytics.MobclickAgent;

import app.dialog4.ConfirmDialog;

import gesture.OnDoubleClickListener;

import app.api.response.BrivovanListsResp;

public final class SlideActionHandler implements Observer, OnDoubleClickListener {
    /**
     * Fixed per instance. It also decides what value type onChanged casts to: UiState for 0 to 2,
     * Integer otherwise.
     */
    public final int type;
    public final BrivovanSlideFragment mBrivovanSlideFragment;

    public SlideActionHandler(BrivovanSlideFragment mBrivovanSlideFragment, int type) {
        this.type = type;
        this.mBrivovanSlideFragment = mBrivovanSlideFragment;
    }

    @Override
    public void onClick(View v) {
        BrivovanSlideFragment fragment = this.mBrivovanSlideFragment;
        // A double tap only likes, never unlikes, so a second double tap on a liked post does
        // nothing.
        if (!fragment.getBinding().likeIcon.isSelected()) {
            try {
                // An analytics failure is caught so that it cannot block the like.
                MobclickAgent.onEvent(App.Companion.getContext(), "clk_double_like");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reuses the like button's own click handling rather than duplicating it.
            fragment.getBinding().likeButton.performClick();
        }
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                {
                    BrivovanSlideFragment fragment = this.mBrivovanSlideFragment;
                    UiState uiState = (UiState) obj;
                    if (uiState.state == 2) {
                        // The value is only shown when it is a positive number; any other state or
                        // count shows "0".
                        if (((Number) uiState.value).intValue() > 0) {
                            fragment.getBinding().countText.setText(String.valueOf(uiState.value));
                        } else {
                            fragment.getBinding().countText.setText("0");
                        }
                    } else {
                        fragment.getBinding().countText.setText("0");
                    }
                    return;
                }
            case 1:
                {
                    BrivovanSlideFragment fragment = this.mBrivovanSlideFragment;
                    UiState uiState2 = (UiState) obj;
                    int state3 = uiState2.state;
                    if (state3 == 2) {
                        Toast.makeText(fragment.requireContext(), R.string.violation_succ, 0).show();
                        BrivovanListsResp.Brivovan brivovan = fragment.mData;
                        Integer num = (Integer) uiState2.value;
                        // On success, the post's violation field takes the returned value, or 0
                        // when it is null.
                        brivovan.setViolation(num != null ? num.intValue() : 0);
                    } else if (state3 == 3) {
                        Toast.makeText(fragment.requireContext(), R.string.violation_error, 0).show();
                    }
                    return;
                }
            case 2:
                {
                    BrivovanSlideFragment fragment = this.mBrivovanSlideFragment;
                    UiState uiState3 = (UiState) obj;
                    // Only failures are handled here. A null flag counts as not forbidden and
                    // shows the deleted-post toast.
                    if (uiState3.state == 3) {
                        Boolean forbidden = (Boolean) uiState3.value;
                        if (forbidden == null ? false : forbidden.booleanValue()) {
                            ConfirmDialog forbiddenDialog = new ConfirmDialog();
                            forbiddenDialog.title = fragment.getResources().getString(R.string.user_forbidden);
                            forbiddenDialog.message = fragment.getResources().getString(R.string.user_forbidden_tips);
                            forbiddenDialog.buttonText = fragment.getResources().getString(R.string.text_confirm);
                            forbiddenDialog.listener = new DialogDismissListener(forbiddenDialog);
                            // 15 dp converted to pixels and rounded; at density 2 this gives 30.5,
                            // truncated to 30.
                            forbiddenDialog.margin = (int) (App.Companion.getContext().getResources().getDisplayMetrics().density * 15.0F + 0.5F);
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
                            transaction.add(forbiddenDialog, "forbidden_dialog");
                            // Allowing state loss lets the dialog be added even after the fragment
                            // has saved its state.
                            transaction.commitAllowingStateLoss();
                        } else {
                            Toast.makeText(fragment.requireContext(), R.string.brivovan_deleted, 0).show();
                        }
                    }
                    return;
                }
            default:
                {
                    BrivovanSlideFragment fragment = this.mBrivovanSlideFragment;
                    // This branch receives a bare Integer, not a UiState.
                    Integer count = (Integer) obj;
                    if (count.intValue() > 0) {
                        fragment.getBinding().commentCountText.setText(String.valueOf(count));
                    } else {
                        fragment.getBinding().commentCountText.setText("0");
                    }
                    return;
                }
        }
    }
}
