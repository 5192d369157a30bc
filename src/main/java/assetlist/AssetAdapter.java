package assetlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import assets.Asset;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A list of assets; a tap on a row hands the asset at its adapter position (read from store.items)
 * to onItemClick (app.dialog4.ClickHandler, default type).
 */
public class AssetAdapter {
    /** The assets shown, in row order. */
    public static final class Store {
        public final List<Asset> items = new ArrayList<>();
    }

    public final Function1<Asset, Unit> onItemClick;
    public final Store store = new Store();

    public AssetAdapter(Function1<Asset, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    /** One row of the list. */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
