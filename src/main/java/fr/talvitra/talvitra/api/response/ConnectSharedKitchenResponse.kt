/*
 * Holds a shared kitchen connection state and a message. Its checks derive that state from the
 * data's connected_to and connected_to_me fields.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.api.services.ConnectSharedKitchen
import fr.talvitra.talvitra.api.services.ConnectingToKitchen

import java.io.Serializable
import java.util.ArrayList

class ConnectSharedKitchenResponse(
    var message: String? = null,
    var data: ConnectSharedKitchen
) : Serializable {

    fun isMeConnectedToSomeOne() = data.connected_to != null

    /**
     * An empty connected_to_me list counts as no one connected.
     */
    fun isSomeOneConnectedToMe() = data.connected_to_me != null && data.connected_to_me!!.size > 0

    fun isConnectedOrConnecting() = !isMeConnectedToSomeOne() && !isSomeOneConnectedToMe()
}
