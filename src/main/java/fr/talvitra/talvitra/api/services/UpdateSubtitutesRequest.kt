/*
 * Wraps a required, mutable list of SubtituteRequest items, which may be empty.
 */
package fr.talvitra.talvitra.api.services

import java.util.ArrayList

class UpdateSubtitutesRequest (
    var items: ArrayList<SubtituteRequest>
)
