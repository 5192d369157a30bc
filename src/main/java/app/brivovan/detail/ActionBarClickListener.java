/*
 * Handles the click actions on a work's detail page, with one class serving five actions chosen by
 * the kind given at construction. Every branch works on the BrivovanDetailActivity passed in,
 * reading its view binding, its loaded work and its view model. Like, follow and comment first
 * check for a stored login token; without one they open LoginActivity with a "from" extra and
 * request code 1000. The menu branch builds a popup whose items depend on the viewer's open id,
 * the work's owner and settings flags, and then hands item clicks to BrivovanDetailCallback.
 */
package app.brivovan.detail;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.api.LoginManager;
import app.api.ZipUtil;
import app.api.response.BrivovanListsResp;
import app.brush10.AppSettings;
import app.util.MathUtils;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import ui.binding.PlayerViewBinding;
import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import kotlin.text.Charsets;

public final class ActionBarClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 focuses the comment field, 1 likes or unlikes, 2 follows, 3
     * opens the more menu, and every other value handles the comment button.
     */
    public final int kind;
    public final BrivovanDetailActivity activity;

    public ActionBarClickListener(BrivovanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Stays 1 and serves as the true value in the token tests below, so "length <= 0 ? 0 :
        // flag" is nonzero exactly when a token is stored.
        int flag = 1;
        // Case 2 falls back to this empty value when the work has no user id. Case 3 overwrites it
        // with the MD5 hex; if MD5 is unavailable it stays empty and the download comparison
        // fails.
        String text = "";
        // Position in the digest bytes while case 3 builds the hex string.
        int index = 0;
        // kind selects which of the detail page's click actions runs
        switch (this.kind) {
            // Only moves focus to the comment input. When the activity has no binding yet, the
            // Kotlin helper throws, so the throw null after it is never reached.
            case 0: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PlayerViewBinding binding = activity.viewBinding;
                if (binding != null) {
                    binding.etComment.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
            }
            case 1: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // When ZipUtil.isFastClick reports true the click is dropped before any check or
                // request is made.
                if (ZipUtil.isFastClick()) {
                    return;
                }
                BrivovanListsResp.Brivovan brivovan = activity.data;
                if (brivovan == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                    throw null;
                }
                // A work with a violation count above zero cannot be liked; the toast shows and
                // nothing is sent.
                if (brivovan.getViolation() > 0) {
                    Toast.makeText(activity, R.string.work_violation, 0).show();
                    return;
                }
                // AppSettings is initialised with the application before each read in this class.
                AppSettings.init(App.Companion.getApp());
                // An empty token means no login: the login screen opens tagged "like" and the like
                // is not sent.
                if ((AppSettings.getString("token", "").length() <= 0 ? 0 : flag) == 0) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("from", "like");
                    activity.startActivityForResult(intent, 1000);
                    return;
                }
                PlayerViewBinding binding = activity.viewBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                } else if (binding.iconCenter.isSelected()) {
                    BrivovanDetailViewModel viewModel = activity.getViewModel();
                    viewModel.unlikeWork(brivovan.getId());
                    return;
                } else {
                    BrivovanDetailViewModel viewModel = activity.getViewModel();
                    viewModel.likeWork(brivovan.getId());
                    return;
                }
            }
            case 2: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    // An analytics failure is only printed, so the follow still goes ahead.
                    MobclickAgent.onEvent(App.Companion.getApp(), "brivovan_Detail_follow");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppSettings.init(App.Companion.getApp());
                if ((AppSettings.getString("token", "").length() <= 0 ? 0 : flag) != 0) {
                    BrivovanDetailViewModel viewModel = activity.getViewModel();
                    BrivovanListsResp.Brivovan brivovan = activity.data;
                    if (brivovan == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mData");
                        throw null;
                    }
                    String userid = brivovan.getUserid();
                    // A null user id is passed on as "", the starting value of text.
                    viewModel.loadUserInfo(userid != null ? userid : text);
                    return;
                }
                // Not logged in: the login screen opens tagged "follow".
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", "follow");
                activity.startActivityForResult(intent, 1000);
                return;
            }
            case 3: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (ZipUtil.isFastClick()) {
                    return;
                }
                PlayerViewBinding binding = activity.viewBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
                LinearLayout btnRight = binding.ivMore;
                Intrinsics.checkNotNullExpressionValue(btnRight, "mViewBinding.btnRight");
                PopupMenu popupMenu = new PopupMenu(activity, btnRight);
                // The new popup is stored on the activity, replacing any earlier one, so the
                // activity can reach the menu shown last.
                activity.toolbar = popupMenu;
                // The menu starts with every item from toolbar_menu; the steps below only retitle
                // or remove items.
                popupMenu.getMenuInflater().inflate(R.menu.toolbar_menu, popupMenu.getMenu());
                LoginManager loginManager = LoginManager.INSTANCE;
                AppSettings.init(App.Companion.getApp());
                // Recommend and top stay only when the "recommend" setting is true and the user is
                // logged in. In that case the recommend title switches between remove_selection
                // and set_selection by getChoiceness.
                if (AppSettings.getBoolean("recommend", false) && loginManager.isLoggedIn()) {
                    BrivovanListsResp.Brivovan recommendData = activity.data;
                    if (recommendData == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mData");
                        throw null;
                    } else if (recommendData.getChoiceness()) {
                        popupMenu.getMenu().findItem(R.id.toolbar_recommend_button).setTitle(R.string.remove_selection);
                    } else {
                        popupMenu.getMenu().findItem(R.id.toolbar_recommend_button).setTitle(R.string.set_selection);
                    }
                } else {
                    popupMenu.getMenu().removeItem(R.id.toolbar_recommend_button);
                    popupMenu.getMenu().removeItem(R.id.toolbar_top_button);
                }
                String openId = loginManager.getOpenId();
                BrivovanListsResp.Brivovan deleteData = activity.data;
                if (deleteData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                    throw null;
                }
                // Delete stays when the viewer's open id equals the work's user id or when
                // canDelete is true; otherwise it is removed.
                if (!Intrinsics.areEqual(openId, deleteData.getUserid()) && !loginManager.canDelete()) {
                    popupMenu.getMenu().removeItem(R.id.toolbar_delete_button);
                }
                String editOpenId = loginManager.getOpenId();
                BrivovanListsResp.Brivovan editData = activity.data;
                if (editData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                    throw null;
                }
                // Edit is only for the owner. Its title is set_private when the level is above
                // zero, so a level of 1 shows set_private and a level of 0 shows set_public.
                if (!Intrinsics.areEqual(editOpenId, editData.getUserid())) {
                    popupMenu.getMenu().removeItem(R.id.toolbar_edit_button);
                } else {
                    BrivovanListsResp.Brivovan levelData = activity.data;
                    if (levelData == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mData");
                        throw null;
                    }
                    if (levelData.getLevel() > 0) {
                        popupMenu.getMenu().findItem(R.id.toolbar_edit_button).setTitle(R.string.set_private);
                    } else {
                        popupMenu.getMenu().findItem(R.id.toolbar_edit_button).setTitle(R.string.set_public);
                    }
                }
                // Extract stays only for a logged-in viewer who owns the work.
                if (loginManager.isLoggedIn()) {
                    String extractOpenId = loginManager.getOpenId();
                    BrivovanListsResp.Brivovan extractData = activity.data;
                    if (extractData == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mData");
                        throw null;
                    }
                    if (!Intrinsics.areEqual(extractOpenId, extractData.getUserid())) {
                        popupMenu.getMenu().removeItem(R.id.toolbar_extract_button);
                    }
                } else {
                    popupMenu.getMenu().removeItem(R.id.toolbar_extract_button);
                }
                BrivovanListsResp.Brivovan downloadData = activity.data;
                if (downloadData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                    throw null;
                }
                // When the work allows downloads the item is kept. Otherwise it depends on the
                // hash comparison below.
                if (!downloadData.getAllowDownload()) {
                    String downloadOpenId = loginManager.getOpenId();
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                        Intrinsics.checkNotNullExpressionValue(messageDigest, "getInstance(\"MD5\")");
                        // The open id is encoded as UTF-8; its MD5 digest is 16 bytes, which
                        // become 32 hex characters.
                        byte[] bytes = downloadOpenId.getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                        byte[] digest = messageDigest.digest(bytes);
                        Intrinsics.checkNotNullExpressionValue(digest, "instance.digest(text.toByteArray())");
                        StringBuffer stringBuffer = new StringBuffer();
                        int length = digest.length;
                        while (index < length) {
                            byte digestByte = digest[index];
                            index++;
                            // Masking with 0xff makes the byte unsigned, so -1 gives "ff" instead
                            // of a sign-extended value. Values below 16 get a leading zero, so
                            // 0x0a becomes "0a" and every byte stays two characters wide.
                            String hexString = Integer.toHexString(digestByte & 0xff);
                            if (hexString.length() < 2) {
                                hexString = Intrinsics.stringPlus("0", hexString);
                            }
                            stringBuffer.append(hexString);
                        }
                        String hex = stringBuffer.toString();
                        Intrinsics.checkNotNullExpressionValue(hex, "sb.toString()");
                        text = hex;
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // the download entry stays only for the account whose open id has this MD5
                    if (!Intrinsics.areEqual(text, "f640638a1499f90b438426d70ac715ec")) {
                        popupMenu.getMenu().removeItem(R.id.toolbar_download_button);
                    }
                }
                // Item clicks go to BrivovanDetailCallback with kind 5.
                popupMenu.setOnMenuItemClickListener(new BrivovanDetailCallback(activity, 5));
                // The analytics event is logged after the menu is shown, and its failure is only
                // printed.
                popupMenu.show();
                try {
                    MobclickAgent.onEvent(App.Companion.getApp(), "clk_detail_menu");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Comment button: opens the comment list or the login screen, then resets any reply
            // target.
            default: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                App.Companion companion = App.Companion;
                AppSettings.init(companion.getApp());
                // Logged in shows the comments; otherwise the login screen opens tagged "comment".
                // In both cases execution continues to the checks below.
                if ((AppSettings.getString("token", "").length() <= 0 ? 0 : flag) != 0) {
                    activity.showComments();
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("from", "comment");
                    activity.startActivityForResult(intent, 1000);
                }
                AppSettings.init(companion.getApp());
                // For an account flagged "isForbidden", the dialog shows and the reply target is
                // left as it was.
                if (AppSettings.getBoolean("isForbidden", false)) {
                    activity.showForbiddenDialog();
                    return;
                }
                // With a pending reply target, the hint returns to say_something and the typed
                // text is cleared. The target is then nulled, so the next post sends empty reply
                // fields.
                if (activity.getViewModel().replyToId != null) {
                    PlayerViewBinding binding = activity.viewBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    binding.etComment.setHint(R.string.say_something);
                    binding.etComment.setText("");
                }
                activity.getViewModel().replyToId = null;
                activity.getViewModel().replyToName = null;
                return;
            }
        }
    }
}
