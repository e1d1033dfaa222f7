/*
 * Drives the home screen under Robolectric against a stub backend and checks how the kitchen's
 * per-storage tabs behave. Each test seeds items through HomeSession. Then start() launches
 * HomeActivity and waits for the first page to hold a saved item. The test acts on views found by
 * walking the view tree and compares the backend store's kitchen with what should have changed.
 * Setup clears the static profile user and the column preference, so every activity starts like a
 * fresh process with the tabbed layout; teardown destroys the activity only if a test started one.
 */
package fr.talvitra.talvitra.ui.home

import android.content.ClipData
import android.content.Intent
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchensuggestion.KitchenSuggestionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

/** The kitchen by storage tabs: dropping a card on a tab, and the suggestions "view all". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class KitchenStoragesTest {
    private lateinit var backend: BackendStub
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    /**
     * Id of the user HomeSession.save creates for the test; item() and kitchen() both key on it.
     */
    private var uid = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        uid = HomeSession.save(backend)
        // what a fresh process starts with: the app keeps these in statics
        ProfileFragment.user = null
        // False keeps the kitchen in its per-storage pages, which page(), card() and tab() rely
        // on.
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
    }

    @After
    fun stop() {
        // controller is lateinit and stays unset in a test that fails before start(), so the check
        // keeps teardown from throwing before backend.stop() runs.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        backend.stop()
    }

    /**
     * Sets a quantity of 3 and an expiry of now plus the given days, or no expiry when days is
     * null; item(1, 5, 2) seeds storage 1 with an item expiring two days from now.
     */
    private fun item(storage: Int, ingredient: Int, days: Long? = null) = HomeSession.item(backend, uid, storage, ingredient).apply {
        quantity = 3.0; expiryDate = days?.let { System.currentTimeMillis() + it * Store.DAY }
    }

    private fun start() {
        controller = HomeSession.start()
        home = controller.get()
        // Waits until page 0 lists an item the backend has given an id and the storage name is on
        // screen; on timeout the message dumps every text on screen.
        assertTrue(text(), HomeSession.idleUntil { page(0)?.items?.any { it.id != null } == true && shows("Fridge") })
        // The condition never holds, so the call only lets queued work run for another 500 ms
        // before the test acts.
        HomeSession.idleUntil(500) { false }
    }

    private fun text() = HomeSession.texts(home.window.decorView).toString()
    private fun shows(s: String) = HomeSession.texts(home.window.decorView).any { s in it }
    /**
     * Page i of the tab adapter; in these tests storage 1 sits at page 0 and storage 3 at page 2.
     */
    private fun page(i: Int): KitchenCollectionsFragment? = home.homeFragment.adapter?.getItem(i)
    private fun names(i: Int) = page(i)!!.items.mapNotNull { it.kitchen_record_name }
    /**
     * Depth-first list of a view and all its descendants, root first.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * First row of page i whose subtree has a TextView reading exactly that name; throws if no
     * such row is laid out.
     */
    private fun card(i: Int, name: String) = views(page(i)!!.binding.recyclerView).first { row ->
        row.id == R.id.main_row && views(row).any { it is TextView && it.text.toString() == name } }
    private fun tab(i: Int) = home.homeFragment.binding.tabLayout.getTabAt(i)!!.customView!!
    /**
     * Each kitchen item as name@storageId, sorted so comparisons do not depend on the store's
     * order.
     */
    private fun kitchen() = backend.store().kitchen(uid).map { it.name + "@" + it.storageId }.sorted()

    /**
     * Sends one drag event straight to tab target's custom view; the clip's label carries the
     * source tab index as text, so drop(0, 0) is a card from tab 0 dropped on tab 0.
     */
    private fun drop(target: Int, from: Int, action: Int = DragEvent.ACTION_DROP) = tab(target).dispatchDragEvent(DragEventBuilder.newBuilder()
        .setAction(action).setClipData(ClipData.newPlainText(from.toString(), "{}")).build())

    @Test
    fun droppingOnTheTabItCameFromMovesNothing() {
        item(1, 5, 2); item(2, 1, 100)
        start()
        // the storage names read against the tab strip
        assertTrue(HomeSession.tabReadable(home.homeFragment.binding.tabLayout, 0))
        // The long click starts the card's drag; every tab then gets DRAG_STARTED before tab 0
        // gets a location event and the drop.
        card(0, "Orange juice").performLongClick()
        (0 until 3).forEach { drop(it, 0, DragEvent.ACTION_DRAG_STARTED) }
        drop(0, 0, DragEvent.ACTION_DRAG_LOCATION)
        drop(0, 0)
        // Leaves time for any move request to reach the backend, so an unwanted move would show in
        // the checks below.
        HomeSession.idleUntil(1500) { false }
        // Both items stay in the storages they were seeded in, and page 0 still lists only its own
        // item.
        assertEquals(listOf("Ketchup@2", "Orange juice@1"), kitchen())
        assertEquals(listOf("Orange juice"), names(0))
    }

    @Test
    fun aKitchenLoadThatFailsStopsTheRefreshIndicator() {
        item(1, 5, 2)
        start()
        // The first activity and the stub backend are ended, so the next start's kitchen load
        // finds no backend.
        controller.pause().stop().destroy()
        backend.stop()
        // in its place a server that holds each connection until the test drops them all
        val server = ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))
        val held = LinkedBlockingQueue<Socket>()
        try {
            // Accepts on a daemon thread; server.close() makes accept throw, which runCatching
            // absorbs to end the loop.
            thread(isDaemon = true) { runCatching { while (true) held += server.accept() } }
            // home opened as the welcome screen opens it after signing in
            controller = HomeSession.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("skipSplashScreen", true))
            home = controller.get()
            // Waits for page 0's refresh indicator to spin while its request sits on a held
            // connection; the finally block then closes the server and every held socket, so that
            // request fails, and frees the port even if this assertion fails.
            assertTrue(text(), HomeSession.idleUntil { page(0)?.view?.isAttachedToWindow == true && page(0)!!.swipeRefreshLayout.isRefreshing })
        } finally {
            server.close()
            held.forEach { it.close() }
        }
        // After the failed load neither the list's nor the empty state's refresh indicator may
        // keep spinning.
        assertTrue(text(), HomeSession.idleUntil { page(0)!!.run { !swipeRefreshLayout.isRefreshing && !swipeRefreshLayoutEmpty.isRefreshing } })
    }

    @Test
    fun viewAllSuggestionsAddsTheChosenOnesToThatStorage() {
        item(1, 5, 2)
        start()
        // Tab 2 shows storage 3, where the chosen suggestions must land.
        home.homeFragment.binding.tabLayout.getTabAt(2)!!.select()
        assertTrue(HomeSession.idleUntil { page(2)!!.itemsSuggestion.isNotEmpty() })
        page(2)!!.binding.viewAll.performClick()
        // Looked up again on each call, because the suggestions fragment exists only after the
        // click has been handled.
        val all = { home.supportFragmentManager.fragments.filterIsInstance<KitchenSuggestionFragment>().firstOrNull() }
        assertTrue(text(), HomeSession.idleUntil { all()?.itemsSuggestion?.size == 3 && shows("Frozen shrimp") })
        val row = { name: String -> views(all()!!.requireView()).first { r -> r.id == R.id.main_row && views(r).any { it is TextView && it.text.toString() == name } } }
        // The long click enters selection mode with this row chosen; tapping the next row's
        // selection icon adds it, which gives the count checked below.
        row("Frozen peas").performLongClick()
        HomeSession.idleUntil(300) { false }
        views(row("Ice cream")).first { it.id == R.id.iconSelection }.performClick()
        HomeSession.idleUntil(300) { false }
        assertTrue(text(), shows("2 selected"))
        all()!!.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add, 0)
        // The orange juice stays in storage 1, and both picks join storage 3.
        assertTrue(kitchen().toString(), HomeSession.idleUntil { kitchen() == listOf("Frozen peas@3", "Ice cream@3", "Orange juice@1") })
        assertTrue(HomeSession.idleUntil { names(2).sorted() == listOf("Frozen peas", "Ice cream") })
    }
}
