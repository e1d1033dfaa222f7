/*
 * Passes LocalDataManager's logged-in check straight to the callback, synchronously on the calling
 * thread. The injected executor is not used.
 */
package fr.talvitra.talvitra.repository

import java.util.concurrent.Executor
import javax.inject.Inject

class SessionLoggedInUseCase @Inject constructor(
    val executor: Executor,
    val localDataManager: LocalDataManager
) {
     fun checkSessionLoggedin(callback: (isSessionLoggedIn: Boolean) -> Unit) {
         callback(localDataManager.checkSessionLoggedin())
    }
}
