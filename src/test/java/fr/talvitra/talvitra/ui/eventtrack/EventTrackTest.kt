/*
 * Checks how tab taps are tracked. Each tap adds an entry to a queue kept in shared preferences
 * under EventTrackManagerKey, and a lone entry stays queued. The arrival of a second entry sends
 * the whole queue to the backend as "event" records and empties it, while a send the backend
 * refuses keeps the queue for the next tap. The event ids asserted are 24 for shopping, 25 for
 * recipes, 34 for profile and 35 for kitchen.
 */
package fr.talvitra.talvitra.ui.eventtrack

import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class EventTrackTest {
    private lateinit var backend: BackendStub
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity

    @Before
    fun startHome() {
        backend = HomeSession.backend()
        HomeSession.save(backend)
        controller = HomeSession.start()
        home = controller.get()
        // Waits until the home screen has its first fragment before any tab is selected.
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
    }

    /** The screens of one test must not go on laying out into the next. */
    @After
    fun stop() {
        controller.pause().stop().destroy()
        backend.stop()
    }

    private fun tap(tab: Int) {
        // Setting the selected item runs the bar's selection listener, as a finger's tap does.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = tab
    }

    /**
     * A missing key and a null value both read as an empty queue.
     */
    private fun queue() = SharedPreferenceUtils(home).getString(EventTrackManager.EventTrackManagerKey, "") ?: ""

    private fun sent() = backend.store().records("event").map { it.get("event_id").asInt }

    @Test
    fun tabTapsAreSentAsOneBatch() {
        tap(R.id.shopping_list)
        // Waiting for the first entry fixes the order of the two taps as 24 then 25.
        HomeSession.idleUntil { queue().isNotEmpty() }
        tap(R.id.recipes)
        assertTrue(HomeSession.idleUntil { sent().size == 2 })
        assertEquals(listOf(24, 25), sent())
        assertTrue(HomeSession.idleUntil { queue().isEmpty() })
    }

    @Test
    fun aSingleEventWaitsForTheNext() {
        tap(R.id.recipes)
        assertTrue(HomeSession.idleUntil { queue().isNotEmpty() })
        HomeSession.idleUntil(1500) { false }
        assertTrue(sent().isEmpty())
        // A queued entry is two numbers joined by a comma; entries are separated by ";".
        assertTrue(queue(), queue().matches(Regex("\\d+,\\d+")))
        tap(R.id.profile)
        assertTrue(HomeSession.idleUntil { sent().size == 2 })
        assertEquals(34, sent()[1])
    }

    @Test
    fun aRefusedBatchStaysQueuedForTheNextSend() {
        val jwt = AppUtils.getToken(home)!!
        // A token the backend stub refuses, so both sends below fail.
        AppUtils.saveToken(home, "expired")
        tap(R.id.shopping_list)
        HomeSession.idleUntil { queue().isNotEmpty() }
        tap(R.id.recipes)
        assertTrue(HomeSession.idleUntil { queue().split(";").size == 2 })
        HomeSession.idleUntil(1500) { false }
        assertTrue(sent().isEmpty())
        assertEquals(2, queue().split(";").size)
        // With the real token back, the kitchen tap sends all three entries in the order they were
        // queued.
        AppUtils.saveToken(home, jwt)
        tap(R.id.kitchen)
        assertTrue(HomeSession.idleUntil { sent().size == 3 })
        assertEquals(listOf(24, 25, 35), sent())
    }
}
