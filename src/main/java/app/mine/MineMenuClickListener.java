/*
 * Handles three menu clicks on the mine screen. Kind 0 opens the profile, kind 1 the about page,
 * and any other kind the collection list for the stored openId. Kind 0 and the default kind first
 * require a non-empty stored token and send the user to login otherwise. Kind 1 needs no login.
 */
package app.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.brush10.AppSettings;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.collection.CollectionListsActivity;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MineMenuClickListener implements View.OnClickListener {

    public final int kind;
    public final MineFragment fragment;

    public MineMenuClickListener(MineFragment mineFragment, int kind) {
        this.kind = kind;
        this.fragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MineFragment mineFragment = this.fragment;
        // loggedIn starts true and is cleared only when the token check fails, so a missing token,
        // read as "", gives false.
        boolean loggedIn = true;
        switch (kind) {
            case 0:
                int tab = MineFragment.defaultTab;
                Intrinsics.checkNotNullParameter(mineFragment, "this$0");
                AppSettings.getInstance(App.Companion.getApp());
                if (AppSettings.getString("token", "").length() <= 0) {
                    loggedIn = false;
                }
                // Logged-out users go to login with "mine_login" and the profile is not opened.
                if (!loggedIn) {
                    FragmentActivity requireActivity = mineFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    LoginActivity.start(requireActivity, "mine_login");
                    return;
                }
                Context requireContext = mineFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                requireContext.startActivity(new Intent(requireContext, ProfileActivity.class));
                return;
            case 1:
                int tab2 = MineFragment.defaultTab;
                Intrinsics.checkNotNullParameter(mineFragment, "this$0");
                Context requireContext2 = mineFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                requireContext2.startActivity(new Intent(requireContext2, AboutActivity.class));
                return;
            default:
                int tab3 = MineFragment.defaultTab;
                Intrinsics.checkNotNullParameter(mineFragment, "this$0");
                AppSettings.getInstance(App.Companion.getApp());
                if (AppSettings.getString("token", "").length() <= 0) {
                    loggedIn = false;
                }
                if (!loggedIn) {
                    FragmentActivity requireActivity2 = mineFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
                    LoginActivity.start(requireActivity2, "mine_login");
                    return;
                }
                Context requireContext3 = mineFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
                AppSettings.getInstance(App.Companion.getApp());
                String openId = AppSettings.getString("openId", "");
                CollectionListsActivity.CollectionType collectionType = CollectionListsActivity.CollectionType.LIST;
                // Uses the same launch arguments as the collection listener: the stored openId, an
                // empty string, -1L and a new empty list built on each click.
                CollectionListsActivity.Companion.launch(requireContext3, openId, "", -1L, new ArrayList(), collectionType);
                return;
        }
    }
}
