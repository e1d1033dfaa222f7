/*
 * One tracked event: an event id paired with a timestamp.
 */
package fr.talvitra.talvitra.repository

class EvenTracking (
    var event_id : Int? = null,
    var timestamp : Long? = null
){}
