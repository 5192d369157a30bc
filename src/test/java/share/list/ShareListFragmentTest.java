/*
 * Robolectric tests of the share channel page ShareListFragment. The first test hosts the page
 * inside a small Sheet fragment that acts as its OnShareItemClickListener and passes the channels
 * as a Serializable "data" argument. It then lays the grid out, taps the system channel and checks
 * the chooser and send intents, and also checks that detach and attach give the new view an
 * adapter. The second test goes through BrivovanDetailActivity's share button to the
 * ShareDialogFragment tagged "share_dialog", taps save, taps the first channel, waits for the
 * chooser and checks that the sheet is gone.
 */
package share.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.api.response.BrivovanListsResp;
import app.api.UnsafeSslConfig;
import app.share.ShareDialogFragment;
import app.share2.QqShare;
import app.share2.ShareTarget;
import app.share2.SystemShare;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import stubserver.StubServer;

/** The page of share channels; a tap on the system channel opens the share sheet with the work. */
@RunWith(RobolectricTestRunner.class)
public class ShareListFragmentTest {

    /** The share sheet around the page: shares the work's card through the tapped channel. */
    public static class Sheet extends Fragment implements ShareListFragment.OnShareItemClickListener {
        /**
         * generateViewId gives the container an id unused elsewhere in the hierarchy, so the child
         * transaction puts the page inside this sheet's root.
         */
        static final int PAGE_ID = android.view.View.generateViewId();
        /**
         * The card Uri handed to each channel, which the test later expects as the send intent's
         * EXTRA_STREAM.
         */
        static final Uri CARD = Uri.parse("content://cn.bririlia.animmaker.fileprovider/share/card.png");

        @Override
        public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle state) {
            FrameLayout root = new FrameLayout(requireContext());
            root.setId(PAGE_ID);
            return root;
        }

        @Override
        public void onShareItemClick(ShareTarget item) {
            // Sheet is the page's parent and the only OnShareItemClickListener in the test, and
            // the chooser checked below comes from this call; "Bouncing ball" is the text expected
            // in EXTRA_TEXT.
            item.share(requireActivity(), CARD, "/share/card.png", "Bouncing ball", "", "https://example/w/1");
        }
    }

    @Test
    public void systemChannelOpensTheChooserWithTheWork() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Sheet sheet = new Sheet();
        // commitNow creates the sheet's view, and with it the PAGE_ID container, before the child
        // transaction below needs it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();

        ArrayList<ShareTarget> channels = new ArrayList<>();
        channels.add(new QqShare());
        // Order matters: QQ is at position 0 and the system channel at position 1, which is the
        // cell the test taps.
        channels.add(new SystemShare());
        Bundle args = new Bundle();
        args.putSerializable("data", channels);
        ShareListFragment page = new ShareListFragment();
        page.setArguments(args);
        sheet.getChildFragmentManager().beginTransaction().add(Sheet.PAGE_ID, page).commitNow();

        RecyclerView grid = (RecyclerView) page.requireView();
        grid.measure(0, 0);
        // measure(0, 0) with UNSPECIFIED specs and a 1080 by 1920 layout make the grid bind its
        // cells before they are counted.
        grid.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getChildCount());
        LinearLayout systemCell = (LinearLayout) grid.getChildAt(1);
        // Inside a cell, child 1 is the label, and the system channel's label is R.string.share.
        assertEquals(activity.getString(R.string.share), ((TextView) systemCell.getChildAt(1)).getText().toString());

        systemCell.performClick();

        // Robolectric records the chooser intent without showing it, and the send intent the
        // channel built sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Sheet.CARD, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Bouncing ball", send.getStringExtra(Intent.EXTRA_TEXT));

        // the page's view made anew, as when the pager detaches and attaches it, shows the channels too
        sheet.getChildFragmentManager().beginTransaction().detach(page).commitNow();
        sheet.getChildFragmentManager().beginTransaction().attach(page).commitNow();
        assertNotNull(((RecyclerView) page.requireView()).getAdapter());
    }
    /** The work detail's Share opens the sheet, which saves its card to the gallery, and a channel shares the card with the app's link and closes the sheet. */
    @Test
    public void sheetSavesTheCardAndSharesTheLinkThenCloses() throws Exception {
        history.HistoryFragmentTest.projectsInThisApp();
        // A fresh server started here and stopped at the end of the test.
        StubServer server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        BrivovanListsResp.Brivovan work = new BrivovanListsResp.Brivovan();
        work.setTitle("Kite");
        work.setAuthor("Mei");
        // The work, with only a title and an author, is passed as the "data" extra, and the author
        // is expected later in the shared text.
        BrivovanDetailActivity activity = Robolectric.buildActivity(BrivovanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrivovanDetailActivity.class).putExtra("data", work)).setup().get();
        // Granted before the save tap, so saving the card to the gallery does not wait on a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.viewBinding.llShare.performClick();
        ShadowLooper.idleMainLooper();
        // The same tag is looked up again at the end, where null shows the sheet was closed.
        ShareDialogFragment sheet = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share_dialog");

        sheet.requireView().findViewById(R.id.save_card).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.share_saved)));

        RecyclerView grid = null;
        for (Fragment f : sheet.getChildFragmentManager().getFragments())
            if (f instanceof ShareListFragment) grid = (RecyclerView) f.requireView();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        Intent chooser = null;
        // Polls every 20 ms for up to 30 s, idling the main looper each round, because the chooser
        // may be started only after work outside the main looper finishes.
        for (long end = System.currentTimeMillis() + 30_000; chooser == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must contain both the author and the app's download link.
        assertTrue(text, text.contains("Mei") && text.contains("https://a.app.qq.com/o/simple.jsp?pkgname=cn.bririlia.animmaker"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share_dialog"));
        server.stop();
    }
}
