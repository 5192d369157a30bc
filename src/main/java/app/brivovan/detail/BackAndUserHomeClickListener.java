/*
 * Handles four click actions on the work detail page, chosen by the kind given at construction:
 * going back, opening the author's home page, closing the comment panel and showing the comments.
 * Each branch acts only on the BrivovanDetailActivity passed in, and nothing is kept between
 * clicks.
 */
package app.brivovan.detail;

import android.content.Intent;
import android.view.View;

import app.api.response.BrivovanListsResp;
import app.util.MathUtils;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import ui.binding.PlayerViewBinding;
import kotlin.jvm.internal.Intrinsics;

public final class BackAndUserHomeClickListener implements View.OnClickListener {
    /**
     * 0 goes back, 1 opens the author's home, 2 closes the comment panel, and every other value
     * shows the comments.
     */
    public final int kind;
    public final BrivovanDetailActivity activity;

    public BackAndUserHomeClickListener(BrivovanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // kind selects which of the detail page's click actions runs
        switch (this.kind) {
            case 0: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
            }
            case 1: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The work must already be loaded; otherwise the Kotlin helper throws before any
                // screen opens.
                BrivovanListsResp.Brivovan brivovan = activity.data;
                if (brivovan == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                    throw null;
                }
                // The user starts blank and then takes the author's name, avatar and user id; the
                // 0 and the remaining empty field keep their constructor values. UserHomeActivity
                // receives it under the "data" extra.
                SearchInfoResp.User user = new SearchInfoResp.User("", "", "", 0, "");
                user.setName(brivovan.getAuthor());
                user.setAvatar(brivovan.getAvatar());
                user.setOpenid(brivovan.getUserid());
                Intent intent = new Intent(activity, UserHomeActivity.class);
                intent.putExtra("data", user);
                activity.startActivity(intent);
                return;
            }
            case 2: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PlayerViewBinding binding = activity.viewBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
                // 8 is View.GONE, so the panel and its mask are hidden and free their layout space
                // before the activity is asked to keep the screen on.
                binding.commentLayout.root.setVisibility(8);
                binding.commentMask.setVisibility(8);
                activity.keepScreenOn(true);
                return;
            }
            default: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showComments();
                return;
            }
        }
    }
}
