/*
 * Runs collection flows against a local StubServer. setUp signs in a WeChat user through the
 * Retrofit AnimApi, uploads one work, keeps that work's id and the user's openid, and stores the
 * token and openId in AppSettings so the screens act as that user. Each test opens
 * CollectionListsActivity in MANAGE or LIST mode with the same extras and taps through dialogs it
 * finds by fragment tag. It then waits on network-backed lists with idleUntil and checks the
 * outcome both on screen and directly through the API. stopServer shuts the server down after each
 * test.
 */
package cn.bririlia.animmaker.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.UploadBrivovanReq;
import app.api.response.UserInfoResponse2;
import app.brush10.AppSettings;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import stubserver.StubServer;

/** A collection created on the collections screen, filled with a work, lists that work in its detail. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * A new StubServer is started for each test and stopped in stopServer; api, openid and workId
     * all come from it in setUp.
     */
    private StubServer server;
    private AnimApi api;
    private String openid;
    private long workId;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // The api is created only after setBaseUrl has pointed UnsafeSslConfig at this server.
        api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        UserInfoResponse2.UserInfo me = api.loginWechat("wx-collector", "wechat").blockingFirst().getResult();
        openid = me.getOpenid();
        String url = server.baseUrl() + "files/kite.gif";
        // The work points at a file on the stub server for both URLs; setup fails at once if the
        // upload is not a success.
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Kite", null, me.getToken(), true, null, null))
                .blockingFirst().isSuccess());
        // The first entry of page 1 (20 per page) in "new" order is taken as the uploaded work;
        // open passes its id to every screen.
        workId = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0).getId();
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // The token and openId in AppSettings make the screens act as the user signed in above.
        AppSettings.storeString("token", me.getToken());
        AppSettings.storeString("openId", openid);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each pass gives the main looper 50 ms of virtual time, so that posted callbacks run, and
     * sleeps 10 ms of real time, so that replies on other threads can arrive. After 30 s of wall
     * time the loop stops, and the final assert fails with "timed out" rather than returning
     * quietly.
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
     * Both modes get the same extras: the user's openid, an empty list of collection ids and the
     * setUp work's id, which is the work a MANAGE row tap adds to a collection.
     */
    private CollectionListsActivity open(CollectionListsActivity.CollectionType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionListsActivity.class)
                .putExtra("openid_params", openid).putExtra("name_params", "me").putExtra("type_params", type)
                .putExtra("collection_id_params", new ArrayList<>()).putExtra("brivovan_id_params", workId);
        return Robolectric.buildActivity(CollectionListsActivity.class, intent).setup().get();
    }

    /**
     * RecyclerView creates its row views only during a layout pass, so measure and a 1080x1920
     * layout run first; without them findViewHolderForAdapterPosition may return null.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void createdCollectionListsTheWorkAddedToIt() throws Exception {
        CollectionListsActivity manage = open(CollectionListsActivity.CollectionType.MANAGE);
        // The add button opens the name dialog tagged "input_text_dialog"; idling the looper lets
        // the fragment transaction run, so the tag lookup finds the dialog.
        manage.viewBinding.addButton.performClick();
        ShadowLooper.shadowMainLooper().idle();
        DialogFragment input = (DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("input_text_dialog");
        ((EditText) input.requireView().findViewById(R.id.selection)).setText("Skies");
        input.requireView().findViewById(R.id.nope).performClick();
        // Creating the collection goes over the network, so the list is polled until the new
        // collection shows.
        idleUntil(() -> manage.getAdapter().getCurrentList().size() == 1);
        assertEquals("Skies", manage.getAdapter().getCurrentList().get(0).getName());

        clickRow(manage.viewBinding.recyclerView, 0);
        ShadowLooper.shadowMainLooper().idle();
        // In MANAGE mode, tapping the row asks for confirmation in a dialog tagged "pickerFail";
        // its R.id.right button confirms the add.
        DialogFragment confirm = (DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("pickerFail");
        confirm.requireView().findViewById(R.id.right).performClick();
        // When selectedIds reaches one, the work has been added to that collection; the API check
        // below confirms this on the server side.
        idleUntil(() -> manage.getAdapter().selectedIds.size() == 1);
        long collectionId = manage.getAdapter().getCurrentList().get(0).getId();
        assertEquals(1, api.getCollectionWorks(collectionId, 1, 20).blockingFirst().result.getLists().size());

        // LIST mode opens a fresh screen that loads the collection by itself, and a row tap there
        // starts CollectionDetailActivity instead of asking to add.
        CollectionListsActivity browse = open(CollectionListsActivity.CollectionType.LIST);
        idleUntil(() -> browse.getAdapter().getCurrentList().size() == 1);
        clickRow(browse.viewBinding.recyclerView, 0);
        Intent next = shadowOf(browse).getNextStartedActivity();
        assertNotNull(next);
        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class, next).setup().get();
        idleUntil(() -> detail.getAdapter().getCurrentList().size() == 1);
        assertEquals("Kite", ((BrivovanListsResp.Brivovan) detail.getAdapter().getCurrentList().get(0)).getTitle());
        // The detail's header title comes from the collection, while its rows come from the
        // collection's works.
        assertEquals("Skies", detail.viewBinding.contentBinding.titleText.getText().toString());
    }

    @Test
    public void newCollectionWhileSignedOutAsksToSignIn() {
        // An empty token counts as signed out: the add button sends the user to LoginActivity, and
        // the name dialog never appears.
        AppSettings.storeString("token", "");
        CollectionListsActivity manage = open(CollectionListsActivity.CollectionType.MANAGE);
        manage.viewBinding.addButton.performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, manage.getSupportFragmentManager().findFragmentByTag("input_text_dialog"));
    }

    /** The header's back button goes back; it makes no collection. */
    @Test
    public void headerBackGoesBack() {
        CollectionListsActivity browse = open(CollectionListsActivity.CollectionType.LIST);
        // Back finishes the screen and opens no name dialog.
        browse.viewBinding.header.backButton.performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(browse.isFinishing());
        assertEquals(null, browse.getSupportFragmentManager().findFragmentByTag("input_text_dialog"));
    }

    /** A collection deleted from its detail leaves the "My collections" list it was opened from. */
    @Test
    public void deletedCollectionLeavesTheList() throws Exception {
        // The collection is made directly through the API with the stored token, so LIST finds it
        // on its first load.
        assertTrue(api.createCollection("Clouds", "", null, AppSettings.getString("token", "")).blockingFirst().isSuccess());
        CollectionListsActivity browse = open(CollectionListsActivity.CollectionType.LIST);
        // the first load's pull-down has closed again (while it is open, a new refresh is ignored)
        idleUntil(() -> browse.getAdapter().getCurrentList().size() == 1 && browse.viewBinding.refreshLayout.getState() == RefreshState.None);
        clickRow(browse.viewBinding.recyclerView, 0);
        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class,
                shadowOf(browse).getNextStartedActivity()).setup().get();
        // Tapping the detail's imageView asks for confirmation in "delete_confirm_dialog"; its
        // R.id.left button confirms the delete.
        detail.viewBinding.contentBinding.imageView.performClick();
        ShadowLooper.shadowMainLooper().idle();
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("delete_confirm_dialog"))
                .requireView().findViewById(R.id.left).performClick();

        // The test never refreshes browse itself, so the list must empty on its own once the
        // delete goes through. The API check then shows that the server holds no collections for
        // this user.
        idleUntil(() -> browse.getAdapter().getCurrentList().isEmpty());
        assertTrue(api.getCollections(openid, 1, 20).blockingFirst().result.getLists().isEmpty());
    }
}
