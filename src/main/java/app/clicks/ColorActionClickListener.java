/*
 * Click handler whose behaviour is fixed at construction by an int type: type 0 posts a
 * TextBgColorSelected event with a fixed colour string to the default EventBus, and every other
 * type does nothing on click.
 */
package app.clicks;

import android.view.View;

import app.message2.TextBgColorSelected;
import org.greenrobot.eventbus.EventBus;

public final class ColorActionClickListener implements View.OnClickListener {


    /**
     * Shared instances cover both behaviours, so callers need not construct their own.
     */
    public static final ColorActionClickListener clearAction =
            new ColorActionClickListener(0);


    public static final ColorActionClickListener noAction =
            new ColorActionClickListener(1);

    // 0 clears the text background colour; any other value does nothing
    public final int type;

    public ColorActionClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                EventBus.getDefault().post(new TextBgColorSelected("#00000000"));
                break;
            // Case 1 is listed explicitly but behaves the same as any unlisted type.
            case 1:
                break;
        }
    }
}
