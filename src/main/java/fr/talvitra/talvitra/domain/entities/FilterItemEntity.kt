/*
 * Room row for one saved recipe filter. category names the filter group it belongs to, and the
 * other fields hold its value. The Int fields default to -1 and hasValue defaults to false.
 */
package fr.talvitra.talvitra.domain.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "FiltersTable")
data class FilterItemEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var category: String = "",
    var apiId: Int = -1,
    var hasValue: Boolean = false,
    var start: Int = -1,
    var end: Int = -1,

    ) {
    /**
     * These are the expected values for category. The column is a plain String, so Room does not
     * restrict it to them.
     */
    companion object {
        const val COURSES = "courses"
        const val CUISINES = "cuisines"
        const val OCCASIONS = "occasions"
        const val NUTRITION = "nutrition"
        const val PRICE = "price"
        const val PREP_TIME = "prep_time"
        const val FAVOURITES_ONLY = "favourites_only"
        const val SPECIAL_DIETS = "special_diets"
        const val TYPE_OF_FOOD = "type_of_food"
    }
}
