/*
 * Injects a repository from the application's component at construction and exposes its session
 * check as observable LiveData.
 */
package fr.talvitra.talvitra.ui.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.LocalRespository
import javax.inject.Inject

data class SplashViewModel(val app: Application) : AndroidViewModel(app) {

  @Inject
  lateinit var repository: LocalRespository
  var sessionLoggedIn: LiveData<Boolean>

  init {
    (app as AndroidApplication).applicationComponent.inject(this)
    sessionLoggedIn = repository.checkSessionLoggedIn()
  }


  fun checkSessionLoggedIn() {

  }

}
