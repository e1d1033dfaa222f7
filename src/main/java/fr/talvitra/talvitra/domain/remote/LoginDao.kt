/*
 * Injectable holder of a mutable LiveData through which a login response is published to
 * observers.
 */
package fr.talvitra.talvitra.domain.remote

import androidx.lifecycle.MutableLiveData

import fr.talvitra.talvitra.api.model.LoginResponse

import javax.inject.Inject

class LoginDao @Inject constructor (){

    var loginResponse: MutableLiveData<LoginResponse> = MutableLiveData()


}
