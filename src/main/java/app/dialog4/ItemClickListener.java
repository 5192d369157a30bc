/*
 * Serves as a single click handler for many list rows and buttons, with action choosing how owner
 * and item are cast and which handler runs. Most cases take the clicked row's position from a
 * RecyclerView view holder, look up that row's data in the owning adapter and pass it to the
 * adapter's listener or callback. The other cases start a component delete confirmation, open an
 * image picker for a component part, or show the frame manager's popup menu.
 */
package app.dialog4;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.CommentAdapter;
import app.dialog3.TwoButtonDialog;
import app.edit.layers.ComponentAdapter;
import app.edit.layers.LayerAdapter;
import app.frame2.FrameManagerCallback;
import app.api.response.CommentResponse;
import app.renlavik.BrivovanAdapter;
import app.model.component.ComponentBean;
import app.model.component.ComponentPart;
import app.project.list.ProjectListAdapter;
import app.ui.headframe.HeadFrameAdapter;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.edit.layer.LayerInfo;
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import adapter.HistoryAdapter;
import app.share2.ShareTarget;
import search.user.UserSearchAdapter;
import sticker.picker.StickerAdapter;
import databinding.LayoutTitleBarBinding;

import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * owner and item carry no types of their own; a case that receives the wrong pair fails with
 * ClassCastException on the first click.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object item;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    ComponentPickerDialog componentFragment = (ComponentPickerDialog) this.owner;
                    ComponentBean componentBean = (ComponentBean) this.item;
                    Intrinsics.checkNotNullParameter(componentFragment, "this$0");
                    Intrinsics.checkNotNullParameter(componentBean, "$item");
                    // The component id is recorded before the dialog opens, and it is set even
                    // when the fragment has no context and no dialog is shown.
                    componentFragment.setComponentId(componentBean.getComponentId());
                    Context context = componentFragment.getContext();
                    if (context != null) {
                        String title = context.getString(2131820913);
                        Intrinsics.checkNotNullExpressionValue(title, "ctx.getString(R.string.confirm_del)");
                        String message = context.getString(2131820888);
                        Intrinsics.checkNotNullExpressionValue(message, "ctx.getString(R.string.component_delete_confirm)");
                        String cancelText = context.getString(2131820807);
                        Intrinsics.checkNotNullExpressionValue(cancelText, "ctx.getString(R.string.btn_cancel)");
                        String confirmText = context.getString(2131820808);
                        Intrinsics.checkNotNullExpressionValue(confirmText, "ctx.getString(R.string.btn_confirm)");
                        // The confirmation dialog is added to the child fragment manager under the
                        // tag "component_delete".
                        TwoButtonDialog.newInstance(title, message, cancelText, confirmText)
                                .show(componentFragment.getChildFragmentManager(), "component_delete");
                    }
                    return;
                }
            case 1:
                PartPickerDialog partPickerDialog = (PartPickerDialog) this.owner;
                ComponentPart componentPart = (ComponentPart) this.item;
                Intrinsics.checkNotNullParameter(partPickerDialog, "this$0");
                Intrinsics.checkNotNullParameter(componentPart, "$part");
                // The part id is stored in selectedPath before launching, so it is already set
                // when the picker starts.
                partPickerDialog.selectedPath = componentPart.getPartId();
                ActivityResultLauncher<String> imagePicker = partPickerDialog.imagePicker;
                if (imagePicker != null) {
                    // Launches the picker for any image MIME type; if imagePicker was never
                    // assigned, the else branch throws UninitializedPropertyAccessException naming
                    // pickImage.
                    imagePicker.launch("image/*", null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pickImage");
                    throw null;
                }
            case 2:
                {
                    ComponentAdapter componentAdapter = (ComponentAdapter) this.owner;
                    // Positions are read from the holder at click time, not at bind time, so a row
                    // that moved since binding resolves to its current item.
                    RecyclerView.ViewHolder holder = (ComponentAdapter.ComponentViewHolder) this.item;
                    int defaultPosition = ComponentAdapter.ComponentViewHolder.DEFAULT_POSITION;
                    Intrinsics.checkNotNullParameter(componentAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder, "this$1");
                    // A null listener makes the click do nothing; otherwise the listener gets the
                    // element of items at the holder's adapter position.
                    Function1 listener = componentAdapter.listener;
                    if (listener != null) {
                        listener.invoke(componentAdapter.items.get(holder.getAdapterPosition()));
                    }
                    return;
                }
            case 3:
                {
                    LayerAdapter layerAdapter = (LayerAdapter) this.owner;
                    RecyclerView.ViewHolder holder = (LayerAdapter.LayerViewHolder) this.item;
                    Intrinsics.checkNotNullParameter(layerAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder, "$holder");
                    LayerAdapter.OnLayerActionListener onLayerActionListener = layerAdapter.listener;
                    // A holder no longer bound to a row reports NO_POSITION, for example while its
                    // row is being removed; the click is then ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int adapterPosition = holder.getAdapterPosition();
                    Object layerItem = layerAdapter.getCurrentList().get(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(layerItem, "getItem(holder.adapterPosition)");
                    // The listener receives both the adapter position and the LayerInfo at that
                    // position.
                    onLayerActionListener.onLayerVisibilityChange(adapterPosition, (LayerInfo) layerItem);
                    return;
                }
            case 4:
                {
                FrameManagerActivity frameManagerActivity = (FrameManagerActivity) this.owner;
                LayoutTitleBarBinding binding = (LayoutTitleBarBinding) this.item;
                int defaultPosition = FrameManagerActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(frameManagerActivity, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");
                FrameLayout frameLayout = binding.finishButton;
                Intrinsics.checkNotNullExpressionValue(frameLayout, "btnRight");
                // The popup is anchored to the title bar's finishButton, and its item clicks go to
                // a FrameManagerCallback with action 2.
                PopupMenu popupMenu = new PopupMenu(frameManagerActivity, frameLayout);
                popupMenu.getMenuInflater().inflate(2131558402, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new FrameManagerCallback(frameManagerActivity, 2));
                popupMenu.show();
                // The analytics event is sent after the menu is shown. Any exception it throws is
                // printed and swallowed, so the click still completes.
                try {
                    MobclickAgent.onEvent(App.Companion.getContext(), "clk_frame_manager_menu");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                }
            case 5:
                {
                    UserSearchAdapter userSearchAdapter = (UserSearchAdapter) this.owner;
                    RecyclerView.ViewHolder holder = (UserSearchAdapter.UserViewHolder) this.item;
                    Intrinsics.checkNotNullParameter(userSearchAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder, "this$1");
                    UserSearchAdapter.OnUserActionListener onUserActionListener = userSearchAdapter.listener;
                    // Clicks from a holder without a position are ignored. Otherwise onUserAction
                    // receives the user at that position and the position read again from the
                    // holder.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int adapterPosition = holder.getAdapterPosition();
                    SearchInfoResp.User user = userSearchAdapter.getCurrentList().get(adapterPosition);
                    Intrinsics.checkNotNullExpressionValue(user, "getItem(adapterPosition)");
                    onUserActionListener.onUserAction(user, holder.getAdapterPosition());
                    return;
                }
            case 6:
                {
                    ProjectListAdapter projectListAdapter = (ProjectListAdapter) this.owner;
                    ProjectListAdapter.ProjectViewHolder projectViewHolder = (ProjectListAdapter.ProjectViewHolder) this.item;
                    Intrinsics.checkNotNullParameter(projectListAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(projectViewHolder, "this$1");
                    // Nothing happens without a listener. With one, the row's itemView, rather
                    // than the clicked view, is passed along with the ProjectBean.
                    ProjectListAdapter.OnProjectActionListener onProjectActionListener = projectListAdapter.getListener();
                    if (onProjectActionListener != null) {
                        View itemView = projectViewHolder.itemView;
                        int adapterPosition = projectViewHolder.getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        ProjectBean projectBean = projectListAdapter.getCurrentList().get(adapterPosition);
                        Intrinsics.checkNotNullExpressionValue(projectBean, "getItem(adapterPosition)");
                        onProjectActionListener.onItemClick(itemView, projectBean);
                    }
                    return;
                }
            case 7:
                {
                    // Here owner is the view holder and item is the adapter, the reverse of the
                    // other cases.
                    RecyclerView.ViewHolder holder = (CommentAdapter.CommentViewHolder) this.owner;
                    CommentAdapter commentAdapter = (CommentAdapter) this.item;
                    Intrinsics.checkNotNullParameter(holder, "this$0");
                    Intrinsics.checkNotNullParameter(commentAdapter, "this$1");
                    int layoutPosition = holder.getLayoutPosition();
                    // The layout position is used rather than the adapter position. A negative
                    // value, meaning the holder has no laid-out row, skips the callback.
                    if (layoutPosition >= 0) {
                        Function1<CommentResponse.Comment, Unit> onPreviewClick = commentAdapter.onPreviewClick;
                        CommentResponse.Comment comment = commentAdapter.getCurrentList().get(layoutPosition);
                        Intrinsics.checkNotNullExpressionValue(comment, "getItem(pos)");
                        onPreviewClick.invoke(comment);
                    }
                    return;
                }
            case 8:
                {
                    BrivovanAdapter brivovanAdapter = (BrivovanAdapter) this.owner;
                    RecyclerView.ViewHolder holder = (BrivovanAdapter.BrivovanViewHolder) this.item;
                    Intrinsics.checkNotNullParameter(brivovanAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder, "this$1");
                    BrivovanAdapter.OnItemClickListener onItemClickListener = brivovanAdapter.getListener();
                    if (onItemClickListener != null) {
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        // The clicked view, the adapter position and the element of getItems at
                        // that position are passed together.
                        onItemClickListener.onItemClick(view, holder.getAdapterPosition(), brivovanAdapter.getItems().get(holder.getAdapterPosition()));
                    }
                    return;
                }
            case 9:
                {
                    StickerAdapter stickerAdapter = (StickerAdapter) this.owner;
                    RecyclerView.ViewHolder holder = (StickerAdapter.StickerViewHolder) this.item;
                    Intrinsics.checkNotNullParameter(stickerAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder, "$holder");
                    Function1 onClick = stickerAdapter.onClick;
                    // A holder without a position is ignored; otherwise the sticker at the
                    // holder's position goes to the adapter's onClick callback.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Object sticker = stickerAdapter.getItem(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(sticker, "getItem(holder.adapterPosition)");
                    onClick.invoke(sticker);
                    return;
                }
            case 10:
                {
                    HeadFrameAdapter headFrameAdapter = (HeadFrameAdapter) this.owner;
                    RecyclerView.ViewHolder headFrameViewHolder = (HeadFrameAdapter.HeadFrameViewHolder) this.item;
                    Intrinsics.checkNotNullParameter(headFrameAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(headFrameViewHolder, "$holder");
                    Function2 clickAction = headFrameAdapter.getListener();
                    // The layout position is boxed to Integer because the callback is a
                    // two-argument Kotlin function that takes the position and the head frame.
                    Integer position = headFrameViewHolder.getLayoutPosition();
                    Object headFrame = headFrameAdapter.getCurrentList().get(headFrameViewHolder.getLayoutPosition());
                    Intrinsics.checkNotNullExpressionValue(headFrame, "getItem(holder.layoutPosition)");
                    clickAction.invoke(position, headFrame);
                    return;
                }
            default:
                {
                    HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
                    RecyclerView.ViewHolder holder = (HistoryAdapter.HistoryViewHolder) this.item;
                    Intrinsics.checkNotNullParameter(historyAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder, "this$1");
                    // No lookup happens without a listener. With one, a holder without a position
                    // is ignored, and the ShareTarget at its position is sent to onHistoryClick.
                    HistoryAdapter.HistoryClickListener historyClickListener = historyAdapter.getListener();
                    if (historyClickListener != null) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        ShareTarget entry = historyAdapter.getCurrentList().get(adapterPosition);
                        Intrinsics.checkNotNullExpressionValue(entry, "getItem(adapterPosition)");
                        historyClickListener.onHistoryClick(entry);
                    }
                    return;
                }
        }
    }

    /**
     * Stores the action and both slots unchanged; nothing is checked until a click arrives, when
     * the matching case casts and null-checks them.
     */
    public ItemClickListener(Object owner, Object item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }
}
