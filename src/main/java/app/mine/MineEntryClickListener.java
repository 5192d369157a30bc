/*
 * Routes three click kinds from the mine screen. Kind 0 opens the follow list for the stored user,
 * and kind 1 records an analytics event and opens a fixed deep link. Any other kind opens the
 * profile, or the login screen when logged out. Login state is the non-empty check on the stored
 * token, and kind 1 runs whatever that state is.
 */
package app.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.brush10.AppSettings;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.deeplink.DeepLinkActivity;
import cn.bririlia.animmaker.page.follow.FollowActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class MineEntryClickListener implements View.OnClickListener {
    public final int kind;
    public final MineFragment fragment;

    public MineEntryClickListener(MineFragment mineFragment, int kind) {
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
                // Kind 0 acts only when logged in; a logged-out click returns with no effect.
                if (loggedIn) {
                    Context requireContext = mineFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    FollowActivity.Tab followType = FollowActivity.Tab.FOLLOW;
                    AppSettings.getInstance(App.Companion.getApp());
                    // Name and openId are read from settings at each click, each defaulting to "",
                    // so stored changes apply without rebuilding the listener.
                    String name = AppSettings.getString("name", "");
                    AppSettings.getInstance(App.Companion.getApp());
                    FollowActivity.start(requireContext, followType, name, AppSettings.getString("openId", ""));
                    return;
                }
                return;
            case 1:
                int tab2 = MineFragment.defaultTab;
                Intrinsics.checkNotNullParameter(mineFragment, "this$0");
                // An exception from the analytics call is printed and swallowed so the deep link
                // still opens.
                try {
                    MobclickAgent.onEvent(App.Companion.getApp(), "clk_join_qq_group");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DeepLinkActivity.Launcher launcher = DeepLinkActivity.Launcher;
                Context requireContext2 = mineFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                Uri parse = Uri.parse("shdhapp://anclient/deeplink?target=qqgroup");
                Intrinsics.checkNotNullExpressionValue(parse, "parse(\"shdhapp://anclien\u2026deeplink?target=qqgroup\")");
                // The parsed Uri goes to the deep-link launcher with an empty third argument.
                launcher.start(requireContext2, parse, "");
                return;
            default:
                int tab3 = MineFragment.defaultTab;
                Intrinsics.checkNotNullParameter(mineFragment, "this$0");
                AppSettings.getInstance(App.Companion.getApp());
                if (AppSettings.getString("token", "").length() <= 0) {
                    loggedIn = false;
                }
                if (loggedIn) {
                    Context requireContext3 = mineFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
                    // Starts the profile with an explicit Intent from the fragment's Context, with
                    // no extras.
                    requireContext3.startActivity(new Intent(requireContext3, ProfileActivity.class));
                } else {
                    FragmentActivity requireActivity = mineFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    LoginActivity.start(requireActivity, "mine_login");
                }
        }
    }
}
