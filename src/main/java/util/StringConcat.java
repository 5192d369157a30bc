package util;

/**
 * Joins the given parts onto a builder and returns the builder's text.
 */
public final class StringConcat
{

    private StringConcat()
    {
    }

    public static String concat(StringBuilder sb, Object... parts)
    {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

}
