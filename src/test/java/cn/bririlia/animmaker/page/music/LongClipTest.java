/*
 * Exercises the add-music picker, MusicActivity, through its ViewPager2 pages: extracted audio at
 * page 0, recordings at 1, local music at 2 and built-in sound effects at 3. Most tests build the
 * activity with a params_seconds limit, switch the pager without animation, and idle the main
 * looper so the page's fragment gets attached. They then look that fragment up among the support
 * fragment manager's fragments, either inline or through the tab helper. Media durations and
 * failures are registered on ShadowMediaPlayer and ShadowMediaExtractor before the screen reads
 * the files. The checks then cover intents started, files on disk, toasts, and view sizes and
 * positions.
 */
package cn.bririlia.animmaker.page.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.api.FileHelper;
import app.dialog4.AudioRecordDialog;
import app.music.builtin.BuiltinFragment;
import app.music.builtin.BuiltinSfx;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
import cn.bririlia.animmaker.page.music.clip.ClipActivity;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import extract.ExtractFragment;
import history.HistoryFragmentTest;
import music.recordlist.RecordFragment;

/** A recording longer than the caller's limit (params_seconds) is not returned as it is but sent to the clip screen with that limit. */
@RunWith(RobolectricTestRunner.class)
public class LongClipTest {

    /** On the 320 dp screen the add-music picker's tabs, Sound effects among them, read whole. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theTabsTitlesAreWhole() {
        // No params_seconds extra is given here, because only the tab titles are checked.
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // Idling runs the work posted during setup, so the tabs have their titles before they are
        // read.
        ShadowLooper.idleMainLooper();
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Index 3 is the fourth tab, the built-in sound effects page.
        assertEquals(activity.getString(R.string.tab_builtin_sfx), tabs.getTabAt(3).getText().toString());
        app.elvizo.CommunityFeedTest.wholeTabs(tabs);
    }

    @Test
    public void aRecordingOverTheLimitOpensTheClipScreen() throws Exception {
        // Empties the audio directory first, so the list ends up with exactly the one file written
        // below; the await on an item count of 1 depends on that.
        File dir = new File(FileHelper.INSTANCE.getAudioDir());
        for (File old : dir.listFiles()) old.delete();
        File rec = new File(dir, "rec.wav");
        Files.write(rec.toPath(), new byte[]{1, 2, 3, 4});
        // The recording reports 30000 ms (30 s), twice the 15-second limit passed below, so
        // choosing it must lead to the clip screen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rec.getPath()), new ShadowMediaPlayer.MediaInfo(30_000, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class).putExtra("params_seconds", 15);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        RecordFragment records = null;
        // The last RecordFragment found wins; if none is attached, records stays null and the
        // await below throws a NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordFragment) records = (RecordFragment) f;
        }
        // Copied into a final local so the lambda below can capture it.
        RecordFragment fragment = records;
        HistoryFragmentTest.await(() -> fragment.getAdapter().getItemCount() == 1);
        RecyclerView list = fragment.getBinding().rv;
        // The list is measured and laid out at 1000x1000 px by hand, so its first row gets a view
        // holder whose views can be clicked.
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(exactly, exactly);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_audio_action).performClick();
        ShadowLooper.idleMainLooper();

        // The picker stays open because it does not return the long recording; it has started the
        // clip screen instead.
        assertFalse(activity.isFinishing());
        Intent clip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());
        // The clip intent passes on the same 15-second limit and the recording's path, under
        // params_path.
        assertEquals(15, clip.getIntExtra("params_seconds", -1));
        assertEquals(rec.getPath(), clip.getStringExtra("params_path"));
    }

    /** The built-in tab lists every bundled sound effect (BuiltinSfx), each copied out to sfx/ as a playable file. */
    @Test
    public void theBuiltinTabListsEveryBundledSoundEffect() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class).putExtra("params_seconds", 600);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        BuiltinFragment builtin = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuiltinFragment) builtin = (BuiltinFragment) f;
        }
        BuiltinFragment tab = builtin;
        // Waits until the adapter holds one row for each entry in BuiltinSfx's list, then pins the
        // size of that list at 38 sounds.
        HistoryFragmentTest.await(() -> tab.getAdapter().getItemCount() == BuiltinSfx.INSTANCE.getSFX_FILES().size());
        assertEquals(38, tab.getAdapter().getItemCount());
        File sfx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sfx");
        // The second value of each pair is the file name under files/sfx; the first value is not
        // read here.
        for (kotlin.Pair<String, String> named : BuiltinSfx.INSTANCE.getSFX_FILES()) {
            byte[] bytes = Files.readAllBytes(new File(sfx, named.getSecond()).toPath());
            // an MP3 frame (or ID3 tag) or a RIFF/WAVE header
            String head = new String(bytes, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            // The file name is the assertion message, so a failure names the sound. A file shorter
            // than four bytes throws an exception before this check is reached.
            assertTrue(named.getSecond(), named.getSecond().endsWith(".wav") ? head.equals("RIFF") : head.startsWith("ID3") || (bytes[0] & 0xff) == 0xff);
        }
        // a sound that can't be read is reported when tapped
        ShadowMediaPlayer.addException(DataSource.toDataSource(tab.getAdapter().getCurrentList().get(0).path), new java.io.IOException("unreadable"));
        RecyclerView rows = tab.requireView().findViewById(R.id.recycler_view);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap must surface the load failure as a toast rather than crash.
        assertEquals(activity.getString(R.string.toast_load_audio_failure), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The add-music pages fill the screen below the tabs: the extracted and local songs' lists reach its bottom, and the sound effects show whole down to it. */
    @Test
    public void theMusicPagesFillTheScreenBelowTheTabs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class).putExtra("params_seconds", 600);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        // The content view's edges()[1] is the value that each page's list must match.
        int bottom = message.MessageFragmentTest.edges(activity.findViewById(android.R.id.content))[1];
        assertEquals(bottom, message.MessageFragmentTest.edges(tab(activity, 0, ExtractFragment.class).requireView().findViewById(R.id.recycler_view))[1]);
        assertEquals(bottom, message.MessageFragmentTest.edges(tab(activity, 2, app.music.local.LocalMusicFragment.class).requireView().findViewById(R.id.rv_list))[1]);
        RecyclerView sfx = tab(activity, 3, BuiltinFragment.class).requireView().findViewById(R.id.recycler_view);
        // The sound-effect list needs at least one child before a row's height can be read.
        HistoryFragmentTest.await(() -> sfx.getChildCount() > 0);
        // The expected number of visible rows is the distance from the list's edges()[0] down to
        // the bottom, divided by one row's height plus 2 px, using integer division. For example,
        // 600 px with 48 px rows gives 600 / 50 = 12.
        message.MessageFragmentTest.fillsDownTo(bottom, sfx, sfx, (bottom - message.MessageFragmentTest.edges(sfx)[0]) / (sfx.getChildAt(0).getHeight() + 2));
    }

    /**
     * Switches the pager to the given page and idles so that page's fragment is attached. Returns
     * the first attached fragment of the given type, or null when there is none.
     */
    private static <T extends Fragment> T tab(MusicActivity activity, int page, Class<T> type) {
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * A cancelled take leaves nothing on disk; a confirmed one is listed at once (the buttons read Cancel and Save recording);
     * At 320x470 dp and on a phone the record dialog's controls lie in its window, its hold area shows, and its tip says to press and hold;
     * Its voice effects show several at once, and the chosen one in a colour of its own.
     */
    @Test
    public void aCancelledTakeIsDroppedAndAConfirmedOneListed() throws Exception {
        File dir = new File(FileHelper.INSTANCE.getAudioDir());
        // Every media source reports 3000 ms (3 s), and recording permission is granted
        // beforehand, so the record dialog can open.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Runs the whole check once at 320x470 dp and once at a 360x740 dp phone size. The
        // directory is emptied on each pass, so the final count of 1 belongs to that pass alone.
        for (String size : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(size);
            for (File old : dir.listFiles()) old.delete();
            // A fresh activity is built on each pass so its layout is inflated at the new size.
            MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, new Intent().putExtra("params_seconds", 600)).setup().get();
            RecordFragment fragment = tab(activity, 1, RecordFragment.class);
            File take = new File(dir, "take.wav");
            // The first take is cancelled and the second confirmed, each in a newly opened dialog.
            for (int button : new int[]{R.id.cancel, R.id.confirm}) {
                Thread.sleep(600); // the app's fast-click guard is a static
                fragment.getBinding().record.performClick();
                ShadowLooper.idleMainLooper();
                // The dialog is found by its tag in the fragment's child fragment manager.
                AudioRecordDialog recorder = (AudioRecordDialog) fragment.getChildFragmentManager().findFragmentByTag("record_dialog");
                // Both takes reuse take.wav, so after a cancel the file must be gone before the
                // next take writes it again.
                Files.write(take.toPath(), new byte[]{1, 2, 3, 4});
                recorder.setWavPath(take.getPath()); // what a finished recording leaves
                View view = recorder.requireView();
                EditorRulesTest.inWindow(view.findViewById(R.id.recordView));
                assertTrue("the hold area shows", ((android.widget.ImageView) view.findViewById(R.id.recordView)).getDrawable() != null);
                android.widget.TextView tips = view.findViewById(R.id.record_tips);
                assertEquals(activity.getString(R.string.audio_record_long_press_hint), tips.getText().toString());
                EditorRulesTest.wordsWhole(tips);
                if (button == R.id.cancel) { // The voice effects side by side, each word whole; the one tapped where it shows is marked by its own colour
                    RecyclerView voices = view.findViewById(R.id.record_audio_items);
                    assertTrue("several effects in view", voices.getChildCount() >= 3);
                    // Another 600 ms wait before tapping, for the same static click guard.
                    Thread.sleep(600);
                    EditorRulesTest.tapOn(voices.getChildAt(1));
                    View first = voices.getChildAt(0).findViewById(R.id.container), chosen = voices.getChildAt(1).findViewById(R.id.container);
                    assertTrue(chosen.isSelected() && !first.isSelected());
                    // Colours are compared through each background's current state drawable; that
                    // drawable must be a ColorDrawable, or the cast throws.
                    assertFalse(((android.graphics.drawable.ColorDrawable) first.getBackground().getCurrent()).getColor() == ((android.graphics.drawable.ColorDrawable) chosen.getBackground().getCurrent()).getColor());
                    // The first six effects are scrolled into view one at a time, so each row is
                    // laid out before its name is checked.
                    for (int i = 0; i < 6; i++) {
                        voices.scrollToPosition(i);
                        ShadowLooper.idleMainLooper();
                        EditorRulesTest.wordsWhole(voices.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.nameView));
                    }
                }
                android.widget.TextView control = view.findViewById(button);
                // The label must read Cancel on the cancel button and Save recording on the
                // confirm button.
                assertEquals(activity.getString(button == R.id.cancel ? R.string.cancel : R.string.label_save_recording), control.getText().toString());
                EditorRulesTest.wordsWhole(control);
                EditorRulesTest.tapOn(control);
                HistoryFragmentTest.await(() -> !take.exists()); // a confirmed take is saved on a worker
            }
            // Only the confirmed take remains: one row in the adapter and one file in the
            // directory.
            HistoryFragmentTest.await(() -> fragment.getAdapter().getItemCount() == 1);
            assertEquals(1, dir.listFiles().length);
        }
    }

    /** A video's sound is extracted into the list, and the "Converting" box closes. */
    @Test
    public void extractingAVideoClosesTheConvertingBox() throws Exception {
        // The video is a one-byte file; its content comes from the extractor shadow, which gives
        // it one four-byte AAC track at 44.1 kHz mono.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1});
        // Any audios/clip.mp3 left over from an earlier run is deleted, so the listed name can
        // only come from this extraction.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "audios/clip.mp3").delete();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[]{5, 6, 7, 8});
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, new Intent().putExtra("params_seconds", 600)).setup().get();
        ExtractFragment fragment = tab(activity, 0, ExtractFragment.class);
        HistoryFragmentTest.await(() -> fragment.getExtractViewModel().getFinishEvent().getValue() != null); // the tab has listed its files
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo(Uri.fromFile(video), video.getPath(), "video/mp4"));
        // The picked video is handed in through onActivityResult, with request code 101 and the
        // picked list under the extra key the fragment reads.
        fragment.onActivityResult(101, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", picked));
        // The loading dialog shows as soon as extraction starts, and it must close once extraction
        // ends.
        assertTrue(fragment.getLoadingDialog().isShowing());
        HistoryFragmentTest.await(() -> !fragment.getLoadingDialog().isShowing());
        // The extracted sound takes the video's base name with an .mp3 extension and is first in
        // the list.
        assertEquals("clip.mp3", fragment.getExtractViewModel().getAudioModels().get(0).name);
    }
}
