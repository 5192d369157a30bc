package app.service;

/**
 * The file service shared by every ContentImageSource, through which image files found by a
 * content query are reached.
 */
public class DefaultService {
}
