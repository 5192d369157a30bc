/*
 * Fills the user home header from loaded user info and drives the loading indicator for one
 * UserHomeActivity. Branch 0 expects a UiState and acts only on state 2 with a non-null UserInfo.
 * It hands the info to setDataCallback, loads the avatar twice through Glide (blurred into the
 * background, plain into the avatar view) and the head frame image, then fills name, counts,
 * profile and points. Finally it hides the head frame area when its string is empty, colours the
 * name and sets the follow button. Any other branch takes a Boolean: true shows a loading message,
 * false dismisses it. Each view access reads mViewBinding again and throws if it is not yet
 * initialised.
 */
package app.userhome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.lifecycle.Observer;

import app.api.response.UserInfoResp;
import app.basevm.UiState;
import app.render.BlurTransformation;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import cn.bririlia.animmaker.view.GradientColorTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.RequestOptions;
import kotlin.jvm.internal.Intrinsics;
import style.NickNameColors;
import ui.binding.ActivityUserHomeBinding;

public final class UserInfoObserver implements Observer {
    public final int branch;
    public final UserHomeActivity activity;

    public UserInfoObserver(UserHomeActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        UserHomeActivity this_ = activity;
        switch (branch) {
            case 0: {
                UiState uiState = (UiState) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // State 3, or state 2 with a null value, leaves whatever the header already shows.
                if (uiState.state == 2) {
                    UserInfoResp.UserInfo userInfo = (UserInfoResp.UserInfo) uiState.value;
                    if (userInfo != null) {
                        // setDataCallback receives the info before any view is filled.
                        this_.setDataCallback(userInfo);
                        // blurred avatar as the header background
                        RequestBuilder<Drawable> load = Glide.get(this_).getRequestManagerRetriever().get(this_).load(userInfo.getAvatar())
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(this_, 25, 8)));
                        // Requests made through the RequestManager that Glide returns for this
                        // activity are tied to the activity's lifecycle, so Glide stops them when
                        // the activity is destroyed.
                        ActivityUserHomeBinding binding = this_.mViewBinding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        load.into(binding.blurBackground);
                        // The same avatar URL is requested a second time without the blur
                        // transformation, so the sharp avatar and the blurred background are
                        // separate loads.
                        RequestBuilder<Drawable> avatarLoad = Glide.get(this_).getRequestManagerRetriever().get(this_).load(userInfo.getAvatar());
                        ActivityUserHomeBinding binding2 = this_.mViewBinding;
                        if (binding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        avatarLoad.into(binding2.avatarView);
                        // The head frame image is requested even when its string is empty; only
                        // the visibility of headFrameLayout below depends on that string.
                        RequestBuilder<Drawable> headFrameLoad = Glide.get(this_).getRequestManagerRetriever().get(this_).load(userInfo.getHeadFrame());
                        ActivityUserHomeBinding binding3 = this_.mViewBinding;
                        if (binding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        headFrameLoad.into(binding3.headFrame);
                        ActivityUserHomeBinding binding4 = this_.mViewBinding;
                        if (binding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        binding4.name.setText(userInfo.getName());
                        ActivityUserHomeBinding binding5 = this_.mViewBinding;
                        if (binding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        // The counts are written as decimal text with String.valueOf, and that
                        // text is what the follow observers later parse with Integer.parseInt to
                        // step the fan count up or down.
                        binding5.fansCount.setText(String.valueOf(userInfo.getFansCount()));
                        ActivityUserHomeBinding binding6 = this_.mViewBinding;
                        if (binding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        binding6.followCount.setText(String.valueOf(userInfo.getFollowCount()));
                        ActivityUserHomeBinding binding7 = this_.mViewBinding;
                        if (binding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        binding7.profile.setText(userInfo.getProfile());
                        ActivityUserHomeBinding binding8 = this_.mViewBinding;
                        if (binding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        binding8.worksCount.setText(String.valueOf(userInfo.getWorksCount()));
                        ActivityUserHomeBinding binding9 = this_.mViewBinding;
                        if (binding9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        binding9.likesTotal.setText(String.valueOf(userInfo.getLikesTotal()));
                        ActivityUserHomeBinding binding10 = this_.mViewBinding;
                        if (binding10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        binding10.points.setText(String.valueOf(userInfo.getPoints()));
                        // An empty head frame string hides the whole head frame area and any
                        // non-empty one shows it, so a later reload with a frame makes an area
                        // hidden earlier visible again.
                        if (userInfo.getHeadFrame().length() == 0) {
                            ActivityUserHomeBinding binding11 = this_.mViewBinding;
                            if (binding11 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                throw null;
                            }
                            binding11.headFrameLayout.setVisibility(View.GONE);
                        } else {
                            ActivityUserHomeBinding binding11 = this_.mViewBinding;
                            if (binding11 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                throw null;
                            }
                            binding11.headFrameLayout.setVisibility(View.VISIBLE);
                        }
                        ActivityUserHomeBinding binding12 = this_.mViewBinding;
                        if (binding12 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        GradientColorTextView gradientColorTextView = binding12.name;
                        Intrinsics.checkNotNullExpressionValue(gradientColorTextView, "mViewBinding.name");
                        String nameColor = userInfo.getNickNameNewColor();
                        Context context = App.Companion.getChannelName();
                        // NickNameColors.apply receives the name view, the user's colour string
                        // and a colour read from resources through the Context returned by
                        // App.Companion.getChannelName().
                        NickNameColors.apply(gradientColorTextView, nameColor, context.getColor(2131100065));
                        // The follow button is set last from the server's isFollow flag, so after
                        // each reload it matches the fetched info even if a follow or unfollow
                        // result changed it earlier.
                        this_.updateFollowState(userInfo.isFollow());
                    }
                }
                return;
            }
            default: {
                Boolean it = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // A null Boolean fails this check before it is unboxed in the test below.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (it) {
                    // The string is looked up from resources on every true value, so it follows
                    // the device's current locale.
                    String string = this_.getString(2131821297);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.loading)");
                    this_.showLoadingMessage(string);
                } else {
                    // false calls dismissLoading, the same call UserHomeStateObserver makes in its
                    // non-zero branch.
                    this_.dismissLoading();
                }
                return;
            }
        }
    }
}
