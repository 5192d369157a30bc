/*
 * Click handler that, on any click, posts a StrikeTextColorSelected event carrying a fixed colour
 * string to the default EventBus; one shared instance is exposed.
 */
package app.clicks;

import android.view.View;

import app.message2.StrikeTextColorSelected;
import org.greenrobot.eventbus.EventBus;

public final class ClearColorClickListener implements View.OnClickListener {
    public static final ClearColorClickListener instance = new ClearColorClickListener();

    @Override
    public final void onClick(View v) {
        EventBus.getDefault().post(new StrikeTextColorSelected("#00000000"));
    }
}
