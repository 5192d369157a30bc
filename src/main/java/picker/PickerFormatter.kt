package picker

/**
 * The holder of the date pickers' value formatters (the month column's `format(Int)` lambdas);
 * the formatting itself lives in the listeners that implement `format`, which load this object
 * first.
 */
object PickerFormatter
