/*
 * Request wrapping a nullable list of GetSubstitute items.
 */
package fr.talvitra.talvitra.api.services

import java.util.ArrayList

class GetSubtitutesRequest(
        var items: ArrayList<GetSubstitute>? = null
)
