/*
 * Implements WorkClickListener while declaring no members of its own.
 */
package app.lifecycle;

public class LifecycleBase implements WorkClickListener {
}
