/*
 * Serializable plain class holding nullable lifetime and subscription integers; it is not a data
 * class, so it has no value equality.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

class PremiumTypeModel(
    var lifetime: Int?,
    var subscription: Int?
) : Serializable
