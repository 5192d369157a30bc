package app.util;

import android.util.Log;

import com.airbnb.lottie.e0_2;

import java.util.HashSet;
import java.util.Set;

/**
 * Logs each distinct warning message only once.
 */
public class LogOnceSink implements e0_2 {
	
	/**
	 * Static and never cleared, so each distinct text is logged once per process. Only the message
	 * text is compared; the throwable is ignored.
	 */
	public static final Set<String> loggedMessages = new HashSet<>();

	public void logOnce(String message, Throwable throwable) {
		if (loggedMessages.contains(message)) {
			return;
		}
		Log.w("LOTTIE", message, throwable);
		loggedMessages.add(message);
	}
	

}
