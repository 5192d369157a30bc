/*
 * A no-op function object for any place that needs a () -> Unit callback.
 */
package app.dialog4

public object EmptyAction : () -> Unit {
   override operator fun invoke() {
   }
}
