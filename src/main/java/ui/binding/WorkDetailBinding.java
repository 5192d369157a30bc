/*
 * Binds the fifteen child views of work_detail_layout and its root into final fields. bind looks
 * up each view by id in the fixed order of its steps and stops at the first one that is absent,
 * throwing a NullPointerException that names it. Only when all fifteen are present does bind build
 * the object, so no field of a bound instance is null. Each view comes back typed as its field
 * declares, including the heart layout and the video view.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.yqw.hotheart.HeartConstraintLayout;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.view.video.ShVideoView;

/** Views of work_detail_layout (pending: ShVideoView is not compiled yet). */
public final class WorkDetailBinding {
    /**
     * The layout's top view; bind casts it to LinearLayout.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView author;

    @NonNull
    public final LinearLayout authorRow;

    @NonNull
    public final TextView content;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final ImageView favoriteButton;

    @NonNull
    public final TextView favoriteCount;

    @NonNull
    public final TextView followButton;

    @NonNull
    public final HeartConstraintLayout heart;

    @NonNull
    public final ImageView likeButton;

    @NonNull
    public final TextView likeCount;

    @NonNull
    public final ImageView shareButton;

    @NonNull
    public final ShVideoView videoWorks;

    @NonNull
    public final TextView addToWorkshopButton;

    @NonNull
    public final ImageView commentButton;

    /**
     * Takes views that were already found and checks none of them, so a caller building the object
     * directly must pass the same non-null views that bind would.
     */
    public WorkDetailBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView avatar,
            @NonNull TextView author,
            @NonNull LinearLayout authorRow,
            @NonNull TextView content,
            @NonNull ImageView cover,
            @NonNull ImageView favoriteButton,
            @NonNull TextView favoriteCount,
            @NonNull TextView followButton,
            @NonNull HeartConstraintLayout heart,
            @NonNull ImageView likeButton,
            @NonNull TextView likeCount,
            @NonNull ImageView shareButton,
            @NonNull ShVideoView videoWorks,
            @NonNull TextView addToWorkshopButton,
            @NonNull ImageView commentButton) {
        this.root = rootView;
        this.avatar = avatar;
        this.author = author;
        this.authorRow = authorRow;
        this.content = content;
        this.cover = cover;
        this.favoriteButton = favoriteButton;
        this.favoriteCount = favoriteCount;
        this.followButton = followButton;
        this.heart = heart;
        this.likeButton = likeButton;
        this.likeCount = likeCount;
        this.shareButton = shareButton;
        this.videoWorks = videoWorks;
        this.addToWorkshopButton = addToWorkshopButton;
        this.commentButton = commentButton;
    }

    @NonNull
    public static WorkDetailBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a break out of the block it still holds
        // the id that failed.
        int id;
        // The labelled block lets every missing view jump to the one error path below instead of
        // repeating the throw fifteen times.
        missingId: {
            id = R.id.avatar;
            // The lookup skips rootView itself and checks its descendants. A view with the right
            // id but another class fails the assignment with ClassCastException.
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            // The order of these steps only decides which id is reported when more than one view
            // is absent: the earliest one in this order wins.
            id = R.id.author;
            TextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }
            id = R.id.author_row;
            LinearLayout authorRow = ViewBindings.findChildViewById(rootView, id);
            if (authorRow == null) {
                break missingId;
            }
            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }
            id = R.id.favorite_button;
            ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
            if (favoriteButton == null) {
                break missingId;
            }
            id = R.id.favorite_count;
            TextView favoriteCount = ViewBindings.findChildViewById(rootView, id);
            if (favoriteCount == null) {
                break missingId;
            }
            id = R.id.follow_button;
            TextView followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }
            id = R.id.heart;
            HeartConstraintLayout heart = ViewBindings.findChildViewById(rootView, id);
            if (heart == null) {
                break missingId;
            }
            id = R.id.like_button;
            ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
            if (likeButton == null) {
                break missingId;
            }
            id = R.id.like_count;
            TextView likeCount = ViewBindings.findChildViewById(rootView, id);
            if (likeCount == null) {
                break missingId;
            }
            id = R.id.share_button;
            ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }
            // videoWorks is required like every other view, so a layout without a video view under
            // this id fails here.
            id = R.id.video_works;
            ShVideoView videoWorks = ViewBindings.findChildViewById(rootView, id);
            if (videoWorks == null) {
                break missingId;
            }
            id = R.id.add_to_workshop_button;
            TextView addToWorkshopButton = ViewBindings.findChildViewById(rootView, id);
            if (addToWorkshopButton == null) {
                break missingId;
            }
            id = R.id.comment_button;
            ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
            if (commentButton == null) {
                break missingId;
            }
            // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new WorkDetailBinding((LinearLayout) rootView, avatar, author, authorRow, content, cover, favoriteButton, favoriteCount, followButton, heart, likeButton, likeCount, shareButton, videoWorks, addToWorkshopButton, commentButton);
        }
        // Reached only through a break; getResourceName gives the full name of the first id that
        // was not found.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
