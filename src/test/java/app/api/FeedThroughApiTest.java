package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.qiniu.android.http.ResponseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.response.BaseResponse;
import app.api.response.BrivovanListsResp;
import app.api.response.KeyTokenResp;
import app.api.response.UploadBrivovanReq;
import app.api.response.UserInfoResponse2;
import app.basevm.UiState;
import app.telrino.BrivovanViewModel;
import stubserver.StubServer;

/**
 * The feed screen's view model reads, through AnimApi and UnsafeSslConfig.retrofit, a work
 * that a signed-in user posted through the same API layer (file via ApiClient.client) to the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedThroughApiTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds (Rx and the uploader answer on it), at most 10 s. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void postedWorkShowsInTheFeed() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);

        // Sign in: the sign-in stand-in's code becomes a user and a token.
        UserInfoResponse2 login = api.loginWechat("wx-code-feed", "wechat").blockingFirst();
        assertTrue(login.isSuccess());
        String token = login.getResult().getToken();
        assertNotNull(token);

        // Upload the animation file the way the app does: token, then the uploader.
        File gif = File.createTempFile("anim", ".gif");
        Files.write(gif.toPath(), new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0});
        KeyTokenResp upload = api.getUploadToken(gif.getName()).blockingFirst();
        assertTrue(upload.isSuccess());
        AtomicReference<String> uploadedKey = new AtomicReference<>();
        AtomicReference<ResponseInfo> info = new AtomicReference<>();
        ApiClient.client.put(gif, upload.getResult().getKey(), upload.getResult().getToken(),
                (key, responseInfo, json) -> {
                    uploadedKey.set(key);
                    info.set(responseInfo);
                }, null);
        idleUntil(() -> info.get() != null);
        assertTrue(String.valueOf(info.get()), info.get().isOK());
        assertEquals(gif.length(), server.fileBytes(uploadedKey.get()).length);

        // Publish the work.
        BaseResponse posted = api.uploadBrivovan(new UploadBrivovanReq(
                server.baseUrl() + "files/" + uploadedKey.get(), server.baseUrl() + "files/" + uploadedKey.get(),
                null, "Bouncing ball", null, token, true, null, null)).blockingFirst();
        assertTrue(posted.isSuccess());

        // The feed screen's view model fetches the newest works.
        BrivovanViewModel viewModel = new BrivovanViewModel();
        viewModel.requestData(true);
        idleUntil(() -> {
            UiState<List<BrivovanListsResp.Brivovan>> s = viewModel.getResults().getValue();
            return s != null && s.value != null && !s.value.isEmpty();
        });
        List<BrivovanListsResp.Brivovan> works = viewModel.getResults().getValue().value;
        assertEquals(1, works.size());
        assertEquals("Bouncing ball", works.get(0).getTitle());
    }
}
