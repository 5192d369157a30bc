/*
 * Suspends for the given milliseconds, then opens MainActivity and finishes the splash. If
 * cancelled during the delay, nothing is launched.
 */
package splash.quick

import android.content.Intent
import cn.bririlia.animmaker.MainActivity
import cn.bririlia.animmaker.page.splash.SplashActivity
import kotlinx.coroutines.delay

suspend fun quickToMain(
    duration: Long,
    activity: SplashActivity
) {

    delay(duration)

    val intent = Intent(activity, MainActivity::class.java)

    activity.startActivity(intent)

    activity.finish()

}
