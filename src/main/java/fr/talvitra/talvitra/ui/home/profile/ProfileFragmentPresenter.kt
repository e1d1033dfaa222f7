/*
 * Holds the decorator and view model for the profile screen and supplies the delegate that turns a
 * clicked transaction into a markAsRead call on the view model. resume unbinds the custom tabs
 * service, and dispose drops only the decorator.
 */
package fr.talvitra.talvitra.ui.home.profile

import fr.talvitra.talvitra.api.model.Transaction
import fr.talvitra.talvitra.ui.browser.CustomTabsManager

import javax.inject.Inject

/*
 * A presenter for {ProfileFragment}.
 */
class ProfileFragmentPresenter @Inject constructor(
    val browser: CustomTabsManager

) {

    /**
     * Decorator.
     */
    private var decorator: ProfileFragmentUserInterface? = null
    private lateinit var viewModel: ProfileViewModel


    /**
     * User Delegate.
     */
    private val delegate: ProfileFragmentUserInterface.Delegate = object : ProfileFragmentUserInterface.Delegate {
        override fun onClick(item: Transaction) {
            viewModel.markAsRead(item)
        }
    }

    /**
     * Initializes the presenter.
     *
     * @param decorator User interface.
     */
    fun initialize(decorator: ProfileFragmentUserInterface, viewModel: ProfileViewModel) {
        this.decorator = decorator
        // viewModel must be set before the decorator is initialized, because the delegate reads
        // this lateinit field and would throw if a click arrived earlier.
        this.viewModel = viewModel
        this.decorator?.initialize(delegate, viewModel)
    }

    fun resume() {
        browser.unbindCustomTabsService()
    }

    /**
     * Cleans up the decorator reference.
     */
    fun dispose() {
        decorator = null
    }
}
