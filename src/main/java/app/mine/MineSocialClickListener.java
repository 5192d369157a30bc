/*
 * Handles three social clicks on the mine screen. Kind 0 opens the fans tab of the follow list,
 * and kind 1 records an analytics event and opens a fixed page in the in-app web view. Any other
 * kind opens the user's own home page. Name and openId are read from stored settings on each
 * click, and the non-empty token check gates kind 0 and the default kind.
 */
package app.mine;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.brush10.AppSettings;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.follow.FollowActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class MineSocialClickListener implements View.OnClickListener {

    public final int kind;
    public final MineFragment fragment;

    public MineSocialClickListener(MineFragment mineFragment, int kind) {
        this.kind = kind;
        this.fragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MineFragment mineFragment = this.fragment;
        boolean loggedIn = true;
        switch (kind) {
            case 0:
                int tab = MineFragment.defaultTab;
                Intrinsics.checkNotNullParameter(mineFragment, "this$0");
                AppSettings.getInstance(App.Companion.getApp());
                if (AppSettings.getString("token", "").length() <= 0) {
                    loggedIn = false;
                }
                // Kind 0 opens the FANS tab when logged in and does nothing when logged out.
                if (loggedIn) {
                    Context requireContext = mineFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    FollowActivity.Tab followType = FollowActivity.Tab.FANS;
                    AppSettings.getInstance(App.Companion.getApp());
                    String name = AppSettings.getString("name", "");
                    AppSettings.getInstance(App.Companion.getApp());
                    FollowActivity.start(requireContext, followType, name, AppSettings.getString("openId", ""));
                    return;
                }
                return;
            case 1:
                int tab2 = MineFragment.defaultTab;
                Intrinsics.checkNotNullParameter(mineFragment, "this$0");
                // An analytics exception is printed and ignored so the web page still opens.
                try {
                    MobclickAgent.onEvent(App.Companion.getApp(), "clk_douyin_entrance");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WebviewActivity.Companion companion = WebviewActivity.Companion;
                Context requireContext2 = mineFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                // The page title is a string resource resolved from the fragment's Context before
                // the web view starts; the URL is fixed.
                String string = mineFragment.requireContext().getString(2131821007);
                Intrinsics.checkNotNullExpressionValue(string, "requireContext().getStri\u2026(R.string.douyin_offical)");
                companion.startWebView(requireContext2, "https://video.example/official/", string);
                return;
            default:
                int tab3 = MineFragment.defaultTab;
                Intrinsics.checkNotNullParameter(mineFragment, "this$0");
                AppSettings.getInstance(App.Companion.getApp());
                if (AppSettings.getString("token", "").length() <= 0) {
                    loggedIn = false;
                }
                if (!loggedIn) {
                    FragmentActivity requireActivity = mineFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    LoginActivity.start(requireActivity, "mine_login");
                    return;
                }
                Context requireContext3 = mineFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
                AppSettings.getInstance(App.Companion.getApp());
                // openId and name default to empty strings, so a logged-in user with nothing
                // stored still reaches the home page, with empty values.
                String openId = AppSettings.getString("openId", "");
                AppSettings.getInstance(App.Companion.getApp());
                String name = AppSettings.getString("name", "");
                // The user record is built from the stored name and openId. The other fields are
                // left empty and the fan count 0.
                UserHomeActivity.start(requireContext3, new SearchInfoResp.User(name, "", openId, 0, ""));
                return;
        }
    }
}
