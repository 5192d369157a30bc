/*
 * Forwards a click on a list row to the row-click callback of the adapter that built the row,
 * passing the position and item captured when the listener was made. adapterType decides how the
 * stored adapter is read: 0 casts it to ActivityAdapter and calls getOnItemClick(), and any other
 * value casts it to ActivityListAdapter and reads its onItemClick field.
 */
package activityitem;

import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import app.activitylist.ActivityListAdapter;

import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * 活动列表项点击事件
 */
public final class ActivityClickListener implements View.OnClickListener {
    // 0: ActivityItemAdapter, 其他: ActivityListAdapter
    public final int adapterType;
    /**
     * Held as Object, so adapterType must match its real class; otherwise the cast in onClick
     * throws ClassCastException.
     */
    public final Object adapter;
    public final int position;
    public final ActivityBean item;

    public ActivityClickListener(ListAdapter adapter, int position, ActivityBean item, int adapterType) {
        this.adapterType = adapterType;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (adapterType) {
            case 0: {
                ActivityAdapter itemAdapter = (ActivityAdapter) this.adapter;
                Function2<Integer, ActivityBean, Unit> listener = itemAdapter.getOnItemClick();
                // Boxed for the Kotlin Function2 callback; it is the position fixed at
                // construction, not re-read at click time.
                Integer index = position;
                listener.invoke(index, item);
                return;
            }
            default: {
                ActivityListAdapter listAdapter = (ActivityListAdapter) this.adapter;
                Function2<Integer, ActivityBean, Unit> listener = listAdapter.onItemClick;
                Integer index = position;
                listener.invoke(index, item);
                return;
            }
        }
    }
}
