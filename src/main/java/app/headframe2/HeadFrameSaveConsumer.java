/*
 * Handles the BaseResponse of a head-frame request for one captured HeadFrame. Both kinds post
 * Unit.INSTANCE to finishLiveData first, whatever the outcome. On success they post a
 * DismissHeadFrameMessage with the frame's id on the default EventBus and show a toast. Otherwise
 * they only show a toast. Kind 0 uses the used and used_failed strings, and any other kind uses
 * save_success and save_failed.
 */
package app.headframe2;

import app.api.response.BaseResponse;

import app.basevm.BaseViewModel;

import app.message2.DismissHeadFrameMessage;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.HeadFrame;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

import util.ToastUtil;

public final class HeadFrameSaveConsumer implements Consumer {
    public final /* synthetic */ int kind;
    public final /* synthetic */ HeadFrameViewModel owner;
    public final /* synthetic */ HeadFrame frame;

    public /* synthetic */ HeadFrameSaveConsumer(HeadFrameViewModel headFrameViewModel, HeadFrame headFrame, int i) {
        this.kind = i;
        this.owner = headFrameViewModel;
        this.frame = headFrame;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // The owner is read as BaseViewModel, which is where finishLiveData is reached. These
        // reads and the cast run before the switch, so an argument that is not a BaseResponse
        // fails for every kind.
        BaseViewModel baseViewModel = this.owner;
        HeadFrame headFrame = this.frame;
        BaseResponse baseResponse = (BaseResponse) obj;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(baseViewModel, "this$0");
                Intrinsics.checkNotNullParameter(headFrame, "$data");
                baseViewModel.finishLiveData.setValue(Unit.INSTANCE);
                if (baseResponse.isSuccess()) {
                    // The event carries only the id, so subscribers must match the frame by id
                    // rather than by the HeadFrame instance.
                    EventBus.getDefault().post(new DismissHeadFrameMessage(headFrame.getId()));
                    ToastUtil.show(R.string.used);
                    return;
                }
                ToastUtil.show(R.string.used_failed);
                return;
            default:
                Intrinsics.checkNotNullParameter(baseViewModel, "this$0");
                Intrinsics.checkNotNullParameter(headFrame, "$data");
                baseViewModel.finishLiveData.setValue(Unit.INSTANCE);
                if (baseResponse.isSuccess()) {
                    EventBus.getDefault().post(new DismissHeadFrameMessage(headFrame.getId()));
                    ToastUtil.show(R.string.save_success);
                    return;
                }
                ToastUtil.show(R.string.save_failed);
                return;
        }
    }
}
