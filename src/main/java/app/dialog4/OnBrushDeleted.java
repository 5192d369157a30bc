package app.dialog4;

import cn.bririlia.animmaker.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Outcome of deleting a brush file from the picker's menu (FileManager.delete): on success the
 * brushes reload and op_done shows, on failure the result's message; see
 * BrushPickerDialog.showImportResult.
 */
public final class OnBrushDeleted implements Function1<FileManager.FileResult.Success, Unit> {
    public final BrushPickerDialog dialog;

    public OnBrushDeleted(BrushPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(FileManager.FileResult.Success result) {
        BrushPickerDialog.showImportResult(dialog, result, R.string.op_done);
        return Unit.INSTANCE;
    }
}
