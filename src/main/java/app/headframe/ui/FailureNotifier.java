/*
 * An RxJava consumer that ends the owning view model's pending operation by posting Unit to
 * finishLiveData and then shows a toast. Kind 0 selects one message resource and every other kind
 * the other; the received value is never read.
 */
package app.headframe.ui;

import app.basevm.BaseViewModel;

import kotlin.Unit;

import util.ToastUtil;
import io.reactivex.rxjava3.functions.Consumer;

public final class FailureNotifier implements Consumer {
    public final int kind;
    public final HeadFrameViewModel $owner;

    public FailureNotifier(HeadFrameViewModel owner, int kind) {
        this.kind = kind;
        this.$owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        // Any kind other than 0 falls to the default branch.
        switch (this.kind) {
            case 0:
                {
                    BaseViewModel owner = this.$owner;
                    owner.finishLiveData.setValue(Unit.INSTANCE);
                    ToastUtil.show(2131820820);
                    return;
                }
            default:
                {
                    BaseViewModel owner = this.$owner;
                    owner.finishLiveData.setValue(Unit.INSTANCE);
                    ToastUtil.show(2131820996);
                    return;
                }
        }
    }
}
