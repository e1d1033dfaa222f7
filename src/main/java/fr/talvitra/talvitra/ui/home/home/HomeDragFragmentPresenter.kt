package fr.talvitra.talvitra.ui.home.home

import javax.inject.Inject

/**
 * A Presenter that supplies a [HomeDragFragmentUserInterface.Delegate] to the decorator.
 */
class HomeDragFragmentPresenter @Inject constructor() {

    /**
     * Both are set in initialize; dispose clears the decorator but not the view model.
     */
    private var decorator: HomeDragFragmentUserInterface? = null
    private var viewModel : HomeDragViewModel? = null

    // Callback from Decorator to send us system events:
    private val delegate = object : HomeDragFragmentUserInterface.Delegate {
        override fun onSortAction() {
        }

        override fun floatActionsClicked() {
        }

        override fun onOptionMenuClicked() {
        }

        override fun onDeleteActionClicked() {
        }

    }

    /**
     * Initialize the Presenter.
     */
    fun initialize(decorator: HomeDragFragmentDecorator, viewModel : HomeDragViewModel) {
        // Stored before the decorator is initialized, so they are already set when any delegate
        // callback runs.
        this.decorator = decorator
        this.viewModel = viewModel

        // Initialize decorator
        decorator.initialize(delegate, viewModel)
    }

    /**
     * Must dispose the presenter.
     */
    fun dispose() {
        decorator = null
    }

    fun resume() {
    }
}
