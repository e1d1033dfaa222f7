/*
 * Holds login state for the screen across configuration changes. It injects its repository at
 * construction. login then passes the credentials to the repository with two callbacks, which post
 * either the response or the error code into the LiveData that the decorator observes.
 */
package fr.talvitra.talvitra.ui.loginkitchenpal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import fr.talvitra.talvitra.api.model.LoginResponse
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.NetworkErrorCode
import javax.inject.Inject

data class LoginKitchenPalViewModel(val app: Application) : AndroidViewModel(app) {
    @Inject
    lateinit var repository: FeedRepository
    var loginResponse: MutableLiveData<LoginResponse> = MutableLiveData()
    var errors: MutableLiveData<NetworkErrorCode> = MutableLiveData()

    /**
     * Requires the application to be an AndroidApplication; any other Application type throws a
     * ClassCastException here.
     */
    init {
        (app as AndroidApplication).applicationComponent.inject(this)
    }

    fun login(urlLogin: String, email: String, password: String) {
        // postValue lets the callbacks run on any thread, and observers then receive the value on
        // the main thread.
        repository.login(urlLogin, email, password, { loginResponse.postValue(it) }, { errors.postValue(it) })
    }
}
