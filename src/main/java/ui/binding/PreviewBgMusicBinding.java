/*
 * Inflates the background-music preview screen and keeps its back and delete buttons, the track
 * name, a RangeSeekBar with start, duration and end texts, and the play, pick, sound-effect and
 * confirm buttons. Everything is looked up once in the private constructor, so inflate() is the
 * only way to build one.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaygoo.widget.RangeSeekBar;

import cn.bririlia.animmaker.R;

/**
 * Views of activity_preview_bg_music.
 */
public final class PreviewBgMusicBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView backButton;
    @NonNull
    public final TextView deleteButton;
    @NonNull
    public final TextView tvMusicName;
    @NonNull
    public final RangeSeekBar rangeSeekBar;
    @NonNull
    public final TextView tvStart;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvEnd;
    @NonNull
    public final TextView playButton;
    @NonNull
    public final TextView pickButton;
    @NonNull
    public final TextView soundEffectButton;
    @NonNull
    public final TextView confirmButton;

    /**
     * Each field takes the view whose ID matches its name, found anywhere below root by
     * findViewById.
     */
    private PreviewBgMusicBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.backButton);
        this.deleteButton = root.findViewById(R.id.deleteButton);
        this.tvMusicName = root.findViewById(R.id.tvMusicName);
        this.rangeSeekBar = root.findViewById(R.id.rangeSeekBar);
        this.tvStart = root.findViewById(R.id.tvStart);
        this.tvDuration = root.findViewById(R.id.tvDuration);
        this.tvEnd = root.findViewById(R.id.tvEnd);
        this.playButton = root.findViewById(R.id.playButton);
        this.pickButton = root.findViewById(R.id.pickButton);
        this.soundEffectButton = root.findViewById(R.id.soundEffectButton);
        this.confirmButton = root.findViewById(R.id.confirmButton);
    }

    @NonNull
    public static PreviewBgMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // The tree is inflated without a parent and not attached; the cast below requires the
        // layout's top element to be a LinearLayout, or ClassCastException is thrown.
        View root = inflater.inflate(R.layout.activity_preview_bg_music, null, false);
        return new PreviewBgMusicBinding((LinearLayout) root);
    }
}
