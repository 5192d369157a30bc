package app.dialog4;

import android.view.View;

import app.model.component.ComponentBean;
import app.model.component.ComponentCache;
import app.model.component.ComponentPart;
import app.model.component.PartIdMatcher;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

/**
 * Deletes a part from its component, its file and the saved config.
 */
public final class PartDeleteClickListener implements View.OnClickListener {
    public final PartPickerDialog.PartAdapter adapter;
    public final PartPickerDialog owner;
    public final ComponentPart part;

    public PartDeleteClickListener(PartPickerDialog.PartAdapter partAdapter, PartPickerDialog partPickerDialog, ComponentPart partBean) {
        this.adapter = partAdapter;
        this.owner = partPickerDialog;
        this.part = partBean;
    }

    @Override
    public final void onClick(View view) {
        PartPickerDialog.PartAdapter adapter = this.adapter;
        PartPickerDialog owner = this.owner;
        ComponentPart part = this.part;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(owner, "this$1");
        Intrinsics.checkNotNullParameter(part, "$part");
        // the last remaining part cannot be deleted
        if (adapter.parts.size() <= 1) {
            ToastUtil.show(2131820904);
            return;
        }
        ComponentCache componentcache = ComponentCache.INSTANCE;
        int defaultIndex = PartPickerDialog.PART_INDEX;
        // The component is looked up by id. When it is missing, nothing is removed or saved, but
        // the adapter is still refreshed.
        String componentId = owner.getComponentId();
        String partId = part.getPartId();
        Intrinsics.checkNotNullParameter(partId, "partId");
        ComponentBean componentBean = componentcache.resolveRoot(componentId);
        if (componentBean != null) {
            // Every entry with this part id is removed from the list, not just the first.
            CollectionsKt.removeAll(componentBean.getParts(), new PartIdMatcher(partId));
            try {
                // A failed file delete is only logged, and the config is still saved without the
                // part.
                componentcache.partFile(componentId, partId).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            componentcache.saveConfig(componentBean);
        }
        owner.refreshPartAdapter();
    }
}
