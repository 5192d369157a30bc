/*
 * Accepts only regular files whose names begin with a given prefix, compared case-sensitively.
 * Directories and other non-files are rejected before the name is checked.
 */
package app.dialog4;

import java.io.File;
import java.io.FileFilter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PackPrefixFilter implements FileFilter {
    public final String prefix;

    public PackPrefixFilter(String packPrefix) {
        this.prefix = packPrefix;
    }

    @Override
    public final boolean accept(File file) {
        String name = this.prefix;
        Intrinsics.checkNotNullParameter(name, "$packPrefix");
        if (!file.isFile()) {
            return false;
        }
        String fileName = file.getName();
        Intrinsics.checkNotNullExpressionValue(fileName, "f.name");
        // ignoreCase is false: with prefix "abc", "abc1.txt" passes but "ABC1.txt" does not.
        return StringsKt.startsWith(fileName, name, false);
    }
}
