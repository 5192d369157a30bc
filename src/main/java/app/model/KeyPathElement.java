package app.model;

/**
 * Something that can be addressed by a key path: it has a name.
 */
public interface KeyPathElement {
    String getName();
}
