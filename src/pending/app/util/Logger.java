package app.util;

import com.airbnb.lottie.e0_2;

/**
 * Log Utils
 */
public class Logger {
	/**
	 * logOnceWithError casts this, so it must stay a LogOnceSink.
	 */
	public static e0_2 sink = new LogOnceSink();
	
	public static void logOnce(String message) {
		logOnceWithError(message, null);
	}
	
	public static void logOnceWithError(String message, Throwable throwable) {
		((LogOnceSink) sink).logOnce(message, throwable);
	}
	
	
}
