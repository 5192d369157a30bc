package cn.bririlia.animmaker.page.upload.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16: the upload screen's preview plays the video about to be uploaded. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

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

    @Test
    public void playsThePreviewUrl() {
        String url = "/data/user/0/cn.bririlia.animmaker/cache/export.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                .putExtra("preview_url", url);
        VideoPreviewActivity screen = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        VideoView video = findVideoView(screen.getWindow().getDecorView());
        assertNotNull(video);
        assertEquals(url, shadowOf(video).getVideoPath());
    }
}
