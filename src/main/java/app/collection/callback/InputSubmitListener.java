package app.collection.callback;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BaseResponse;
import app.brush10.AppSettings;
import app.dialog4.RenameBrushDialog;
import app.message2.RefreshCollectionListsMessage;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.collection.CollectionListsActivity;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import util.ToastUtil;

/**
 * The new-collection name dialog of CollectionListsActivity (kept in its headerBinding). Cancel
 * (onConfirm, the dialog's "ok" view labelled cancel) only closes it; a submitted name creates the
 * collection (collection/create) and, on success, the lists reload through
 * RefreshCollectionListsMessage.
 */
public final class InputSubmitListener implements RenameBrushDialog.RenameListener {
    public final CollectionListsActivity activity;

    public InputSubmitListener(CollectionListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.headerBinding.dismiss();
    }

    @Override
    public void onTextChanged(String value) {
        activity.headerBinding.dismiss();
        UnsafeSslConfig.retrofit.create(AnimApi.class)
                .createCollection(value, "", null, AppSettings.getString("token", ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((BaseResponse response) -> {
                    if (response.isSuccess()) {
                        EventBus.getDefault().post(new RefreshCollectionListsMessage());
                    } else {
                        ToastUtil.show(response.getMsg());
                    }
                }, error -> ToastUtil.show(R.string.op_failed));
    }
}
