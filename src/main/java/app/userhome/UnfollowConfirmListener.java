/*
 * Runs the two buttons of the unfollow dialog, and both close it first. Confirm then sends the
 * unfollow request for the shown user's openid with the stored token on the io scheduler, and
 * delivers the answer on the main thread to the view model's handlers.
 */
package app.userhome;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.brush10.AppSettings;
import app.dialog4.TextInputDialog2;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The "unfollow?" dialog on a user's home: confirming closes it and unfollows the shown user, and
 * the outcome reaches the view model's unfollowState; cancelling only closes it.
 */
public final class UnfollowConfirmListener implements TextInputDialog2.TextInputListener {
    public final TextInputDialog2 dialog;
    public final UserHomeActivity activity;

    public UnfollowConfirmListener(TextInputDialog2 dialog, UserHomeActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // The request carries the openid of activity.mUserInfo, so the activity's user info must
        // be loaded before the dialog can be confirmed.
        UserHomeViewModel viewModel = activity.getViewModel();
        String openid = activity.mUserInfo.getOpenid();
        AppSettings.getInstance(App.Companion.getApp());
        // A missing token is sent as an empty string. Both handlers get kind 2, the same kind for
        // the result and for the error.
        UnsafeSslConfig.retrofit.create(AnimApi.class).unfollowUser(openid, AppSettings.getString("token", ""))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new LambdaObserver<>(new UserHomeRequestResultHandler(viewModel, 2), new UserHomeErrorStateHandler(viewModel, 2), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
