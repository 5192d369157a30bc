/*
 * A single Runnable type carries a kind number and a target object; when run, it casts the target
 * according to kind and does one deferred job. The jobs are: ticking an audio recording countdown,
 * launching a filter preview job, storing a header height, copying the brush engine's layer into a
 * buffer ring, saving engine preferences, starting a codec, running a view's detach callback, or
 * calling a callback host. The kind must match the target's type, or the cast throws
 * ClassCastException.
 */
package app.dialog4;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.media.MediaCodec;
import android.os.SystemClock;
import android.util.Log;

import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import cn.bririlia.animmaker.view.LineWaveVoiceView;
import cn.bririlia.animmaker.view.RecordAudioView;
import kotlin.Pair;
import ui.binding.ActivityUserHomeBinding;
import app.brush10.SlotRing;
import app.brush10.StrokePerformer;
import editor.ui.LayerFilterPreviewJob;
import app.engine.BrushEngine;
import app.frame.DrawFrame;
import app.draw.LayerSnapshot;
import brushstate.BrushSettings;
import brushstate.BrushStack;
import util.CallbackHost;

import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DeferredRunnable implements Runnable {
  /**
   * Selects the branch in run: kinds 0 to 6 are handled explicitly, and any other value takes the
   * default branch.
   */
  public final int kind;
  public final Object target;

  @Override
     public final void run() {
    int kind = this.kind;
    LayerSnapshot noSnapshot = null;
    int drawn = 0;
    switch (kind) {
      case 0:{
          // One-second countdown tick; stops recording once the limit is reached.
          AudioRecordDialog dialog = (AudioRecordDialog)target;
          long elapsed = dialog.elapsedMillis;
          long step = 1000L;
          long updated = elapsed + step;
          dialog.elapsedMillis = updated;
          long maxMillis = dialog.maxDurationMillis;
          // Example: with a 10000 ms limit, the tick from 9000 ms reaches 10000 and stops
          // recording; a tick reaching 7000 ms shows 3 seconds left.
          if(updated >= maxMillis) {
            RecordAudioView recordView = dialog.recordView;
            recordView.stopRecording();
          }
          else {
            // Remaining seconds use integer division, so 2500 ms left would show as 2.
            String countdown = String.format(" \u5012\u8ba1\u65f6 %ss ", String.valueOf((int)((maxMillis - updated) / step)));
            LineWaveVoiceView waveView = dialog.waveVoiceView;
            waveView.setText(countdown);
          }
          return;
        }
      case 1:{
          EditActivity activity = (EditActivity)target;
          int defaultIndex = EditActivity.DEFAULT_INDEX;
          Bitmap filterBitmap = activity.getFilterBitmap();
          // The preview job starts only when a filter bitmap, a selected sheet on the current
          // frame and a cached preview all exist; otherwise nothing happens.
          if(filterBitmap != null) {
            DrawFrame frame = activity.getCurrentFrame();
            LayerSnapshot snapshot = frame != null ? frame.getSelectedSheet() : noSnapshot;
            if(snapshot != null) {
              Pair preview = activity.getCachedPreview();
              if(preview != null) {
                // The job is launched in the activity's lifecycle scope on the IO dispatcher, so
                // it runs off the main thread and is cancelled when that lifecycle ends.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new LayerFilterPreviewJob(activity, preview, filterBitmap, snapshot).execute(continuation));
              }
            }
          }
          return;
        }
      case 2:{
          UserHomeActivity activity = (UserHomeActivity)target;
          ActivityUserHomeBinding binding = activity.mViewBinding;
          // getMeasuredHeight returns 0 until the header has been measured, so this relies on
          // running after a layout pass.
          activity.setExpandedHeight(binding.headerView.getMeasuredHeight());
          return;
        }
      case 3:{
          // Copy the engine's current layer into the next free buffer and publish it.
          StrokePerformer performer = (StrokePerformer)target;
          performer.flushPending = false;
          Bitmap bitmap = performer.bitmapPool[performer.layerCache.slots[1]];
          if(bitmap != null && !bitmap.isRecycled()) {
            SlotRing ring = performer.layerCache;
            // Drawing happens only when slot 1's bitmap exists, is not recycled, and slot 1 is not
            // the ring's pending slot.
            if((ring.pendingSlot == ring.slots[1] ? 1 : 0) == 0) {
              long uptimeMillis = SystemClock.uptimeMillis();
              if(BrushEngine.enabled && (BrushEngine.layerBitmap != null) && !bitmap.isRecycled()) {
                Canvas canvas = new Canvas(bitmap);
                // The buffer is cleared to transparent first so pixels from an earlier frame do
                // not show under the new layer.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(BrushEngine.layerBitmap, 0.0F, 0.0F, null);
                // When the engine is locked, the back bitmap is drawn on top with the prepared
                // paint, followed by the brush stack for special brushes when not in erase mode.
                if(BrushEngine.locked) {
                  BrushEngine.preparePaint();
                  canvas.drawBitmap(BrushEngine.backBitmap, 0.0F, 0.0F, BrushEngine.paint);
                  if(BrushManager.isSpecialBrush() && !BrushEngine.eraseMode) {
                    BrushStack.drawAll(canvas);
                  }
                }
                // drawn stays 0 if the engine is disabled or has no layer bitmap; in that case the
                // ring is not advanced and no task is posted.
                drawn = 1;
              }
              if(drawn != 0) {
                long elapsed = SystemClock.uptimeMillis() - uptimeMillis;
                // The timing log is written only once, before redrawNeeded is first set to true.
                if(!performer.redrawNeeded) {
                  Log.i("ShDrawingPerformer", "first engine frame in " + elapsed + "ms");
                }
                performer.redrawNeeded = true;
                // The ring advances before the cached bitmap is read, so cachedBitmap points at
                // the new current slot; the pending task is then posted to the main handler.
                performer.layerCache.advance();
                performer.cachedBitmap = performer.bitmapPool[performer.layerCache.getCurrentSlot()];
                Runnable task = performer.pendingTask;
                if(task != null) {
                  performer.mainHandler.post(task);
                }
              }
            }
          }
          return;
        }
      case 4:{
          AbstractBrush brush = (AbstractBrush)target;
          SharedPreferences prefs = BrushEngine.enginePrefs;
          if(prefs != null) {
            // All pressure and blend flags are written in one edit and committed with apply, which
            // saves asynchronously; the brush then saves its own preferences to the same store.
            prefs.edit().putBoolean("PREF_PRESSURE_ON", BrushSettings.pressureEnabled).putFloat("PREF_PRESSURE_CURVE", BrushSettings.curveExponent).putBoolean("PREF_BLEND_BOTTOM_LAYERS", AbstractBrush.useLayerA).putBoolean("PREF_BLEND_CURRENT_LAYER", AbstractBrush.useLayerB).putBoolean("PREF_BLEND_CURRENT_STROKE", AbstractBrush.enabled).putBoolean("PREF_BLEND_TOP_LAYERS", AbstractBrush.useLayerC).apply();
            if(brush != null) {
              brush.savePreferences(BrushEngine.enginePrefs);
            }
            // brushApplied is reset only when a preference store exists; without one, this whole
            // case does nothing.
            BrushEngine.brushApplied = false;
          }
          return;
        }
      case 5:
        ((MediaCodec)target).start();
        return;
      case 6:
        // The body is the view's own posted detach callback, a private lambda of
        // SphericalGLSurfaceView in ExoPlayer 2.19.1, so it is reached by reflection.
        try {
          java.lang.reflect.Method body = SphericalGLSurfaceView.class.getDeclaredMethod("lambda$onDetachedFromWindow$0");
          body.setAccessible(true);
          // Any reflection failure is rethrown as an IllegalStateException.
          body.invoke((SphericalGLSurfaceView)target);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
        return;
      default:
        ((CallbackHost.Trigger)target).owner.handle();
        return;
    }
  }

  public DeferredRunnable(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
