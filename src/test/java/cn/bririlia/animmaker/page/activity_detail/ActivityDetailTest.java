/*
 * Exercises the activity (event) screens against a StubServer that is started before each test,
 * with the Retrofit base URL pointed at it. hostedActivity is the shared fixture: it signs a host
 * in, grants "hold_activity" on the server, creates an activity, reads its id back and uploads
 * works tagged with it. Tests then open ActivityDetailActivity or MainActivity with values stored
 * in AppSettings, find the resumed FeedFragment or the nested ActivityListFragment by walking
 * fragment managers, and poll with idleUntil until network-backed views fill. Layout checks use
 * MessageFragmentTest's edges and fillsDownTo helpers.
 */
package cn.bririlia.animmaker.page.activity_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.UploadBrivovanReq;
import app.api.response.UserInfoResponse2;
import app.activity.list.ActivityListFragment;
import app.brush10.AppSettings;
import app.elvizo.BrivovanFragment;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;
import cn.bririlia.animmaker.page.create.CreateProjectActivity;
import cn.bririlia.animmaker.page.upload.UploadActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;
import feed.FeedFragment;
import stubserver.StubServer;

/** An activity created in CreateActivityActivity shows its name and, in its feed tab, the work entered into it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {

    /**
     * A new server is started in setUp for each test, before anything is created through the API,
     * and stopped in stopServer.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Same polling as elsewhere: each pass runs 50 ms of looper time and sleeps 10 ms of real
     * time, for up to 30 s, followed by a final assert that fails with "timed out".
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns the first resumed FeedFragment among the activity's own fragments, skipping any that
     * are not resumed. It returns null until one is resumed, so callers test for null inside
     * idleUntil.
     */
    private static FeedFragment feed(ActivityDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments())
            if (f instanceof FeedFragment && f.isResumed()) return (FeedFragment) f;
        return null;
    }

    /** A host signed in with WeChat as wechatId, allowed to hold activities, creates one and posts that many works into it; its id. */
    private long hostedActivity(String wechatId, String title, String content, int works) {
        // The grant follows the login, which supplies the openid, and comes before createActivity.
        // The new activity's id is read back as the first entry of the list's first page. Each
        // work names only this activity, and a works count of 0 uploads none.
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        UserInfoResponse2.UserInfo host = api.loginWechat(wechatId, "wechat").blockingFirst().getResult();
        server.grant(host.getOpenid(), "hold_activity");
        assertTrue(api.createActivity(title, content, null, 0, -1, host.getToken()).blockingFirst().isSuccess());
        long activityId = api.getActivityList(1, 20).blockingFirst().result.getLists().get(0).getId();
        String url = server.baseUrl() + "files/a.gif";
        for (int i = 0; i < works; i++)
            assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Work " + i, Collections.singletonList(activityId),
                    host.getToken(), true, null, null)).blockingFirst().isSuccess());
        return activityId;
    }

    @Test
    public void activityListsItsWorks() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        UserInfoResponse2.UserInfo host = api.loginWechat("wx-host", "wechat").blockingFirst().getResult();
        server.grant(host.getOpenid(), "hold_activity");
        // The host is granted on the server and its token stored, so the form submits as a host.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", host.getToken());
        File cover = File.createTempFile("banner", ".png");
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});

        // The host fills in the create form (the cropper hands back the cover) and publishes.
        CreateActivityActivity create = Robolectric.buildActivity(CreateActivityActivity.class).setup().get();
        create.viewBinding.titleInput.setText("Spring jam");
        create.viewBinding.contentInput.setText("Draw spring");
        create.setCoverUri(Uri.fromFile(cover));
        long now = System.currentTimeMillis();
        // The end date is two days after the start: 2 × 86,400,000 ms = 172,800,000 ms.
        create.onDateSelected("start_time", now);
        create.onDateSelected("end_time", now + 2 * 86_400_000L);
        create.viewBinding.getRoot().performClick(); // a tap on blank space publishes nothing
        // No loading dialog after the blank tap shows that nothing was submitted.
        assertNull(create.getLoadingDialog());
        // Clicking the binding's root view, unlike the getRoot() tap above, publishes; the wait
        // below ends once the server lists the activity.
        create.viewBinding.root.performClick();
        idleUntil(() -> !api.getActivityList(1, 20).blockingFirst().result.getLists().isEmpty());
        long activityId = api.getActivityList(1, 20).blockingFirst().result.getLists().get(0).getId();
        String url = server.baseUrl() + "files/a.gif";
        // One work names the new activity and one names none, so a feed that shows only "Blossom"
        // proves the feed keeps to this activity's works.
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Blossom", Collections.singletonList(activityId),
                host.getToken(), true, null, null)).blockingFirst().isSuccess());
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Elsewhere", null,
                host.getToken(), true, null, null)).blockingFirst().isSuccess());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activity_id", activityId);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        // The title and the feed load separately, so each is awaited on its own.
        idleUntil(() -> "Spring jam".equals(detail.viewBinding.activityTitle.getText().toString()));
        idleUntil(() -> feed(detail) != null && feed(detail).adapter.getCurrentList().size() == 1);
        assertEquals("Blossom", feed(detail).adapter.getCurrentList().get(0).getTitle());
    }

    /**
     * The square is a child of BrivovanFragment, so the search walks the top-level fragments and
     * then each BrivovanFragment's child manager; it returns null until the square exists.
     */
    private static ActivityListFragment square(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof BrivovanFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments())
                    if (c instanceof ActivityListFragment) return (ActivityListFragment) c;
        return null;
    }

    /** The activity square's create button opens the create form for a host. */
    @Test
    public void squareCreateButtonOpensTheForm() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        UserInfoResponse2.UserInfo host = api.loginWechat("wx-square", "wechat").blockingFirst().getResult();
        server.grant(host.getOpenid(), "hold_activity");
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", host.getToken());
        // hold_activity is stored locally as well as granted on the server, and default_tab
        // "activity" opens the square first.
        AppSettings.storeBoolean("hold_activity", true);
        AppSettings.storeString("default_tab", "activity");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> square(main) != null && square(main).isResumed());
        // The create button is the header's first child; its text is checked so that the click
        // below hits the right view.
        View create = square(main).viewBinding.header.getChildAt(0);
        assertEquals(main.getString(R.string.create_activity), ((android.widget.TextView) create).getText().toString());
        create.performClick();
        assertEquals(CreateActivityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The activity square, tapped on the community's opening tab, lists the activities without a pull. */
    @Test
    public void squareListsActivitiesWhenItOpens() throws Exception {
        // Creates an activity with no works; the default tab is set to "recommended" so that the
        // square is not the opening tab.
        hostedActivity("wx-open", "Summer jam", "Draw sun", 0);
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("default_tab", "recommended");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second of looper time lets MainActivity add its fragments before the tab is
        // picked.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof BrivovanFragment) ((BrivovanFragment) f).mViewBinding.tabs.getTabAt(4).select();
        idleUntil(() -> square(main) != null && square(main).isResumed());
        // The list fills with the one activity without any pull, so the square loads when it
        // opens.
        idleUntil(() -> square(main).viewBinding.list.getAdapter().getItemCount() == 1);
    }

    /** Square -> an activity -> its works: a pull up past the last work says there is no more and the list is idle again. */
    @Test
    public void aPullUpPastAnActivitysLastWorkEnds() throws Exception {
        hostedActivity("wx-more", "Rain jam", "Draw rain", 1);
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("default_tab", "activity");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One child row means the hosted activity is listed; tapping it starts the detail, which
        // is built from that started intent.
        idleUntil(() -> square(main) != null && square(main).viewBinding.list.getChildCount() == 1);
        square(main).viewBinding.list.getChildAt(0).performClick();
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> feed(detail) != null && feed(detail).adapter.getCurrentList().size() == 1);
        SmartRefreshLayout refresh = (SmartRefreshLayout) feed(detail).viewBinding.refresh;
        // The first load must settle to RefreshState.None before a load-more is requested;
        // autoLoadMore returns whether the request was taken.
        idleUntil(() -> refresh.getState() == RefreshState.None);
        assertTrue("a pull up is taken", refresh.autoLoadMore());
        idleUntil(() -> refresh.getState() == RefreshState.None);
        // With only one work in total, the load-more finds nothing further, and a toast says so.
        assertEquals(detail.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
    }

    /** Join opens the create form; opened for a result (a topic pick), it hands the activity's name back. */
    @Test
    public void joinOpensTheCreateFormOrHandsTheTopicBack() throws Exception {
        // The same intent is used for both launches below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class)
                .putExtra("activity_id", hostedActivity("wx-join", "Winter jam", "Draw snow", 0));
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        detail.viewBinding.actionButton.performClick();
        assertEquals(CreateProjectActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        ActivityController<ActivityDetailActivity> asked = Robolectric.buildActivity(ActivityDetailActivity.class, intent);
        // The calling activity is set before setup, so the detail sees that it was opened for a
        // result from UploadActivity.
        shadowOf(asked.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), UploadActivity.class));
        ActivityDetailActivity picker = asked.setup().get();
        idleUntil(() -> "Winter jam".equals(picker.viewBinding.activityTitle.getText().toString()));
        picker.viewBinding.actionButton.performClick();
        // In that case the action button returns the activity's name as "topic" and starts
        // nothing.
        assertEquals("Winter jam", shadowOf(picker).getResultIntent().getStringExtra("topic"));
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    /** The detail's rules entry opens the activity's rules page in the web view. */
    @Test
    public void rulesOpenInTheWebView() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // The API is kept to read the activity's rules URL for the comparison below.
        long activityId = hostedActivity("wx-rules", "Autumn jam", "Draw leaves", 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activity_id", activityId);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        View rules = detail.viewBinding.infoLayout.rulesView;
        // The rules entry becomes visible once the detail has loaded, so the test waits for it
        // before tapping.
        idleUntil(() -> rules.getVisibility() == View.VISIBLE);
        rules.performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The web page gets the rules URL the server holds for this activity, under the
        // activity_rules title.
        assertEquals(api.getActivityDetail(activityId).blockingFirst().result.getRules(), web.getStringExtra(WebviewActivity.URL));
        assertTrue(web.getStringExtra(WebviewActivity.URL).endsWith(".html"));
        assertEquals(detail.getString(R.string.activity_rules), web.getStringExtra(WebviewActivity.TITLE));
    }

    /** On the default screen, as the user drags the works up, the header makes room and the works fill the screen below the tabs and Back, two rows of them whole. */
    @Test
    public void theWorksFillTheScreenBelowTheTabsOnceTheHeaderScrollsAway() throws Exception {
        // Six works are uploaded, more than the four that the wait and the fill check below use.
        long activityId = hostedActivity("wx-fill", "Spring jam", "Draw spring", 6);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activity_id", activityId);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        idleUntil(() -> feed(detail) != null && ((androidx.recyclerview.widget.RecyclerView) feed(detail).viewBinding.list).getChildCount() >= 4);
        androidx.recyclerview.widget.RecyclerView works = (androidx.recyclerview.widget.RecyclerView) feed(detail).viewBinding.list;
        works.nestedScrollBy(0, detail.viewBinding.appBarLayout.getTotalScrollRange()); // the user drags the works up by the header's height
        // Half a second of looper time lets the app bar and the pager settle after the scroll.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        int[] tabs = message.MessageFragmentTest.edges(detail.viewBinding.tabLayout), back = message.MessageFragmentTest.edges(detail.viewBinding.toolbar.rootLayout);
        // edges is read here as [top, bottom]: the tabs and Back must have tops that are not above
        // the screen, and the pager's top must be at or below the lower of their bottoms.
        assertTrue("the tabs and Back stay in view", tabs[0] >= 0 && back[0] >= 0);
        assertTrue("the works are below them", message.MessageFragmentTest.edges(detail.viewBinding.viewPager)[0] >= Math.max(tabs[1], back[1]));
        // The pager and its list must reach down to the content's bottom edge, with the count of 4
        // passed on to fillsDownTo.
        message.MessageFragmentTest.fillsDownTo(message.MessageFragmentTest.edges(detail.findViewById(android.R.id.content))[1],
                detail.viewBinding.viewPager, works, 4);
    }
}
