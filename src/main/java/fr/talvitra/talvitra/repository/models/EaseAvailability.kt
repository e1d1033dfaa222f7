/*
 * A Serializable id and name pair for an ease-availability choice.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

data class EaseAvailability(
    var id:Int,
    var name:String
): Serializable
