package app.errors;

import stacktrace.StackTraceFormatter;

/**
 * ExceptionText's header for each throwable: its class name, then its message when there is one.
 */
public class ExceptionTextHook implements StackTraceFormatter.Hook {
    @Override
    public String describe(Throwable throwable) {
        String message = throwable.getLocalizedMessage();
        String name = throwable.getClass().getName();
        return message != null ? name + ": " + message : name;
    }
}
