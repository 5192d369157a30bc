package app.consumers;

import java.util.ArrayList;

import app.brushes2.HeadFrameResponse;
import app.headframe.ui.HeadFrameViewModel;
import cn.bririlia.animmaker.R;
import io.reactivex.rxjava3.functions.Consumer;
import util.ToastUtil;

/**
 * Page reply of the head-frame list. refresh true drops the held frames so this page replaces the
 * list; false appends to it. Observers get a new ArrayList each time, never frames itself.
 */
public final class ListResultConsumer implements Consumer<Object> {
    public final HeadFrameViewModel owner;
    public final boolean refresh;
    public final int kind;

    public ListResultConsumer(HeadFrameViewModel owner, boolean refresh, int kind) {
        this.owner = owner;
        this.refresh = refresh;
        this.kind = kind;
    }

    @Override
    public void accept(Object obj) {
        HeadFrameResponse response = (HeadFrameResponse) obj;
        if (response.isSuccess()) {
            owner.setHasMore(response.getResult().getNext());
            if (refresh) {
                owner.getFrames().clear();
            }
            owner.setPage(owner.getPage() + 1);
            owner.getFrames().addAll(response.getResult().getLists());
            owner.getFramesData().setValue(new ArrayList<>(owner.getFrames()));
            return;
        }
        // A failure leaves frames and page untouched, but still emits a new copy of frames.
        ToastUtil.show(R.string.headframe_no_more);
        owner.getFramesData().setValue(new ArrayList<>(owner.getFrames()));
    }
}
