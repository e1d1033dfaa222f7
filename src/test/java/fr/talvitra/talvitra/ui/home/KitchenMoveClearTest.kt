/*
 * Drives the kitchen screen of HomeActivity against the backend stub and checks the backend's
 * items afterwards. Each test first stores items for the signed-in user with item(). start() then
 * opens the home screen and waits until the first tab's list and the profile user are loaded.
 * Drags are simulated by sending DragEvents to the tab views. Clearing goes through the toolbar
 * menu, bottom sheets found by view id and the confirmation dialog. The expiring-items popup is
 * found as a BottomSheetExpiredItemsFragment that has a view. kitchen() reads the result from the
 * backend as sorted name@storage strings, so the checks do not depend on order.
 */
package fr.talvitra.talvitra.ui.home

import android.content.ClipData
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.home.home.BottomSheetFragment
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder

/** Moving kitchen items between storages by drag, clearing a storage or the kitchen, and the expiring-items popup. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class KitchenMoveClearTest {
    private lateinit var backend: BackendStub
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    private var uid = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        uid = HomeSession.save(backend)
        // what a fresh process starts with: the app keeps these in statics
        ProfileFragment.user = null
        // commit() writes synchronously, so the column setting is in place before start() reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
    }

    @After
    fun stop() {
        // A test that fails before start() leaves controller unset.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        backend.stop()
    }

    /**
     * Quantity 3, with an expiry that many days from now: the 30-day default keeps an item out of
     * the expiring popup, while 2 days puts it in. As the assertions show, ingredient 5 is Orange
     * juice, 1 is Ketchup and 16 is Milk, and storages 1 to 3 are tabs 0 to 2.
     */
    private fun item(storage: Int, ingredient: Int, days: Long = 30) = HomeSession.item(backend, uid, storage, ingredient).apply {
        quantity = 3.0; expiryDate = System.currentTimeMillis() + days * Store.DAY
    }

    private fun start() {
        controller = HomeSession.start()
        home = controller.get()
        // An item with an id shows the list came from the backend, and the profile user must be
        // loaded too.
        assertTrue(HomeSession.idleUntil { page(0)?.items?.any { it.id != null } == true && ProfileFragment.user?.id == uid })
        // Half a second more for the screen to settle before the test acts.
        HomeSession.idleUntil(500) { false }
    }

    /**
     * Null until the home fragment's pager adapter exists.
     */
    private fun page(i: Int): KitchenCollectionsFragment? = home.homeFragment.adapter?.getItem(i)
    private fun names(i: Int) = page(i)!!.items.mapNotNull { it.kitchen_record_name }
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * The first view in tree order with this id that holds a TextView reading exactly the name.
     */
    private fun row(root: View, name: String, id: Int) = views(root).first { r -> r.id == id && views(r).any { it is TextView && it.text.toString() == name } }
    private fun card(name: String) = row(page(0)!!.binding.recyclerView, name, R.id.main_row)
    /**
     * Each backend item as name@storage, sorted; for example, Ketchup in storage 2 gives
     * "Ketchup@2".
     */
    private fun kitchen() = backend.store().kitchen(uid).map { it.name + "@" + it.storageId }.sorted()
    private fun idle() = HomeSession.idleUntil(300) { false }

    /** What the framework sends a tab while a card from the first tab is dragged: a drag's start reaches every tab first. */
    private fun drag(tab: Int, action: Int) = home.homeFragment.binding.tabLayout.getTabAt(tab)!!.customView!!.dispatchDragEvent(
        DragEventBuilder.newBuilder().setAction(action).setClipData(ClipData.newPlainText("0", "{}")).build())
    /**
     * Three tabs, one per storage.
     */
    private fun dragStarted() = (0 until 3).forEach { drag(it, DragEvent.ACTION_DRAG_STARTED) }

    private fun menu(id: Int) {
        val menu = home.homeFragment.binding.toolbar.menu
        // The menu item can be disabled or hidden until the kitchen loads, so the method waits
        // before acting.
        assertTrue(HomeSession.idleUntil { menu.findItem(id)?.run { isEnabled && isVisible } == true })
        menu.performIdentifierAction(id, 0)
    }
    /**
     * Bottom sheets are fragments of the activity, so any attached fragment's view may hold the
     * id.
     */
    private fun sheet(id: Int): View? = home.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<View>(id) }.firstOrNull()
    private fun tap(id: Int) {
        assertTrue(HomeSession.idleUntil { sheet(id) != null })
        sheet(id)!!.performClick()
        // Each step idles 300 ms so the next sheet or dialog can come up.
        idle()
    }
    private fun confirm(button: WhichButton = WhichButton.POSITIVE) {
        assertTrue(HomeSession.idleUntil { HomeSession.dialog()?.isShowing == true })
        HomeSession.dialog()!!.getActionButton(button).performClick()
        idle()
    }
    /**
     * Only a popup fragment that still has a view counts as shown.
     */
    private fun popup() = home.supportFragmentManager.fragments.filterIsInstance<BottomSheetExpiredItemsFragment>().firstOrNull { it.view != null }
    private fun popupShows(name: String) = HomeSession.idleUntil { popup()?.let { p -> views(p.requireView()).any { it is TextView && it.text.toString() == name } } == true }


    @Test
    fun aCardDroppedOnAnotherTabMovesToThatStorage() {
        item(1, 5); item(2, 1, 100)
        start()
        // The long click starts the selection and the drag of the card.
        card("Orange juice").performLongClick()
        dragStarted()
        // The drop lands on tab 1, storage 2, so the juice joins the ketchup there.
        drag(1, DragEvent.ACTION_DRAG_LOCATION)
        drag(1, DragEvent.ACTION_DROP)
        assertTrue(kitchen().toString(), HomeSession.idleUntil { kitchen() == listOf("Ketchup@2", "Orange juice@2") })
        assertTrue(HomeSession.idleUntil { names(1).sorted() == listOf("Ketchup", "Orange juice") && names(0).isEmpty() })
    }

    @Test
    fun theSelectionGoesToTheTabDroppedOnNotTheOnePassedOver() {
        item(1, 5); item(1, 16); item(2, 1, 100)
        start()
        card("Orange juice").performLongClick()
        idle()
        // A plain click now adds Milk to the selection begun by the long click.
        card("Milk").performClick()
        idle()
        dragStarted()
        drag(1, DragEvent.ACTION_DRAG_LOCATION)
        // Passing over tab 1 first must not decide the target: both selected items end in storage
        // 3, where the drop lands.
        drag(2, DragEvent.ACTION_DRAG_LOCATION)
        drag(2, DragEvent.ACTION_DROP)
        assertTrue(kitchen().toString(), HomeSession.idleUntil { kitchen() == listOf("Ketchup@2", "Milk@3", "Orange juice@3") })
    }


    @Test
    fun clearingTheStorageShownDeletesOnlyItsItems() {
        item(1, 5); item(1, 16); item(2, 1, 100)
        start()
        menu(R.id.clear_kitchen)
        // The shown tab is storage 1, which the sheet names FRIDGE.
        assertTrue(HomeSession.idleUntil { (sheet(R.id.textDeleteSingle) as? TextView)?.text == "Delete the FRIDGE" })
        tap(R.id.deleteSingle)
        confirm()
        // Choosing "threw it away" adds each removed item to the user's thrown total, here 2.
        tap(R.id.threwItAway)
        assertTrue(kitchen().toString(), HomeSession.idleUntil { kitchen() == listOf("Ketchup@2") })
        assertEquals(2, backend.store().user(uid).thrown)
        assertTrue(HomeSession.idleUntil { names(0).isEmpty() })
    }

    @Test
    fun clearingTheWholeKitchenDeletesEveryStorage() {
        item(1, 5); item(2, 1, 100); item(3, 16)
        start()
        menu(R.id.clear_kitchen)
        tap(R.id.deleteAll)
        confirm()
        tap(R.id.alreadyCooked)
        assertTrue(kitchen().toString(), HomeSession.idleUntil { kitchen().isEmpty() })
        // All three items count as cooked.
        assertEquals(3, backend.store().user(uid).cooked)
    }

    @Test
    fun answeringNoClearsNothing() {
        item(1, 5); item(2, 1, 100)
        start()
        menu(R.id.clear_kitchen)
        tap(R.id.deleteSingle)
        // Refusing in the dialog ends the flow before the reason sheet.
        confirm(WhichButton.NEGATIVE)
        HomeSession.idleUntil(1000) { false }
        assertEquals(null, sheet(R.id.threwItAway))
        assertEquals(listOf("Ketchup@2", "Orange juice@1"), kitchen())
        assertEquals(listOf("Orange juice"), names(0))
    }


    @Test
    fun thePopupDeletesTheExpiringItems() {
        item(1, 5, 2); item(1, 16)
        start()
        // Only the juice expires within 2 days; Milk has the 30-day default.
        assertTrue(popupShows("Orange juice"))
        assertFalse(views(popup()!!.requireView()).any { it is TextView && it.text.toString() == "Milk" })
        // The finish button's text must have a contrast of at least 3 against its fill.
        assertTrue(HomeSession.readable(popup()!!.requireView().findViewById(R.id.btnFinish)))
        popup()!!.requireView().findViewById<View>(R.id.btnFinish).performClick()
        // Finishing with the juice selected asks for a reason; throwing it away adds 1 to the
        // thrown total.
        tap(R.id.threwItAway)
        assertTrue(kitchen().toString(), HomeSession.idleUntil { kitchen() == listOf("Milk@1") })
        assertEquals(1, backend.store().user(uid).thrown)
        assertTrue(HomeSession.idleUntil { popup() == null })
    }

    @Test
    fun thePopupCanBeTurnedOff() {
        item(1, 5, 2)
        start()
        assertTrue(popupShows("Orange juice"))
        val switch = popup()!!.requireView().findViewById<CompoundButton>(R.id.vExpiringSwitch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Turning the switch off is saved on the backend as displayExpiring 0, without removing
        // any item.
        assertTrue(HomeSession.idleUntil { backend.store().user(uid).displayExpiring == 0 })
        popup()!!.requireView().findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(HomeSession.idleUntil { popup() == null })
        assertEquals(listOf("Orange juice@1"), kitchen())
    }

    @Test
    fun finishingWithNothingSelectedOnlyClosesThePopup() {
        item(1, 5, 2)
        start()
        assertTrue(popupShows("Orange juice"))
        // The row starts selected; this tap clears its selection.
        row(popup()!!.requireView(), "Orange juice", R.id.itemKitchen).findViewById<View>(R.id.iconSelection).performClick()
        idle()
        popup()!!.requireView().findViewById<View>(R.id.btnFinish).performClick()
        // With nothing selected, finishing asks for a confirmation and then only closes the popup.
        confirm()
        assertTrue(HomeSession.idleUntil { popup() == null })
        assertEquals(null, sheet(R.id.threwItAway))
        assertEquals(listOf("Orange juice@1"), kitchen())
    }
}
