/*
 * Waits two seconds, then observes the view model's login flag under the activity's lifecycle and
 * reports each value to the delegate; dispose cancels a pending wait.
 */
package fr.talvitra.talvitra.ui.splash

import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import fr.talvitra.talvitra.ui.BaseActivity
import javax.inject.Inject

class SplashActivityDecorator @Inject constructor(val activity: BaseActivity) : SplashActivityUserInterface {

  /**
   * Uses the constructing thread's looper.
   */
  private var handler: Handler = Handler()
  private var delegate: SplashActivityUserInterface.Delegate? = null

  override fun initialize(delegate: SplashActivityUserInterface.Delegate, viewModel: SplashViewModel) {
    this.delegate = delegate

    val runnable = Runnable {
      viewModel.sessionLoggedIn.observe(activity, Observer { alreadyLoggedIn ->
        if (alreadyLoggedIn!!)
          delegate.onUserAlreadyLoggedIn()
       else
        delegate.onUserNotLoggedIn()
      })
    }

    handler.postDelayed(runnable, splashScreenDuration)
  }

  fun bind(view: View) {

  }

  fun dispose() {
    delegate = null
    // A null token removes every pending post, including the delayed runnable.
    handler.removeCallbacksAndMessages(null)
  }


  companion object {
    const val splashScreenDuration: Long = 2000
  }
}
