/*
 * Runs one of four deferred actions chosen by a kind code. It can invoke a Kotlin function, ask a
 * brush preview view for a redraw on the next animation frame, ask a stroke performer to schedule
 * a redraw, or hand a finished Lottie task's result to that task's listeners.
 */
package app.api;

import cn.bririlia.shdrawing.ShBrushPreviewView;

import app.brush10.StrokePerformer;
import kotlin.jvm.functions.Function0;
import com.airbnb.lottie.utils.Logger;

import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Function0 callback = (Function0) this.target;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke();
                return;
            // postInvalidateOnAnimation may be called off the UI thread and defers the redraw to
            // the next display frame.
            case 1:
                ((ShBrushPreviewView) this.target).postInvalidateOnAnimation();
                return;
            case 2:
                ((StrokePerformer) this.target).scheduleRedraw(false);
                return;
            default: {
                // Hands the task's result to its success listeners, or its error to its failure listeners
                // (the task's private state in Lottie 6.1.0, read by reflection).
                LottieTask lottieTask = (LottieTask) this.target;
                LottieResult result = (LottieResult) taskField(lottieTask, "result");
                // While the result is still null, run returns without calling any listener.
                if (result != null) {
                    Object obj = result.getValue();

                    // A non-null value means success and goes only to the success listeners;
                    // otherwise the result's exception goes to the failure listeners.
                    if (obj != null) {
                        synchronized (lottieTask) {
                            // The listener set is copied before iterating, so a listener that adds
                            // or removes listeners inside onResult does not disturb the loop. The
                            // task's monitor is held for the whole delivery.
                            Iterator it = new ArrayList((java.util.Set) taskField(lottieTask, "successListeners")).iterator();
                            while (it.hasNext()) {
                                LottieListener lottieListener = (LottieListener) it.next();
                                lottieListener.onResult(obj);
                            }
                        }
                        return;
                    }

                    Throwable error = result.getException();

                    synchronized (lottieTask) {
                        ArrayList arrayList = new ArrayList((java.util.Set) taskField(lottieTask, "failureListeners"));
                        // With no failure listener registered, the error is only logged as a
                        // warning, not thrown.
                        if (arrayList.isEmpty()) {
                            Logger.warning("Lottie encountered an error but no failure listener was added:", error);
                        } else {
                            Iterator failureIterator = arrayList.iterator();
                            while (failureIterator.hasNext()) {
                                LottieListener failureListener = (LottieListener) failureIterator.next();
                                failureListener.onResult(error);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Reads a private LottieTask field by name. A missing or inaccessible field becomes an
     * IllegalStateException at first use.
     */
    private static Object taskField(LottieTask task, String name) {
        try {
            java.lang.reflect.Field field = LottieTask.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(task);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
