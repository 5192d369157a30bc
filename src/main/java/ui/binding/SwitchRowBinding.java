package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

public class SwitchRowBinding {
    public final TextView title;
    public final LinearLayout root;
    public final TextView subtitle;
    public final SwitchButton toggle;
    public final TextView hint;

    /**
     * This overload takes title first, while the typed constructor below takes root first. Passing
     * root first to this overload compiles and then fails with a ClassCastException.
     */
    public SwitchRowBinding(Object title,
                            Object root,
                            Object subtitle,
                            Object toggle,
                            Object hint) {
        this.title = (TextView) title;
        this.root = (LinearLayout) root;
        this.subtitle = (TextView) subtitle;
        this.toggle = (SwitchButton) toggle;
        this.hint = (TextView) hint;
    }

    public SwitchRowBinding(LinearLayout linearLayout,
                            TextView tvTitle,
                            TextView tvSubtitle,
                            SwitchButton switchButton,
                            TextView tvHint) {
        this.root = linearLayout;
        title = tvTitle;
        subtitle = tvSubtitle;
        toggle = switchButton;
        hint = tvHint;
    }
}
