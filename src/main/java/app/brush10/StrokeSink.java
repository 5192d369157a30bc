/*
 * A PointBuffer subclass that adds no members of its own.
 */
package app.brush10;

import app.bitmapcache.PointBuffer;

public class StrokeSink extends PointBuffer {
}
