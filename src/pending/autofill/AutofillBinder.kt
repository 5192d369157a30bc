/*
 * At construction, fetches the platform AutofillManager from the view's context and marks the view
 * as important for autofill. Throws IllegalStateException when no AutofillManager is available.
 */
package autofill

import android.view.View
import android.view.autofill.AutofillManager

internal class AutofillBinder(view: View, val autofillTree: AutofillTree) : AutofillListener {
    val view: View = view
    val autofillManager: AutofillManager

    init {
        val context = this.view.context
        autofillManager = context.getSystemService(AutofillManager::class.java)
            ?: throw IllegalStateException("Autofill service could not be located.")
        this.view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }
}
