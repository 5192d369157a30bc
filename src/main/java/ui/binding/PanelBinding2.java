/*
 * Holds the stroke settings panel: a reset button, three mode buttons, modeGroup, a weighted
 * section with four BubbleSeekBars, three SwitchCompat toggles, several labels, and the
 * pressure-mapping section with its toggle text. The constructor stores the eighteen views passed
 * to it, in parameter order, and then finds the last two itself under root with
 * ViewBindings.findChildViewById. There is no bind or inflate, so the caller inflates the layout
 * and supplies the views.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

import com.xw.repo.BubbleSeekBar;

/**
 * Views of the stroke settings panel (panel_stroke_settings), in the order StrokeSettingsSheet passes them.
 */
public final class PanelBinding2 {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView btnReset;

    @NonNull
    public final TextView btnModeBasic;

    @NonNull
    public final TextView btnModeOff;

    @NonNull
    public final TextView btnModeWeighted;

    @NonNull
    public final LinearLayout modeGroup;

    @NonNull
    public final LinearLayout weightedSection;

    @NonNull
    public final BubbleSeekBar maxDistBar;

    @NonNull
    public final BubbleSeekBar minDistBar;

    @NonNull
    public final BubbleSeekBar stabilizerBar;

    @NonNull
    public final BubbleSeekBar tailBar;

    @NonNull
    public final SwitchCompat lockSwitch;

    @NonNull
    public final SwitchCompat pressureSwitch;

    @NonNull
    public final SwitchCompat scalableSwitch;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView basicSection;

    @NonNull
    public final TextView lockLabel;

    @NonNull
    public final TextView lockHint;

    /** The pressure-mapping section, shown and hidden by toggleText. */
    @NonNull
    public final LinearLayout mappingPanel;

    @NonNull
    public final TextView toggleText;

    /**
     * Many parameters share a type (four TextView buttons in a row, four seek bars, three
     * switches), so the compiler does not catch an argument passed in the wrong slot; the order
     * must follow this parameter list exactly.
     */
    public PanelBinding2(
            @NonNull LinearLayout root,
            @NonNull TextView btnReset,
            @NonNull TextView btnModeBasic,
            @NonNull TextView btnModeOff,
            @NonNull TextView btnModeWeighted,
            @NonNull LinearLayout modeGroup,
            @NonNull LinearLayout weightedSection,
            @NonNull BubbleSeekBar maxDistBar,
            @NonNull BubbleSeekBar minDistBar,
            @NonNull BubbleSeekBar stabilizerBar,
            @NonNull BubbleSeekBar tailBar,
            @NonNull SwitchCompat lockSwitch,
            @NonNull SwitchCompat pressureSwitch,
            @NonNull SwitchCompat scalableSwitch,
            @NonNull TextView valueText,
            @NonNull TextView basicSection,
            @NonNull TextView lockLabel,
            @NonNull TextView lockHint) {
        this.root = root;
        this.btnReset = btnReset;
        this.btnModeBasic = btnModeBasic;
        this.btnModeOff = btnModeOff;
        this.btnModeWeighted = btnModeWeighted;
        this.modeGroup = modeGroup;
        this.weightedSection = weightedSection;
        this.maxDistBar = maxDistBar;
        this.minDistBar = minDistBar;
        this.stabilizerBar = stabilizerBar;
        this.tailBar = tailBar;
        this.lockSwitch = lockSwitch;
        this.pressureSwitch = pressureSwitch;
        this.scalableSwitch = scalableSwitch;
        this.valueText = valueText;
        this.basicSection = basicSection;
        this.lockLabel = lockLabel;
        this.lockHint = lockHint;
        // Found under root, so StrokeSettingsSheet keeps passing the views above only.
        this.mappingPanel = ViewBindings.findChildViewById(root, R.id.mappingPanel);
        // Unlike the passed views, these two depend on the layout actually containing mappingPanel
        // and toggleText; findChildViewById gives null otherwise.
        this.toggleText = ViewBindings.findChildViewById(root, R.id.toggleText);
    }
}
