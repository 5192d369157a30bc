/*
 * Holds a deferred callback as a target and an argument and, when run, casts both by the integer
 * kind and performs one action. The actions are push-service setup for the application, handing a
 * file result or a font list to a Kotlin callback, showing a brush through a result callback,
 * forwarding audio or video renderer events, and, for any other kind, calling a spherical view's
 * surface-texture handler. The fields are final and set once, so a task can be posted and run
 * later. Each kind must come with a target and an argument of the matching types, or the casts
 * throw ClassCastException.
 */
package app.callback;

import registration.PushCallback;

import android.content.Context;
import android.graphics.SurfaceTexture;

import cn.bririlia.animmaker.App;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.util.List;

import push.PushHandlers;

import app.api.FontManager;

import app.engine.BrushEngine;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import app.brush12.AbstractBrush;

import app.dialog4.FileManager;
import app.dialog4.ResultCallback;

public final class DispatchTask implements Runnable {
    /**
     * Values 0 to 7 pick a fixed case; every other value falls through to the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The kind comes last here, after target and argument.
     */
    public DispatchTask(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = arg;
    }

    @Override
    public final void run() {
        // The kind selects which deferred callback this task carries out.
        switch (kind) {
            case 0: {
                Context context = (App) target;
                String channelName = (String) argument;
                App.Companion companion = App.Companion;
                Intrinsics.checkNotNullParameter(context, "this$0");
                Intrinsics.checkNotNullParameter(channelName, "$channelName");
                // The SDK is initialised before the PushAgent is fetched, so the agent calls below
                // run against a configured SDK.
                UMConfigure.init(context, "YOUR_UMENG_APP_KEY", channelName, 1,
                        "YOUR_UMENG_PUSH_SECRET");
                PushHandlers handlers = PushHandlers.INSTANCE;
                PushAgent.getInstance(context).setResourcePackageName(context.getApplicationContext().getPackageName());
                PushAgent mPushAgent = PushAgent.getInstance(context);
                Intrinsics.checkNotNullExpressionValue(mPushAgent, "getInstance(context)");
                // Registration outcomes go to a new PushCallback, while incoming messages go to
                // the shared handler from PushHandlers.
                mPushAgent.register(new PushCallback());
                mPushAgent.setMessageHandler(PushHandlers.messageHandler);
            }
            return;
            case 1: {
                Function1 onDone = (Function1) target;
                String path = (String) argument;
                FileManager fileManager = FileManager.INSTANCE;
                Intrinsics.checkNotNullParameter(onDone, "$onDone");
                // A path such as "/a.png" is wrapped as Success(false, null, "/a.png") before the
                // callback sees it.
                onDone.invoke(new FileManager.FileResult.Success(false, null, path));
            }
            return;
            case 2: {
                Function1 onDone = (Function1) target;
                List list = (List) argument;
                FontManager fontManager = FontManager.INSTANCE;
                Intrinsics.checkNotNullParameter(onDone, "$onDone");
                Intrinsics.checkNotNullParameter(list, "$list");
                onDone.invoke(list);
            }
            return;
            case 3: {
                BrushEngine.BrushHook hook = (BrushEngine.BrushHook) target;
                AbstractBrush brush = (AbstractBrush) argument;
                boolean enabled = BrushEngine.enabled;
                ((ResultCallback) hook).showResult(brush);
            }
            return;
            // Cases 4 and 6 pass a decoder name string, while cases 5 and 7 pass DecoderCounters
            // to the matching dispatcher.
            case 4:
                ((AudioRendererEventListener.EventDispatcher) target).decoderReleased(
                        (String) argument);
                return;
            case 5:
                ((AudioRendererEventListener.EventDispatcher) target).disabled(
                        (DecoderCounters) argument);
                return;
            case 6:
                ((VideoRendererEventListener.EventDispatcher) target).decoderReleased(
                        (String) argument);
                return;
            case 7:
                ((VideoRendererEventListener.EventDispatcher) target).disabled(
                        (DecoderCounters) argument);
                return;
            default:
                // The body is the view's own posted surface-texture callback, a private lambda of
                // SphericalGLSurfaceView in ExoPlayer 2.19.1, so it is reached by reflection.
                try {
                    java.lang.reflect.Method body = SphericalGLSurfaceView.class.getDeclaredMethod("lambda$onSurfaceTextureAvailable$1", SurfaceTexture.class);
                    body.setAccessible(true);
                    body.invoke((SphericalGLSurfaceView) target, (SurfaceTexture) argument);
                } catch (ReflectiveOperationException e) {
                    // InvocationTargetException is a ReflectiveOperationException, so an exception
                    // thrown inside the body is wrapped here as well; run cannot throw checked
                    // exceptions.
                    throw new IllegalStateException(e);
                }
        }
    }
}
