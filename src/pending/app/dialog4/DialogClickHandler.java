package app.dialog4;

import android.content.DialogInterface;

import cn.bririlia.shdrawing.BrushTool;
import kotlin.Unit;
import drawing.EngineBrush;
import app.util.MathUtils;
import app.brush10.StrokeState;
import app.brush6.BrushFilters;
import kotlin.jvm.functions.Function0;
import app.brush11.PresetBrush;

/**
 * kind 0 is the brush settings confirm; every other kind treats target as DialogHelper.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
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
        EngineBrush brush = settings.brush;
        // The snapshot and brush field names do not line up; the pairing below is the mapping. A
        // snapshot field left out here is lost on confirm.
        brush.smoothing = snap.baseSpread;
        brush.offsetX = snap.sizeJitter;
        brush.offsetY = snap.opacityJitter;
        brush.jitterX = snap.normalJitter;
        brush.jitterY = snap.stepJitter;
        StrokeState state = brush.dabState;
        state.count = snap.rotType;
        state.x = snap.rotAngle;
        state.y = snap.rotJitter;
        state.active = snap.rotSpin;
        state.angle = snap.rotSpinAmount;
        brush.pressureEnabled = snap.taper;
        brush.size2 = snap.taperLength;
        brush.tiltEnabled = snap.fadeTaper;
        brush.maxSize = snap.fadeLength;
        brush.sizeScale = snap.sizeMul;
        brush.flow4 = snap.engFlow;
        brush.wetness = snap.engAngle;
        brush.blend = snap.engScatter;
        brush.density = snap.engFade;
        brush.spacingScale = snap.engSoftness;
        brush.pressureScale = snap.engRatio;
        brush.softness = snap.engSharpness;
        brush.grain = snap.engRotation;
        brush.compositeMode = snap.engCompositeOp;
        // Anti-aliasing goes through setShape rather than being set as a plain field.
        brush.setShape(snap.engAntiAliasing);
        brush.smoothPath = snap.engRandomFlipX;
        brush.useBitmap = snap.engRandomFlipY;
        brush.erase = snap.engFollowDirection;
        brush.hueJitter = snap.engJitterAngle;
        brush.saturationJitter = snap.engJitterSize;
        brush.wet = snap.engTextureEnabled;
        brush.maxAlpha = snap.engTextureScale;
        brush.edgeSoftness = snap.engTextureStrength;
        brush.blendOp = snap.engTextureMode;
        brush.texturePath = snap.engTexturePattern;
        brush.airbrush = snap.engAirbrush;
        brush.textureScale = snap.engAirbrushRate;
        brush.textureContrast = snap.engSmudgeRate;
        brush.textureBrightness = snap.engSmudgeLength;
        brush.textureOffset = snap.engColorRate;
        brush.textureName = snap.engTipAsset;
        // Preset brushes also push the new size, clamped to 0..1, and alpha, clamped to 1..100, to
        // the live tool.
        if(brush instanceof PresetBrush) {
          BrushTool tool = settings.getShBrush();
          if(tool != null) {
            tool.setSize(settings.themedContext, MathUtils.clamp(settings.rotAngle, 0.0F, 1.0F));
          }
          BrushTool alphaTool = settings.getShBrush();
          if(alphaTool != null) {
            alphaTool.setAlpha(settings.themedContext, MathUtils.clampInt(settings.sliderValue, 1, 100));
          }
        }
        // Saved only after every field is copied, and listeners are notified after the save.
        BrushFilters.saveSettings(settings.themedContext, brush);
        Function0<Unit> callback = settings.onBrushChange;
        if(callback != null) {
          callback.invoke();
        }
        return;
      }
    default:{
        DialogHelper helper = (DialogHelper)target;
        // onConfirm may be null, in which case confirming does nothing.
        Function0<Unit> callback = helper.onConfirm;
        if(callback != null) {
          callback.invoke();
        }
        return;
      }
    }
  }

}
