/*
 * Runs the phone-binding SMS flow and the bind-phone screen in Robolectric against a stub HTTP
 * server that each test starts and stops. Before each test the app's Retrofit is pointed at the
 * server and given an OkHttp client whose interceptor copies each captcha hashkey into
 * captchaHash. With that hashkey the test can ask the server for the right answer. The dialog test
 * types a wrong code, then the right one, and checks that the server issued an SMS code and that
 * the host started exactly one cooldown. The other tests check the bind-phone screen's Send button
 * after a cooldown, and its vertical layout.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.UnsafeSslConfig;
import app.brush10.AppSettings;
import app.events.AuthMode;
import cn.bririlia.animmaker.page.bindphone.BindPhoneNumberActivity;
import cn.bririlia.animmaker.R;
import listener.DialogListener;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** First step of binding a phone: captcha from the server, then the server sends an SMS code; the resend comes back when the cooldown ends. */
@RunWith(RobolectricTestRunner.class)
public class SendSmsDialogTest {

    /** A screen that hosts the dialog and counts the cooldowns it was asked to start. */
    public static class Host extends FragmentActivity implements DialogListener.Click {
        /**
         * Raised by the dialog through DialogListener.Click; the dialog test expects it to go from
         * 0 to exactly 1.
         */
        int countdowns;

        @Override
        public void startSmsCountdown() {
            countdowns++;
        }
    }

    private StubServer server;
    /** The hashkey of the captcha the server handed out (the picture's name on the server). */
    private final AtomicReference<String> captchaHash = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // A new server for every test, so this test's captchas, codes and accounts live on their
        // own instance, which stopServer stops.
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // Captures the word characters of the JSON "hashkey" string value, and allows spaces
        // around the colon.
        Pattern hashkey = Pattern.compile("\"hashkey\"\\s*:\\s*\"(\\w+)\"");
        OkHttpClient watching = new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            // Only captcha refresh responses are read; every other response passes through
            // unchanged.
            if (chain.request().url().encodedPath().endsWith("login/refresh_captcha")) {
                // peekBody copies at most 65,536 bytes (1 << 16) without consuming the body, so
                // the app still reads the whole response itself.
                Matcher m = hashkey.matcher(response.peekBody(1 << 16).string());
                // A later refresh overwrites the hash, so captchaHash always holds the newest
                // picture; a response without a match leaves the old value.
                if (m.find()) captchaHash.set(m.group(1));
            }
            return response;
        }).build();
        // Retrofit.newBuilder keeps the base URL and converters of the instance as it stands after
        // setBaseUrl, and only the HTTP client is swapped.
        UnsafeSslConfig.retrofit = UnsafeSslConfig.retrofit.newBuilder().client(watching).build();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Waits at most 30 seconds of wall time, after which the final assert fails with "timed
        // out".
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs the main-looper tasks that are due now; the sleep leaves time for network
            // threads to post their results.
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        // Checked again after the loop, so the assert passes if the condition became true on the
        // last pass and fails only when the deadline ran out.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void rightCaptchaHasTheServerSendACodeAndStartsTheCooldown() throws Exception {
        String phone = "13800138000";
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SendSmsDialog dialog = new SendSmsDialog();
        Bundle args = new Bundle();
        args.putString("params_phone_number", phone);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager());

        // Waits for the first captcha to arrive, which the dialog requests on its own when shown.
        idleUntil(() -> captchaHash.get() != null);
        Thread.sleep(300); // the dialog takes the picture's hash on the main thread
        ShadowLooper.shadowMainLooper().idle();
        EditText input = dialog.requireDialog().findViewById(R.id.captcha_input);
        String first = captchaHash.get();
        input.setText("wrong"); // A wrong picture code is named as such, and a new picture comes
        dialog.requireDialog().findViewById(R.id.send_button).performClick();
        // Both must hold: the toast shows the wrong-captcha text, and the hash has changed from
        // the first one, which proves a new picture was fetched.
        idleUntil(() -> host.getString(R.string.captcha_wrong).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && !first.equals(captchaHash.get()));
        Thread.sleep(300);
        ShadowLooper.shadowMainLooper().idle();
        // The answer for the current picture; non-null means the server still holds that captcha
        // unused.
        String answer = server.captchaAnswer(captchaHash.get());
        assertNotNull(answer);
        input.setText(answer);
        dialog.requireDialog().findViewById(R.id.send_button).performClick();

        idleUntil(() -> host.countdowns > 0);
        // Exactly one, so a single right submit starts the cooldown only once.
        assertEquals(1, host.countdowns);
        assertNotNull("the server issued a code for the number", server.smsCode(phone));
        assertNull("the server checked the captcha and used it up", server.captchaAnswer(captchaHash.get()));
        ShadowLooper.shadowMainLooper().idle();
        // After the main looper runs, the dialog has dismissed itself and is no longer attached.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theEndOfTheCooldownBringsTheSendButtonBack() throws Exception {
        AppSettings.init(RuntimeEnvironment.getApplication());
        // With 118,000 ms gone, the cooldown implied here is 120 s, which leaves 120,000 - 118,000
        // = 2,000 ms.
        AppSettings.putLong("last_get_sms_time", System.currentTimeMillis() - 118_000L); // 2 s left
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneNumberActivity.class)
                .putExtra("params_bind_type", AuthMode.BIND);
        BindPhoneNumberActivity screen = Robolectric.buildActivity(BindPhoneNumberActivity.class, intent).setup().get();
        TextView send = screen.findViewById(R.id.get_sms_code);
        // The button starts disabled because the saved time still falls inside the cooldown.
        assertFalse(send.isEnabled());

        idleUntil(send::isEnabled);
        assertEquals(screen.getString(R.string.send_sms_auth_key), send.getText().toString());
        Thread.sleep(1500); // the countdown does not start again
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(send.isEnabled());
    }
    /** Bind phone: the title bar (Back and the title) comes first, above the form. */
    @Test
    public void bindPhonesTitleBarComesFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneNumberActivity.class)
                .putExtra("params_bind_type", AuthMode.BIND);
        BindPhoneNumberActivity screen = Robolectric.buildActivity(BindPhoneNumberActivity.class, intent).setup().get();
        // The title bar's bottom edge may touch the Confirm button's top edge but not overlap it.
        assertTrue(screen.findViewById(R.id.title_bar).getBottom() <= screen.findViewById(R.id.btn_confirm).getTop());
    }

    /** Bind phone reads down as it is filled in: the phone field under its label, Send code, the code field, Confirm, all in the window. */
    @Test
    public void bindPhonesFormReadsInOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneNumberActivity.class)
                .putExtra("params_bind_type", AuthMode.BIND);
        BindPhoneNumberActivity screen = Robolectric.buildActivity(BindPhoneNumberActivity.class, intent).setup().get();
        int[] order = {R.id.tv_phone_label, R.id.input_phone, R.id.get_sms_code, R.id.input_code, R.id.btn_confirm};
        // Each neighbouring pair is checked; for example, the first pass compares the phone label
        // with the phone input, and the last compares the code field with Confirm.
        for (int i = 1; i < order.length; i++)
            assertTrue(screen.findViewById(order[i - 1]).getBottom() <= screen.findViewById(order[i]).getTop());
        assertEquals(screen.findViewById(R.id.tv_phone_label).getBottom(), screen.findViewById(R.id.input_phone).getTop()); // the label sits on its field
        int[] at = new int[2];
        screen.findViewById(R.id.btn_confirm).getLocationInWindow(at);
        // at[1] is the button's top in the window, so top plus height must stay within the decor
        // view's height.
        assertTrue(at[1] + screen.findViewById(R.id.btn_confirm).getHeight() <= screen.getWindow().getDecorView().getHeight());
    }

}
