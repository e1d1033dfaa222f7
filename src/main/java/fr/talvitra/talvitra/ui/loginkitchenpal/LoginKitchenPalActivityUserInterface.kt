/*
 * Contract between the presenter and the screen decorator, which receives the view model and a
 * login-click delegate.
 */
package fr.talvitra.talvitra.ui.loginkitchenpal

interface LoginKitchenPalActivityUserInterface {
    fun initialize(
        delegate: Delegate,
        viewModel: LoginKitchenPalViewModel
    )

    interface Delegate {
        fun onClickLoginButton(userName: String, password: String)
    }
}
