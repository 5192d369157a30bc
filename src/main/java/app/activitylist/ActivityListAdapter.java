/*
 * Binds ActivityBean rows with the ViewHolder and diff callback of ActivityAdapter, so both
 * adapters share one row layout and one comparison rule. Each bind sets the name, shows the avatar
 * view only when the level is above zero, loads the banner through Glide, and attaches a new
 * ActivityClickListener that carries the position and item.
 */
package app.activitylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import activityitem.ActivityAdapter;
import activityitem.ActivityClickListener;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean;

import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Activity list rows (banner, title, level mark). A row click goes through ActivityClickListener,
 * which reads onItemClick at click time.
 */
public class ActivityListAdapter extends ListAdapter<ActivityBean, ActivityAdapter.ActivityViewHolder> {
    /**
     * Public and not final, so a caller can swap the handler after construction without rebinding
     * rows.
     */
    public Function2<Integer, ActivityBean, Unit> onItemClick;

    public ActivityListAdapter(Function2<Integer, ActivityBean, Unit> onItemClick) {
        super(ActivityAdapter.ActivityDiffCallback.INSTANCE);
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ActivityAdapter.ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_activity, parent, false);
        return new ActivityAdapter.ActivityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityAdapter.ActivityViewHolder holder, int position) {
        ActivityBean item = getItem(position);
        holder.getTvTitle().setText(item.getName());
        holder.getVAvatar().setVisibility(item.getLevel() > 0 ? View.VISIBLE : View.GONE);
        Glide.with(holder.getView()).load(item.getBanner()).into(holder.getIvImage());
        // A new listener on every bind, so a recycled view never keeps an earlier row's item; the
        // position is fixed when the row is bound.
        holder.getView().setOnClickListener(new ActivityClickListener(this, position, item, 1));
    }
}
