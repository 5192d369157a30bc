/*
 * Long-click handler shared by two adapters, chosen by kind: kind 0 treats the owner as a
 * ColorAdapter, and any other value treats it as a StickerAdapter. Both branches read the holder's
 * current adapter position and return false when it is NO_POSITION. Otherwise they hand the item
 * at that position to the adapter's callback.
 */
package app.list.longclick;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;

import sticker.picker.StickerAdapter;

import kotlin.jvm.functions.Function1;

public final class ItemLongClickListener implements View.OnLongClickListener {
    // 0: color item, otherwise sticker item
    public final int kind;

    public final Object owner;
    public final Object holder;

    public ItemLongClickListener(ListAdapter baseAdapter, RecyclerView.ViewHolder holder, int kind) {

        // kind must match the actual adapter and holder types, or the casts in onLongClick throw
        // ClassCastException.
        this.kind = kind;
        owner = baseAdapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                final ColorAdapter colorAdapter = (ColorAdapter) owner;
                final ColorAdapter.ColorViewHolder colorViewHolder = (ColorAdapter.ColorViewHolder) holder;

                Intrinsics.checkNotNullParameter(colorAdapter, "this$0");
                Intrinsics.checkNotNullParameter(colorViewHolder, "$holder");

                // The adapter position is read at long-click time, not at bind time.
                final int position = colorViewHolder.getAdapterPosition();
                // NO_POSITION means the row has no current place in the adapter, for example while
                // its holder is being removed.
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                colorAdapter.getListener().onItemLongClick(
                        position,
                        colorAdapter.getCurrentList().get(position));

                // Returning true consumes the long press.
                return true;
            }
            default: {
                final StickerAdapter stickerAdapter = (StickerAdapter) owner;
                final StickerAdapter.StickerViewHolder stickerViewHolder = (StickerAdapter.StickerViewHolder) holder;

                Intrinsics.checkNotNullParameter(stickerAdapter, "this$0");
                Intrinsics.checkNotNullParameter(stickerViewHolder, "$holder");

                final Function1 oneArgFunction = stickerAdapter.onLongClick;
                // This branch uses the adapter position, as does the color branch.
                if (stickerViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                // getAdapterPosition is called again here rather than reusing the value just
                // checked.
                final Object item = stickerAdapter.getItem(stickerViewHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "getItem(holder.adapterPosition)");
                oneArgFunction.invoke(item);
                // Unlike the color branch, this leaves the long press unconsumed, so the view's
                // other touch handling may still run.
                return false;
            }
        }
    }
}
