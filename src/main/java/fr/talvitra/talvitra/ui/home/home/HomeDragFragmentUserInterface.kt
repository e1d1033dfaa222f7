/*
 * UI contract: initialize gives the UI a Delegate to report user actions to, and the view model to
 * read.
 */
package fr.talvitra.talvitra.ui.home.home

interface HomeDragFragmentUserInterface {

    interface Delegate {
        fun onSortAction()
        fun floatActionsClicked()
        fun onOptionMenuClicked()
        fun onDeleteActionClicked()
    }

    /**
     * Initialize the UI.
     */
    fun initialize(delegate: Delegate, viewModel: HomeDragViewModel)
}
