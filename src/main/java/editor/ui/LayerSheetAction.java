/*
 * Runs after the current frame's layers are saved. Builds the layer list dialog's arguments from
 * that frame's layers and selection as they are at that moment, then shows the dialog.
 */
package editor.ui;

import android.os.Bundle;

import java.util.ArrayList;

import cn.bririlia.animmaker.page.edit.layer.LayerInfo;
import app.editor.layer.LayerListDialog;
import app.frame.DrawFrame;
import cn.bririlia.animmaker.page.edit.EditActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import loading.LoadingDialog;

/**
 * The editor's layer menu ("sheet"), run once the current frame's layers are saved: closes the
 * loading dialog and opens LayerListDialog on the frame's layers, the selected one marked.
 */
public final class LayerSheetAction implements Function0<Unit> {
    public final EditActivity activity;

    public LayerSheetAction(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // The loading dialog is closed first, so it also goes away when no frame is open and
        // nothing else happens.
        LoadingDialog loadingDialog = activity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        DrawFrame frame = activity.getCurrentFrame();
        if (frame == null) {
            return Unit.INSTANCE;
        }
        // A new ArrayList is needed because putParcelableArrayList takes an ArrayList; it copies
        // the list, not the LayerInfo objects in it.
        ArrayList<LayerInfo> layers = new ArrayList<>(frame.getLayerConfig().getLayers());
        String selectedLayerId = "";
        // With no layer selected the id stays empty; if several are marked selected, the last one
        // in list order wins.
        for (LayerInfo layer : layers) {
            if (layer.getSelected()) {
                selectedLayerId = layer.getLayerId();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("params_layer_info", layers);
        bundle.putString("params_layer_id", selectedLayerId);
        bundle.putString("params_frame_id", frame.getFrameId());
        LayerListDialog dialog = new LayerListDialog();
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "layer_list_dialog");
        return Unit.INSTANCE;
    }
}
