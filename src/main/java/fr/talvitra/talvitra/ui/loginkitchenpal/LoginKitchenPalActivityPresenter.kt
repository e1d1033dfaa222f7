/*
 * Connects the decorator to the view model. initialize stores both and gives the decorator a
 * delegate whose login callback forwards credentials to the view model. dispose clears only the
 * decorator, and viewModel is lateinit, so initialize must run before any login click reaches the
 * delegate.
 */
package fr.talvitra.talvitra.ui.loginkitchenpal

import javax.inject.Inject

class LoginKitchenPalActivityPresenter @Inject constructor() {
    private var decorator: LoginKitchenPalActivityUserInterface? = null
    private val delegate = object : LoginKitchenPalActivityUserInterface.Delegate {
        override fun onClickLoginButton(userName: String, password: String) {
            // Passes a fixed literal as the login URL argument, together with the entered
            // credentials.
            viewModel.login("URL LOGIN", userName, password)
        }
    }

    private lateinit var viewModel: LoginKitchenPalViewModel
    fun initialize(
        decorator: LoginKitchenPalActivityUserInterface,
        viewModel: LoginKitchenPalViewModel
    ) {
        this.decorator = decorator
        this.viewModel = viewModel
        decorator?.initialize(this.delegate, this.viewModel)
    }

    fun resume() {

    }

    fun dispose() {
        this.decorator = null
    }

}
