/*
 * Tests VideoPreviewActivity, started with a "preview_url" extra as the upload screen does. One
 * test walks the decor view tree to the VideoView and checks the path it was given. The other two
 * find the close icon by id, take the text view placed right after it in the same parent as its
 * word, and check that tapping either the icon or the word finishes the screen.
 */
package cn.bririlia.animmaker.page.upload.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bririlia.animmaker.R;

/** The upload screen's preview plays the video about to be uploaded. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    /**
     * Depth-first search in child order; returns the first VideoView found, the view itself
     * included, or null when the tree has none.
     */
    private static VideoView findVideoView(View v) {
        if (v instanceof VideoView) return (VideoView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                VideoView found = findVideoView(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The preview screen as the upload screen opens it, for this video. */
    private static VideoPreviewActivity preview(String url) {
        // "preview_url" is the extra the preview reads its video path from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class).putExtra("preview_url", url);
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void playsThePreviewUrl() {
        // The file is never opened; Robolectric's shadow only records the path handed to the
        // VideoView.
        String url = "/data/user/0/cn.bririlia.animmaker/cache/export.mp4";
        VideoPreviewActivity screen = preview(url);
        VideoView video = findVideoView(screen.getWindow().getDecorView());
        assertNotNull(video);
        assertEquals(url, shadowOf(video).getVideoPath());
    }

    /** The preview's close button shows its word, and a tap on it closes the preview. */
    @Test
    public void theCloseButtonSaysCloseAndCloses() {
        VideoPreviewActivity screen = preview("/data/user/0/cn.bririlia.animmaker/cache/export.mp4");
        View close = screen.findViewById(R.id.imageView_07c);
        // The word is taken as the sibling just after the icon, so reordering the bar's children
        // would break these lookups.
        ViewGroup bar = (ViewGroup) close.getParent();
        assertEquals(screen.getString(R.string.close), ((TextView) bar.getChildAt(bar.indexOfChild(close) + 1)).getText().toString());
        close.performClick();
        assertTrue(screen.isFinishing());
    }

    /** A tap on the word Close, beside its icon, closes the preview too. */
    @Test
    public void aTapOnTheWordCloseCloses() {
        VideoPreviewActivity screen = preview("/data/user/0/cn.bririlia.animmaker/cache/export.mp4");
        View close = screen.findViewById(R.id.imageView_07c);
        ViewGroup bar = (ViewGroup) close.getParent();
        cn.bririlia.animmaker.page.edit.EditorRulesTest.tapOn(bar.getChildAt(bar.indexOfChild(close) + 1)); // the word
        assertTrue(screen.isFinishing());
    }
}
