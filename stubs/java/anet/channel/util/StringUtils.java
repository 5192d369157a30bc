// Stand-in for anet.channel.util.StringUtils of Alibaba's networking SDK (shipped inside the Umeng
// push SDK, which the registry does not serve): only the blank check that the app's code calls.
package anet.channel.util;

public class StringUtils {

    /** True for null, the empty string and strings of whitespace only. */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
