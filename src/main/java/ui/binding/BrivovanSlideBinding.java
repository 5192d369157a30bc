/*
 * Turns one page view of the sliding feed into typed references for its avatar, title, follow,
 * like and count views. bind() looks up each required child in a fixed order and stops at the
 * first one that is missing, throwing an exception with that view's resource name. It calls the
 * constructor only when all seven children are found, and the constructor just stores what it is
 * given.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

/** Views of brivovan_slide_layout: one page of the sliding work feed. */
public final class BrivovanSlideBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView followButton;

    @NonNull
    public final LinearLayout likeButton;

    @NonNull
    public final ImageView likeIcon;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView commentCountText;

    /**
     * Public, so callers that already hold the views can skip bind(), but then nothing checks
     * those views for null.
     */
    public BrivovanSlideBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView avatarImage,
            @NonNull TextView titleText,
            @NonNull TextView followButton,
            @NonNull LinearLayout likeButton,
            @NonNull ImageView likeIcon,
            @NonNull TextView countText,
            @NonNull TextView commentCountText) {
        this.root = rootView;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.followButton = followButton;
        this.likeButton = likeButton;
        this.likeIcon = likeIcon;
        this.countText = countText;
        this.commentCountText = commentCountText;
    }

    /**
     * id is updated before every lookup, so when a break leaves the labeled block it still holds
     * the id of the view that failed. The code after the block runs only through such a break,
     * because the block's last statement returns.
     */
    @NonNull
    public static BrivovanSlideBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar_image;
            // ViewBindings.findChildViewById searches only below rootView, never matching rootView
            // itself, and returns null when no descendant has the id.
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.follow_button;
            TextView followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }
            id = R.id.like_button;
            LinearLayout likeButton = ViewBindings.findChildViewById(rootView, id);
            if (likeButton == null) {
                break missingId;
            }
            id = R.id.like_icon;
            ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
            if (likeIcon == null) {
                break missingId;
            }
            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            id = R.id.comment_count_text;
            TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
            if (commentCountText == null) {
                break missingId;
            }
            // Throws ClassCastException if the page root is not a LinearLayout, even after every
            // child was found.
            return new BrivovanSlideBinding((LinearLayout) rootView, avatarImage, titleText, followButton, likeButton, likeIcon, countText, commentCountText);
        }
        // For example, if like_icon is missing, the break at its check leaves id set to
        // R.id.like_icon, so getResourceName returns a name in package:id/like_icon form for the
        // message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
