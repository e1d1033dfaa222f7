/*
 * Holds an injected executor and LocalDataManager, and declares no methods of its own.
 */
package fr.talvitra.talvitra.repository

import java.util.concurrent.Executor
import javax.inject.Inject

class UserCaseKeyStore @Inject constructor(
    val executor: Executor,
    val localDataManager: LocalDataManager
)
