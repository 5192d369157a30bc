/*
 * Click handler for the like and follow actions of the work detail fragment. Kind 0 toggles a
 * like: rapid repeat clicks are ignored, a work with a positive violation value only shows a
 * reported toast, a missing login token opens login with source "like", and otherwise likeButton's
 * selected state picks unlikeWork or likeWork. Any other kind logs an analytics event, sends a
 * user with no token to login with source "follow", and otherwise asks the view model to load the
 * author's user info.
 */
package app.feed;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.api.ZipUtil;

import app.api.response.BrivovanListsResp;

import app.brush10.AppSettings;

import app.brivovan.detail.BrivovanDetailViewModel;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.login.LoginActivity;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class DetailClickListener implements View.OnClickListener {
    public final WorkDetailFragment fragment;
    public final int kind;


    public DetailClickListener(WorkDetailFragment fragment, int kind) {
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
                // isFastClick drops a tap that comes too soon after the last one, so that tap does
                // nothing, not even the reported toast.
                if (!ZipUtil.isFastClick()) {
                    BrivovanListsResp.Brivovan data = this$0.mData;
                    if (data == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mData");
                        throw null;
                    } else if (data.getViolation() <= 0) {
                        AppSettings.getInstance(App.Companion.getApp());
                        // Login is judged only by a non-empty stored token; a missing token
                        // defaults to "" and sends the user to log in instead of liking.
                        if (AppSettings.getString("token", "").length() <= 0) {
                            FragmentActivity requireActivity = this$0.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                            LoginActivity.start(requireActivity, "like");
                            return;
                        } else if (this$0.getViewBinding().likeButton.isSelected()) {
                            BrivovanDetailViewModel viewModel = this$0.getViewModel();
                            BrivovanListsResp.Brivovan brivovan = this$0.mData;
                            if (brivovan == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mData");
                                throw null;
                            }
                            viewModel.unlikeWork(brivovan.getId());
                            return;
                        } else {
                            BrivovanDetailViewModel viewModel2 = this$0.getViewModel();
                            BrivovanListsResp.Brivovan telrino = this$0.mData;
                            if (telrino != null) {
                                viewModel2.likeWork(telrino.getId());
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mData");
                                throw null;
                            }
                        }
                    } else {
                        Toast.makeText(this$0.requireContext(), R.string.about_komoe_reported, 0).show();
                        return;
                    }
                }
                return;
            default:
                WorkDetailFragment this$02 = this.fragment;
                int MODE_DEFAULT2 = WorkDetailFragment.DEFAULT_PLAY_STATE;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                try {
                    MobclickAgent.onEvent(App.Companion.getApp(), "brivovan_Detail_follow");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppSettings.getInstance(App.Companion.getApp());
                // The same token rule as the like path, but the analytics event is logged before
                // the check, so it also counts clicks from users with no token.
                if (AppSettings.getString("token", "").length() <= 0) {
                    FragmentActivity requireActivity2 = this$02.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
                    LoginActivity.start(requireActivity2, "follow");
                    return;
                }
                BrivovanDetailViewModel viewModel3 = this$02.getViewModel();
                BrivovanListsResp.Brivovan data2 = this$02.mData;
                if (data2 != null) {
                    String userid = data2.getUserid();
                    // A null author id is sent as an empty string instead of the request being
                    // skipped.
                    if (userid == null) {
                        userid = "";
                    }
                    viewModel3.loadUserInfo(userid);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mData");
                throw null;
        }
    }

}
