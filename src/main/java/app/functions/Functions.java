/*
 * Supplies shared do-nothing callbacks for Runnable and RxJava Action, plus a Throwable consumer
 * that passes each error it receives on to RxJavaPlugins.onError.
 */
package app.functions;

import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class Functions {
	/**
	 * Each constant is one shared instance. None of these classes hold state, so a single object
	 * can serve every caller.
	 */
	public static final Runnable                    EMPTY_RUNNABLE = new EmptyRunnable();
	public static final  Action                    EMPTY_ACTION   = new EmptyAction();
	public static final  Consumer<Throwable>                  ERROR_CONSUMER = new ErrorConsumer();

	public static final class EmptyRunnable implements Runnable {
		@Override
		public void run() {
		}

		@Override
		public String toString() {
			return "EmptyRunnable";
		}
	}

	public static final class EmptyAction implements Action {
		@Override
		public void run() {
		}

		@Override
		public String toString() {
			return "EmptyAction";
		}
	}

	// Hands errors that nobody handled to the global error handler.
	public static final class ErrorConsumer implements Consumer<Throwable> {
		@Override
		public void accept(final Throwable t) {
			// The handler receives a new OnErrorNotImplementedException built from t, not t itself.
			RxJavaPlugins.onError(new OnErrorNotImplementedException(t));
		}
	}
}
