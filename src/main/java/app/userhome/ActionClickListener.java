/*
 * Handles two clicks on the user home page. Type 0 opens FollowActivity on the fans tab for the
 * shown user, passing name and openid. Any other type checks for a stored token: without one it
 * opens login; with one it compares the shown user's openid with the stored openId. A match shows
 * a confirmation dialog, and a different user opens GivingShoubiActivity. Each path reads
 * mUserInfo, which must be set before the click.
 */
package app.userhome;

import android.content.Intent;
import android.view.View;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.follow.FollowActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.shoubi.give.GivingShoubiActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;

import app.dialog4.TextInputDialog2;
import kotlin.jvm.internal.Intrinsics;
import app.brush10.AppSettings;

public final class ActionClickListener implements View.OnClickListener {

    // 0 opens the fans list, otherwise the points action
    public final int type;

    /**
     * Source of mUserInfo and of the context used to start activities and show dialogs.
     */
    public final UserHomeActivity activity;

    public ActionClickListener(UserHomeActivity userHomeActivity, int i) {
        this.type = i;
        this.activity = userHomeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                UserHomeActivity userHomeActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(userHomeActivity2, "this$0");
                FollowActivity.Tab tab = FollowActivity.Tab.FANS;
                // mUserInfo is read once for the name and once for the openid, and each read
                // throws UninitializedPropertyAccessException when it is null.
                SearchInfoResp.User user4 = userHomeActivity2.mUserInfo;
                if (user4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
                    throw null;
                }
                String name = user4.getName();
                SearchInfoResp.User user5 = userHomeActivity2.mUserInfo;
                if (user5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
                    throw null;
                }
                String openid2 = user5.getOpenid();
                Intrinsics.checkNotNullParameter(name, "userName");
                Intrinsics.checkNotNullParameter(openid2, "openId");
                // The extras use the keys user_name, openId and tab; the Tab enum value goes in as
                // a Serializable extra.
                Intent intent2 = new Intent(userHomeActivity2, FollowActivity.class);
                intent2.putExtra("user_name", name);
                intent2.putExtra("openId", openid2);
                intent2.putExtra("tab", tab);
                userHomeActivity2.startActivity(intent2);
                return;
            }
            default: {
                UserHomeActivity userHomeActivity = this.activity;
                Intrinsics.checkNotNullParameter(userHomeActivity, "this$0");
                App.Companion companion = App.Companion;
                AppSettings.getInstance(companion.getApp());
                // Logged in means the stored token is non-empty. getInstance is called with the
                // app before each static getString.
                boolean loggedIn = AppSettings.getString("token", "").length() > 0;
                if (!loggedIn) {
                    Intent intent = new Intent(userHomeActivity, LoginActivity.class);
                    intent.putExtra("from", "give_points");
                    // Started with request code 1000 and a from extra of give_points; no points
                    // action happens during this click.
                    userHomeActivity.startActivityForResult(intent, 1000);
                } else {
                    SearchInfoResp.User user = userHomeActivity.mUserInfo;
                    if (user == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
                        throw null;
                    }
                    String openid = user.getOpenid();
                    AppSettings.getInstance(companion.getApp());
                    if (Intrinsics.areEqual(openid, AppSettings.getString("openId", ""))) {
                        // own profile: offer watching a video to earn points
                        TextInputDialog2 textInputDialog2 = new TextInputDialog2();
                        String string = userHomeActivity.getString(R.string.title_get_shoubi);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.title_get_shoubi)");
                        textInputDialog2.title = string;
                        String string2 = userHomeActivity.getString(R.string.subtitle_get_shoubi);
                        Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.subtitle_get_shoubi)");
                        textInputDialog2.setHint(string2);
                        String string3 = userHomeActivity.getString(R.string.btn_cancel);
                        Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.btn_cancel)");
                        textInputDialog2.cancelText = string3;
                        String string4 = userHomeActivity.getString(R.string.watch_video);
                        Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.watch_video)");
                        textInputDialog2.confirmText = string4;
                        // Confirm handling goes to BrushShape, which is built from the dialog and
                        // from the activity passed twice.
                        textInputDialog2.listener = new BrushShape(textInputDialog2, userHomeActivity, userHomeActivity);
                        // Converts 15 dp to pixels and rounds: at density 2.0, 15 × 2 + 0.5 = 30.5
                        // truncates to 30; at 1.5 it gives 23.
                        textInputDialog2.margin = (int) (companion.getApp().getResources().getDisplayMetrics().density * 15.0F + 0.5F);
                        textInputDialog2.show(userHomeActivity.getSupportFragmentManager(), "addPointsConfirmDialog");
                    } else {
                        SearchInfoResp.User user2 = userHomeActivity.mUserInfo;
                        // Unlike the other reads, a null mUserInfo here makes the click do nothing
                        // instead of throwing.
                        if (user2 != null) {
                            String openid2 = user2.getOpenid();
                            SearchInfoResp.User user3 = userHomeActivity.mUserInfo;
                            if (user3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
                                throw null;
                            }
                            String name = user3.getName();
                            Intrinsics.checkNotNullParameter(openid2, "openId");
                            Intrinsics.checkNotNullParameter(name, "name");
                            // The openid and the name go under the keys openid_params and
                            // name_params.
                            Intent intent = new Intent(userHomeActivity, GivingShoubiActivity.class);
                            intent.putExtra("openid_params", openid2);
                            intent.putExtra("name_params", name);
                            userHomeActivity.startActivity(intent);
                        }
                    }
                }
                return;
            }
        }
    }
}
