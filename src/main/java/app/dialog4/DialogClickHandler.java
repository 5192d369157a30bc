/*
 * A positive-button handler shared by two dialogs and chosen by kind. Kind 0 copies every edited
 * value from a settings dialog's snapshot into its brush, updates the linked tool for preset
 * brushes, saves the brush and runs the change callback. Any other kind runs a DialogHelper's
 * onConfirm callback. The target's type must match the kind, or the cast throws.
 */
package app.dialog4;

import android.content.DialogInterface;

import cn.bririlia.shdrawing.BrushTool;
import kotlin.Unit;
import app.brush10.Brush;
import app.util.MathUtils;
import app.brush10.StrokeState;
import app.brush6.BrushFilters;
import kotlin.jvm.functions.Function0;
import app.brush11.PresetBrush;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
  /**
   * Kind 0 selects the settings-dialog branch; every other value selects the DialogHelper branch.
   */
  public final int kind;
  public final Object target;

  public DialogClickHandler(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
     public final void onClick(DialogInterface dialogInterface, int which) {
    switch(kind){
    case 0:{
        // Write the edited snapshot back into the brush and persist it.
        BrushSettingsDialog2 settings = (BrushSettingsDialog2)target;
        BrushSettingsDialog2.Snapshot snap = settings.snapshot;
        Brush brush = settings.brush;
        // Fields are copied one by one, and many snapshot and brush names differ (base spread goes
        // to smoothing, size jitter goes to offsetX), so a change on either side must update this
        // mapping.
        brush.smoothing = snap.getBaseSpread();
        brush.offsetX = snap.getSizeJitter();
        brush.offsetY = snap.getOpacityJitter();
        brush.jitterX = snap.getNormalJitter();
        brush.jitterY = snap.getStepJitter();
        // The rotation values go into the brush's dab state object, not into the brush itself.
        StrokeState state = brush.dabState;
        state.count = snap.getRotType();
        state.x = snap.getRotAngle();
        state.y = snap.getRotJitter();
        state.active = snap.getRotSpin();
        state.angle = snap.getRotSpinAmount();
        brush.pressureEnabled = snap.getTaper();
        brush.size2 = snap.getTaperLength();
        brush.tiltEnabled = snap.getFadeTaper();
        brush.maxSize = snap.getFadeLength();
        brush.sizeScale = snap.getSizeMul();
        brush.flow4 = snap.getEngFlow();
        brush.wetness = snap.getEngAngle();
        brush.blend = snap.getEngScatter();
        brush.density = snap.getEngFade();
        brush.spacingScale = snap.getEngSoftness();
        brush.pressureScale = snap.getEngRatio();
        brush.softness = snap.getEngSharpness();
        brush.grain = snap.getEngRotation();
        brush.compositeMode = snap.getEngCompositeOp();
        // Shape is set through setShape rather than by assigning a field, so whatever that setter
        // does also runs.
        brush.setShape(snap.getEngAntiAliasing());
        brush.smoothPath = snap.getEngRandomFlipX();
        brush.useBitmap = snap.getEngRandomFlipY();
        brush.erase = snap.getEngFollowDirection();
        brush.hueJitter = snap.getEngJitterAngle();
        brush.saturationJitter = snap.getEngJitterSize();
        brush.wet = snap.getEngTextureEnabled();
        brush.maxAlpha = snap.getEngTextureScale();
        brush.edgeSoftness = snap.getEngTextureStrength();
        brush.blendOp = snap.getEngTextureMode();
        brush.texturePath = snap.getEngTexturePattern();
        brush.useTexture = snap.getEngAirbrush();
        brush.textureScale = snap.getEngAirbrushRate();
        brush.textureContrast = snap.getEngSmudgeRate();
        brush.textureBrightness = snap.getEngSmudgeLength();
        brush.textureOffset = snap.getEngColorRate();
        brush.textureName = snap.getEngTipAsset();
        // Only preset brushes push size and alpha to the tool: size is clamped to 0..1 (1.4
        // becomes 1.0) and alpha to 1..100 (0 becomes 1).
        if(brush instanceof PresetBrush) {
          BrushTool tool = settings.getShBrush();
          // getShBrush is called again for alpha, and each result is checked for null separately.
          if(tool != null) {
            tool.setSize(settings.themedContext, MathUtils.clamp(settings.brushSize, 0.0F, 1.0F));
          }
          BrushTool alphaTool = settings.getShBrush();
          if(alphaTool != null) {
            alphaTool.setAlpha(settings.themedContext, MathUtils.clampInt(settings.brushAlpha, 1, 100));
          }
        }
        // The brush is saved only after every field is set, so the stored copy matches the
        // snapshot; the callback runs last, after the save.
        BrushFilters.saveSettings(settings.themedContext, brush);
        Function0<Unit> callback = settings.onBrushChange;
        if(callback != null) {
          callback.invoke();
        }
        return;
      }
    default:{
        DialogHelper helper = (DialogHelper)target;
        Function0<Unit> callback = helper.onConfirm;
        if(callback != null) {
          callback.invoke();
        }
        return;
      }
    }
  }

}
