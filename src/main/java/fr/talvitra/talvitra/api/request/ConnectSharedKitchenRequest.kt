/*
 * Bundles two user ids, a status flag, a link string and a shopping list id, all nullable and null
 * by default.
 */
package fr.talvitra.talvitra.api.request

class ConnectSharedKitchenRequest(
        var user_invite_id:Int? = null,
        var user_invited_id: Int?=null,
        var status: Boolean? = null,
        var link: String? = null,
        var shopping_list_id: Int? = null
)
