/*
 * Sends Lottie's debug and error messages straight to the Android log under the tag LOTTIE, and
 * passes warnings through logOnce.
 */
package app.util;

import android.util.Log;

import com.airbnb.lottie.LottieLogger;

import java.util.HashSet;
import java.util.Set;

/**
 * Logs each distinct warning message only once.
 */
public class LogOnceSink implements LottieLogger {
	
	/**
	 * Static, so the once-only rule covers every instance for the life of the process; entries are
	 * never removed.
	 */
	public static final Set<String> loggedMessages = new HashSet<>();

	/**
	 * Matches on the exact text, so a repeat message with a different throwable is dropped.
	 */
	public void logOnce(String message, Throwable throwable) {
		if (loggedMessages.contains(message)) {
			return;
		}
		Log.w("LOTTIE", message, throwable);
		loggedMessages.add(message);
	}
	

	@Override
	public void debug(String message) {
		debug(message, null);
	}

	@Override
	public void debug(String message, Throwable throwable) {
		Log.d("LOTTIE", message, throwable);
	}

	@Override
	public void warning(String message) {
		logOnce(message, null);
	}

	@Override
	public void warning(String message, Throwable throwable) {
		logOnce(message, throwable);
	}

	@Override
	public void error(String message, Throwable throwable) {
		Log.e("LOTTIE", message, throwable);
	}

}
