/*
 * Holds AutofillSnapshot entries keyed by Int and iterates them in insertion order.
 */
package autofill

class AutofillTree() {
    val entries : MutableMap<Int,AutofillSnapshot> = LinkedHashMap()


}
