/*
 * Exercises the shelves editor. The kitchen toolbar's edit action makes home start
 * ShelvesActivity; its intent is taken from home's started-activity queue and launched by hand.
 * Rows are then reordered, renamed, added and deleted before saving. Checks land in three places:
 * the editor's rows, the stub backend's storages for the user, and the kitchen tabs once home
 * receives the editor's result. Other tests cover refusals: a backend that is down, a user who is
 * not premium, a blank name and a kitchen shared from another user.
 */
package fr.talvitra.talvitra.ui.home.shelves

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ShelvesTest {
    private lateinit var backend: BackendStub
    /**
     * Every activity built goes here, so teardown destroys the editor as well as home.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    private lateinit var home: HomeActivity
    private var userId = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        // commit, unlike apply, writes synchronously, so the kitchen started next reads this
        // value.
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
    }

    @After
    fun stop() {
        // runCatching lets the rest close even when one controller throws, for example one already
        // destroyed.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
    }

    private fun start() {
        val c = HomeSession.start()
        controllers += c
        home = c.get()
        // Waits until the profile for this user and the shared-kitchen response are loaded and the
        // kitchen fragment has a view, so the toolbar action below has a target.
        assertTrue(HomeSession.idleUntil { ProfileFragment.user?.id == userId && ProfileFragment.connectSharedKitchenResponse != null && home.homeFragment.view != null })
    }

    private fun editShelves() {
        home.homeFragment.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_edit_shelves, 0)
    }

    /**
     * Kept for receiveResult, which needs the intent that the result answers.
     */
    private var request: android.content.Intent? = null

    private fun openShelves(): ShelvesActivity {
        editShelves()
        // started drains the queue, so any intent started before this action is discarded here as
        // well.
        request = started().first { it.component?.className == ShelvesActivity::class.java.name }
        val c = Robolectric.buildActivity(ShelvesActivity::class.java, request).setup()
        controllers += c
        return c.get()
    }

    /**
     * nextStartedActivity removes and returns the oldest started intent, or null when none is
     * left, which ends the sequence.
     */
    private fun started() = generateSequence { shadowOf(home).nextStartedActivity }.toList()

    private fun rows(a: ShelvesActivity) = a.findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * Reads the EditText of each attached row in position order; rows that are not laid out are
     * not seen.
     */
    private fun names(a: ShelvesActivity) = rows(a).let { r -> (0 until r.childCount).map { r.getChildAt(it).findViewById<EditText>(R.id.edit_shelve).text.toString() } }

    private fun addShelf(a: ShelvesActivity, name: String) {
        a.findViewById<View>(R.id.btn_add_shelve).performClick()
        // The new row is only usable once the attached children match the adapter count, for
        // example 6 after adding to 5.
        HomeSession.idleUntil { rows(a).childCount == a.adapter.itemCount }
        val field = rows(a).getChildAt(rows(a).childCount - 1).findViewById<EditText>(R.id.edit_shelve)
        // Focused before the text is set, as it would be when typed into.
        field.requestFocus()
        field.setText(name)
    }

    private fun save(a: ShelvesActivity) = a.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_save, 0)

    /**
     * The backend's storage names in its own list order, which can differ from the order shown in
     * the editor.
     */
    private fun storages() = backend.store().user(userId).storages.map { it.name }

    @Test
    fun aPremiumUserAddsReordersAndDeletesStorages() {
        backend.store().setUserType(userId, "premium")
        // Two storages join the three the user starts with, giving five rows.
        backend.store().user(userId).storages.addAll(listOf(Store.Storage(6, "Spices"), Store.Storage(40, "Cellar")))
        start()
        val shelves = openShelves()
        assertTrue(HomeSession.idleUntil { names(shelves) == listOf("Fridge", "Pantry", "Freezer", "Spices", "Cellar") })
        shelves.adapter.onItemMove(0, 1) // what the drag handle's ItemTouchHelper calls on a drop one row down
        rows(shelves).getChildAt(4).findViewById<EditText>(R.id.edit_shelve).apply { requestFocus(); setText("Wine rack") }
        addShelf(shelves, "Wine cellar")
        // After the add, the rows read Pantry, Fridge, Freezer, Spices, Wine rack, Wine cellar, so
        // row 3 is Spices.
        rows(shelves).getChildAt(3).findViewById<View>(R.id.btn_delete).performClick()
        // Confirms the deletion in the dialog the delete button opened.
        HomeSession.dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        shelves.adapter.onItemMove(3, 2) // a move after the delete: the deleted shelf stays in the adapter's items
        assertTrue(HomeSession.idleUntil { names(shelves) == listOf("Pantry", "Fridge", "Wine rack", "Freezer", "Wine cellar") })
        save(shelves)
        assertTrue(HomeSession.idleUntil { shelves.isFinishing })
        // The backend keeps its own order, with Spices gone, Cellar renamed and the new shelf at
        // the end; the order shown on screen is checked against home and the reopened editor
        // instead.
        assertEquals(listOf("Fridge", "Pantry", "Freezer", "Wine rack", "Wine cellar"), storages())
        assertEquals(Activity.RESULT_OK, shadowOf(shelves).resultCode)
        // The kitchen takes the result: one page and one tab per storage, the new one included.
        shadowOf(home).receiveResult(request, shadowOf(shelves).resultCode, shadowOf(shelves).resultIntent)
        val tabs = { home.homeFragment.binding.tabLayout.let { t -> (0 until t.tabCount).mapNotNull { t.getTabAt(it)!!.customView?.let(HomeSession::texts)?.firstOrNull() } } }
        // Five tabs alone are not enough: every page fragment's view must be attached before the
        // titles are compared.
        assertTrue(tabs().toString(), HomeSession.idleUntil { tabs().size == 5 && (0 until 5).all { home.homeFragment.adapter!!.getItem(it)?.view?.isAttachedToWindow == true } })
        assertEquals(listOf("Pantry", "Fridge", "Wine rack", "Freezer", "Wine cellar"), tabs())
        // The order kept on the device (Room) comes back when the screen is opened again.
        val again = openShelves()
        assertTrue(HomeSession.idleUntil { names(again) == listOf("Pantry", "Fridge", "Wine rack", "Freezer", "Wine cellar") })
    }

    @Test
    fun withTheServerDownASavedReorderReportsTheFailureInsteadOfWaiting() {
        backend.store().setUserType(userId, "premium")
        start()
        val shelves = openShelves()
        assertTrue(HomeSession.idleUntil { names(shelves) == listOf("Fridge", "Pantry", "Freezer") })
        shelves.adapter.onItemMove(0, 1) // a reorder only: nothing to create or rename, then the storages are fetched again
        // Stopping the backend after the rows have loaded makes only the save's requests fail.
        backend.stop()
        save(shelves)
        assertTrue(HomeSession.said(shelves.getString(R.string.something_went_wrong)))
        // The editor must neither stay behind a showing dialog nor close as if the save had
        // worked.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing && !shelves.isFinishing)
    }

    @Test
    fun anUnpaidUserIsSentToPremiumAndNothingIsSaved() {
        // No user type is set, so this user is not premium.
        start()
        val shelves = openShelves()
        assertTrue(HomeSession.idleUntil { names(shelves).size == 3 })
        addShelf(shelves, "Wine cellar")
        save(shelves)
        assertTrue(HomeSession.idleUntil { shelves.supportFragmentManager.fragments.any { it is PremiumFragment } })
        // A second of idling gives a stray request time to reach the backend before checking that
        // nothing was saved.
        HomeSession.idleUntil(1000) { false }
        assertEquals(listOf("Fridge", "Pantry", "Freezer"), storages())
    }

    @Test
    fun aBlankNameIsRefusedAndASharedKitchenHasNoShelvesScreen() {
        backend.store().setUserType(userId, "premium")
        start()
        val shelves = openShelves()
        assertTrue(HomeSession.idleUntil { names(shelves).size == 3 })
        // A name of spaces only must count as blank.
        addShelf(shelves, "  ")
        save(shelves)
        assertEquals(home.getString(R.string.title_empty_shelve_name), HomeSession.texts(HomeSession.dialog()!!.view).first())
        HomeSession.idleUntil(1000) { false }
        assertEquals(3, storages().size)
        // Everything is torn down by hand and the list is cleared, so teardown does not close
        // these activities twice.
        controllers.forEach { it.pause().stop().destroy() }
        controllers.clear()
        val owner = HomeSession.save(backend, "uid-owner", "owner@example.com")
        // start below checks that the signed-in user is userId again, so the owner's save does not
        // remain the session.
        HomeSession.save(backend)
        // Connecting the user to the owner's kitchen turns this into a shared kitchen.
        backend.store().user(userId).connectedTo = owner
        start()
        editShelves()
        // No ShelvesActivity intent may be started; a dialog titled for shared kitchens appears
        // instead.
        assertTrue(started().none { it.component?.className == ShelvesActivity::class.java.name })
        assertEquals(home.getString(R.string.title_shelves_shared_kitchen), HomeSession.texts(HomeSession.dialog()!!.view).first())
    }
}
