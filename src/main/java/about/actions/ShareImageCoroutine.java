/*
 * Wraps a call to ShareImageCoroutineKt.shareImageCoroutine as a Function2 coroutine block: the
 * constructor keeps the AboutActivity, and invoke forwards it to that function.
 */
package about.actions;

import cn.bririlia.animmaker.page.about.AboutActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine body that writes the bundled share image and shares it: runs shareImageCoroutine.
 */
public final class ShareImageCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AboutActivity activity;

    public ShareImageCoroutine(AboutActivity activity, Continuation<? super ShareImageCoroutine> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The scope is not passed on; the continuation alone links the call to the coroutine that
        // runs this block, and its return value is handed straight back.
        return ShareImageCoroutineKt.shareImageCoroutine(activity, continuation);
    }
}
