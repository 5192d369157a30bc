/*
 * Error consumer for HeadFrameViewModel requests. It signals the end of the operation on
 * finishLiveData and then shows a failure toast. The Throwable itself is never read.
 */
package app.headframe2;

import cn.bririlia.animmaker.R;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

import util.ToastUtil;

public final class ErrorMessageConsumer implements Consumer {
    /**
     * Fixed at construction, so one instance always reports the same message.
     */
    public final /* synthetic */ int kind;
    public final /* synthetic */ HeadFrameViewModel owner;

    public /* synthetic */ ErrorMessageConsumer(HeadFrameViewModel headFrameViewModel, int i) {
        this.kind = i;
        this.owner = headFrameViewModel;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // Both kinds post Unit.INSTANCE to finishLiveData before the toast. Kind 0 shows used_failed and
        // any other kind shows save_failed.
        switch (this.kind) {
            case 0:
                HeadFrameViewModel headFrameViewModel = this.owner;
                Throwable error = (Throwable) obj;
                // Throws if the captured view model is null, before finishLiveData is set.
                Intrinsics.checkNotNullParameter(headFrameViewModel, "this$0");
                // Unit.INSTANCE is a bare signal with no payload. setValue requires the main
                // thread, so this consumer must be invoked there.
                headFrameViewModel.finishLiveData.setValue(Unit.INSTANCE);
                ToastUtil.show(R.string.used_failed);
                return;
            default:
                HeadFrameViewModel headFrameViewModel2 = this.owner;
                Throwable error2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(headFrameViewModel2, "this$0");
                headFrameViewModel2.finishLiveData.setValue(Unit.INSTANCE);
                ToastUtil.show(R.string.save_failed);
                return;
        }
    }
}
