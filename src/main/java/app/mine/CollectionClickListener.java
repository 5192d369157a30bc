/*
 * Handles clicks on the mine screen by first checking for a stored login token. A logged-out user
 * is sent to login, and for any kind other than 0 a logged-in user gets the collection list for
 * the stored openId. Login is judged only by whether the token setting is non-empty, and an absent
 * key reads as the empty default.
 */
package app.mine;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.brush10.AppSettings;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.collection.CollectionListsActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * The fragment held here supplies the Activity and Context for each click, so clicks must arrive
 * while it is attached, because requireActivity and requireContext throw otherwise.
 */
public final class CollectionClickListener implements View.OnClickListener {

    public final int kind;
    public final MineFragment fragment;

    public CollectionClickListener(MineFragment mineFragment, int kind) {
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
                // A token of length zero counts as logged out, and any non-empty string counts as
                // logged in without further checks.
                if (AppSettings.getString("token", "").length() <= 0) {
                    loggedIn = false;
                }
                if (!loggedIn) {
                    FragmentActivity requireActivity = mineFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    // Both branches pass the same "mine_login" value to LoginActivity.
                    LoginActivity.start(requireActivity, "mine_login");
                    return;
                }
                return;
            default:
                int tab2 = MineFragment.defaultTab;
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
                Context requireContext = mineFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                AppSettings.getInstance(App.Companion.getApp());
                String openId = AppSettings.getString("openId", "");
                CollectionListsActivity.CollectionType collectionType = CollectionListsActivity.CollectionType.LIST;
                // The list opens with an empty second string, -1L and a fresh empty list on each
                // click; openId is empty if it was never stored.
                CollectionListsActivity.Companion.launch(requireContext, openId, "", -1L, new ArrayList(), collectionType);
                return;
        }
    }
}
