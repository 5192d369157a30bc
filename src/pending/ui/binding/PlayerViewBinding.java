package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.bririlia.animmaker.view.FlowLayout;
import cn.bririlia.animmaker.view.GradientColorTextView;
import cn.bririlia.animmaker.view.video.ShVideoView;

import co.lujun.androidtagview.TagContainerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.minminaya.widget.GeneralRoundFrameLayout;
import com.yqw.hotheart.HeartConstraintLayout;

import org.raphets.roundimageview.RoundImageView;

/**
 * Holds the views of one player layout. Every field is final and is set only by the constructor.
 */
public final class PlayerViewBinding {
    public final HeartConstraintLayout root;

    public final RoundImageView avatar;

    public final GradientColorTextView titleText;

    public final FrameLayout cover;

    public final TextView caption;

    public final FrameLayout contentFrame;

    public final GeneralRoundFrameLayout roundFrame;

    public final HeaderHolder header;

    public final TextView countText;

    public final TextView durationText;

    public final View divider;

    public final TextView label;

    public final EditText input;

    public final FlowLayout tagFlow;

    public final HeartConstraintLayout heartLayout;

    public final ImageView iconLeft;

    public final ImageView iconRight;

    public final ImageView iconExtra;

    public final LinearLayout container;

    public final TextView subtitle;

    public final ImageView iconCenter;

    public final LottieAnimationView animation;

    public final SeekBar seekBar;

    public final ConstraintLayout controlLayout;

    public final RecyclerView list;

    public final LinearLayout sideBar;

    public final LinearLayout bottomBar;

    public final View overlay;

    public final TextView timeText;

    public final TextView nameText;

    public final TagContainerLayout tags;

    public final TextView infoText;

    public final TextView hintText;

    public final ShVideoView video;

    /**
     * Arguments are positional and many share a type, so swapping two TextViews or ImageViews
     * still compiles but binds the wrong views. The frameLayout, linearLayout, imageView, view and
     * constraintLayout arguments are accepted but not stored.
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
            HeaderHolder header,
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
            ImageView iconRight,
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
            ShVideoView video) {
        // root and heartLayout are separate arguments of the same type, and each is kept in its
        // own field.
        this.root = root;
        this.avatar = avatar;
        this.titleText = titleText;
        this.cover = cover;
        this.caption = caption;
        this.contentFrame = contentFrame;
        this.roundFrame = roundFrame;
        this.header = header;
        this.countText = countText;
        this.durationText = durationText;
        this.divider = divider;
        this.label = label;
        this.input = input;
        this.tagFlow = tagFlow;
        this.heartLayout = heartLayout;
        // iconLeft and iconRight are the 18th and 20th arguments. The unstored imageView between
        // them must still be passed in the 19th slot.
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.iconExtra = iconExtra;
        this.container = container;
        this.subtitle = subtitle;
        this.iconCenter = iconCenter;
        // animation follows the unstored view argument, and infoText follows the unstored
        // constraintLayout. Removing either parameter means updating every caller, because each
        // later argument shifts.
        this.animation = animation;
        this.seekBar = seekBar;
        this.controlLayout = controlLayout;
        this.list = list;
        this.sideBar = sideBar;
        this.bottomBar = bottomBar;
        this.overlay = overlay;
        this.timeText = timeText;
        this.nameText = nameText;
        this.tags = tags;
        this.infoText = infoText;
        this.hintText = hintText;
        this.video = video;
    }
}
