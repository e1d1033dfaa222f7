package fr.talvitra.talvitra.ui.home.profile

import fr.talvitra.talvitra.api.model.Transaction

/*
 * UI for {ProfileFragment}.
 */
interface ProfileFragmentUserInterface {

    /**
     * Callbacks the user interface sends back to its presenter.
     */
    interface Delegate {
        /**
         * Called when user clicks on an item
         *
         * @param item The clicked transaction.
         */
        fun onClick(item: Transaction)
    }

    /**
     * Initialize the user interface.
     *
     * @param delegate User delegate.
     */
    fun initialize(
        delegate: Delegate,
        viewModel: ProfileViewModel
    )

}
