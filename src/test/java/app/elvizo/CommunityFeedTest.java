package app.elvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.UploadBrivovanReq;
import app.brush10.AppSettings;
import app.telrino.RenlaVikFragment;
import cn.bririlia.animmaker.MainActivity;
import stubserver.StubServer;

/** J18: the community tab of the main screen lists the works posted to the server, on the tab it last showed. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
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

    private static BrivovanFragment community(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof BrivovanFragment) return (BrivovanFragment) f;
        return null;
    }

    private static RenlaVikFragment newestTab(MainActivity main) {
        for (Fragment c : community(main).getChildFragmentManager().getFragments())
            if (c instanceof RenlaVikFragment) return (RenlaVikFragment) c;
        return null;
    }

    @Test
    public void newestTabListsTwoPostedWorks() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String token = api.loginWechat("wx-feed-tab", "wechat").blockingFirst().getResult().getToken();
        for (String title : new String[]{"Cat walk", "Rain"}) {
            String url = server.baseUrl() + "files/" + title + ".gif";
            assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, title, null, token, true, null, null))
                    .blockingFirst().isSuccess());
        }
        AppSettings.storeString("default_tab", "new");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> newestTab(main) != null && newestTab(main).mAdapter.getCurrentList().size() == 2);
        RenlaVikFragment tab = newestTab(main);
        assertEquals("Rain", ((BrivovanListsResp.Brivovan) tab.mAdapter.getCurrentList().get(0)).getTitle());
        RecyclerView list = tab.mViewBinding.list;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void opensTheStoredTabAndStoresTheNextOne() throws Exception {
        AppSettings.storeString("default_tab", "today");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        assertEquals(3, community(main).mViewBinding.pager.getCurrentItem());

        community(main).mViewBinding.tabs.getTabAt(0).select();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        assertEquals(0, community(main).mViewBinding.pager.getCurrentItem());
        assertEquals("new", AppSettings.getString("default_tab", ""));
    }
}
