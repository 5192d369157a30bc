/*
 * Builds a frame that is on sale through the stub server's API (an author uploads it and a super
 * admin passes it), opens the store as a third user with 40 coins, taps the frame and cancels the
 * offer dialog. The helpers work on the live view and fragment trees: idleUntil pumps the main
 * looper until frameList finds rows, and dialog looks up the offer by its tag. Afterwards the test
 * checks that the dialog is gone, that no later dialog appeared, and that the frame and both
 * users' coins on the server are as they were.
 */
package cn.bririlia.animmaker.page.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.brush.preset.CurveEvaluator;
import app.brush10.AppSettings;
import app.ui.headframe.HeadFrameAdapter;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.HeadFrame;
import stubserver.StubServer;

/** Cancelling the offer of a frame in the store closes it; nothing is bought or deleted on the server. */
@RunWith(RobolectricTestRunner.class)
public class FrameBuyCancelTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        // Points the client's base URL at this server, for the API instances the test creates as
        // well as for the store's own requests.
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls the condition for at most 30 seconds of wall time. Each round runs the main looper 20
     * ms ahead and then sleeps 10 ms so the server thread can answer. If time runs out, the last
     * check fails with "timed out" instead of returning quietly.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Depth-first search for the first RecyclerView whose adapter is a HeadFrameAdapter and that
     * already has child rows. It returns null while the list is empty or not yet built, which is
     * what lets idleUntil wait on it.
     */
    private static RecyclerView frameList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof HeadFrameAdapter
                && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = frameList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Walks the manager's fragments and, recursively, every child fragment manager, because the
     * offer can be shown from a nested fragment rather than from the activity. Null means no
     * fragment with that tag is attached.
     */
    private static DialogFragment dialog(FragmentManager manager, String tag) {
        for (Fragment f : manager.getFragments()) {
            if (tag.equals(f.getTag()) && f instanceof DialogFragment) return (DialogFragment) f;
            DialogFragment inner = dialog(f.getChildFragmentManager(), tag);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void cancelClosesTheOfferAndChangesNothing() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String author = server.login("wechat", "cancel-author");
        assertTrue(api.uploadCommentFrame("Leaf", server.baseUrl() + "files/Leaf.png", 10, author).blockingFirst().isSuccess());
        String admin = server.login("wechat", "cancel-admin");
        server.grant(server.openidOf(admin), "super");
        // Only one frame is waiting for review, so the first row of the admin list is the one just
        // uploaded.
        HeadFrame frame = api.getCommentFrameList(1, 20, "admin").blockingFirst().getResult().getLists().get(0);
        assertTrue(api.adminPassCommentFrame(frame.getId(), admin).blockingFirst().isSuccess());
        // Read after the pass, so the final comparison only catches coins that moved because of
        // the cancel.
        int authorCoins = server.points(server.openidOf(author));
        String buyer = server.login("wechat", "cancel-buyer");
        server.setPoints(server.openidOf(buyer), 40);
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", buyer);
        AppSettings.storeString("openId", server.openidOf(buyer));
        // The app-side balance is seeded to match the buyer's 40 coins on the server.
        CurveEvaluator.balance = 40;

        ShStoreActivity store = Robolectric.buildActivity(ShStoreActivity.class).setup().get();
        idleUntil(() -> frameList(store.findViewById(R.id.storeViewPager)) != null);
        frameList(store.findViewById(R.id.storeViewPager)).getChildAt(0).performClick();
        ShadowLooper.shadowMainLooper().idle();
        DialogFragment offer = dialog(store.getSupportFragmentManager(), "confirm_dialog");
        assertNotNull(offer);
        Dialog shown = offer.getDialog();
        // The buyer is not the frame's author, so the discount row stays hidden instead of showing
        // up empty.
        assertEquals("no blank author strip", View.GONE, shown.findViewById(R.id.rl_discount).getVisibility());
        shown.findViewById(R.id.btn_cancel).performClick();
        // Gives any request the cancel might have started a second of looper time and some wall
        // time to reach the server and have its reply handled, so the checks below would see a
        // purchase or a deletion.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        ShadowLooper.shadowMainLooper().idle();

        assertNull("the offer closed", dialog(store.getSupportFragmentManager(), "confirm_dialog"));
        // The offer is still the latest dialog Robolectric saw, so nothing such as a loading
        // dialog opened after the tap.
        assertEquals("no loading dialog opened", shown, ShadowDialog.getLatestDialog());
        // The frame is still the only one listed for sale, and neither user's coins changed.
        List<HeadFrame> onSale = api.getCommentFrameList(1, 20, "new").blockingFirst().getResult().getLists();
        assertEquals(1, onSale.size());
        assertEquals(frame.getId(), onSale.get(0).getId());
        assertEquals(40, server.points(server.openidOf(buyer)));
        assertEquals(authorCoins, server.points(server.openidOf(author)));
    }
}
