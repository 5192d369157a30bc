/*
 * Click handler for the text toolbar entry, with the type picking the action: type 0 resets the
 * panel, type 1 opens the text popup below the label text, type 2 dismisses the popup and switches
 * to panel 1, and any other type dismisses it and sets sub mode 3. Type 1 stores the popup in the
 * owner, so type 2 and the SelectMenuClickListener wired to its select item can close it.
 */
package app.edit.listener;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import popup.Popup;
import popup.Popup.Builder;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import kotlin.jvm.internal.Intrinsics;

public final class TextMenuClickListener implements View.OnClickListener {
    public final ToolbarController owner;
    public final int type;

    public TextMenuClickListener(ToolbarController toolbarController, int i) {
        this.type = i;
        this.owner = toolbarController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ToolbarController this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.resetPanel();
                return;
            case 1:
                ToolbarController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Builder builder = new Builder(this$02.activity);
                View contentView = LayoutInflater.from(this$02.activity).inflate(R.layout.popup_text, null);
                // The add label item reaches type 2 of this class; the select item reaches
                // SelectMenuClickListener type 1, which opens panel 2 instead.
                contentView.findViewById(R.id.popup_add_label).setOnClickListener(new TextMenuClickListener(this$02, 2));
                contentView.findViewById(R.id.popup_menu_select).setOnClickListener(new SelectMenuClickListener(this$02, 1));
                builder.popup.contentView = contentView;
                builder.popup.width = -1;
                builder.popup.outsideTouchable = true;
                builder.popup.dimValue = 0.7f;
                Popup popup = builder.build();
                TextView textView = this$02.binding.toolbar.labelText;
                DisplayMetrics displayMetrics = App.Companion.getChannelName().getResources().getDisplayMetrics();
                // Anchored to the label text but offset by half the second icon's width, with 55
                // dp as in the animation popup; at density 2.0, 110.5 truncates to 110, and an
                // 80-wide icon gives -110 + 40 = -70.
                popup.showAsDropDown(textView, -((int) ((55.0f * displayMetrics.density) + 0.5f)) + (this$02.binding.toolbar.iconSecond.getWidth() / 2), 10, Gravity.START);
                this$02.popup = popup;
                return;
            case 2:
                ToolbarController this$03 = this.owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Popup popup2 = this$03.popup;
                if (popup2 != null) {
                    popup2.dismiss();
                }
                // Panel 1 is for adding a label; the select item sets panel 2.
                this$03.setPanel(1);
                return;
            default:
                ToolbarController this$04 = this.owner;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Popup popup3 = this$04.popup;
                if (popup3 != null) {
                    popup3.dismiss();
                }
                // Sub mode 3 is also what the shape popup's label item selects, since it is wired
                // to this class with type 3.
                this$04.setSubMode(3);
                return;
        }
    }
}
