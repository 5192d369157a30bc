/*
 * Shape toolbar click handler selected by type: type 0 opens the shape popup under the second
 * toolbar icon and keeps it in the owner's popup field, type 1 dismisses that popup and calls
 * setMode(1), and any other type dismisses it and calls setSubMode(1). The popup's three items
 * route to this class with type 2, to AnimationMenuClickListener with type 2 and to
 * TextMenuClickListener with type 3. Each of those reaches its default branch, so every item ends
 * in setSubMode with 1, 2 or 3 respectively.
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

public final class ShapeMenuClickListener implements View.OnClickListener {
    public final ToolbarController owner;
    public final int type;

    public ShapeMenuClickListener(ToolbarController toolbarController, int i) {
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
                View contentView = LayoutInflater.from(this$0.activity).inflate(R.layout.popup_shape, null);
                // Type 2 is neither 0 nor 1, so it reaches the default branch below and sets sub
                // mode 1.
                contentView.findViewById(R.id.popup_shape).setOnClickListener(new ShapeMenuClickListener(this$0, 2));
                contentView.findViewById(R.id.popup_animation).setOnClickListener(new AnimationMenuClickListener(this$0, 2));
                contentView.findViewById(R.id.popup_label).setOnClickListener(new TextMenuClickListener(this$0, 3));
                builder.popup.contentView = contentView;
                builder.popup.width = -1;
                builder.popup.outsideTouchable = true;
                builder.popup.dimValue = 0.7f;
                Popup popup = builder.build();
                ImageView imageView = this$0.binding.toolbar.iconSecond;
                DisplayMetrics displayMetrics = App.Companion.getChannelName().getResources().getDisplayMetrics();
                // This popup sits further left, at 80 dp. At density 2.0, 160.5 truncates to 160,
                // so an 80-wide icon gives -160 + 40 = -120.
                popup.showAsDropDown(imageView, -((int) ((80.0f * displayMetrics.density) + 0.5f)) + (this$0.binding.toolbar.iconSecond.getWidth() / 2), 10, Gravity.START);
                // The popup is kept so the item handlers can dismiss it before switching the sub
                // mode.
                this$0.popup = popup;
                return;
            case 1:
                ToolbarController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Popup popup2 = this$02.popup;
                if (popup2 != null) {
                    popup2.dismiss();
                }
                // Mode 1 here, whereas the animation handler's type 1 uses mode 2.
                this$02.setMode(1);
                return;
            default:
                ToolbarController this$03 = this.owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Popup popup3 = this$03.popup;
                if (popup3 != null) {
                    popup3.dismiss();
                }
                // Sub mode 1 belongs to the shape item; the animation and label items set 2 and 3.
                this$03.setSubMode(1);
                return;
        }
    }
}
