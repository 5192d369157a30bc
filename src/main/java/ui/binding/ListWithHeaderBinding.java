/*
 * Groups a root, a header, a list and a refresh layout under Object-typed fields, filled by either
 * of two constructors.
 */
package ui.binding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ListWithHeaderBinding {

    public final Object list;
    public final Object refresh;
    public final Object header;
    public final Object root;

    public ListWithHeaderBinding(Object root, Object list, Object header, Object refresh) {
        this.root = root;
        this.list = list;
        this.header = header;
        this.refresh = refresh;
    }

    /**
     * This typed constructor takes header before list, while the Object one takes list before
     * header, so the argument order differs between them.
     */
    public ListWithHeaderBinding(ConstraintLayout root, LinearLayout header, RecyclerView list,
                                 SmartRefreshLayout refresh) {
        this.root = root;
        this.header = header;
        this.list = list;
        this.refresh = refresh;
    }
}
