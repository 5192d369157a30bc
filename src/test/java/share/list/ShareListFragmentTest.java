package share.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.share2.QqShare;
import app.share2.ShareTarget;
import app.share2.SystemShare;
import cn.bririlia.animmaker.R;

/** J21: the page of share channels; a tap on the system channel opens the share sheet with the work. */
@RunWith(RobolectricTestRunner.class)
public class ShareListFragmentTest {

    /** The share sheet around the page: shares the work's card through the tapped channel. */
    public static class Sheet extends Fragment implements ShareListFragment.OnShareItemClickListener {
        static final int PAGE_ID = android.view.View.generateViewId();
        static final Uri CARD = Uri.parse("content://cn.bririlia.animmaker.fileprovider/share/card.png");

        @Override
        public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle state) {
            FrameLayout root = new FrameLayout(requireContext());
            root.setId(PAGE_ID);
            return root;
        }

        @Override
        public void onShareItemClick(ShareTarget item) {
            item.share(requireActivity(), CARD, "/share/card.png", "Bouncing ball", "", "https://example/w/1");
        }
    }

    @Test
    public void systemChannelOpensTheChooserWithTheWork() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Sheet sheet = new Sheet();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();

        ArrayList<ShareTarget> channels = new ArrayList<>();
        channels.add(new QqShare());
        channels.add(new SystemShare());
        Bundle args = new Bundle();
        args.putSerializable("data", channels);
        ShareListFragment page = new ShareListFragment();
        page.setArguments(args);
        sheet.getChildFragmentManager().beginTransaction().add(Sheet.PAGE_ID, page).commitNow();

        RecyclerView grid = (RecyclerView) page.requireView();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getChildCount());
        LinearLayout systemCell = (LinearLayout) grid.getChildAt(1);
        assertEquals(activity.getString(R.string.share), ((TextView) systemCell.getChildAt(1)).getText().toString());

        systemCell.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Sheet.CARD, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Bouncing ball", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
