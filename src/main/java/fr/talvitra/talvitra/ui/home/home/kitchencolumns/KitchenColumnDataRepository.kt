/*
 * Stores the kitchen list's layout and sort settings in a private SharedPreferences file. Sort
 * states are saved as Gson JSON, one global entry plus one entry per tab id. When a key is missing
 * or empty, the built-in default is returned. Writes use apply(), which updates memory at once and
 * saves to disk in the background.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import fr.talvitra.talvitra.ui.home.home.SortDirection
import fr.talvitra.talvitra.ui.home.home.SortState
import fr.talvitra.talvitra.ui.home.home.SortType
import javax.inject.Inject

class KitchenColumnDataRepository @Inject constructor(
    context: Context
) {

    private val sharedPrefs: SharedPreferences =
        context.getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", Context.MODE_PRIVATE)

    private val gson = Gson()

    /**
     * Defaults to true when nothing has been stored.
     */
    var unicolumn: Boolean
        get() = sharedPrefs.getBoolean(PREF_UNICOLUMN, true)
        set(value) {
            sharedPrefs.edit().putBoolean(PREF_UNICOLUMN, value).apply()
        }

    var sortState: SortState
        get() {
            val json = sharedPrefs.getString(PREF_SORT_STATE, "")
            // getString gives "" when the key is absent, which leads to the PRIORITISATION / UP
            // default. Stored JSON that is not valid makes Gson throw.
            return if (json.isNullOrEmpty()) {
                SortState(SortType.PRIORITISATION, SortDirection.UP)
            } else {
                gson.fromJson(json, SortState::class.java)
            }
        }
        set(value) {
            val json = gson.toJson(value)

            sharedPrefs.edit().putString(PREF_SORT_STATE, json).apply()
        }

    fun getTabSortState(id: Int): SortState {
        // For id 3, the key is "PREF_CAROUSEL_TAB_3".
        val prefKey = PREF_CAROUSEL_TAB + id
        val json = sharedPrefs.getString(prefKey, "")
        return if (json.isNullOrEmpty()) {
            SortState.defaultTabSort
        } else {
            gson.fromJson(json, SortState::class.java)
        }
    }

    /**
     * Writes under the same per-id key that getTabSortState reads, so the two must keep building
     * that key the same way.
     */
    fun setTabSortState(
        id: Int,
        sortState: SortState
    ) {
        val json = gson.toJson(sortState)
        val prefKey = PREF_CAROUSEL_TAB + id

        sharedPrefs.edit().putString(prefKey, json).apply()
    }

    companion object {
        const val PREF_UNICOLUMN = "PREF_UNICOLUMN"
        const val PREF_CAROUSEL_TAB = "PREF_CAROUSEL_TAB_"

        const val PREF_SORT_STATE = "PREF_SORT_STATE"
    }
}
