/*
 * Routes clicks from several unrelated views through one listener class. The constructor stores
 * two captured objects, and onClick casts them according to type and runs that view's action. Most
 * cases forward a selected item to an adapter or dialog callback; others open a popup menu, check
 * text input or start a frame copy. Each type must be paired with the object classes its case
 * expects, because a mismatch fails with a ClassCastException at click time, not at construction.
 */
package app.dialog4;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.edit.layers.LayerAdapter;
import assetlist.AssetAdapter;
import assets.Asset;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.layer.LayerInfo;
import com.shehuan.nicedialog.ViewHolder;
import app.frame.DrawFrame;
import kotlin.Unit;
import editor.ui.CopyFrameSuccessAction;
import editor.ui.FrameController;
import entries.Entry;
import kotlin.jvm.functions.Function1;
import app.banner.PostListAdapter;
import options.Option;
import kotlin.jvm.internal.Intrinsics;

// Shared click listener; type selects which of the handled views was clicked.
public final /* synthetic */ class ClickHandler implements View.OnClickListener {
    /**
     * Values 0 to 7 have their own cases, and any other value falls to the asset-list default.
     */
    public final int type;
    /**
     * Its meaning depends on type: a dialog, view holder, adapter or controller, cast in the
     * matching case.
     */
    public final Object first;
    public final Object second;

    public ClickHandler(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        switch (type) {
            case 0:
                {
                    OptionDialog dialog = (OptionDialog) first;
                    Option item = (Option) second;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    Intrinsics.checkNotNullParameter(item, "$item");
                    // While the dialog is busy, the click is ignored and the dialog stays open;
                    // otherwise the dialog is dismissed even when no listener is set.
                    if (!dialog.busy) {
                        OptionDialog.Listener listener = dialog.listener;
                        if (listener != null) {
                            listener.onSelected(item.getValue());
                        }
                        // Dismissal follows the listener call, so the listener runs while the
                        // dialog is still shown.
                        dialog.dismiss();
                    }
                    return;
                }
            case 1:
                {
                    ListDialog.ItemAdapter.Holder holder = (ListDialog.ItemAdapter.Holder) first;
                    ListDialog.ItemAdapter adapter = (ListDialog.ItemAdapter) second;
                    Intrinsics.checkNotNullParameter(holder, "this$0");
                    Intrinsics.checkNotNullParameter(adapter, "this$1");
                    Entry entry = holder.item;
                    // A holder whose item is still null, such as one not yet bound, does nothing
                    // on click.
                    if (entry != null) {
                        adapter.onItemClick.invoke(entry);
                    }
                    return;
                }
            case 2:
                {
                    ViewHolder holder = (ViewHolder) first;
                    CreateBrushDialog dialog = (CreateBrushDialog) second;
                    int requestCode = CreateBrushDialog.NO_VALUE;
                    Intrinsics.checkNotNullParameter(holder, "$holder");
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    String text = ((EditText) holder.getView(R.id.selection)).getText().toString();
                    // Empty text shows a toast and leaves the dialog open; non-empty text goes to
                    // the listener, and this case never dismisses the dialog itself.
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(App.Companion.getContext(), 2131821235, 0).show();
                    } else {
                        CreateBrushDialog.CreateBrushListener listener = dialog.getListener();
                        if (listener != null) {
                            // Whitespace-only text counts as non-empty here and is passed on
                            // untrimmed.
                            listener.onTextChanged(text);
                        }
                    }
                    return;
                }
            case 3:
                {
                    LiquifyToolDialog dialog = (LiquifyToolDialog) first;
                    TextView modeButton = (TextView) second;
                    int requestCode = LiquifyToolDialog.TAG_ID;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    Intrinsics.checkNotNullExpressionValue(modeButton, "modeButton");
                    // The popup is rebuilt on every click, one item per LiquifyTool in declaration
                    // order.
                    PopupMenu menu = new PopupMenu(dialog.requireContext(), modeButton);
                    // values() returns the constants in declaration order, so adding a LiquifyTool
                    // adds a menu item with no change here.
                    LiquifyTool[] modes = LiquifyTool.values();
                    int length = modes.length;
                    for (int i = 0; i < length; i++) {
                        LiquifyTool mode = modes[i];
                        // Each item gets its own MenuModeClickListener, which holds the dialog,
                        // that item's mode and the button that anchors the menu.
                        menu.getMenu().add(dialog.requireContext().getString(mode.resId))
                                .setOnMenuItemClickListener(new MenuModeClickListener(dialog, mode, modeButton));
                    }
                    menu.show();
                    return;
                }
            case 4:
                {
                    BrushPickerDialog.BrushAdapter adapter = (BrushPickerDialog.BrushAdapter) first;
                    RecyclerView.ViewHolder holder = (BrushPickerDialog.BrushAdapter.BrushHolder) second;
                    int layoutId = BrushPickerDialog.BrushAdapter.BrushHolder.LAYOUT_ID;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder, "this$1");
                    // Forwards the holder's current adapter position, not an item, and leaves the
                    // lookup to the adapter's callback.
                    adapter.onItemClick.invoke(holder.getAdapterPosition());
                    return;
                }
            case 5:
                {
                    FrameController controller = (FrameController) first;
                    View anchor = (View) second;
                    Intrinsics.checkNotNullParameter(controller, "this$0");
                    // The status message is posted before the copy starts, and still posted when
                    // there is no current frame.
                    controller.getActivity().getViewModel().getStatusText().postValue(controller.getActivity().getString(2131820940));
                    DrawFrame copier = controller.getActivity().getCurrentFrame();
                    if (copier != null) {
                        // Success handling is passed to CopyFrameSuccessAction, built with the
                        // controller and the clicked view.
                        copier.save(false, false, new CopyFrameSuccessAction(controller, anchor));
                    }
                    return;
                }
            case 6:
                {
                    LayerAdapter adapter = (LayerAdapter) first;
                    RecyclerView.ViewHolder holder = (LayerAdapter.LayerViewHolder) second;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder, "$holder");
                    LayerAdapter.OnLayerActionListener listener = adapter.listener;
                    // NO_POSITION (-1) means the holder is no longer bound to a list item;
                    // returning here keeps get from being called with -1.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int adapterPosition = holder.getAdapterPosition();
                    // The item comes from the adapter's current list at that position and is
                    // passed to the listener together with the position.
                    Object item = adapter.getCurrentList().get(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(item, "getItem(holder.adapterPosition)");
                    listener.onLayerAction(adapterPosition, (LayerInfo) item);
                    return;
                }
            case 7:
                {
                    RecyclerView.ViewHolder holder = (PostListAdapter.PostViewHolder) first;
                    PostListAdapter adapter = (PostListAdapter) second;
                    Intrinsics.checkNotNullParameter(holder, "$holder");
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    // Unlike the adapter-position cases, this uses the layout position, and any
                    // negative value, including NO_POSITION, skips the click.
                    int layoutPosition = holder.getLayoutPosition();
                    if (layoutPosition >= 0) {
                        Function1 onItemClick = adapter.getClickListener();
                        Object item = adapter.getCurrentList().get(layoutPosition);
                        Intrinsics.checkNotNullExpressionValue(item, "getItem(layoutPos)");
                        // The click listener is fetched from the adapter at click time, so a
                        // listener replaced after binding is still the one used.
                        onItemClick.invoke(item);
                    }
                    return;
                }
            default:
                {
                    AssetAdapter adapter = (AssetAdapter) first;
                    RecyclerView.ViewHolder holder = (AssetAdapter.Holder) second;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder, "this$1");
                    Function1<Asset, Unit> onItemClick = adapter.onItemClick;
                    // Same NO_POSITION guard as the layer case; the asset is read from the
                    // adapter's store at that position.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int adapterPosition = holder.getAdapterPosition();
                    Asset asset = adapter.store.items.get(adapterPosition);
                    Intrinsics.checkNotNullExpressionValue(asset, "getItem(adapterPosition)");
                    onItemClick.invoke(asset);
                    return;
                }
        }
    }
}
