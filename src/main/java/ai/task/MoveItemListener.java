/*
 * Dialog item handler that merges one group into another picked from a list. The target's ops come
 * first and the source's ops are appended, the target slot is replaced by the merged group, the
 * source is removed, and then the selection is cleared, the views are refreshed and a toast names
 * the target.
 */
package ai.task;

import android.content.DialogInterface;
import android.graphics.PointF;
import android.widget.Toast;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.ai.AiComponentActivity;

import java.util.List;


import kotlin.collections.IndexedValue;

import svg.AiGroupStore;

import svg.SvgParser;
import kotlin.collections.CollectionsKt;

public final class MoveItemListener implements DialogInterface.OnClickListener {
    /**
     * Holds IndexedValue entries whose index points into items; the dialog position indexes both
     * this list and names.
     */
    public final List others;
    public final List items;
    public final int index;
    public final AiComponentActivity activity;
    public final String[] names;

    public MoveItemListener(List others, List items, int index, AiComponentActivity activity, String[] names) {
        this.others = others;
        this.items = items;
        this.index = index;
        this.activity = activity;
        this.names = names;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        List otherList = this.others;
        List itemList = this.items;
        int sourceIndex = this.index;
        AiComponentActivity aiComponentActivity = this.activity;
        String[] nameArray = this.names;
        // The dialog position i is mapped through others to the real slot, for example i=0 holding
        // IndexedValue(2, …) targets items[2].
        IndexedValue indexedEntry = (IndexedValue) otherList.get(i);
        AiGroupStore.AiGroup source = (AiGroupStore.AiGroup) itemList.get(sourceIndex);
        AiGroupStore.AiGroup target = (AiGroupStore.AiGroup) itemList.get(indexedEntry.getIndex());
        int targetIndex = indexedEntry.getIndex();
        SvgParser.SvgShape targetShape = target.shape;
        PointF pivot = targetShape.getPivot();
        // merge the source's ops into the target, keeping the target's pivot if it has one
        itemList.set(targetIndex, new AiGroupStore.AiGroup(new SvgParser.SvgShape(targetShape.getId(), pivot == null ? source.shape.getPivot() : pivot, CollectionsKt.plus(targetShape.getOps(), source.shape.getOps())), target.visible));
        // The target slot is written before the source is removed, so a source below the target
        // moves the merged group down one index.
        itemList.remove(sourceIndex);
        aiComponentActivity.selectGroup(null);
        aiComponentActivity.refreshGroups();
        aiComponentActivity.refreshPreview();
        Toast.makeText(aiComponentActivity, aiComponentActivity.getString(R.string.task_cn_animmaker_riat, nameArray[i]), 0).show();
    }
}
