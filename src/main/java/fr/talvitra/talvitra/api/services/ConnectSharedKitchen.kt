/*
 * Serializable holder for one connected_to entry and a list of connected_to_me entries, all
 * nullable.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

class ConnectSharedKitchen (
    var connected_to: ConnectingToKitchen? = null,
    var connected_to_me: ArrayList<ConnectingToKitchen>? = null
) : Serializable
