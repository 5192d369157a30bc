/*
 * Static entry point for once-only warnings, sent through a shared sink.
 */
package app.util;

import com.airbnb.lottie.LottieLogger;

/**
 * Log Utils
 */
public class Logger {
	/**
	 * Must remain a LogOnceSink, because logOnceWithError casts it.
	 */
	public static LottieLogger sink = new LogOnceSink();
	
	public static void logOnce(String message) {
		logOnceWithError(message, null);
	}
	
	public static void logOnceWithError(String message, Throwable throwable) {
		((LogOnceSink) sink).logOnce(message, throwable);
	}
	
	
}
