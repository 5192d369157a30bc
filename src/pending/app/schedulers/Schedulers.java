package app.schedulers;

import core.Scheduler;

import errors.ExceptionWrapper;

import java.util.Objects;

import schedulerimpl.ComputationScheduler;
import schedulerimpl.IoScheduler;
import schedulerimpl.SharedScheduler;
import schedulerimpl.SingleScheduler;
import schedulerimpl.TrampolineScheduler;

public final class Schedulers {
	public static final Scheduler SCHEDULER;

	// Every holder's scheduler is checked for null; only the IO one is kept.
	static {
		// Any failure is thrown out of this static initializer, so Schedulers fails to initialize
		// and SCHEDULER is never assigned.
		try {
			Objects.requireNonNull(TrampolineHolder.TRAMPOLINE, "Scheduler Supplier result can't be null");
		} catch (Throwable e) {
			throw ExceptionWrapper.wrap(e);
		}
		try {
			Objects.requireNonNull(SingleHolder.SINGLE, "Scheduler Supplier result can't be null");
		} catch (Throwable e) {
			throw ExceptionWrapper.wrap(e);
		}
		Scheduler io;
		try {
			io = IoHolder.IO;
			Objects.requireNonNull(io, "Scheduler Supplier result can't be null");
		} catch (Throwable e) {
			throw ExceptionWrapper.wrap(e);
		}
		SCHEDULER = io;

		final SharedScheduler shared = SharedScheduler.INSTANCE;

		final SharedScheduler sharedCopy = SharedScheduler.INSTANCE;

		try {
			Objects.requireNonNull(ComputationHolder.COMPUTATION, "Scheduler Supplier result can't be null");
		} catch (Throwable e) {
			throw ExceptionWrapper.wrap(e);
		}
	}

	public static final class TrampolineHolder {
		public static final Scheduler TRAMPOLINE = new TrampolineScheduler();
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
