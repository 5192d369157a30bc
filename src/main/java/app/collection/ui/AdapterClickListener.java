/*
 * Routes clicks from many list adapters and dialogs through one View.OnClickListener, with the
 * handler chosen by the integer kind given at construction. Each case casts target and payload to
 * the adapter or dialog and holder it expects. It then reads the clicked position from the holder,
 * looks up the item in the adapter's current list and hands it to that adapter's listener or
 * callback. Only the constructing code ties kind to the types of target and payload, so a
 * mismatched pair fails with a ClassCastException on click.
 */
package app.collection.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.api.response.CommentResponse;
import app.api.response.BrivovanListsResp;
import app.brushes2.CollectionBean;
import app.comments.CommentAdapter;
import app.dialog4.MenuDialog;
import app.dialog4.PartPickerDialog;
import app.dialog4.RenameBrushDialog;
import app.frame3.FrameAdapter;
import app.model.component.ComponentPart;
import app.project.list.ProjectListAdapter;
import app.ui.canvassize.CanvasSizeAdapter;
import app.ui.headframe2.HeadFrameAdapter;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.CanvasSizeBean;
import cn.bririlia.animmaker.bean.MessageBean;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.edit.component.PartEditorActivity;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.page.music.model.AudioModel;

import com.shehuan.nicedialog.ViewHolder;
import com.youth.banner.adapter.BannerAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import message.MessageAdapter;
import music.list.AudioListAdapter;
import kotlin.Unit;
import search.user.UserSearchAdapter;
import works.WorkListAdapter;

/** Shared click listener for several adapters and dialogs; {@code kind} selects the handler. */
public final class AdapterClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 to 13 have their own case, and any other value takes the
     * banner fallback after the switch.
     */
    public final int kind;
    /**
     * First object the chosen case casts; depending on kind it is an adapter, a dialog or a view
     * holder, so its type must match kind.
     */
    public final Object target;
    /**
     * Second object, paired with target; in cases 1, 3, 6 and 10 the holder is target and the
     * dialog or adapter is payload, reversing the usual order.
     */
    public final Object payload;

    public AdapterClickListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CollectionListAdapter adapter = (CollectionListAdapter) this.target;
                RecyclerView.ViewHolder holder = (CollectionListAdapter.ItemViewHolder) this.payload;
                CollectionListAdapter.ItemClickListener listener = adapter.listener;
                // Layout position is the row as currently drawn, which can differ from the adapter
                // position while list updates are still pending layout.
                Object item = adapter.getCurrentList().get(holder.getLayoutPosition());
                listener.onItemClick((CollectionBean) item);
                return;
            }
            case 1: {
                ViewHolder holder = (ViewHolder) this.target;
                RenameBrushDialog dialog = (RenameBrushDialog) this.payload;
                String name = ((EditText) holder.getView(R.id.selection)).getText().toString();
                // TextUtils.isEmpty is true for null or zero-length text, so an empty field only
                // shows a short toast; text made only of spaces still passes.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(App.Companion.getContext(), 2131821235, Toast.LENGTH_SHORT).show();
                } else {
                    RenameBrushDialog.RenameListener listener = dialog.listener;
                    // The rename listener is optional; with none set, the typed name is dropped.
                    if (listener != null) {
                        listener.onTextChanged(name);
                    }
                }
                return;
            }
            case 2: {
                PartPickerDialog dialog = (PartPickerDialog) this.target;
                ComponentPart part = (ComponentPart) this.payload;
                Context context = dialog.getContext();
                // Without a context there is nothing to start the editor from, so the click does
                // nothing.
                if (context != null) {
                    String componentId = dialog.getComponentId();
                    String partId = part.getPartId();
                    // Both ids travel as string extras under these exact keys, which the editor
                    // must read under the same names.
                    context.startActivity(new Intent(context, PartEditorActivity.class)
                            .putExtra("param_component_id", componentId).putExtra("param_part_id", partId));
                }
                return;
            }
            case 3: {
                MenuDialog.MenuHolder holder = (MenuDialog.MenuHolder) this.target;
                MenuDialog dialog = (MenuDialog) this.payload;
                MenuDialog.MenuModel model = holder.getModel();
                // The text entry opens the text editor instead of notifying the listener
                if (Objects.equals(model.getName(), "文字")) {
                    dialog.showPanel(true);
                } else {
                    MenuDialog.MenuListener listener = dialog.getListener();
                    if (listener != null) {
                        listener.onItemClick(holder.getModel());
                    }
                }
                return;
            }
            case 4: {
                WorkListAdapter adapter = (WorkListAdapter) this.target;
                RecyclerView.ViewHolder holder = (WorkListAdapter.WorkViewHolder) this.payload;
                Function1<BrivovanListsResp.Brivovan, Unit> onItemClick = adapter.getOnItemClick();
                // Uses the adapter position, which already accounts for pending list changes,
                // unlike the layout position used in case 0.
                int adapterPosition = holder.getAdapterPosition();
                BrivovanListsResp.Brivovan work = adapter.getCurrentList().get(adapterPosition);
                onItemClick.invoke(work);
                return;
            }
            case 5: {
                CanvasSizeAdapter adapter = (CanvasSizeAdapter) this.target;
                RecyclerView.ViewHolder holder = (CanvasSizeAdapter.CanvasSizeViewHolder) this.payload;
                CanvasSizeAdapter.OnCanvasSizeSelectedListener listener = adapter.getListener();
                Object item = adapter.getCurrentList().get(holder.getLayoutPosition());
                listener.onSelect((CanvasSizeBean) item);
                return;
            }
            case 6: {
                RecyclerView.ViewHolder holder = (app.edit.layers.FrameAdapter.FrameViewHolder) this.target;
                app.edit.layers.FrameAdapter adapter = (app.edit.layers.FrameAdapter) this.payload;
                // One position serves as both the lookup index and the value passed to the
                // listener, so the item and index it receives always match.
                int layoutPosition = holder.getLayoutPosition();
                app.edit.layers.FrameAdapter.OnItemClickListener listener = adapter.listener;
                Object item = adapter.getItem(layoutPosition);
                listener.onItemClick(view, (FrameInfo) item, layoutPosition);
                return;
            }
            case 7: {
                FrameAdapter adapter = (FrameAdapter) this.target;
                RecyclerView.ViewHolder holder = (FrameAdapter.FrameViewHolder) this.payload;
                FrameAdapter.FrameClickListener listener = adapter.getClickListener();
                int layoutPosition = holder.getLayoutPosition();
                Object item = adapter.getCurrentList().get(holder.getLayoutPosition());
                listener.onItemClick(layoutPosition, (FrameInfo) item);
                return;
            }
            case 8: {
                UserSearchAdapter adapter = (UserSearchAdapter) this.target;
                RecyclerView.ViewHolder holder = (UserSearchAdapter.UserViewHolder) this.payload;
                UserSearchAdapter.OnUserActionListener listener = adapter.listener;
                int adapterPosition = holder.getAdapterPosition();
                SearchInfoResp.User user = adapter.getCurrentList().get(adapterPosition);
                listener.onUserClick(user, holder.getAdapterPosition());
                return;
            }
            case 9: {
                ProjectListAdapter adapter = (ProjectListAdapter) this.target;
                RecyclerView.ViewHolder holder = (ProjectListAdapter.ProjectViewHolder) this.payload;
                ProjectListAdapter.OnProjectActionListener listener = adapter.getListener();
                // With no listener set the click is ignored before the list is touched.
                if (listener != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    ProjectBean bean = adapter.getCurrentList().get(adapterPosition);
                    listener.onItemClick(view, bean);
                }
                return;
            }
            case 10: {
                RecyclerView.ViewHolder holder = (CommentAdapter.CommentViewHolder) this.target;
                CommentAdapter adapter = (CommentAdapter) this.payload;
                int layoutPosition = holder.getLayoutPosition();
                // A holder that is not bound to a row reports RecyclerView.NO_POSITION (-1); that
                // click is skipped instead of indexing the list with it.
                if (layoutPosition >= 0) {
                    // Clicks on a comment row go to the adapter's reply callback, despite the
                    // local name.
                    Function1<CommentResponse.Comment, Unit> onItemClick = adapter.onReplyClick;
                    CommentResponse.Comment comment = adapter.getCurrentList().get(layoutPosition);
                    onItemClick.invoke(comment);
                }
                return;
            }
            case 11: {
                MessageAdapter adapter = (MessageAdapter) this.target;
                RecyclerView.ViewHolder holder = (MessageAdapter.MessageViewHolder) this.payload;
                MessageAdapter.MessageClickListener listener = adapter.getListener();
                int adapterPosition = holder.getAdapterPosition();
                MessageBean bean = adapter.getCurrentList().get(adapterPosition);
                listener.onMessageClick(bean, holder.getAdapterPosition());
                return;
            }
            case 12: {
                AudioListAdapter adapter = (AudioListAdapter) this.target;
                RecyclerView.ViewHolder holder = (AudioListAdapter.AudioViewHolder) this.payload;
                AudioListAdapter.OnItemClickListener listener = adapter.listener;
                int adapterPosition = holder.getAdapterPosition();
                Object item = adapter.getItem(holder.getAdapterPosition());
                listener.onItemClick(adapterPosition, (AudioModel) item);
                return;
            }
            case 13: {
                HeadFrameAdapter adapter = (HeadFrameAdapter) this.target;
                RecyclerView.ViewHolder holder = (HeadFrameAdapter.HeadFrameViewHolder) this.payload;
                // Raw Function2: the position is boxed into an Integer and the item passed
                // untyped, so the adapter's callback must accept those argument types.
                Function2 onItemClick = adapter.getListener();
                Integer position = holder.getLayoutPosition();
                Object item = adapter.getCurrentList().get(holder.getLayoutPosition());
                onItemClick.invoke(position, item);
                return;
            }
        }
        // Reached for every kind without a case, so target and payload must then be a
        // BannerAdapter and its holder; the click goes to the listener BannerAdapter set on the
        // holder's item view, which passes the item and position to its OnBannerListener.
        ((RecyclerView.ViewHolder) this.payload).itemView.callOnClick();
    }

}
