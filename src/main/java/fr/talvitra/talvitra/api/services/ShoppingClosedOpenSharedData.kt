/*
 * Serializable record with an optional date string, a required id and status, a createdAt Long,
 * and a non-null list of Kitchen shopping records.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Kitchen

import java.io.Serializable
import java.util.ArrayList

class ShoppingClosedOpenSharedData(
    var date: String? = null,
    var id: Int,
    var status: Int,
    var createdAt: Long,
    var shoppingRecords: ArrayList<Kitchen>
) : Serializable
