/*
 * Boots the activity that the package manager resolves as this package's launcher, saves an image
 * of its consent screen, taps agree and runs the main looper for one simulated second so the
 * splash's delayed start can fire. It then builds MainActivity from the recorded start intent and
 * saves an image of it as well. capture lays each window's decor view out at a fixed 1080x1920
 * pixels and draws it into a bitmap that is written as a PNG. NATIVE graphics mode makes Canvas
 * drawing produce real pixels.
 */
package cn.bririlia.animmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cn.bririlia.animmaker.page.splash.SplashActivity;

/**
 * Starts the program under Robolectric (README: the start command): boots the manifest's launcher
 * activity, accepts the first-run consent, follows the screens it opens and writes a PNG of each
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private static void capture(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        // EXACTLY specs force the decor to the full 1080x1920 whatever its own layout params ask
        // for, so every saved screen has the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the directory already exists, so its result is ignored; if the
        // directory still cannot be made, the FileOutputStream below throws.
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironmentHolder.launchIntent();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        capture(splash, "01-splash-consent");
        splash.findViewById(R.id.agree).performClick();
        // The tap's follow-up is posted with a delay, so a simulated 1000 ms of main-looper time
        // must pass before the next activity has been started.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Robolectric only records activity starts. The recorded intent is built into MainActivity
        // by hand on the next line, so MainActivity receives the same extras the splash put on it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        capture(main, "02-main");
    }

    /** The launcher intent that the manifest declares. */
    static final class RuntimeEnvironmentHolder {
        static Intent launchIntent() {
            android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when the manifest declares no launcher entry,
            // which is why the check below is needed.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest declares no launcher activity");
            }
            return intent;
        }
    }
}
