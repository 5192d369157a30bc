/*
 * Click handler for two buttons on the work detail page, both of which read the fragment's mData
 * work record. Kind 0 logs an analytics event and opens a comment dialog that gets the whole
 * record. Any other kind builds a small user object from the record's author fields and opens that
 * user's home page. Either path throws if mData is unset when the click arrives.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.api.response.BrivovanListsResp;

import app.comment.CommentDialogFragment;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class CommentsUserClickListener implements View.OnClickListener {
    public final int kind;
    public final WorkDetailFragment fragment;


    public CommentsUserClickListener(WorkDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                WorkDetailFragment this$0 = this.fragment;
                int MODE_DEFAULT = WorkDetailFragment.DEFAULT_PLAY_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The analytics call is wrapped, so an exception from it is printed and the dialog
                // still opens.
                try {
                    MobclickAgent.onEvent(App.Companion.getApp(), "sw_comments");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BrivovanListsResp.Brivovan data = this$0.mData;
                if (data != null) {
                    // A new dialog is made for each click and receives the record through its
                    // arguments bundle under the key "data".
                    CommentDialogFragment dialog = new CommentDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    dialog.setArguments(bundle);
                    dialog.show(this$0.getChildFragmentManager(), "common_dialog");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                    throw null;
                }
            default:
                WorkDetailFragment this$02 = this.fragment;
                int MODE_DEFAULT2 = WorkDetailFragment.DEFAULT_PLAY_STATE;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // requireContext throws if the fragment is not attached, so a click after detach
                // fails before mData is read.
                Context requireContext = this$02.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                BrivovanListsResp.Brivovan user = this$02.mData;
                if (user != null) {
                    // The user starts with empty strings and 0; only name, avatar and openid are
                    // then filled from the record's author, avatar and userid, and the other
                    // fields keep their empty values.
                    SearchInfoResp.User user2 = new SearchInfoResp.User("", "", "", 0, "");
                    user2.setName(user.getAuthor());
                    user2.setAvatar(user.getAvatar());
                    user2.setOpenid(user.getUserid());
                    UserHomeActivity.start(requireContext, user2);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mData");
                throw null;
        }
    }

}
