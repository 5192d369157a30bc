/*
 * Handles two clicks of the create screen according to mode. Mode 0 shows a confirmation dialog.
 * Any other mode validates the form and, when the form passes, shows a loading dialog and requests
 * an upload token for the cover file's name. The request runs on the io scheduler; its result goes
 * to an UploadConsumer holding the file and view model, and errors go to a CallbackDispatcher2 on
 * the same view model.
 */
package app.create.click;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;


import app.dialog4.ConfirmDialog;

import app.collection.callback.CallbackDispatcher2;

import java.io.File;

import loading.LoadingDialog;

import app.api.response.KeyTokenResp;

import retrofit2.Retrofit;

import upload.UploadConsumer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;

public final class PublishClickListener implements View.OnClickListener {
    public PublishClickListener(CreateActivityActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.title = activity.getResources().getString(2131820947);
                dialog.message = activity.getResources().getString(2131820946);
                dialog.buttonText = activity.getResources().getString(2131821732);
                dialog.listener = new ConfirmDialogListener(dialog);
                // 15dp in pixels
                dialog.margin = (int) (App.Companion.getInstance().getResources().getDisplayMetrics().density * 15.0F + 0.5F);
                dialog.show(activity.getSupportFragmentManager(), "connect");
                break;
            default:
                // Checks run in order and stop at the first failure: empty title, then missing
                // cover, then the times.
                if (String.valueOf(activity.viewBinding.titleInput.getText()).length() == 0) {
                    Toast.makeText(activity, 2131821233, Toast.LENGTH_SHORT).show();
                } else if (activity.getCoverUri() == null) {
                    Toast.makeText(activity, 2131821484, Toast.LENGTH_SHORT).show();
                } else {
                    // An unset start of 0 means now.
                    if (activity.getStartTime() == 0L) {
                        activity.setStartTime(System.currentTimeMillis());
                    }
                    if (activity.getEndTime() == 0L) {
                        // An unset end of 0 becomes -1, an open end; a negative end skips both
                        // time checks below.
                        activity.setEndTime(-1L);
                    }
                    long startTime = activity.getStartTime();
                    long endTime = activity.getEndTime();
                    // For example, with a start of 1,000, an end of 500 gives the first toast. An
                    // end of 43,201,000, exactly 12 hours later, gives the second because equality
                    // is rejected, and 43,201,001 passes.
                    if (startTime >= endTime && endTime >= 0L) {
                        Toast.makeText(activity, 2131821693, Toast.LENGTH_SHORT).show();
                    } else if (endTime - startTime <= 43200000L && endTime >= 0L) {
                        // A set end time must be more than 12 hours after the start
                        Toast.makeText(activity, 2131820578, Toast.LENGTH_SHORT).show();
                    } else {
                        LoadingDialog loadingDialog = new LoadingDialog(activity);
                        // The dialog cannot be cancelled and is stored on the activity before it
                        // is shown.
                        loadingDialog.cancelable = false;
                        loadingDialog.setMessage(activity.getString(2131820960));
                        activity.setLoadingDialog(loadingDialog);
                        loadingDialog.showDialog();
                        CreateActivityViewModel viewModel = activity.getViewModel();
                        Uri uri = activity.getCoverUri();
                        String path = uri.getPath();
                        // Only the file's name is sent for the token; the File itself goes to the
                        // consumer.
                        File file = new File(path);
                        Retrofit retrofit = UnsafeSslConfig.retrofit;
                        AnimApi apiService = retrofit.create(AnimApi.class);
                        Observable<KeyTokenResp> request = apiService.getUploadToken(file.getName());
                        Scheduler scheduler = Schedulers.io();
                        // Subscribing and observing on io runs the request and both callbacks on a
                        // background thread, not the main thread.
                        Observable scheduled = request.observeOn(scheduler).subscribeOn(scheduler);
                        UploadConsumer onNext = new UploadConsumer(file, viewModel, 2);
                        CallbackDispatcher2 onError = new CallbackDispatcher2(viewModel, 26);
                        Action onComplete = Functions.EMPTY_ACTION;
                        scheduled.subscribe(new LambdaObserver<>(onNext, onError, onComplete, Functions.emptyConsumer()));
                    }
                }
                break;
        }
    }

    public final int mode;
    public final CreateActivityActivity activity;
}
