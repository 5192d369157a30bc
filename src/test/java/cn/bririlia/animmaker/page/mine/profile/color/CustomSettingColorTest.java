package cn.bririlia.animmaker.page.mine.profile.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.ColorResponse;
import app.brush.preset.CurveEvaluator;
import app.brush10.AppSettings;
import app.dialog4.ColorPickerDialog;
import cn.bririlia.animmaker.page.mine.profile.custom.MyCustomSettingActivity;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.mine.profile.ProfileActivity;
import stubserver.StubServer;

/** On the profile screen a user picks a paid text colour; the server charges it or refuses it. */
@RunWith(RobolectricTestRunner.class)
public class CustomSettingColorTest {

    private StubServer server;
    private String token, openid;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        token = server.login("wechat", "wx-colour-buyer");
        openid = server.openidOf(token);
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putString("token", token);
        AppSettings.putString("name", "Painter");
        CurveEvaluator.balance = 10; // as the sign-in stored it
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private ColorResponse.ColorInfo colours() {
        return UnsafeSslConfig.retrofit.create(AnimApi.class).getCustomSetting(token).blockingFirst().result;
    }

    /** Opens the profile, taps a colour row, adds each colour in the picker and confirms it. */
    private ProfileActivity pick(boolean nickname, String... hexes) throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        CustomSettingColorActivity picker = picker(profile, nickname, hexes);
        picker.viewBinding.titleText.performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        shadowOf(profile).receiveResult(picker.getIntent(), shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        return profile;
    }

    /** On the profile, taps a colour row and adds each colour in the picker. */
    private CustomSettingColorActivity picker(ProfileActivity profile, boolean nickname, String... hexes) throws Exception {
        idleUntil(() -> profile.getViewModel().getPendingType() != null);
        (nickname ? profile.viewBinding.nicknameColor : profile.viewBinding.profileColor).performClick();
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        CustomSettingColorActivity picker = Robolectric.buildActivity(CustomSettingColorActivity.class, request).setup().get();
        for (String hex : hexes) {
            picker.viewBinding.imageView.performClick();
            ShadowLooper.shadowMainLooper().idle();
            Dialog dialog = ((ColorPickerDialog) picker.getSupportFragmentManager().findFragmentByTag("mColorPickerDialog")).getDialog();
            ((EditText) dialog.findViewById(R.id.id_7f090225)).setText(hex);
            dialog.findViewById(R.id.id_7f0900c5).performClick();
            ShadowLooper.shadowMainLooper().idle();
        }
        return picker;
    }

    /** The list takes all the height its screen leaves beside its other views. */
    private static void takesTheRoomLeft(View list) {
        android.view.ViewGroup screen = (android.view.ViewGroup) list.getParent();
        int room = screen.getHeight();
        for (int i = 0; i < screen.getChildCount(); i++) if (screen.getChildAt(i) != list) room -= screen.getChildAt(i).getHeight();
        assertEquals(room, list.getHeight());
    }

    /** With five colours picked, the colour list shows all five swatches whole, and takes the room its screen leaves. */
    @Test
    public void fivePickedColoursShowWhole() throws Exception {
        CustomSettingColorActivity picker = picker(Robolectric.buildActivity(ProfileActivity.class).setup().get(), true,
                "#FF0000", "#00FF00", "#0000FF", "#FFFF00", "#FF00FF");
        RecyclerView swatches = (RecyclerView) picker.viewBinding.listView;
        takesTheRoomLeft(swatches);
        assertEquals(5, swatches.getChildCount());
        for (int i = 0; i < 5; i++)
            assertTrue("swatch " + i + " shows whole", swatches.getChildAt(i).getLeft() >= 0 && swatches.getChildAt(i).getRight() <= swatches.getWidth());
    }

    @Test
    public void nicknameColourIsChargedAndListedAsTimedSetting() throws Exception {
        server.setPoints(openid, 10);
        AppSettings.putString("newNickNameColor", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // its Mine title reads the stored colour
        ProfileActivity profile = pick(true, "#FF0000");
        idleUntil(() -> CurveEvaluator.balance == 8); // the app books the cost once the colour is set
        assertEquals("#FF0000", colours().getNickColor());
        assertEquals("", colours().getCommentColor());
        assertEquals(8, server.points(openid));
        idleUntil(() -> "#FF0000".equals(AppSettings.getString("newNickNameColor", ""))); // the Mine title reloads it
        // the balance may come first from the Mine tab's own reload; the cost's toast follows the points call
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.reportCostSuccess, 2).equals(ShadowToast.getTextOfLatestToast()));

        profile.viewBinding.avatarCustom.performClick();
        Intent timed = shadowOf(profile).getNextStartedActivity();
        MyCustomSettingActivity list = Robolectric.buildActivity(MyCustomSettingActivity.class, timed).setup().get();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        takesTheRoomLeft(list.findViewById(R.id.rv_custom));
    }

    @Test
    public void gradientBeyondTheBalanceIsRefused() throws Exception {
        server.setPoints(openid, 3); // spent elsewhere since the app last heard the balance
        pick(false, "#FF0000", "#0000FF");
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.setting_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", colours().getCommentColor());
        assertEquals(3, server.points(openid));
    }
    /** The colour picker, opened from the profile: its title bar comes first, above Add. */
    @Test
    public void thePickersTitleBarComesFirst() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idleUntil(() -> profile.getViewModel().getPendingType() != null);
        profile.viewBinding.nicknameColor.performClick();
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        CustomSettingColorActivity picker = Robolectric.buildActivity(CustomSettingColorActivity.class, request).setup().get();
        assertTrue(picker.findViewById(R.id.title_bar).getBottom() <= picker.findViewById(R.id.btn_add).getTop());
    }

    /** My paid settings, opened from the profile: its title bar (Back and the title) comes first, above the list. */
    @Test
    public void myPaidSettingsTitleBarComesFirst() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.viewBinding.avatarCustom.performClick();
        MyCustomSettingActivity list = Robolectric.buildActivity(MyCustomSettingActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertTrue(list.findViewById(R.id.title_bar).getBottom() <= list.findViewById(R.id.rv_custom).getTop());
    }

}
