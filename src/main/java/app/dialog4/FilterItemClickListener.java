/*
 * Switches a LayerFilterDialog from its filter list to the parameter page of the tapped filter. It
 * picks the filter by list position and seeds the dialog's shared indexByName map with values: the
 * stored ones, else a copy of the app-wide defaults, else each parameter's own default. It then
 * builds one seek-bar row per parameter, each wired to a BubbleProgressListener. A filter with no
 * parameters is reported to the listener at once. The title view, parameter page and list page
 * must all be set, or the method throws.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.repo.BubbleSeekBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.brushes2.LayerFilterDefaults;
import app.brushes2.LayerFilterParam;
import app.brushes2.LayerFilterType;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    public final LayerFilterDialog host;
    public final LayerFilterType[] filters;

    public FilterItemClickListener(LayerFilterDialog layerfilterdialog, LayerFilterType[] layerFilterTypeArr) {
        this.host = layerfilterdialog;
        this.filters = layerFilterTypeArr;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        LayerFilterDialog layerfilterdialog = this.host;
        LayerFilterType[] layerFilterTypeArr = this.filters;
        int noValue = LayerFilterDialog.NO_VALUE;
        Intrinsics.checkNotNullParameter(layerfilterdialog, "this$0");
        Intrinsics.checkNotNullParameter(layerFilterTypeArr, "$filters");
        // The position indexes the array directly, so the list must show filters in this array's
        // order. A position past its end throws ArrayIndexOutOfBoundsException.
        LayerFilterType filter = layerFilterTypeArr[position];
        // Set before any view work, so it changes even if a later view check throws.
        layerfilterdialog.selectedFilter = filter;
        // Values the dialog already holds for this filter, keyed by the filter itself.
        Map map = (Map) layerfilterdialog.paramsByFilter.get(filter);
        if (map == null) {
            Intrinsics.checkNotNullParameter(filter, "filter");
            // Defaults are looked up by the enum constant's name. Their entries go into a new
            // HashMap, so this method leaves the shared defaults map untouched.
            HashMap hashMap = (HashMap) LayerFilterDefaults.INSTANCE.getDefaults().get(filter.name());
            map = hashMap == null ? null : new HashMap(hashMap);
        }
        // Cleared and refilled in place rather than replaced, so every holder of this map sees the
        // new filter's values.
        layerfilterdialog.indexByName.clear();
        HashMap values = layerfilterdialog.indexByName;
        if (map == null) {
            // no stored or default values: fall back to each parameter's default
            Iterable list = filter.params;
            // Capacity comes from the parameter count, or 10 if the size is unknown, and is raised
            // to at least 16. For example, 3 parameters give 5, which becomes 16.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10));
            map = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                LayerFilterParam pr = (LayerFilterParam) it.next();
                map.put(pr.key, pr.getDef());
            }
        }
        // If the map lacks a parameter's key, the row loop shows that parameter's default but does
        // not add it to indexByName.
        values.putAll(map);
        TextView titleView = layerfilterdialog.filterNameView;
        if (titleView != null) {
            Context requireContext = layerfilterdialog.requireContext();
            // requireContext throws IllegalStateException when the dialog is not attached.
            titleView.setText(requireContext.getString(filter.getResId()));
            View viewView = layerfilterdialog.filterParamView;
            if (viewView != null) {
                View rowView = viewView.findViewById(2131297055);
                LinearLayout container = (LinearLayout) rowView;
                // Rows from a previously chosen filter are removed first, so rows never pile up
                // across clicks.
                container.removeAllViews();
                List params = filter.params;
                Iterator it2 = params.iterator();
                while (it2.hasNext()) {
                    LayerFilterParam param = (LayerFilterParam) it2.next();
                    LayoutInflater inflater = layerfilterdialog.getLayoutInflater();
                    // Signed and unsigned parameters use different row layouts.
                    int layoutRes = param.signed ? 2131493100 : 2131493099;
                    // attachToRoot is false, so the row is filled first and then added with
                    // addView below.
                    View cell = inflater.inflate(layoutRes, container, false);
                    TextView titleView2 = (TextView) cell.findViewById(2131296825);
                    Context ctx = layerfilterdialog.requireContext();
                    titleView2.setText(ctx.getString(param.getLabelRes()));
                    BubbleSeekBar bubble = (BubbleSeekBar) cell.findViewById(2131296826);
                    // The stored value seeds the seek bar, falling back to the parameter default.
                    // A value of 25 becomes progress 25.0f.
                    Integer av = (Integer) layerfilterdialog.indexByName.get(param.key);
                    if (av == null) {
                        av = param.getDef();
                    }
                    bubble.setProgress((float) av.intValue());
                    // Each row gets its own listener holding this dialog, parameter and filter, so
                    // a change can be tied back to its key.
                    bubble.setOnProgressChangedListener(new BubbleProgressListener(layerfilterdialog, param, filter));

                    container.addView(cell);
                }
                View paramPage = layerfilterdialog.filterParamView;
                if (paramPage != null) {
                    ((TextView) paramPage.findViewById(2131297575)).setVisibility(filter.params.isEmpty() ? 0 : 8);
                    View viewVisible = layerfilterdialog.filterListView;
                    if (viewVisible != null) {
                        // Hiding the list page and showing the parameter page makes up the page
                        // swap.
                        viewVisible.setVisibility(8);
                        View page = layerfilterdialog.filterParamView;
                        if (page != null) {
                            page.setVisibility(0);
                            // a filter without parameters is applied right away
                            if (filter.params.isEmpty()) {
                                LayerFilterDialog.Listener filterListener = layerfilterdialog.listener;
                                if (filterListener != null) {
                                    LayerFilterType filterType = filter;
                                    // The listener gets a copy, so a later clear of the shared
                                    // indexByName does not alter what it received.
                                    Map paramValues = new HashMap(layerfilterdialog.indexByName);
                                    filterListener.onFilterChanged(filterType, paramValues);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("paramPage");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("listPage");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("paramPage");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("paramPage");
            throw null;
        }
        // Reached when filterNameView is null. By then selectedFilter and indexByName are already
        // updated.
        Intrinsics.throwUninitializedPropertyAccessException("titleView");
        throw null;
    }
}
