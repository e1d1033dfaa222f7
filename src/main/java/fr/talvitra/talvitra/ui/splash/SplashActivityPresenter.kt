/*
 * Hands a decorator the view model and a delegate whose two callbacks both navigate home, so login
 * state does not change the destination.
 */
package fr.talvitra.talvitra.ui.splash

import fr.talvitra.talvitra.navigation.Navigator
import javax.inject.Inject

class SplashActivityPresenter @Inject constructor(val navigator: Navigator) : Any() {

  private var decorator: SplashActivityUserInterface? = null
  private var viewModel: SplashViewModel? = null

  private var delegate = object : SplashActivityUserInterface.Delegate {
    override fun onUserNotLoggedIn() {
      navigator.navigateToHome()
    }

    override fun onUserAlreadyLoggedIn() {
      navigator.navigateToHome()
    }

  }

  fun initialise(decorator: SplashActivityUserInterface, viewModel: SplashViewModel) {
    this.decorator = decorator
    this.viewModel = viewModel
    // Starts the decorator's delayed observation; navigation happens later, through the delegate.
    this.decorator?.initialize(delegate, viewModel)
  }

  fun dispose() {
    if (decorator != null)
      // Releases only the decorator reference; viewModel stays set.
      decorator = null
  }
}
