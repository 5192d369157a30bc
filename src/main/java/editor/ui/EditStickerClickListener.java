/*
 * Serves four edit screen buttons, chosen by the action number: the sticker button, a polygon tool
 * button that also opens the pen picker, the recent-color button, and a button that resets the
 * draw view's selection. The color branch builds a popup grid of colors stored in the LitePal
 * database. It wires the popup's delete and confirm buttons to the default branches of
 * EditMenuClickListener and EditToolbarClickListener. It then stores the popup on the activity so
 * that those branches can dismiss it.
 */
package editor.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.ColorBean;
import cn.bririlia.animmaker.page.edit.EditActivity;

import app.brush.ui.ColorAdapter;
import app.dialog4.PenPickerDialog;
import divider.GridSpacingDecoration;
import popup.Popup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.litepal.LitePal;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Click handler shared by several edit screen buttons; {@code action} selects the button served.
 */
public final class EditStickerClickListener implements View.OnClickListener {
    public final int action;
    public final EditActivity activity;

    public EditStickerClickListener(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                final EditActivity activity = this.activity;
                final int action = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.trackMenuClick("sticker");
                activity.showStickerDialog(0);
                return;
            case 1:
                final EditActivity activity2 = this.activity;
                final int action2 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                new PenPickerDialog().show(activity2.getSupportFragmentManager(), "menu_dialog");
                // The tool LiveData is set to POLYGON as soon as the dialog is shown, without
                // waiting for it to close.
                activity2.getViewModel().getToolData().setValue(EditViewModel.Tool.POLYGON);
                return;
            case 2:
                final EditActivity activity3 = this.activity;
                final int action3 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                activity3.trackMenuClick("color_picker");
                // Any earlier absorb bitmap is recycled before the popup opens, and the confirm
                // button's branch captures a new one.
                activity3.getViewBinding().drawView.recycleAbsorbBitmap();
                EditActivity activity4 = activity3;
                Intrinsics.checkNotNullExpressionValue(view, "it");
                Objects.requireNonNull(ColorBean.Companion);
                // taller popup once many recent colors are stored
                float f = LitePal.count(ColorBean.class) > 40 ? 400.0f : 200.0f;
                App.Companion companion = App.Companion;
                // Converts dp to px with rounding; for example, 41 stored colors at density 2.0
                // give 400 × 2 + 0.5, so 800 px, while 40 or fewer give 400 px.
                int popupHeight = (int) (f * companion.getApp().getResources().getDisplayMetrics().density + 0.5f);
                Popup.Builder popupBuilder = new Popup.Builder(activity4);
                View inflate = LayoutInflater.from(activity4).inflate(R.layout.menu_edit_color_picker, null);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new GridLayoutManager(activity4, 10));
                // The grid has ten columns with 5 dp spacing; for example, 10.5 rounds down to 10
                // px at density 2.0.
                int spacing = (int) (companion.getApp().getResources().getDisplayMetrics().density * 5.0f + 0.5f);
                recyclerView.addItemDecoration(new GridSpacingDecoration(0, spacing));
                // Only the 100 most recently updated colors are loaded, newest first.
                Iterable find = LitePal.order("updateTime desc").limit(100).find(ColorBean.class);
                Intrinsics.checkNotNullExpressionValue(find, "order(\"updateTime desc\")\u2026nd(ColorBean::class.java)");
                // The list is presized to the query result's size when that result is a
                // collection, and to 10 otherwise.
                Collection<String> arrayList = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(find, 10));
                Iterator it = find.iterator();
                while (it.hasNext()) {
                    arrayList.add(((ColorBean) it.next()).getColor());
                }
                // After the copy into a mutable list, opaque black is inserted at the front ahead
                // of the stored colors, so up to 101 swatches are shown.
                List<String> list = CollectionsKt.toMutableList((Collection) arrayList);
                ((ArrayList) list).add(0, "#FF000000");
                // The adapter gets its own mutable copy of the list.
                List mutableList = CollectionsKt.toMutableList((Collection) list);
                ColorPickAction colorPickAction = new ColorPickAction(activity4);
                recyclerView.setAdapter(new ColorAdapter(mutableList, colorPickAction));
                // Action 6 falls to the default branch in both listeners. Delete dismisses this
                // popup and opens the full color picker. Confirm dismisses it and captures the
                // absorb bitmap.
                inflate.findViewById(R.id.btnDelete).setOnClickListener(new EditMenuClickListener(activity4, 6));
                inflate.findViewById(R.id.btnConfirmColor).setOnClickListener(new EditToolbarClickListener(activity4, 6));
                Popup popup = popupBuilder.popup;
                popup.contentView = inflate;
                popup.animationStyle = -1;
                // The popup spans the full screen width, dims the screen behind it to 0.7 and
                // closes on an outside touch.
                popup.outsideTouchable = true;
                popup.dimValue = 0.7f;
                int widthPixels = activity4.getResources().getDisplayMetrics().widthPixels;
                Popup popup2 = popupBuilder.popup;
                popup2.width = widthPixels;
                popup2.height = popupHeight;
                Popup build = popupBuilder.build();
                // The popup is shifted left by the anchor's width and 10 px down.
                int width = -view.getWidth();
                PopupWindow popupWindow = build.window;
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(view, width, 10, Gravity.LEFT);
                }
                // The popup is stored even when it has no window and so was never shown.
                activity3.setPopup(build);
                return;
            default:
                final EditActivity activity5 = this.activity;
                final int action4 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity5, "this$0");
                activity5.getViewBinding().drawView.resetSelection();
                return;
        }
    }
}
