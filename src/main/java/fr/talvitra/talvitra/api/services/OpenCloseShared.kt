/*
 * Holds one shared shopping-list entry as a Serializable data class, plus mutable flags set
 * outside the constructor.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

data class OpenCloseShared(
        var owner : String? = null,
        var name: String? = "",
        var date: Long? = null,
        var user_id : Int? = null,
        var profile_image_url :String? = null,
        var shopping_list_id : Int? = null,
        var viewing :Int = 0
) : Serializable{
        /**
         * These body properties are left out of equals, hashCode, copy and toString.
         */
        var isHeader = false
        var isOpen = false
        var isOwnerActive = false
        var isOpenSection = false
}
