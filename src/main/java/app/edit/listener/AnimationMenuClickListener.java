/*
 * One click handler class whose type, fixed at construction, picks the action: type 0 builds the
 * animation popup and shows it under the first toolbar icon, type 1 dismisses the owner's current
 * popup and calls setMode(2), and any other type dismisses it and calls setSubMode(2). Type 0
 * stores the popup in the owner's popup field, which is what the other types dismiss later. The
 * popup's two items are wired to ShapeMenuClickListener type 1 and to this class with type 1, so
 * picking an item closes the popup before the mode changes.
 */
package app.edit.listener;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import popup.Popup;
import popup.Popup.Builder;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import kotlin.jvm.internal.Intrinsics;

public final class AnimationMenuClickListener implements View.OnClickListener {
    public final ToolbarController owner;
    public final int type;

    public AnimationMenuClickListener(ToolbarController toolbarController, int i) {
        this.type = i;
        this.owner = toolbarController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ToolbarController this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Builder builder = new Builder(this$0.activity);
                View contentView = LayoutInflater.from(this$0.activity).inflate(R.layout.popup_animation, null);
                // The shape item uses type 1 of the shape handler, which dismisses this popup and
                // calls setMode(1), the counterpart of this class's setMode(2).
                contentView.findViewById(R.id.popup_menu_shape).setOnClickListener(new ShapeMenuClickListener(this$0, 1));
                contentView.findViewById(R.id.popup_menu_animation).setOnClickListener(new AnimationMenuClickListener(this$0, 1));
                builder.popup.contentView = contentView;
                builder.popup.width = -1;
                builder.popup.outsideTouchable = true;
                builder.popup.dimValue = 0.7f;
                Popup popup = builder.build();
                ImageView imageView = this$0.binding.toolbar.iconFirst;
                // Density is read from the resources of the object App.Companion.getChannelName()
                // returns, not from the activity.
                DisplayMetrics displayMetrics = App.Companion.getChannelName().getResources().getDisplayMetrics();
                // 55 dp is converted to px with rounding. At density 3.0, 165.5 truncates to 165,
                // and with an icon 96 wide the x offset is -165 + 48 = -117.
                popup.showAsDropDown(imageView, -((int) ((55.0f * displayMetrics.density) + 0.5f)) + (this$0.binding.toolbar.iconSecond.getWidth() / 2), 10, Gravity.START);
                // Storing the popup in the owner lets the item handlers created above reach and
                // dismiss it.
                this$0.popup = popup;
                return;
            case 1:
                ToolbarController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Popup popup2 = this$02.popup;
                // The null check covers a click reaching this branch when no popup has been stored
                // yet.
                if (popup2 != null) {
                    popup2.dismiss();
                }
                this$02.setMode(2);
                return;
            // Every type other than 0 and 1 lands here, such as the 2 that ShapeMenuClickListener
            // gives this class for its popup item.
            default:
                ToolbarController this$03 = this.owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Popup popup3 = this$03.popup;
                if (popup3 != null) {
                    popup3.dismiss();
                }
                this$03.setSubMode(2);
                return;
        }
    }
}
