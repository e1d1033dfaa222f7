/*
 * Nutrition entry with a Gson-mapped default time range and a separate working range seeded from
 * it.
 */
package fr.talvitra.talvitra.repository.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Nutrition(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("name")
        var name: String = ""
) : Serializable {
        @SerializedName("time_start")
        var timeStartDefault: Int = 0

        @SerializedName("time_end")
        var timeEndDefault: Int = 0
        var timeStart: Int = 0
        var timeEnd: Int = 0
        /**
         * At construction, timeEndDefault becomes 100 and the working fields copy the defaults,
         * giving 0 and 100; this copy is not repeated later.
         */
        init {
                timeEndDefault = 100
                timeStart = timeStartDefault
                timeEnd = timeEndDefault
        }
}
