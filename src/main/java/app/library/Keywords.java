/*
 * Tells whether text contains any keyword as a substring. Passing no keywords gives false, and
 * text must be non-null.
 */
package app.library;

/**
 * Keyword tests for preset names.
 */
public final class Keywords {
    public static boolean containsAny(String text, String... keywords) {
        for (String keyword : keywords) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
