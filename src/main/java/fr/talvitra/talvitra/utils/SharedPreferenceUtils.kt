/*
 * Typed access to the app's default SharedPreferences, looked up again from the injected context
 * on every call, under string keys that are mostly the Keys enum names. The put and remove methods
 * write with commit, which blocks and returns whether the write succeeded. The property setters
 * and the expired-popup setter go through editMe, which uses apply and returns nothing. Two models
 * are kept as Gson JSON strings, and isFirstTime is built on getBoolean and putBoolean.
 */
package fr.talvitra.talvitra.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import fr.talvitra.talvitra.ui.home.shopping.LastExpiredPopupShowedModel
import fr.talvitra.talvitra.ui.home.shopping.ShoppingSortState
import javax.inject.Inject

class SharedPreferenceUtils @Inject constructor(var context: Context) {

    /**
     * These names are the stored key strings, so renaming a constant loses the value already saved
     * under its old name.
     */
    enum class Keys {
        DISLIKE_EXPLANATION_SHOWN,
        SL_SORT,
        ADDED_MEALS_TO_PLANNER,
        INFO_ALERT_ADD_TO_PLANNET,
        LAST_TIME_EXPIRED_POPUP_SHOWED
    }

    private fun getSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Returns true only while the key is unset or false, and in that case commits true under the
     * key. For example, isFirstTime("tour") gives true, and every later call gives false until the
     * key is removed.
     */
    fun isFirstTime(key: String): Boolean {
        return if (getBoolean(key, false)) {
            false
        } else {
            putBoolean(key, true)
            true
        }
    }

    @Suppress("SimplifyBooleanWithConstants")
    operator fun contains(key: String): Boolean {
        return try {
            getSharedPreferences()?.contains(key)!!
        } catch (e: NullPointerException) {
            false
        }
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return try {
            getSharedPreferences()?.getInt(key, defaultValue)!!
        } catch (e: NullPointerException) {
            0
        }
    }

    fun putInt(key: String, pValue: Int): Boolean {
        return try {
            var editor = getSharedPreferences()?.edit()
            editor?.putInt(key, pValue)
            editor?.commit()!!
        } catch (e: NullPointerException) {
            false
        }
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return try {
            getSharedPreferences()?.getLong(key, defaultValue)!!
        } catch (e: NullPointerException) {
            0L
        }
    }


    /**
     * Kotlin picks this overload when the default argument is a nullable Long. It returns the
     * stored value when the key exists and null when it doesn't, so an absent key can be told
     * apart from a stored 0.
     */
    fun getLong(key: String, defaultValue: Long?): Long? {
        return if (getSharedPreferences()?.contains(key)!!) {
            getSharedPreferences()?.getLong(key, 0L)
        } else {
            null
        }
    }

    /**
     * Blocks until the value is written to disk and returns the commit result.
     */
    fun putLong(key: String, pValue: Long): Boolean {
        return try {
            var editor = getSharedPreferences()?.edit()
            editor?.putLong(key, pValue)
            editor?.commit()!!
        } catch (e: NullPointerException) {
            false
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return try {
            getSharedPreferences()?.getBoolean(key, defaultValue)!!
        } catch (e: NullPointerException) {
            false
        }
    }

    fun putBoolean(key: String, pValue: Boolean): Boolean {
        return try {
            var editor = getSharedPreferences()?.edit()
            editor?.putBoolean(key, pValue)
            editor?.commit()!!
        } catch (e: NullPointerException) {
            false
        }
    }

    fun getString(key: String, defaultValue: String): String? {
        return try {
            getSharedPreferences()?.getString(key, defaultValue)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            ""
        }
    }

    fun putString(key: String, pValue: String): Boolean {
        return try {
            var editor = getSharedPreferences()?.edit()
            editor?.putString(key, pValue)
            editor?.commit()!!
        } catch (e: NullPointerException) {
            e.printStackTrace()
            false
        }
    }

    fun remove(key: String): Boolean {
        return try {
            var editor = getSharedPreferences()?.edit()
            editor?.remove(key)
            editor?.commit()!!
        } catch (e: NullPointerException) {
            false
        }
    }

    /**
     * Batches the lambda's edits into one editor and writes them with apply, so the call returns
     * before the disk write finishes.
     */
    fun SharedPreferences.editMe(operation: (SharedPreferences.Editor) -> Unit) {
        val editMe = edit()
        operation(editMe)
        editMe.apply()
    }

    /**
     * Kept as JSON under SL_SORT. Assigning null stores an empty string, which the getter's
     * isNullOrEmpty check turns back into null.
     */
    var shoppingSortState: ShoppingSortState?
        get() {
            val gson = Gson()
            val data = getString(Keys.SL_SORT.name, "")
            return if (!data.isNullOrEmpty()) {
                gson.fromJson(data, ShoppingSortState::class.java)
            } else {
                null
            }
        }

        set(value) {
            getSharedPreferences().editMe {
                if (value == null) {
                    it.putString(Keys.SL_SORT.name, "")
                    // This return leaves only the lambda, so editMe still calls apply and the
                    // empty string is saved.
                    return@editMe
                }
                it.putString(Keys.SL_SORT.name, Gson().toJson(value))
            }
        }

    /**
     * Reads the model written by setLastExpiredPopupShowedModel and gives null when nothing or an
     * empty string is stored.
     */
    fun getLastExpiredPopupShowedModel(): LastExpiredPopupShowedModel? {
        val gson = Gson()
        val data = getString(Keys.LAST_TIME_EXPIRED_POPUP_SHOWED.name, "")
        return if (!data.isNullOrEmpty()) {
            gson.fromJson(data, LastExpiredPopupShowedModel::class.java)
        } else {
            null
        }
    }

    fun setLastExpiredPopupShowedModel(value: LastExpiredPopupShowedModel?) {
        getSharedPreferences().editMe {
            if (value == null) {
                it.putString(Keys.LAST_TIME_EXPIRED_POPUP_SHOWED.name, "")
                return@editMe
            }
            it.putString(Keys.LAST_TIME_EXPIRED_POPUP_SHOWED.name, Gson().toJson(value))
        }
    }

    /**
     * Reads 0 when nothing has been stored yet.
     */
    var countOfAddedToPlannerMeals: Int
        get() {
            return getInt(Keys.ADDED_MEALS_TO_PLANNER.name,0)
        }
        set(value) {
            getSharedPreferences().editMe {
                it.putInt(Keys.ADDED_MEALS_TO_PLANNER.name, value)
            }
        }

    var infoAlertAddToPlannerShowed: Boolean
        get() {
            return getBoolean(Keys.INFO_ALERT_ADD_TO_PLANNET.name,false)
        }
        set(value) {
            getSharedPreferences().editMe {
                it.putBoolean(Keys.INFO_ALERT_ADD_TO_PLANNET.name, value)
            }
        }

}
