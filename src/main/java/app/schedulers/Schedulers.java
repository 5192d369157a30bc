/*
 * Builds RxJava's trampoline, single, IO and computation schedulers when the class loads. Each one
 * is checked for null, and the IO scheduler is published as SCHEDULER. A failure while building
 * any of them is rethrown from the static initializer, which leaves the class unusable.
 */
package app.schedulers;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.Objects;

import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.ImmediateThinScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;

public final class Schedulers {
	public static final Scheduler SCHEDULER;

	// Every holder's scheduler is checked for null; only the IO one is kept.
	static {
		// Reading a holder's field loads that holder and builds its scheduler, so all four are
		// created as soon as Schedulers initializes.
		try {
			Objects.requireNonNull(TrampolineHolder.TRAMPOLINE, "Scheduler Supplier result can't be null");
		} catch (Throwable e) {
			// wrapOrThrow rethrows errors and wraps checked exceptions in a runtime exception.
			// Thrown here, either one aborts class initialization.
			throw ExceptionHelper.wrapOrThrow(e);
		}
		try {
			Objects.requireNonNull(SingleHolder.SINGLE, "Scheduler Supplier result can't be null");
		} catch (Throwable e) {
			throw ExceptionHelper.wrapOrThrow(e);
		}
		Scheduler io;
		try {
			io = IoHolder.IO;
			Objects.requireNonNull(io, "Scheduler Supplier result can't be null");
		} catch (Throwable e) {
			throw ExceptionHelper.wrapOrThrow(e);
		}
		SCHEDULER = io;

		final Scheduler shared = ImmediateThinScheduler.INSTANCE;

		final Scheduler sharedCopy = ImmediateThinScheduler.INSTANCE;

		try {
			Objects.requireNonNull(ComputationHolder.COMPUTATION, "Scheduler Supplier result can't be null");
		} catch (Throwable e) {
			throw ExceptionHelper.wrapOrThrow(e);
		}
	}

	/**
	 * Each scheduler sits in its own nested class, so it is built only when that holder is first
	 * accessed.
	 */
	public static final class TrampolineHolder {
		public static final Scheduler TRAMPOLINE = TrampolineScheduler.instance();
	}

	public static final class SingleHolder {
		public static final Scheduler SINGLE = new SingleScheduler();
	}

	public static final class IoHolder {
		public static final Scheduler IO = new IoScheduler();
	}

	public static final class ComputationHolder {
		public static final Scheduler COMPUTATION = new ComputationScheduler();
	}
}
