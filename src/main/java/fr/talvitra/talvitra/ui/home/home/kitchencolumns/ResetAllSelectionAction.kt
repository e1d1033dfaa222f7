/*
 * Exposes the fragment's internalResetAllSelectionStateAndNotify as a no-argument function object,
 * so it can be passed wherever a () -> Unit callback is expected.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

class ResetAllSelectionAction(private val fragment: KitchenColumnFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.internalResetAllSelectionStateAndNotify()
    }
}
