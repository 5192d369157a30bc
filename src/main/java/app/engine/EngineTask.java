/*
 * Runs one of two jobs on the engine thread, chosen by kind: 0 feeds a batch of stylus samples
 * into the active stroke, and 1 forwards a session event to a listener. The sample path needs a
 * stroke already locked by the render task; without it the batch is dropped. Each accepted sample
 * flows through BrushEngine.addSample, BrushSettings.apply and strokeMove into the shared
 * BrushEngine.sample tip. The brush stack is then drawn onto the back canvas, and pending marker
 * points are flushed. The optional callback runs after either outcome of the sample path.
 */
package app.engine;

import android.graphics.Paint;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

import java.util.Iterator;

import app.brush.marker.MarkerBrush;
import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import app.paint.ConfigurablePaint;
import brushstate.BrushSettings;
import brushstate.BrushStack;
import brushstate.BrushTip;

public final class EngineTask implements Runnable {
    /**
     * 1 for the listener constructor, 0 for the sample constructor; run() treats every value other
     * than 0 as the listener case.
     */
    public final int kind;
    public final Object payload;
    public final Object callback;
    public final int count;

    public EngineTask(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int count) {
        this.kind = 1;
        this.payload = dispatcher;
        this.callback = listener;
        this.count = count;
    }

    public EngineTask(float[] samplesXyp, int samplesLen, Runnable onEvent) {
        this.kind = 0;
        this.payload = samplesXyp;
        this.count = samplesLen;
        this.callback = onEvent;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                float[] samplesXyp = (float[]) payload;
                int samplesLen = count;
                Runnable onEvent = (Runnable) callback;
                // Samples are only valid while a stroke is locked; otherwise the batch is ignored,
                // but onEvent still fires so the caller is not left waiting.
                boolean ready = BrushEngine.locked && samplesXyp != null && samplesLen > 0;
                if (!ready) {
                    if (onEvent != null) {
                        onEvent.run();
                    }
                    return;
                }
                // Each sample takes 7 floats; the first 5 are used here.
                int count = Math.min(samplesLen, samplesXyp.length / 7);
                for (int i = 0; i < count; i++) {
                    int base = i * 7;
                    float x = samplesXyp[base];
                    float y = samplesXyp[base + 1];
                    float pressure = samplesXyp[base + 2];
                    float tilt = samplesXyp[base + 3];
                    float rotation = samplesXyp[base + 4];
                    // One shared tip object is reused for every sample, so its values reflect only
                    // the latest sample.
                    BrushTip s = BrushEngine.sample;

                    // The tip keeps its current tool type. The stroke moves to the tip's s.x and s.y
                    // after settings are applied, while the dirty rect uses the raw x and y.
                    BrushEngine.addSample(x, y, pressure, tilt, rotation, s.toolType);
                    BrushSettings.apply(s);
                    BrushEngine.strokeMove(s.x, s.y);
                    BrushEngine.updateDirtyRect(x, y, false);
                }
                // Special brushes draw through their own path and are skipped here, except in
                // erase mode.
                if (count > 0 && (!BrushManager.isSpecialBrush() || BrushEngine.eraseMode)) {
                    BrushStack.drawAll(BrushEngine.backCanvas);
                }
                // Markers hold back their newest point; this draws the remaining segment from
                // lastX,lastY to pendingX,pendingY so the batch ends on screen.
                if (count > 0) {
                    Iterator<AbstractBrush> it = BrushStack.brushes.iterator();
                    while (it.hasNext()) {
                        AbstractBrush next = it.next();
                        if (next instanceof MarkerBrush) {
                            MarkerBrush marker = (MarkerBrush) next;
                            if (marker.hasPendingPoint) {
                                ConfigurablePaint combPaint = new ConfigurablePaint(1);
                                // The paint copies the marker's stroke paint and shadow but is
                                // forced to a round-capped stroke 1.6 times as wide, e.g. width 10
                                // becomes 16.
                                combPaint.copyFrom(marker.strokePaint);
                                combPaint.setShadowLayer(marker.strokePaint.getShadowLayerRadius(), marker.strokePaint.getShadowLayerDx(), marker.strokePaint.getShadowLayerDy(), marker.strokePaint.getShadowLayerColor());
                                combPaint.setStyle(Paint.Style.STROKE);
                                combPaint.setStrokeWidth(marker.strokePaint.getStrokeWidth() * 1.6f);
                                combPaint.setStrokeCap(Paint.Cap.ROUND);
                                combPaint.setStrokeJoin(Paint.Join.ROUND);
                                BrushEngine.backCanvas.drawLine(marker.lastX, marker.lastY, marker.pendingX, marker.pendingY, combPaint);
                                // Clearing the flag stops the same segment from being drawn again
                                // by the next batch.
                                marker.hasPendingPoint = false;
                                marker.isPathStarted = true;
                            }
                        }
                    }
                }
                if (onEvent != null) {
                    onEvent.run();
                }
                return;
            }

            default: {
                // Passes the dispatcher's window index and media period id to both overloads, the
                // second also receiving count as its extra argument.
                DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) payload;
                ((DrmSessionEventListener) callback).onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId);
                ((DrmSessionEventListener) callback).onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, count);
                return;
            }
        }
    }
}
