/*
 * Tests the community feed's BrivovanViewModel against a stub server started and stopped around
 * each test. One test publishes two works through AnimApi, asks the view model for data, and polls
 * its results until state 1 holds a non-empty list, then checks the order and paging. The other
 * stops the server before the request, waits for state 3, and checks that the page stayed at 1.
 */
package app.telrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.UploadBrivovanReq;
import app.basevm.UiState;
import stubserver.StubServer;

/** The community feed's view model lists what was published, and keeps its page on a failed load. */
@RunWith(RobolectricTestRunner.class)
public class FeedViewModelTest {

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

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void publish(AnimApi api, String token, String title) {
        String url = server.baseUrl() + "files/" + title + ".gif";
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, title, null, token, true, null, null))
                .blockingFirst().isSuccess());
    }

    @Test
    public void feedListsTwoWorksNewestFirst() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // The WeChat login on the stub server returns the token the publish calls need.
        String token = api.loginWechat("wx-code-two", "wechat").blockingFirst().getResult().getToken();
        publish(api, token, "First");
        publish(api, token, "Second");

        BrivovanViewModel viewModel = new BrivovanViewModel();
        viewModel.requestData(true);
        // Waiting for a non-empty list too, so a state-1 value that carries no works yet does not
        // end the wait.
        idleUntil(() -> viewModel.getResults().getValue().state == 1
                && !viewModel.getResults().getValue().value.isEmpty());

        List<BrivovanListsResp.Brivovan> works = viewModel.getResults().getValue().value;
        assertEquals(2, works.size());
        // "Second" was published last and appears first.
        assertEquals("Second", works.get(0).getTitle());
        assertEquals("First", works.get(1).getTitle());
        // Both fit on one page: the page counter moved on and nothing more is to be loaded.
        assertEquals(2, viewModel.getPage());
        assertFalse(viewModel.getHasMore());
    }

    @Test
    public void failedLoadSendsStatusThreeAndKeepsThePage() throws Exception {
        // With the server stopped before the request, the load cannot connect and has to fail.
        server.stop();
        BrivovanViewModel viewModel = new BrivovanViewModel();
        viewModel.requestData(true);
        idleUntil(() -> viewModel.getResults().getValue().state == 3);

        UiState<List<BrivovanListsResp.Brivovan>> state = viewModel.getResults().getValue();
        assertTrue(state.value.isEmpty());
        // The page stays at 1; a successful load moves it on, as to 2 in the test above.
        assertEquals(1, viewModel.getPage());
        // A new server is started so the @After stop has a running server to stop.
        server = new StubServer(0).start();
    }
}
