/*
 * Handles a dialog's confirm button in one of two ways, chosen by action, after casting owner and
 * extra to the types that action expects. Action 0 saves the helper's brush pressure and opacity
 * under a given name in AppSettings, then applies both to the drawing tool and notifies its
 * listeners. Any other action reads the text typed into an EditText and routes it. Empty text
 * shows a toast, text holding a URL opens the share import screen, and anything else is imported
 * as SVG.
 */
package app.dialog4;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import app.brush10.AppSettings;
import brush3.Brush;
import cn.bririlia.animmaker.page.ai.AiComponentActivity;
import cn.bririlia.animmaker.page.ai.AiShareImportActivity;
import cn.bririlia.shdrawing.BrushTool;
import kotlin.text.MatchResult;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object extra;

    public ConfirmDialogListener(Object owner, Object extra, int action) {
        this.action = action;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Lower bound for the opacity clamp below.
        int minOpacity = 0;
        switch (action) {
            case 0:
                {BrushSettingsHelper brushSettingsHelper = (BrushSettingsHelper) this.owner;
                String name = (String) this.extra;
                Intrinsics.checkNotNullParameter(brushSettingsHelper, "this$0");
                AppSettings.getInstance(brushSettingsHelper.context);
                Intrinsics.checkNotNullExpressionValue(name, "name");
                // Pressure is stored under the name itself and opacity under the name plus
                // "_alpha"; for name "pen" the keys are "pen" and "pen_alpha".
                AppSettings.putFloat(name, brushSettingsHelper.brush.pressure);
                AppSettings.getInstance(brushSettingsHelper.context);
                AppSettings.putInt(Intrinsics.stringPlus(name, "_alpha"), brushSettingsHelper.brush.opacity);
                BrushTool brushTool = brushSettingsHelper.holder.drawingHelper;
                Brush brush = brushSettingsHelper.brush;
                brushTool.applySize(brush, brush.pressure);
                BrushTool brushTool2 = brushSettingsHelper.holder.drawingHelper;
                Brush brush2 = brushSettingsHelper.brush;
                int opacity = brush2.opacity;
                Objects.requireNonNull(brushTool2);
                // Clamp the opacity to 0..100
                if (opacity >= 100) {
                    opacity = 100;
                }
                // For example 150 becomes 100, 0 or -5 become 0, and 40 stays 40.
                brush2.setOpacity(opacity > 0 ? opacity : minOpacity);
                // Listeners are told only after both size and opacity have been applied.
                brushTool2.notifyListeners();
                break;}
            default:{
                EditText editText = (EditText) this.owner;
                AiComponentActivity aiComponentActivity = (AiComponentActivity) this.extra;
                int noActivity = AiComponentActivity.NO_ACTIVITY;
                Intrinsics.checkNotNullParameter(editText, "$input");
                Intrinsics.checkNotNullParameter(aiComponentActivity, "this$0");
                // Surrounding whitespace is removed before any check, so input of only spaces
                // counts as empty.
                String trim = StringsKt.trim(editText.getText().toString()).toString();
                String shareUrl;
                MatchResult matchBase;
                // Text starting with "<svg" (case-sensitive) is never searched for a URL, so SVG
                // markup that contains links still goes to importSvg. Otherwise the whole first
                // match of URL_PATTERN is used, even when other text surrounds it.
                if (!StringsKt.startsWith(trim, "<svg", false) && (matchBase = AiComponentActivity.URL_PATTERN.find(trim, 0)) != null) {
                    shareUrl = (String) matchBase.getGroupValues().get(0);
                } else {
                    shareUrl = null;
                }
                boolean isEmpty = trim.length() == 0;
                if (isEmpty) {
                    Toast.makeText(aiComponentActivity, 2131820629, 0).show();
                    return;
                } else if (shareUrl != null) {
                    aiComponentActivity.shareImportLauncher.launch(new Intent(aiComponentActivity, AiShareImportActivity.class).putExtra("share_url", shareUrl), null);
                    return;
                } else {
                    // Reached for non-empty text that either has no URL match or starts with
                    // "<svg"; the text is handed over as UTF-8 bytes.
                    byte[] bytes = trim.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    aiComponentActivity.importSvg(bytes);
                    return;
                }
            }
        }
    }
}
