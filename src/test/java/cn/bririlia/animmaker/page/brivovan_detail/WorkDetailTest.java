package cn.bririlia.animmaker.page.brivovan_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.CommentResponse;
import app.api.response.UploadBrivovanReq;
import app.api.response.UserInfoResponse2;
import app.brush10.AppSettings;
import stubserver.StubServer;

/** J19: a signed-in viewer likes and comments on a work in its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailTest {

    private StubServer server;
    private AnimApi api;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String author = api.loginWechat("wx-author", "wechat").blockingFirst().getResult().getToken();
        String url = server.baseUrl() + "files/sunset.gif";
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Sunset", null, author, true, null, null))
                .blockingFirst().isSuccess());
        UserInfoResponse2.UserInfo viewer = api.loginWechat("wx-viewer", "wechat").blockingFirst().getResult();
        token = viewer.getToken();
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", token);
        AppSettings.storeString("openId", viewer.getOpenid());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private BrivovanDetailActivity openDetail() {
        BrivovanListsResp.Brivovan work = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrivovanDetailActivity.class).putExtra("data", work);
        return Robolectric.buildActivity(BrivovanDetailActivity.class, intent).setup().get();
    }

    private List<CommentResponse.Comment> serverComments(BrivovanDetailActivity detail) {
        return api.getComments(detail.data.getId(), 1, 20).blockingFirst().result.getLists();
    }

    @Test
    public void likeAndCommentReachTheServerAndShow() throws Exception {
        BrivovanDetailActivity detail = openDetail();
        assertEquals("Sunset", detail.viewBinding.tvTitle.getText().toString());

        detail.viewBinding.llLike.performClick();
        idleUntil(() -> detail.tagAdapter.getCurrentList().size() == 1);
        assertTrue(api.isLiked(detail.data.getId(), token).blockingFirst().result.getLike());

        detail.viewBinding.etComment.setText("Lovely colours");
        detail.viewBinding.tvSend.performClick();
        idleUntil(() -> detail.commentAdapter.getCurrentList().size() == 1);
        assertEquals("Lovely colours", serverComments(detail).get(0).getComment());
        assertEquals("", detail.viewBinding.etComment.getText().toString());
    }

    /** J19: the work's time shows the day it was posted, not 1970. */
    @Test
    public void timeShowsThePostingDay() {
        BrivovanDetailActivity detail = openDetail();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(detail.viewBinding.tvTime.getText().toString(), detail.viewBinding.tvTime.getText().toString().startsWith(today));
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        BrivovanDetailActivity detail = openDetail();
        detail.viewBinding.etComment.setText("   ");
        detail.viewBinding.tvSend.performClick();
        idleUntil(() -> detail.getViewModel().followStateLiveData.getValue().state == 3);
        assertTrue(serverComments(detail).isEmpty());
        assertTrue(detail.commentAdapter.getCurrentList().isEmpty());
    }
}
