/*
 * Maps a share display type between its int code and its name, where code 1 is SCREEN_SHOOT and no
 * other code is known, and forwards share events to a callback.
 */
package app.share.data;

import java.util.Objects;

import share.ShareCallback;
import share.ShareEvent;

public final class DisplayTypeUtil {
    public static void send(int i, String str, String str2, ShareCallback shareCallback) {
        // The code and the two strings are wrapped in a new ShareEvent and passed straight to the
        // callback.
        shareCallback.onEvent(new ShareEvent(i, str, str2));
    }

    public static String nameOrThrow(int i) {
        switch (i) {
            case 1:
                return "SCREEN_SHOOT";
            default:
                // Throwing null raises a NullPointerException, so any code other than 1 fails
                // here.
                throw null;
        }
    }

    public static String nameOrNull(int i) {
        switch (i) {
            case 1:
                return "SCREEN_SHOOT";
            default:
                // Unknown codes give the four-letter string "null", not a null reference.
                return "null";
        }
    }

    public static int ordinalOf(String str) {
        Objects.requireNonNull(str, "Name is null");
        if (str.equals("SCREEN_SHOOT")) {
            return 1;
        }
        // Any name other than SCREEN_SHOOT ends in IllegalArgumentException whose message ends
        // with the given name; a null name has already failed the check above.
        throw new IllegalArgumentException("No enum constant cn.bririlia.animmaker.share.data.ShareData.DisplayType.".concat(str));
    }
}
