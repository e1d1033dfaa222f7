/*
 * Exposes the logged-in state as LiveData by asking the session use case and returning the holder
 * variable.
 */
package fr.talvitra.talvitra.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

class LocalRespository  @Inject constructor(val useCaseSessionLoggedInUseCase: SessionLoggedInUseCase,
                                                    val userCaseKeyStore: UserCaseKeyStore) {

    fun checkSessionLoggedIn(): LiveData<Boolean> {
        var result = MutableLiveData<Boolean>()
        useCaseSessionLoggedInUseCase.checkSessionLoggedin { isLoggedIn ->
            val data = MutableLiveData<Boolean>()
            data.value = isLoggedIn
            result = data
        }
        return result
    }

}
