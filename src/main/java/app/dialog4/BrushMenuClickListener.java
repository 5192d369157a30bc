/*
 * Handles a tap in a brush's context menu by comparing the tapped label text against the favorite
 * label and several strings from the owning picker dialog. It then runs the matching action:
 * toggling the favorite, opening brush settings, building a scratch-pad test dialog, copying the
 * brush file in the background, renaming, or asking to confirm deletion. Labels are compared by
 * value, so the list order only matters for mapping the tapped index to its text.
 */
package app.dialog4;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import brush3.Brush;
import cn.bririlia.animmaker.view.BrushScratchView;
import kotlin.jvm.functions.Function0;
import app.brushes2.PenNameMapper;
import app.brush11.PresetBrush;
import app.api.SettingsStore;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public final class BrushMenuClickListener implements DialogInterface.OnClickListener {
  /**
   * Menu texts in display order; the dialog's which index selects from this list.
   */
  public final ArrayList labels;
  /**
   * Text shown for the favorite entry, checked by equality before the resource-based entries.
   */
  public final String favoriteLabel;
  public final Brush brush;
  public final BrushPickerDialog owner;

  @Override
     public final void onClick(DialogInterface dialogInterface, int which) {
    ArrayList labels = this.labels;
    String favoriteLabel = this.favoriteLabel;
    Brush brush = this.brush;
    BrushPickerDialog owner = this.owner;
    BrushPickerDialog.ThumbnailRenderer companion = BrushPickerDialog.ThumbnailRenderer;
    // which must be a valid index into labels, or get throws.
    String selected = (String)labels.get(which);
    if(Objects.equals(selected, favoriteLabel)) {
      SettingsStore store = SettingsStore.Companion.getInstance();
      String penName = brush.name;
      List raw;
      // Copies the stored favorites into a mutable list; raw, loaded and favorites are the same
      // list, so edits through favorites are what gets joined and saved below.
      List loaded = (raw = CollectionsKt.toMutableList(store.getFavoriteBrushes()));
      ArrayList favorites = (ArrayList)raw;
      // Toggle: drop the brush if it is already a favorite, otherwise put it first.
      boolean added = !favorites.remove(penName);
      // Example: with favorites [a, b] and brush b, remove returns true, so added is false and [a]
      // is saved; with brush c, the list becomes [c, a, b].
      if(added) {
        favorites.add(0, penName);
      }
      // The names are joined with '|' and the limit of -1 means no truncation, so [c, a, b] is
      // stored as "c|a|b".
      store.mmkv.putString("favorite_brushes", CollectionsKt.joinToString(loaded, "|", "", "", -1, "...", null));
      // The picker's groups are rebuilt only after the store is updated, so they read the new
      // list.
      owner.refreshGroups();
      // The toast message differs for an added and a removed favorite; its argument is the brush's
      // display name resolved through PenNameMapper.
      int messageRes = added ? 2131820705 : 2131820806;
      Object[] args = new Object[1];
      PenNameMapper mapper = PenNameMapper.INSTANCE;
      String penName1 = brush.name;
      args[0] = mapper.resolvePenName(penName1);
      ToastUtil.show(owner.getString(messageRes, args));
    }
    else if(Objects.equals(selected, owner.getString(2131820715))) {
      owner.showBrushSettings(brush.name);
    }
    else if(Objects.equals(selected, owner.getString(2131820804))) {
      app.brush10.Brush studioBrush;
      // The scratch-pad dialog only works with the app.brush10.Brush type; for any other brush
      // this entry does nothing.
      if(brush instanceof app.brush10.Brush) {
        studioBrush = (app.brush10.Brush)brush;
      }
      else {
        studioBrush = null;
      }
      if(studioBrush != null) {
        Context context = owner.requireContext();
        RefreshPenAdapterLambda studioCallback = new RefreshPenAdapterLambda(owner);
        DialogHelper helper = new DialogHelper(context, studioBrush, studioCallback);
        float density = helper.themedContext.getResources().getDisplayMetrics().density;
        Context layoutContext = helper.themedContext;
        LinearLayout layout = new LinearLayout(layoutContext);
        // Orientation 1 is vertical.
        layout.setOrientation(1);
        // Each size is passed to DialogHelper.scale together with the display density before it is
        // used.
        layout.setPadding(DialogHelper.scale(density, 12), DialogHelper.scale(density, 4), DialogHelper.scale(density, 12), DialogHelper.scale(density, 4));
        Context viewContext = helper.themedContext;
        BrushScratchView view = new BrushScratchView(viewContext, null);
        view.setBrush(helper.picker);
        int height = DialogHelper.scale(density, 190);
        // The scratch view fills the width (-1 is MATCH_PARENT) at a scaled height of 190.
        layout.addView(view, new LinearLayout.LayoutParams(-1, height));
        Context hintContext = helper.themedContext;
        TextView hint = new TextView(hintContext);
        hint.setText(hint.getContext().getString(2131820801));
        hint.setTextColor(hint.getContext().getColor(2131099877));
        hint.setTextSize(11.0F);
        hint.setPadding(DialogHelper.scale(density, 4), DialogHelper.scale(density, 4), DialogHelper.scale(density, 4), DialogHelper.scale(density, 8));
        layout.addView(hint);
        Context rowContext = helper.themedContext;
        LinearLayout buttonRow = new LinearLayout(rowContext);
        buttonRow.setOrientation(0);
        // Orientation 0 is horizontal, and gravity 16 is Gravity.CENTER_VERTICAL.
        buttonRow.setGravity(16);
        String paramsLabel = helper.themedContext.getString(2131820802);
        // Each button gets width 0 and weight 1, so the two or three buttons share the row
        // equally.
        buttonRow.addView(DialogHelper.createButton(helper, paramsLabel, new ResetBrushLambda(helper, view)), new LinearLayout.LayoutParams(0, -2, 1.0F));
        String clearLabel = helper.themedContext.getString(2131820800);
        buttonRow.addView(DialogHelper.createButton(helper, clearLabel, new ClearBitmapLambda(view)), new LinearLayout.LayoutParams(0, -2, 1.0F));
        // The third button is added only when the picker is a PresetBrush.
        if(helper.picker instanceof PresetBrush) {
          String tipLabel = helper.themedContext.getString(2131820803);
          buttonRow.addView(DialogHelper.createButton(helper, tipLabel, new BrushTipsLoader(helper, view)), new LinearLayout.LayoutParams(0, -2, 1.0F));
        }
        layout.addView(buttonRow);
        Context scrollContext = helper.themedContext;
        // The content is wrapped in a ScrollView so it can scroll when it is taller than the
        // dialog.
        ScrollView scroll = new ScrollView(scrollContext);
        scroll.addView(layout);
        Context dialogContext = helper.themedContext;
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext, 2131886523);
        String title = helper.themedContext.getString(2131820804);
        PenNameMapper mapper = PenNameMapper.INSTANCE;
        String penName = helper.picker.name;
        // Pressing the positive button runs DialogClickHandler with kind 1, which invokes the
        // helper's onConfirm callback if it is set; the negative button just closes the dialog.
        Dialog dialog = builder.setTitle(title + " \u00b7 " + mapper.resolvePenName(penName)).setView(scroll).setPositiveButton(2131821000, new DialogClickHandler(helper, 1)).setNegativeButton(2131820999, null).create();
        // The scratch view creates its bitmap when the dialog is shown and clears its ready flag
        // when the dialog is dismissed.
        dialog.setOnShowListener(new ScratchShowListener(view));
        dialog.setOnDismissListener(new ScratchDismissListener(view));
        dialog.show();
      }
    }
    else if(Objects.equals(selected, owner.getString(2131820712))) {
      FileManager manager = FileManager.INSTANCE;
      Context context = owner.requireContext();
      String penName = brush.name;
      ImportCancelLambda cancelLambda = new ImportCancelLambda(owner);
      // The copy task gets the context and the brush name, and FileManager.runInBackground
      // receives the owner-bound ImportCancelLambda as its third argument.
      manager.runInBackground(context, (Function0)new CopyFileTask(null, context, penName), cancelLambda);
    }
    else if(Objects.equals(selected, owner.getString(2131820716))) {
      String title = owner.getString(2131820789);
      String penName = brush.name;
      // The input field starts with the current brush name, and BrushNameSubmitHandler gets the
      // owner and the brush to act on the submitted text.
      owner.showTextInputDialog(title, penName, new BrushNameSubmitHandler(owner, brush));
    }
    else if(Objects.equals(selected, owner.getString(2131820713))) {
      String penName = brush.name;
      Context context = owner.requireContext();
      AlertDialog.Builder builder = new AlertDialog.Builder(context, 2131886523);
      String message = owner.getString(2131820703, penName);
      AlertDialog.Builder deleteBuilder = builder.setMessage(message);
      // The brush is deleted only on confirmation: DialogActionListener with kind 1 receives the
      // brush name, and the negative button just closes the dialog.
      DialogActionListener actionListener = new DialogActionListener(owner, penName, 1);
      AlertDialog.Builder positiveBuilder = deleteBuilder.setPositiveButton(2131821000, actionListener);
      AlertDialog.Builder dialog = positiveBuilder.setNegativeButton(2131820999, null);
      dialog.show();
    }
  }

  public BrushMenuClickListener(ArrayList labels, String favoriteLabel, Brush brush, BrushPickerDialog owner) {
    this.labels = labels;
    this.favoriteLabel = favoriteLabel;
    this.brush = brush;
    this.owner = owner;
  }
}
