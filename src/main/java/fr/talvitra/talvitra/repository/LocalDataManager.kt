/*
 * Reads from shared preferences whether the PIN has been set, and uses that flag as the logged-in
 * state.
 */
package fr.talvitra.talvitra.repository

import android.content.Context
import fr.talvitra.talvitra.utils.Constants
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import javax.inject.Inject

class LocalDataManager @Inject constructor(
    val sharedPreferenceUtils: SharedPreferenceUtils, var context: Context
) {

    /**
     * Passes false as the fallback value; the !! throws if getBoolean returns null.
     */
    fun checkSessionLoggedin(): Boolean = sharedPreferenceUtils.getBoolean(Constants.KEY_PIN_HAD_SET,false)!!
}
