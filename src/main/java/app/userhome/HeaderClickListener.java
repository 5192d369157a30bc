/*
 * Handles three header clicks on the user home page, selected by type. Type 1 sends logged-out
 * users to login. When the follow button is selected it shows an unfollow confirmation dialog;
 * otherwise it sends a follow request for the shown user's openid. The remaining type searches by
 * the head frame of the loaded user info, guarded by the view model's loadingState. Both requests
 * run on Rx's io scheduler, deliver on the Android main thread, and report to UserHome handlers
 * built with type 1.
 */
package app.userhome;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.UserInfoResp;
import app.dialog4.TextInputDialog2;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.ActivityUserHomeBinding;
import app.brush10.AppSettings;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import retrofit2.Retrofit;

public final class HeaderClickListener implements View.OnClickListener {

    // 0 goes back, 1 toggles following, otherwise loads the head frame
    public final int type;

    /**
     * Supplies the view model, the binding, mUserInfo and getDataCallback; each is read at click
     * time.
     */
    public final UserHomeActivity activity;

    public HeaderClickListener(UserHomeActivity userHomeActivity, int i) {
        this.type = i;
        this.activity = userHomeActivity;
    }

    @Override
    public final void onClick(View view) {
        String str;
        boolean z;
        int i = this.type;
        // Starts true and becomes false when the stored token is empty, so for type 1 it ends up
        // as the logged-in flag.
        boolean z2 = true;
        if (i != 0) {
            if (i != 1) {
                UserHomeActivity userHomeActivity = this.activity;
                Intrinsics.checkNotNullParameter(userHomeActivity, "this$0");
                // z means no usable head frame. It stays true when the user info is null or its
                // head frame is null or empty, and then the click sends no request.
                z = true;
                UserInfoResp.UserInfo userInfo = userHomeActivity.getDataCallback();
                if (userInfo != null) {
                    String headFrame = userInfo.getHeadFrame();
                    if (!(headFrame == null || headFrame.length() == 0)) {
                        z = false;
                    }
                }
                if (!z) {
                    UserHomeViewModel viewModel = userHomeActivity.getViewModel();
                    // The head frame is read again from getDataCallback; checkNotNull throws if
                    // this second read gives null.
                    UserInfoResp.UserInfo userInfo2 = userHomeActivity.getDataCallback();
                    if (userInfo2 == null) {
                        str = null;
                    } else {
                        str = userInfo2.getHeadFrame();
                    }
                    Intrinsics.checkNotNull(str);
                    Objects.requireNonNull(viewModel);
                    // loadingState works as a busy flag. While it holds TRUE, further clicks
                    // do nothing, and it is set to TRUE before the request goes out.
                    Object current = viewModel.loadingState.getValue();
                    Boolean busy = Boolean.TRUE;
                    if (!Intrinsics.areEqual(current, busy)) {
                        viewModel.loadingState.setValue(busy);
                        // The shared Retrofit instance must be set before this click; while it is
                        // null the click throws UninitializedPropertyAccessException after
                        // loadingState has already been set to TRUE.
                        Retrofit retrofit = UnsafeSslConfig.retrofit;
                        if (retrofit != null) {
                            Object b = retrofit.create(AnimApi.class);
                            Intrinsics.checkNotNullExpressionValue(b, "retrofit.create(AnimApi::class.java)");
                            ((AnimApi) b).searchHeadFrameByUrl(str).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LambdaObserver<>(new UserHomeMultiResultHandler(viewModel, 1), new UserHomeErrorHandler(viewModel, 1), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("retrofit");
                        throw null;
                    }
                }
            } else {
                UserHomeActivity userHomeActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(userHomeActivity2, "this$0");
                App.Companion companion = App.Companion;
                AppSettings.getInstance(companion.getApp());
                // Logged in means the stored token has length greater than zero.
                if (AppSettings.getString("token", "").length() <= 0) {
                    z2 = false;
                }
                if (!z2) {
                    Intent intent = new Intent(userHomeActivity2, LoginActivity.class);
                    intent.putExtra("from", "follow");
                    // Login opens with request code 1000 and a from extra of follow; no follow
                    // request is sent during this click.
                    userHomeActivity2.startActivityForResult(intent, 1000);
                    return;
                }
                ActivityUserHomeBinding binding = userHomeActivity2.mViewBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                } else if (binding.followBtn.isSelected()) {
                    // An exception from the analytics call is printed and does not stop the dialog
                    // from being shown.
                    try {
                        MobclickAgent.onEvent(companion.getApp(), "userhome_unfollow");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TextInputDialog2 textInputDialog2 = new TextInputDialog2();
                    String string = userHomeActivity2.getString(R.string.confirm_unfollow);
                    Intrinsics.checkNotNullExpressionValue(string, "this@UserHomeActivity.ge\u2026.string.confirm_unfollow)");
                    textInputDialog2.title = string;
                    String string2 = userHomeActivity2.getString(R.string.confirm_unfollow_tips);
                    Intrinsics.checkNotNullExpressionValue(string2, "this@UserHomeActivity.ge\u2026ng.confirm_unfollow_tips)");
                    textInputDialog2.setHint(string2);
                    String string3 = userHomeActivity2.getString(R.string.btn_cancel);
                    Intrinsics.checkNotNullExpressionValue(string3, "this@UserHomeActivity.ge\u2026ring(R.string.btn_cancel)");
                    textInputDialog2.cancelText = string3;
                    String string4 = userHomeActivity2.getString(R.string.btn_confirm);
                    Intrinsics.checkNotNullExpressionValue(string4, "this@UserHomeActivity.ge\u2026ing(R.string.btn_confirm)");
                    textInputDialog2.confirmText = string4;
                    // The unfollow request is left to UnfollowConfirmListener, built from the
                    // dialog and the activity; this click only shows the dialog.
                    textInputDialog2.listener = new UnfollowConfirmListener(textInputDialog2, userHomeActivity2);
                    // Margin is 15 dp in pixels, rounded: at density 3.0, 15 × 3 + 0.5 = 45.5
                    // truncates to 45.
                    textInputDialog2.margin = (int) (App.Companion.getApp().getResources().getDisplayMetrics().density * 15.0F + 0.5F);
                    textInputDialog2.show(userHomeActivity2.getSupportFragmentManager(), "logout_dialog");
                    return;
                } else {
                    try {
                        // As with unfollow, an analytics failure is printed and the follow request
                        // still goes out.
                        MobclickAgent.onEvent(companion.getApp(), "userhome_follow");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    UserHomeViewModel viewModel2 = userHomeActivity2.getViewModel();
                    SearchInfoResp.User user = userHomeActivity2.mUserInfo;
                    if (user != null) {
                        String openid = user.getOpenid();
                        Objects.requireNonNull(viewModel2);
                        Intrinsics.checkNotNullParameter(openid, "openId");
                        Retrofit retrofit2 = UnsafeSslConfig.retrofit;
                        if (retrofit2 != null) {
                            Object b2 = retrofit2.create(AnimApi.class);
                            Intrinsics.checkNotNullExpressionValue(b2, "retrofit.create(AnimApi::class.java)");
                            // The argument after openid is the stored token. Both handlers use type
                            // 1.
                            ((AnimApi) b2).follow(openid, AppSettings.getString("token", "")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LambdaObserver<>(new UserHomeRequestResultHandler(viewModel2, 1), new UserHomeErrorStateHandler(viewModel2, 1), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("retrofit");
                        throw null;
                    }
                    // Reached only when mUserInfo is null, since the follow request needs the
                    // shown user's openid.
                    Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
                    throw null;
                }
            }
        } else {
            ComponentActivity componentActivity = this.activity;
            Intrinsics.checkNotNullParameter(componentActivity, "this$0");
            componentActivity.onBackPressed();
        }
    }
}
