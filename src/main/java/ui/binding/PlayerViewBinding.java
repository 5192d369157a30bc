/*
 * Holds the views of a screen with a video view, a seek bar, a comment input and rows of actions.
 * Each view is stored in a public final field by one positional constructor and is never
 * reassigned. The comment area is kept as a nested LayoutCommentBinding instead of as separate
 * views. Callers reach every view only through these fields, so the binding is right only if the
 * arguments come in the declared order.
 */
package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.bririlia.animmaker.view.FlowLayout;
import cn.bririlia.animmaker.view.GradientColorTextView;
import cn.bririlia.animmaker.view.video.ShVideoView;

import co.lujun.androidtagview.TagContainerLayout;

import databinding.LayoutCommentBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minminaya.widget.GeneralRoundFrameLayout;
import com.yqw.hotheart.HeartConstraintLayout;

import org.raphets.roundimageview.RoundImageView;

public final class PlayerViewBinding {
    public final HeartConstraintLayout root;

    public final RoundImageView ivAvatar;

    public final GradientColorTextView tvTitle;

    public final FrameLayout cover;

    public final TextView tvSend;

    public final FrameLayout contentFrame;

    public final GeneralRoundFrameLayout roundFrame;

    public final LayoutCommentBinding commentLayout;

    public final TextView llComment;

    public final TextView tvAddCollection;

    public final View commentMask;

    public final TextView label;

    public final EditText etComment;

    public final FlowLayout flCollection;

    public final HeartConstraintLayout heartLayout;

    public final ImageView ivBack;

    public final LinearLayout tvFollow;

    public final ImageView ivState;

    public final LinearLayout llLike;

    public final TextView subtitle;

    public final ImageView iconCenter;

    public final LottieAnimationView loadingView;

    public final SeekBar seekBar;

    public final ConstraintLayout controlLayout;

    public final RecyclerView rvLike;

    public final LinearLayout llShare;

    public final LinearLayout ivMore;

    public final View statusBar;

    public final TextView timeText;

    public final TextView tvNickname;

    public final TagContainerLayout tagContainer;

    public final TextView tvTime;

    public final TextView tvAuthor;

    public final ShVideoView videoWorks;

    public final LinearLayout llCollection;

    public final ImageView ivDownload;

    public final RelativeLayout rlBottom;

    public final ImageView ivWorks;

    /**
     * Arguments are positional and many share a type, so swapping two TextViews or ImageViews
     * still compiles but binds the wrong views. The frameLayout, view and constraintLayout
     * arguments are accepted but not stored.
     */
    public PlayerViewBinding(
            HeartConstraintLayout root,
            RoundImageView avatar,
            FrameLayout frameLayout,
            GradientColorTextView titleText,
            FrameLayout cover,
            TextView caption,
            FrameLayout contentFrame,
            GeneralRoundFrameLayout roundFrame,
            LayoutCommentBinding header,
            TextView countText,
            TextView durationText,
            View divider,
            TextView label,
            EditText input,
            FlowLayout tagFlow,
            LinearLayout linearLayout,
            HeartConstraintLayout heartLayout,
            ImageView iconLeft,
            ImageView imageView,
            LinearLayout iconRight,
            ImageView iconExtra,
            LinearLayout container,
            TextView subtitle,
            ImageView iconCenter,
            View view,
            LottieAnimationView animation,
            SeekBar seekBar,
            ConstraintLayout controlLayout,
            RecyclerView list,
            LinearLayout sideBar,
            LinearLayout bottomBar,
            View overlay,
            TextView timeText,
            TextView nameText,
            TagContainerLayout tags,
            ConstraintLayout constraintLayout,
            TextView infoText,
            TextView hintText,
            ShVideoView video,
            RelativeLayout rlBottom,
            ImageView ivWorks) {
        // root and heartLayout are separate fields of the same type, filled from the first and
        // seventeenth arguments, so one view may be passed for both.
        this.root = root;
        // ivAvatar is the second argument. The third, frameLayout, is skipped, so tvTitle comes
        // from the fourth.
        this.ivAvatar = avatar;
        this.tvTitle = titleText;
        this.cover = cover;
        // Field names and argument names differ here: tvSend takes caption, llComment takes
        // countText and tvAddCollection takes durationText. All three are TextViews, so only
        // position decides which view each field gets.
        this.tvSend = caption;
        this.contentFrame = contentFrame;
        this.roundFrame = roundFrame;
        // The comment area arrives as an already built LayoutCommentBinding, the ninth argument,
        // instead of being looked up here.
        this.commentLayout = header;
        this.llComment = countText;
        this.tvAddCollection = durationText;
        // commentMask takes the twelfth argument, a plain View named divider.
        this.commentMask = divider;
        this.label = label;
        // etComment is the only EditText argument, so the compiler does catch a misplaced view
        // here, unlike the TextView fields around it.
        this.etComment = input;
        this.flCollection = tagFlow;
        this.heartLayout = heartLayout;
        // ivBack and tvFollow are the 18th and 20th arguments, ivDownload comes between them.
        this.ivBack = iconLeft;
        this.tvFollow = iconRight;
        // ivState takes iconExtra, the 21st argument, and llLike takes container, the 22nd.
        this.ivState = iconExtra;
        this.llLike = container;
        this.subtitle = subtitle;
        this.iconCenter = iconCenter;
        // loadingView follows the unstored view argument, and tvTime follows the unstored
        // constraintLayout. Removing either parameter means updating every caller, because each
        // later argument shifts.
        this.loadingView = animation;
        this.seekBar = seekBar;
        this.controlLayout = controlLayout;
        // rvLike is the only RecyclerView argument. llShare and ivMore come from the 30th and
        // 31st, both LinearLayouts, so their order is not checked by type.
        this.rvLike = list;
        this.llShare = sideBar;
        this.ivMore = bottomBar;
        // statusBar takes overlay, the 32nd argument, a plain View.
        this.statusBar = overlay;
        // timeText, tvNickname, tvTime and tvAuthor are TextViews from positions 33, 34, 37 and
        // 38.
        this.timeText = timeText;
        this.tvNickname = nameText;
        this.tagContainer = tags;
        this.tvTime = infoText;
        this.tvAuthor = hintText;
        // videoWorks comes from the 39th argument, the only ShVideoView.
        this.videoWorks = video;
        // llCollection and ivDownload are assigned late although their arguments are the 16th and
        // 19th. The order of assignments has no effect; only the argument positions matter.
        this.llCollection = linearLayout;
        this.ivDownload = imageView;
        this.rlBottom = rlBottom;
        this.ivWorks = ivWorks;
    }
}
