/*
 * Request body carrying a batch of tracked events to send together.
 */
package fr.talvitra.talvitra.repository

class EvenTrackingRequest (
    var events: ArrayList<EvenTracking>? = null
){}
