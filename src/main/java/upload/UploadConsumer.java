package upload;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;

import app.api.ApiClient;
import app.api.response.KeyTokenResp;
import app.basevm.UiState;
import app.create.click.CreateActivityViewModel;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Consumes the upload-token response for a new activity's cover: uploads the file under the
 * returned key and token, then reports the file's URL to the view model's textLiveData as state 2.
 * A refused token or a failed upload is reported as state 3.
 */
public final class UploadConsumer implements Consumer<KeyTokenResp>, UpCompletionHandler {
    public final File file;
    public final CreateActivityViewModel viewModel;
    public final int kind;

    public UploadConsumer(File file, CreateActivityViewModel viewModel, int kind) {
        this.file = file;
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(KeyTokenResp response) {
        if (response.isSuccess()) {
            String token = Objects.requireNonNull(response.getResult()).getToken();
            String key = Objects.requireNonNull(response.getResult()).getKey();
            ApiClient.client.put(file, key, token, this, null);
        } else {
            viewModel.textLiveData.postValue(new UiState<>(3, null));
        }
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            viewModel.textLiveData.postValue(new UiState<>(2, app.api.UnsafeSslConfig.getFileBaseUrl() + key));
        } else {
            viewModel.textLiveData.postValue(new UiState<>(3, null));
        }
    }
}
