package cn.bririlia.animmaker.page.mine.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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
import app.brush10.AppSettings;
import cn.bririlia.animmaker.R;
import stubserver.StubServer;

/**
 * J31: the nickname editor saves a new name to the backend. Not asserted: closing after the save,
 * since as the code stands the screen already calls onBackPressed on open (resultLiveData's initial
 * UiState(1, null) reaches its observer); storing the name locally is done by a pending class.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private StubServer server;
    private String token;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        token = server.login("wechat", "wx-code-profile");
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putString("token", token);
        AppSettings.putString("name", "Old name");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** As the profile screen's nickname row does. */
    private static ProfileEditActivity openNicknameEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)
                .putExtra("edit_type", ProfileEditActivity.EditType.NICKNAME);
        return Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
    }

    private String serverName() {
        return UnsafeSslConfig.retrofit.create(AnimApi.class).getUserInfo(token).blockingFirst().getResult().getName();
    }

    @Test
    public void savedNicknameReachesTheServer() throws Exception {
        ProfileEditActivity screen = openNicknameEditor();
        EditText edit = screen.findViewById(R.id.edit_text);
        assertEquals("Old name", edit.getText().toString());
        edit.setText("Pixel Painter");
        screen.findViewById(R.id.confirm_text).performClick();
        idleUntil(() -> "Pixel Painter".equals(serverName()));
    }

    @Test
    public void unchangedNameIsNotSent() throws Exception {
        String before = serverName();
        ProfileEditActivity screen = openNicknameEditor();
        screen.findViewById(R.id.confirm_text).performClick();
        Thread.sleep(500); // room for an upload on the io thread, were one sent
        ShadowLooper.idleMainLooper();
        assertEquals(before, serverName());
    }
}
