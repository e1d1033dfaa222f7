/*
 * Request carrying a nullable list of ingredient ids.
 */
package fr.talvitra.talvitra.api.services

import java.util.ArrayList

class IgnoreCookingRecordRequest(
        var ingredient_ids: ArrayList<Int>? = null
)
