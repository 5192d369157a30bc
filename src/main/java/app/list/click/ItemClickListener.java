/*
 * Click handler for one adapter row. It takes the item at the row's position from the adapter's
 * current list and passes it, as a CreateType, to the adapter's listener.
 */
package app.list.click;

import android.view.View;

import createtype.CreateType;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final ImageTextAdapter owner;
    public final int position;

    public ItemClickListener(ImageTextAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ImageTextAdapter owner = this.owner;
        int position = this.position;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The position is the one fixed at construction, not read from the holder at click time.
        Object item = owner.getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        owner.getListener().onItemClick((CreateType) item);
    }
}
