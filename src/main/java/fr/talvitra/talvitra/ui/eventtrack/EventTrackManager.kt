/*
 * Queues click events in a shared-preferences string and uploads them in batches. addEventId logs
 * each click to Firebase Analytics right away, then appends an "id,time" entry to the stored
 * string on a background thread. When two or more entries are queued, it starts an upload through
 * the companion's repository. An atomic flag allows only one upload at a time. Both appending and
 * post-upload trimming lock on the companion object, so an event added during an upload is kept
 * for the next batch.
 */
package fr.talvitra.talvitra.ui.eventtrack

import android.os.Bundle
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

import com.google.firebase.analytics.FirebaseAnalytics

import fr.talvitra.talvitra.repository.EvenTracking
import fr.talvitra.talvitra.repository.EvenTrackingRequest
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.utils.LogUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils

class EventTrackManager {

    companion object {
        /**
         * Must be set before uploads can happen; while it is null, each upload attempt releases
         * the in-flight flag and sends nothing.
         */
        var repositoryParent: FeedRepository? = null

        /**
         * When null, addEventId skips the analytics call but still queues the event.
         */
        var mFirebaseAnalytics: FirebaseAnalytics? = null

        var eventTrackManager = EventTrackManager()

        var EventTrackManagerKey = "EventTrackManager"
        var CanEventTrackingToServer = "CanEventTrackingToServer"

        /**
         * True from the moment an upload claims the queue until one of its three callbacks runs,
         * or until the upload finds no repository.
         */
        private val sendInFlight = AtomicBoolean(false)
    }

    private fun setCanNotSendEventToServer(sharedPreferenceUtils: SharedPreferenceUtils): Boolean{
        return sharedPreferenceUtils.putBoolean(CanEventTrackingToServer, false)
    }

    /**
     * Starts the upload before writing the flag; the upload runs on its own thread, so it does not
     * wait for this write.
     */
    private fun setCanSendEventToServer(sharedPreferenceUtils: SharedPreferenceUtils): Boolean{
        sendEventTrackingSilently(sharedPreferenceUtils)
        return sharedPreferenceUtils.putBoolean(CanEventTrackingToServer, true)
    }

    private fun getAllEventIds(sharedPreferenceUtils: SharedPreferenceUtils):String{
        // Yields an empty string when nothing is stored, which the parser turns into an empty
        // batch.
        return sharedPreferenceUtils.getString(EventTrackManagerKey, "") ?: ""
    }

    fun addEventId(eventId: Int, sharedPreferenceUtils: SharedPreferenceUtils) {
        Log.d("event_added", "addEventId: $eventId")
        val bundle = Bundle()
        bundle.putString("Event_Clicked_$eventId", "Event_Clicked_$eventId")
        mFirebaseAnalytics?.logEvent("Event_Clicked_$eventId", bundle)

        // The append runs off the caller's thread, under the same lock as the success callback, so
        // a read-modify-write here cannot interleave with trimming.
        Thread { synchronized(EventTrackManager) {
            val epochTimeInMilliseconds = System.currentTimeMillis()
            var previousEventIds = sharedPreferenceUtils.getString(EventTrackManagerKey, "") ?: ""
            val eventIdMilSecTuple = "$eventId,$epochTimeInMilliseconds"

            // Stored format: "id,time;id,time;..."
            previousEventIds = if (previousEventIds == "") {
                eventIdMilSecTuple
            } else {
                "$previousEventIds;" + eventIdMilSecTuple
            }
            sharedPreferenceUtils.putString(EventTrackManagerKey, previousEventIds)


            // Example: stored "5,1000" plus id 7 at 2000 gives "5,1000;7,2000", which splits into
            // 2 entries, so an upload starts. A lone entry has no ";" and only sets the flag to
            // false.
            if(previousEventIds.contains(";")){
                val eventIdsAndTimesInMillisecond = previousEventIds.split(";")

                if(eventIdsAndTimesInMillisecond.size >= 2){
                    setCanSendEventToServer(sharedPreferenceUtils)
                }
            }else{
                setCanNotSendEventToServer(sharedPreferenceUtils)
            }

        } }.start()
    }

    private fun clearPreviousEvents(sharedPreferenceUtils: SharedPreferenceUtils):Boolean{
        setCanNotSendEventToServer(sharedPreferenceUtils)
        return sharedPreferenceUtils.putString(EventTrackManagerKey, "")
    }

    private fun sendEventTrackingSilently(sharedPreferenceUtilsParent: SharedPreferenceUtils){
        // If another upload is running, this call returns at once; the entries stay stored for a
        // later trigger.
        if (!sendInFlight.compareAndSet(false, true)) return
        Thread {
            val request = EvenTrackingRequest()
            val listOfEventId = arrayListOf<EvenTracking>()

            val previousEventIds = eventTrackManager.getAllEventIds(sharedPreferenceUtilsParent)
            val allEventIdsAndTimeInMillisecond = previousEventIds.split(";")

            // Entries without a comma, such as the single empty piece from an empty string, are
            // skipped.
            for (eventIdsAndTime in allEventIdsAndTimeInMillisecond){
                if(eventIdsAndTime.contains(",")){
                    val eventAndTime = eventIdsAndTime.split(",")

                    listOfEventId.add(
                        EvenTracking(
                            eventAndTime[0].toInt(),
                            eventAndTime[1].toLong()
                        )
                    )
                }
            }

            request.events = listOfEventId

            val repository = repositoryParent
            // Releases the flag here because no callback will run when there is no repository.
            if (repository == null) sendInFlight.set(false)
            repository?.eventTracking(
                request,
                {
                    // The sent entries are removed only when the send succeeds. After either failure
                    // callback the entries stay for the next attempt.
                    synchronized(EventTrackManager) {
                        // Removes only the batch that was sent. Example: sent "5,1000;7,2000", now
                        // stored "5,1000;7,2000;9,3000", leaves "9,3000" stored. When nothing was
                        // added in the meantime, the queue is cleared and the send flag set to
                        // false.
                        val remaining = eventTrackManager.getAllEventIds(sharedPreferenceUtilsParent)
                            .removePrefix(previousEventIds).removePrefix(";")
                        if (remaining == "") {
                            eventTrackManager.clearPreviousEvents(sharedPreferenceUtilsParent)
                        } else {
                            sharedPreferenceUtilsParent.putString(EventTrackManagerKey, remaining)
                        }
                    }
                    sendInFlight.set(false)
                    LogUtils.d("EventTrackManager", "events tracking sent")
                },
                {
                    sendInFlight.set(false)
                    LogUtils.d("EventTrackManager", "events tracking sent failed")
                },
                {
                    sendInFlight.set(false)
                    LogUtils.d("EventTrackManager", "events tracking sent failed")
                }
            )
        }.start()
    }
}
