package app.dialog4;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import entries.Entry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A dialog listing entries; a tap on a bound row hands its entry to the adapter's onItemClick
 * (ClickHandler type 1).
 */
public class ListDialog extends DialogFragment {
    /** Rows of the list. */
    public static class ItemAdapter {
        public final Function1<Entry, Unit> onItemClick;

        public ItemAdapter(Function1<Entry, Unit> onItemClick) {
            this.onItemClick = onItemClick;
        }

        /** One row; item stays null until the row is bound to an entry. */
        public static class Holder extends RecyclerView.ViewHolder {
            public Entry item;

            public Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
