package app.keypath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.KeyPathElement;

/**
 * A path of names ("layer", "group", "*", "**") that is matched against elements one depth at a
 * time. "*" matches any one name, "**" any run of names.
 */
public class KeyPathMatcher {
    public final List<String> keys;
    public KeyPathElement resolvedElement;

    public KeyPathMatcher(String... keys) {
        this.keys = new ArrayList<>(Arrays.asList(keys));
    }

    public boolean matches(String name, int depth) {
        if (depth >= keys.size()) {
            return !keys.isEmpty() && "**".equals(keys.get(keys.size() - 1));
        }
        String key = keys.get(depth);
        return key.equals(name) || "*".equals(key) || "**".equals(key);
    }

    public KeyPathMatcher addKey(String name) {
        KeyPathMatcher copy = new KeyPathMatcher();
        copy.keys.addAll(keys);
        copy.keys.add(name);
        return copy;
    }

    public KeyPathMatcher resolve(KeyPathElement element) {
        KeyPathMatcher copy = addKey(null);
        copy.keys.remove(copy.keys.size() - 1);
        copy.resolvedElement = element;
        return copy;
    }
}
