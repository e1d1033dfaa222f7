/*
 * Contract between presenter and decorator: initialize starts the check, and Delegate receives the
 * login outcome.
 */
package fr.talvitra.talvitra.ui.splash

interface SplashActivityUserInterface {
  interface Delegate {
    fun onUserAlreadyLoggedIn()
    fun onUserNotLoggedIn()


  }

  fun initialize(delegate: Delegate, viewModel: SplashViewModel)
}
