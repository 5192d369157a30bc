package layers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The editor's layer panel. Its action button (listener.LikeClickListener kind 3) runs onAction,
 * which the editor sets; with none set the button does nothing.
 */
public class LayerPanel {
    public Function0<Unit> onAction;
}
