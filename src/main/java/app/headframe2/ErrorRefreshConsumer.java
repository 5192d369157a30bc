/*
 * Error consumer for HeadFrameViewModel loads. Kind 0 posts Unit.INSTANCE to finishLiveData and
 * toasts load_err. Any other kind toasts net_error_pls_try_later and reposts the frames already
 * held, so the list is redrawn from them.
 */
package app.headframe2;

import cn.bririlia.animmaker.R;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

import util.ToastUtil;

public final class ErrorRefreshConsumer implements Consumer {
    public final /* synthetic */ int kind;
    public final /* synthetic */ HeadFrameViewModel owner;

    public /* synthetic */ ErrorRefreshConsumer(HeadFrameViewModel headFrameViewModel, int i) {
        this.kind = i;
        this.owner = headFrameViewModel;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                HeadFrameViewModel headFrameViewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(headFrameViewModel, "this$0");
                headFrameViewModel.finishLiveData.setValue(Unit.INSTANCE);
                ToastUtil.show(R.string.load_err);
                return;
            default:
                HeadFrameViewModel headFrameViewModel2 = this.owner;
                Throwable error2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(headFrameViewModel2, "this$0");
                // Unlike kind 0, this branch does not touch finishLiveData.
                ToastUtil.show(R.string.net_error_pls_try_later);
                // A new ArrayList copy is posted, so observers get an instance different from
                // frames. Later changes to frames do not alter the posted list.
                headFrameViewModel2.frameResults.setValue(new ArrayList(headFrameViewModel2.frames));
                return;
        }
    }
}
