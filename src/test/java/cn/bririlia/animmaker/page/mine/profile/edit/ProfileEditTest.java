/*
 * Checks the nickname and signature editors against a per-test StubServer. The account is created
 * by calling server.login directly, and its token and an old name are stored as a sign-in would
 * leave them. Each editor opens with an intent carrying the edit type. save types the text, taps
 * confirm, then taps the left button of the cost dialog, which starts the upload. Server state is
 * read back through the app's own Retrofit API, blocking until it answers. Asynchronous uploads
 * and screen updates are awaited with idleUntil. After each test the server stops and
 * EditorRulesTest.closeEditors runs.
 */
package cn.bririlia.animmaker.page.mine.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.UserInfoResp;
import app.brush10.AppSettings;
import app.mine.MineFragment;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;
import app.dialog3.TwoButtonDialog;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * The nickname and signature editors save to the backend (a blank field stays as it was); the
 * saved edit is stored and shown on the Profile screen, the Mine title and the reopened editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private StubServer server;
    private String token;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // Getting the token straight from the server skips the sign-in screens, which LoginTest
        // covers.
        token = server.login("wechat", "wx-code-profile");
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putString("token", token);
        // The stored name is what the nickname editor shows prefilled, as the first test asserts.
        AppSettings.putString("name", "Old name");
    }

    @After
    public void stopServer() {
        server.stop();
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        // Waits up to 30 seconds, pumping the main looper and sleeping 10 ms each round so the io
        // thread can post results, then fails with "timed out" if done never held.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** As the profile screen's nickname row does. */
    private static ProfileEditActivity openNicknameEditor() {
        return openEditor(ProfileEditActivity.EditType.NICKNAME);
    }

    /** As the profile screen's nickname or signature row does. */
    private static ProfileEditActivity openEditor(ProfileEditActivity.EditType type) {
        // The edit_type extra picks which field the editor changes: nickname or profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)
                .putExtra("edit_type", type);
        return Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
    }

    private static void save(ProfileEditActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.edit_text)).setText(text);
        editor.findViewById(R.id.confirm_text).performClick();
        ShadowLooper.idleMainLooper(); // the cost box: its Confirm (left) uploads
        ((TwoButtonDialog) editor.getSupportFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.left).performClick();
    }

    private String serverName() {
        // blockingFirst holds the test thread until the server answers, so this returns the name
        // as the server now holds it.
        return UnsafeSslConfig.retrofit.create(AnimApi.class).getUserInfo(token).blockingFirst().getResult().getName();
    }

    @Test
    public void savedNicknameReachesTheServer() throws Exception {
        ProfileEditActivity screen = openNicknameEditor();
        assertEquals("Old name", ((EditText) screen.findViewById(R.id.edit_text)).getText().toString());
        save(screen, "Pixel Painter");
        // The upload runs off the main thread, so the test polls the server until the new name
        // appears.
        idleUntil(() -> "Pixel Painter".equals(serverName()));
    }

    /** A name under 2 characters is refused before the cost box, and nothing is sent. */
    @Test
    public void tooShortNameIsRefused() throws Exception {
        String before = serverName();
        ProfileEditActivity screen = openNicknameEditor();
        ((EditText) screen.findViewById(R.id.edit_text)).setText("");
        screen.findViewById(R.id.confirm_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.update_nick_hint), ShadowToast.getTextOfLatestToast());
        // No fragment means the cost dialog never opened, so nothing could have been uploaded.
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(before, serverName());
    }

    @Test
    public void unchangedNameIsNotSent() throws Exception {
        String before = serverName();
        ProfileEditActivity screen = openNicknameEditor();
        // The field still holds the prefilled "Old name", so confirming submits an unchanged
        // value.
        screen.findViewById(R.id.confirm_text).performClick();
        Thread.sleep(500); // room for an upload on the io thread, were one sent
        ShadowLooper.idleMainLooper();
        assertEquals(before, serverName());
    }

    @Test
    public void savedEditsAreStoredAndShownAndKeepTheOtherField() throws Exception {
        // Storing the server's openid mirrors a real sign-in, which the Mine tab needs to load
        // this user.
        AppSettings.putString("openId", server.openidOf(token));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Mine tab is opened before the edits, so the later wait checks that its title updates
        // rather than its first load.
        main.mMainActivityBinding.fourthTab.performClick();
        ShadowLooper.idleMainLooper();

        save(openEditor(ProfileEditActivity.EditType.PROFILE), "Draws cats");
        // Each save waits for its stored value before the next save starts, so the second save can
        // be checked to keep the first field.
        idleUntil(() -> "Draws cats".equals(AppSettings.getString("profile", "")));
        save(openNicknameEditor(), "Pixel Painter");
        idleUntil(() -> "Pixel Painter".equals(AppSettings.getString("name", "")));

        // getHomeInfo returns both fields, showing that saving the nickname left the signature
        // "Draws cats" in place.
        UserInfoResp.UserInfo onServer = UnsafeSslConfig.retrofit.create(AnimApi.class)
                .getHomeInfo(server.openidOf(token), token).blockingFirst().getResult();
        assertEquals("Pixel Painter", onServer.getName());
        assertEquals("Draws cats", onServer.getProfile());
        assertEquals("Pixel Painter", ((EditText) openNicknameEditor().findViewById(R.id.edit_text)).getText().toString());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Pixel Painter", profile.viewBinding.nameText.getText().toString());
        assertEquals("Draws cats", profile.viewBinding.profileText.getText().toString());
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) mine = (MineFragment) f;
        TextView title = mine.viewBinding.gradientTitle;
        // The Mine title refreshes asynchronously after the save.
        idleUntil(() -> "Pixel Painter".equals(title.getText().toString()));
    }

    /**
     * On the 320x470 dp screen the profile's title bar comes first; the nickname,
     * bio, phone and both colour rows show their value beside their word, Store lies in the window, and a tap
     * where Store shows opens the store.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void eachRowShowsItsValueBesideItAndStoreOpensWhereItShows() throws Exception {
        AppSettings.putString("profile", "Draws cats");
        AppSettings.putString("phoneNumber", "13812341234");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ui.binding.ProfileBinding b = profile.viewBinding;
        // The colour statuses load asynchronously; rows are measured only after both have text.
        idleUntil(() -> b.nicknameStatus.length() > 0 && b.commentStatus.length() > 0);
        // Only the middle four of the eleven digits are masked: 13812341234 keeps 138 and 1234.
        assertEquals("only the middle four digits are hidden", "138****1234", b.phoneText.getText().toString());
        // The bottom of the content root, in window coordinates, marks the lower edge of the title
        // bar.
        int titleBottom = EditorRulesTest.inWindow(b.content.root).bottom;
        View[][] rows = {{b.nicknameRow, b.nameText}, {b.profileRow, b.profileText}, {b.backButton, b.phoneText},
                {b.nicknameColor, b.nicknameStatus}, {b.profileColor, b.commentStatus}};
        for (View[] row : rows) {
            android.graphics.Rect word = EditorRulesTest.inWindow(row[0]), value = EditorRulesTest.inWindow(row[1]);
            assertTrue("under the title bar", word.top >= titleBottom);
            // A value counts as beside its word when it starts at or right of the word's right
            // edge and its vertical centre falls strictly inside the word's span; for a word
            // spanning 100 to 140, a value centred at 120 passes.
            assertTrue(((TextView) row[1]).getText() + " beside its word", value.left >= word.right && value.centerY() > word.top && value.centerY() < word.bottom);
        }
        EditorRulesTest.inWindow(b.rebindButton);
        // The tap is made at the button's position on screen, so it reaches the button only if it
        // is drawn where it lies.
        EditorRulesTest.tapOn(b.rebindButton);
        assertEquals(cn.bririlia.animmaker.page.store.ShStoreActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
