package app.motion;

/**
 * The system a Dispatcher's rows belong to; it is passed through to the rows when they update.
 */
public interface Solver {
}
