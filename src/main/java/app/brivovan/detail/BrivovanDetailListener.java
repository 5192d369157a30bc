/*
 * Turns LiveData state changes and a double tap on the work detail screen into updates on its
 * activity: the comment list and its refresh indicators, toasts, the pin level, the like count and
 * the follow button. Every branch reaches the view binding, data or view model through the
 * activity and throws Kotlin's uninitialized-property exception when a needed one is not yet set.
 * The like-count and pin-level branches mirror kinds 3 and 2 of BrivovanDetailCallback in the
 * opposite direction.
 */
package app.brivovan.detail;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.api.response.BrivovanListsResp;
import app.basevm.UiState;
import ui.binding.PlayerViewBinding;
import com.yqw.hotheart.HeartConstraintLayout;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.ListAdapter;

/**
 * Observer roles by kind: 1 shows a loaded comment list, 2 shows a toast per result, 3 sets level
 * 0, 4 subtracts one from the page count, and anything else hides the tip on state 2. onDoubleClick
 * ignores kind.
 */
public final class BrivovanDetailListener implements HeartConstraintLayout.DoubleClickListener, Observer {
    /**
     * Never changes after construction, so one instance serves a single role.
     */
    public final int kind;
    public final BrivovanDetailActivity activity;

    public BrivovanDetailListener(BrivovanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Casts obj to UiState in every branch except kind 3, which ignores its argument.
     */
    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 1: {
                UiState state = (UiState) obj;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                int result = state.state;
                // Load-more and refresh are both finished on state 2 and on state 3, so the
                // indicator stops whichever gesture started the load; other states leave it
                // running.
                if (result == 2) {
                    PlayerViewBinding binding = this.activity.viewBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    binding.commentLayout.refreshLayout.finishLoadMore();
                    PlayerViewBinding binding2 = this.activity.viewBinding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    binding2.commentLayout.refreshLayout.finishRefresh();
                    Object value = state.value;
                    // On state 2 the value must be a non-null list; a null value throws here
                    // before any list handling.
                    Intrinsics.checkNotNull(value);
                    // An empty list shows emptyView and a non-empty one hides it with GONE (8);
                    // the adapter receives the list in both cases.
                    if (((List) value).isEmpty()) {
                        PlayerViewBinding binding3 = this.activity.viewBinding;
                        if (binding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        binding3.commentLayout.emptyView.setVisibility(0);
                    } else {
                        PlayerViewBinding binding4 = this.activity.viewBinding;
                        if (binding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        binding4.commentLayout.emptyView.setVisibility(8);
                    }
                    BrivovanListsResp.Brivovan brivovan = this.activity.data;
                    if (brivovan != null) {
                        // The work's comment count is overwritten with the size of the loaded
                        // list; loading 12 comments sets it to 12.
                        brivovan.setComment(((List) state.value).size());
                        ListAdapter commentAdapter = this.activity.commentAdapter;
                        if (commentAdapter != null) {
                            // ListAdapter diffs against its previous list and ignores a
                            // resubmission of the same list instance.
                            commentAdapter.submitList((List) state.value);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mCommentAdapter");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mData");
                        throw null;
                    }
                } else if (result == 3) {
                    // On state 3 only the indicators are stopped; the list, empty view and comment
                    // count keep their previous values.
                    PlayerViewBinding binding5 = this.activity.viewBinding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    binding5.commentLayout.refreshLayout.finishLoadMore();
                    PlayerViewBinding binding6 = this.activity.viewBinding;
                    if (binding6 != null) {
                        binding6.commentLayout.refreshLayout.finishRefresh();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                }
                return;
            }
            // Kind 2 only shows a toast, one message for state 2 and another for state 3, and
            // changes no state.
            case 2: {
                UiState state = (UiState) obj;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                int result = state.state;
                if (result == 2) {
                    Toast.makeText(this.activity, 2131821614, 0).show();
                    return;
                } else if (result == 3) {
                    Toast.makeText(this.activity, 2131821613, 0).show();
                    return;
                } else {
                    return;
                }
            }
            // Kind 3 ignores obj and clears the pin by setting level 0, which onMenuItemClick in
            // BrivovanDetailCallback reads as not pinned.
            case 3: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                BrivovanListsResp.Brivovan brivovan = this.activity.data;
                if (brivovan != null) {
                    brivovan.setLevel(0);
                    this.activity.updateMenuTitle(0);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mData");
                throw null;
            }
            case 4: {
                UiState state = (UiState) obj;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                if (state.state == 2) {
                    MutableLiveData<Integer> likeCount = this.activity.getViewModel().likeCount;
                    // A count that was never set counts as 0, so this yields -1; a count of 5
                    // becomes 4. Nothing keeps the count from going below zero.
                    Integer count = this.activity.getViewModel().likeCount.getValue();
                    if (count == null) {
                        count = 0;
                    }
                    likeCount.setValue(count.intValue() - 1);
                    // Publishes FALSE with state 2, the opposite of the TRUE published when a like
                    // is added.
                    this.activity.getViewModel().loginStatusLiveData.setValue(new UiState<>(2, Boolean.FALSE));
                    return;
                }
                return;
            }
            default: {
                UiState state = (UiState) obj;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // On state 2 it shows a toast and hides tvFollow with GONE; no branch in this
                // class shows it again.
                if (state.state == 2) {
                    Toast.makeText(this.activity, 2131821136, 0).show();
                    PlayerViewBinding binding = this.activity.viewBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    binding.tvFollow.setVisibility(View.GONE);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onDoubleClick(View view) {
        // Reads the like state from the like icon's selection; a missing view binding throws.
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        PlayerViewBinding binding = this.activity.viewBinding;
        if (binding != null) {
            boolean selected = true;
            if (!binding.iconCenter.isSelected()) {
                selected = false;
            }
            // A double tap only likes the work, it never removes a like
            if (!selected) {
                try {
                    // An analytics failure is printed and does not stop the like.
                    MobclickAgent.onEvent(App.Companion.getInstance(), "clk_double_like");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PlayerViewBinding binding2 = this.activity.viewBinding;
                if (binding2 != null) {
                    // performClick runs the like button's own click listener, so a double tap
                    // reuses whatever tapping that button does.
                    binding2.llLike.performClick();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
            throw null;
        }
    }
}
