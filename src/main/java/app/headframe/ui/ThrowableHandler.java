/*
 * An RxJava error consumer for the head frame view model: kind 0 ends the pending operation via
 * finishLiveData and shows one toast; any other kind shows another toast and re-emits the current
 * frames through getFramesData.
 */
package app.headframe.ui;

import app.basevm.BaseViewModel;

import kotlin.Unit;

import java.util.ArrayList;

import util.ToastUtil;
import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableHandler implements Consumer {
    public final int kind;
    public final HeadFrameViewModel $owner;

    public ThrowableHandler(HeadFrameViewModel owner, int kind) {
        this.kind = kind;
        this.$owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    BaseViewModel owner = this.$owner;
                    owner.finishLiveData.setValue(Unit.INSTANCE);
                    ToastUtil.show(2131821430);
                    return;
                }
            default:
                {
                    HeadFrameViewModel owner = this.$owner;
                    ToastUtil.show(2131821167);
                    // re-publish the frames already loaded
                    owner.getFramesData().setValue(new ArrayList<>(owner.getFrames()));
                    return;
                }
        }
    }
}
