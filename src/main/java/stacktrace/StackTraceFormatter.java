package stacktrace;

import java.util.function.Predicate;

/**
 * Writes a throwable, its stack frames, its suppressed throwables and its causes as text, in the
 * layout of Throwable.printStackTrace.
 */
public final class StackTraceFormatter {

    /** Describes each throwable in its header line; a module installs its own. */
    public interface Hook {
        String describe(Throwable throwable);
    }

    /** The installed hook; without one a header is Throwable.toString(). */
    public static Hook hook;

    /** Written before each frame. */
    public static final String defaultOptions = "\tat ";
    /** Ends each line. */
    public static final String defaultLayout = "\n";
    /** Caption of a cause's header. */
    public static final String defaultStyle = "Caused by: ";
    /** Frames that are written; the default keeps all. */
    public static final Predicate<StackTraceElement> defaultFilter = element -> true;
    /** The most frames written for one throwable. */
    public static final int defaultLimits = 1024;

    private StackTraceFormatter() {
    }

    /**
     * @param caption         written before the header ("" for the top throwable)
     * @param omitCommon      leave out the trailing frames shared with the enclosing trace,
     *                        written as "... n more"
     * @param oneLine         write only the header lines, without frames
     * @param depth           tabs written before every line
     * @param noSuppressed    leave out the suppressed throwables
     * @param noCauses        leave out the chain of causes (writes the top throwable only)
     */
    public static String format(ThrowableWrapper wrapper, String caption, boolean omitCommon, boolean oneLine,
                                String framePrefix, String lineSeparator, String causeCaption, int depth,
                                boolean noSuppressed, boolean noCauses, Predicate<StackTraceElement> filter,
                                int maxFrames) {
        StringBuilder out = new StringBuilder();
        write(out, wrapper, caption, null, omitCommon, oneLine, framePrefix, lineSeparator, causeCaption, depth,
                noSuppressed, noCauses, filter, maxFrames);
        return out.toString();
    }

    private static void write(StringBuilder out, ThrowableWrapper wrapper, String caption, StackTraceElement[] enclosing,
                              boolean omitCommon, boolean oneLine, String framePrefix, String lineSeparator,
                              String causeCaption, int depth, boolean noSuppressed, boolean noCauses,
                              Predicate<StackTraceElement> filter, int maxFrames) {
        Throwable throwable = wrapper.throwable;
        String indent = tabs(depth);
        String header = hook != null ? hook.describe(throwable) : throwable.toString();
        if (!wrapper.seen.add(throwable)) {
            out.append(indent).append(caption).append("[CIRCULAR REFERENCE: ").append(header).append(']').append(lineSeparator);
            return;
        }
        out.append(indent).append(caption).append(header).append(lineSeparator);
        StackTraceElement[] frames = throwable.getStackTrace();
        int shown = frames.length;
        if (omitCommon && enclosing != null) {
            int m = frames.length - 1;
            int n = enclosing.length - 1;
            while (m >= 0 && n >= 0 && frames[m].equals(enclosing[n])) {
                m--;
                n--;
            }
            shown = m + 1;
        }
        if (!oneLine) {
            int written = 0;
            for (int i = 0; i < shown && written < maxFrames; i++) {
                if (filter.test(frames[i])) {
                    out.append(indent).append(framePrefix).append(frames[i]).append(lineSeparator);
                    written++;
                }
            }
            if (shown < frames.length) {
                out.append(indent).append("\t... ").append(frames.length - shown).append(" more").append(lineSeparator);
            }
        }
        if (!noSuppressed) {
            for (Throwable suppressed : throwable.getSuppressed()) {
                write(out, new ThrowableWrapper(suppressed, wrapper.seen), "Suppressed: ", frames, omitCommon, oneLine,
                        framePrefix, lineSeparator, causeCaption, depth + 1, noSuppressed, noCauses, filter, maxFrames);
            }
        }
        Throwable cause = throwable.getCause();
        if (!noCauses && cause != null) {
            write(out, new ThrowableWrapper(cause, wrapper.seen), causeCaption, frames, omitCommon, oneLine,
                    framePrefix, lineSeparator, causeCaption, depth, noSuppressed, noCauses, filter, maxFrames);
        }
    }

    private static String tabs(int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }
}
