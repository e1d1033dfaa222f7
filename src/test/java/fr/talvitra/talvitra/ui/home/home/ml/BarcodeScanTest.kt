/*
 * Robolectric tests of what a scan does depending on where it starts. The kitchen tab adds the
 * product to the kitchen, the shopping list tab adds it to the list, and the recipes tab makes a
 * smart cooking record. The tests also cover scan history, scan-out from the kitchen search and
 * the premium offer at the scan limit. startHome must run first, because scanner(), tracked() and
 * the seeded user all rely on the started home screen and the stub store. Each test feeds a
 * barcode through the static CameraSource.nextBarcode, waits for the result sheet and taps it by
 * text or id. It then checks the stub backend's store.
 */
package fr.talvitra.talvitra.ui.home.home.ml

import android.Manifest
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import devicecamera.CameraSource
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.eventtrack.EventTrackingType
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetBarcodeResultFragment
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetScanOutResultFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class BarcodeScanTest {
    private lateinit var backend: BackendStub
    /**
     * Every built controller is kept so stop() can tear them down in reverse.
     */
    private val started = mutableListOf<ActivityController<*>>()
    /**
     * Set by startHome; any helper that touches it needs startHome called first.
     */
    private lateinit var home: HomeActivity
    private lateinit var user: Store.User

    @Before
    fun setUp() {
        backend = HomeSession.backend()
        // Fixes the kitchen layout preference so every test starts with the same layout.
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
        // Granted so the scanner opens its camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        user = backend.store().user(HomeSession.save(backend))
    }

    @After
    fun stop() {
        // Reverse order ends the scanner before home; runCatching keeps one failure from skipping
        // the rest.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        CameraSource.nextBarcode = null
        backend.stop()
    }

    private fun startHome() {
        started += HomeSession.start()
        home = started.last().get() as HomeActivity
        assertTrue(HomeSession.idleUntil { "Fridge" in HomeSession.texts(home.window.decorView) })
    }

    /** Taps the scan button of the FAB menu on the given tab; the scanner the app asks for is started. */
    private fun scanner(tab: Int = R.id.kitchen): LiveBarcodeScanningActivity {
        // The selected tab decides what the scan does with the product, as the tests for the
        // kitchen, shopping list and recipes tabs show.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = tab
        // Lets the tab switch finish before the scan button is tapped.
        HomeSession.idleUntil(500) { false }
        home.findViewById<View>(R.id.scanBarCode).performClick()
        return open(shadowOf(home).nextStartedActivity) as LiveBarcodeScanningActivity
    }

    private fun open(intent: android.content.Intent): Activity {
        // Fails early if the recorded intent targets any activity other than the scanner.
        assertEquals(LiveBarcodeScanningActivity::class.java.name, intent.component?.className)
        // setup() brings the scanner up to resumed so its camera starts.
        started += Robolectric.buildActivity(LiveBarcodeScanningActivity::class.java, intent).setup()
        return started.last().get() as Activity
    }

    private inline fun <reified T : DialogFragment> sheet(activity: FragmentActivity, barcode: String): T {
        // The barcode is set first; the poll then waits for a sheet of type T with a view.
        CameraSource.nextBarcode = barcode
        // Only the activity's top-level fragments are searched here.
        assertTrue(HomeSession.idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<T>().any { it.view != null } })
        HomeSession.idleUntil(300) { false }
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().first()
    }

    private fun texts(f: DialogFragment) = HomeSession.texts(f.requireView())

    private fun tapText(root: View, text: String) {
        // Depth-first search for the first TextView whose text equals the given text exactly.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // !! makes a missing text fail the test at this call.
        find(root)!!.performClick()
    }

    /** A finger's swipes up the sheet until the view lies inside its window, as a user scrolls to it. */
    private fun swipeTo(v: View) {
        // The root view's height is the window height the view must fit inside.
        val root = v.rootView
        // True once the view is laid out and its bottom edge in window coordinates is at or above
        // the window's bottom.
        fun inside() = v.height > 0 && IntArray(2).also { v.getLocationInWindow(it) }[1] + v.height <= root.height
        // At most five swipes are tried before the assertion below fails.
        repeat(5) {
            if (inside()) return
            val t = SystemClock.uptimeMillis()
            (0..10).forEach { i ->
                val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                // Eleven events 20 ms apart, at the horizontal centre, going from 80% down to 30%
                // of the root height. For example, i = 5 is a move at 55%.
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, root.width / 2f, root.height * (0.8f - i * 0.05f), 0))
            }
            // Lets the sheet's scroll settle before checking again.
            HomeSession.idleUntil(500) { false }
        }
        // The message names the view by its resource entry name when it could not be brought into
        // view.
        assertTrue("${v.resources.getResourceEntryName(v.id)} can't be scrolled to", inside())
    }

    /**
     * Exact name match; first throws if the user has no storage with that name.
     */
    private fun storageId(name: String) = user.storages.first { it.name == name }.id

    /** The texts of the checked chips of one of the sheet's chip groups. */
    private fun checked(sheet: DialogFragment, group: Int) = sheet.requireView().findViewById<ChipGroup>(group)
        .let { g -> (0 until g.childCount).map { g.getChildAt(it) as Chip }.filter { it.isChecked }.map { it.text.toString() } }

    @Test
    fun scannedProductIsAddedToTheKitchenWithStorageAndExpiry() {
        startHome()
        val scanner = scanner()
        val sheet = sheet<BottomSheetBarcodeResultFragment>(scanner, "2000000000091")
        assertTrue(texts(sheet).toString(), "Basmati rice 1kg" in texts(sheet))
        // The sheet opens with Pantry as the default storage.
        assertEquals(listOf("Pantry"), checked(sheet, R.id.chipDefaultStorageGroup))
        tapText(sheet.requireView(), "Freezer")
        tapText(sheet.requireView(), "1 week")
        // Tapping Freezer leaves only Freezer checked.
        assertEquals(listOf("Freezer"), checked(sheet, R.id.chipDefaultStorageGroup))
        // The add button is brought into view with real swipes before it is tapped by its text.
        swipeTo(sheet.requireView().findViewById(R.id.createProduct))
        HomeSession.tap(sheet.requireView(), sheet.getString(R.string.add_to_kitchen))
        // Product 9 is the store entry behind this barcode.
        assertTrue(HomeSession.idleUntil { backend.store().kitchen(user.id).any { it.productId == 9 } })
        val item = backend.store().kitchen(user.id).single()
        assertEquals(storageId("Freezer"), item.storageId)
        // The kitchen item takes 1000 g.
        assertEquals(listOf(1000.0, "g"), listOf(item.quantity, item.unit))
        // Days left until expiry. "1 week" should give about 7, and the open range 6 to 8 allows
        // for elapsed time.
        val days = (item.expiryDate!! - System.currentTimeMillis()) / Store.DAY.toDouble()
        assertTrue("$days", days > 6 && days < 8)
        // A found barcode counts as one successful scan for the user.
        assertEquals(1, user.scansOk)
    }

    @Test
    fun aChosenSuggestionIsAssociatedAndSetsTheStorage() {
        startHome()
        val sheet = sheet<BottomSheetBarcodeResultFragment>(scanner(), "2000000000237")
        // Neither the associated-product line nor the free-limited notice is visible for this
        // barcode.
        assertTrue(listOf(R.id.associatedProductTo, R.id.txtFreeLimited).none { sheet.requireView().findViewById<View>(it).isShown })
        tapText(sheet.requireView(), "Pasta")
        assertEquals(listOf("Pantry"), checked(sheet, R.id.chipDefaultStorageGroup))
        swipeTo(sheet.requireView().findViewById(R.id.createProduct))
        HomeSession.tap(sheet.requireView(), sheet.getString(R.string.add_to_kitchen))
        assertTrue(HomeSession.idleUntil { backend.store().kitchen(user.id).isNotEmpty() })
        // Tapping the Pasta suggestion sets product 23's ingredient to 9 in the store.
        assertEquals(9, backend.store().product(23).ingredient)
        assertEquals(storageId("Pantry"), backend.store().kitchen(user.id).single().storageId)
    }

    @Test
    fun unknownBarcodeOffersToCreateTheProduct() {
        startHome()
        val sheet = sheet<BottomSheetBarcodeResultFragment>(scanner(), "1234567890128")
        assertTrue(texts(sheet).toString(), "1234567890128" in texts(sheet))
        // The sheet's main button carries the tag "CREATE" for an unknown barcode.
        assertEquals("CREATE", sheet.requireView().findViewById<View>(R.id.createProduct).tag)
        // An unknown barcode counts as a failed scan, and nothing is added.
        assertEquals(1, user.scansFailed)
        assertTrue(backend.store().kitchen(user.id).isEmpty())
    }

    @Test
    fun scanFromTheShoppingListAddsToTheList() {
        startHome()
        val sheet = sheet<BottomSheetBarcodeResultFragment>(scanner(R.id.shopping_list), "2000000000015")
        // No expiry choice such as "1 week" is offered from the shopping list.
        assertTrue(texts(sheet).toString(), "1 week" !in texts(sheet))
        val pieces = sheet.requireView().findViewById<View>(R.id.spiecesManagement)
        // Three increments and one decrement must end at 3 pieces, and that count is what reaches
        // the list.
        repeat(3) { pieces.findViewById<View>(R.id.plus).performClick() }
        pieces.findViewById<View>(R.id.minus).performClick()
        assertTrue(HomeSession.texts(pieces).toString(), "3" in HomeSession.texts(pieces))
        sheet.requireView().findViewById<View>(R.id.createProduct).performClick()
        // The item goes to the user's shopping list, matched by product id 1.
        assertTrue(HomeSession.idleUntil { backend.store().shopping(user.shoppingListId).any { it.productId == 1 } })
        assertEquals(3, backend.store().shopping(user.shoppingListId).single().pieces)
        assertTrue(backend.store().kitchen(user.id).isEmpty())
    }

    @Test
    fun scanFromGetIdeasMakesASmartCookingRecord() {
        startHome()
        val scanner = scanner(R.id.recipes)
        val sheet = sheet<BottomSheetBarcodeResultFragment>(scanner, "2000000000077")
        sheet.requireView().findViewById<View>(R.id.createProduct).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().smartRecords.values.any { it.userId == user.id } })
        val record = backend.store().smartRecords.values.single { it.userId == user.id }
        // The record holds exactly one item, whose product_id is 7.
        assertEquals(7, record.items.single().get("product_id").asInt)
        // The scanner closes itself after making the record.
        assertTrue(HomeSession.idleUntil { scanner.isFinishing })
    }

    @Test
    fun freeLimitedUserAtTheScanLimitIsOfferedPremium() {
        // A free_limited user whose scansOk is 100 is set up before home starts.
        user.userType = "free_limited"
        user.scansOk = 100
        startHome()
        home.findViewById<View>(R.id.scanBarCode).performClick()
        // No scanner is started; the premium screen is shown instead.
        assertNull(shadowOf(home).nextStartedActivity)
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.any { it is PremiumFragment } })
    }

    @Test
    fun scanHistoryItemsAreAddedTogether() {
        // Two earlier scans are seeded, keyed by product id, 2 s and 1 s ago, so the history has
        // two entries.
        user.scans[8] = System.currentTimeMillis() - 2000
        user.scans[11] = System.currentTimeMillis() - 1000
        startHome()
        val scanner = scanner()
        // The history strip appears once the scanner loads the user's scans.
        assertTrue(HomeSession.idleUntil { scanner.findViewById<View>(R.id.vLnLtScanHistory).isShown })
        scanner.findViewById<View>(R.id.vTvViewAll).performClick()
        assertTrue(HomeSession.idleUntil { "Spaghetti 500g" in HomeSession.texts(scanner.findViewById(R.id.vFlFragment)) })
        val list = scanner.findViewById<View>(R.id.vFlFragment)
        // Each row is tapped by its name with an idle between taps, selecting both products.
        listOf("Spaghetti 500g", "Chickpeas 400g").forEach { name -> row(list, name).performClick(); HomeSession.idleUntil(300) { false } }
        list.findViewById<View>(R.id.addIngredients).performClick()
        // Adding opens a second fragment in the scanner, and the last one is the selection screen.
        assertTrue(HomeSession.idleUntil { scanner.supportFragmentManager.fragments.size == 2 })
        HomeSession.idleUntil(300) { false }
        val selected = scanner.supportFragmentManager.fragments.last().requireView()
        // The selection screen must not offer "Default weight".
        assertTrue("Default weight" !in HomeSession.texts(selected))
        selected.findViewById<View>(R.id.addToKitchen).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().kitchen(user.id).size == 2 })
        // Both history products are added to the kitchen, by product ids 8 and 11.
        assertEquals(setOf(8, 11), backend.store().kitchen(user.id).map { it.productId }.toSet())
        // The add is tracked as an add to the kitchen, not as one to the shopping list.
        assertTrue(HomeSession.idleUntil { EventTrackingType.UserAddToKitchenFromPrevScannedItems.eventType in tracked() })
        assertFalse(tracked().toString(), EventTrackingType.UserAddToSLFromPrevScannedItems.eventType in tracked())
    }

    /** The event ids queued on the device, then those the backend got. */
    private fun tracked() = (SharedPreferenceUtils(home).getString(EventTrackManager.EventTrackManagerKey, "") ?: "")
        .split(";").filter { "," in it }.map { it.substringBefore(",").toInt() } +
        backend.store().records("event").map { it.get("event_id").asInt }

    private fun row(root: View, name: String): View {
        // !! fails the test if no TextView shows the name.
        var v: View = findText(root, name)!!
        // Climbs parents from the text to its row; the test fails if no ancestor has id main_row.
        while (v.id != R.id.main_row) v = v.parent as View
        return v
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; null if
     * none.
     */
    private fun findText(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }

    /** The scanner as the kitchen search starts it (LiveBarcodeScanningActivity.startFromKitchenSearch). */
    private fun kitchenSearchScanner() =
        open(android.content.Intent(home, LiveBarcodeScanningActivity::class.java).putExtra("EXTRA_MODE", "kitchen_search")) as LiveBarcodeScanningActivity

    @Test
    fun scanOutRemovesTheScannedProductFromTheKitchen() {
        // Items are seeded straight into the store before home starts: two of product 9 and one of
        // product 1, all in the fridge.
        val fridge = storageId("Fridge")
        listOf(9, 9, 1).forEach { p ->
            val it = Store.Item().apply { id = backend.store().newId(); userId = user.id; storageId = fridge; productId = p
                name = backend.store().product(p).name; type = "product"; ingredientId = backend.store().product(p).ingredient }
            backend.store().items[it.id] = it
        }
        startHome()
        val scanner = kitchenSearchScanner()
        // This barcode is the rice seen in the first test, product 9 in the store.
        val sheet = sheet<BottomSheetScanOutResultFragment>(scanner, "2000000000091")
        assertTrue(texts(sheet).toString(), "Basmati rice 1kg" in texts(sheet))
        sheet.requireView().findViewById<View>(R.id.btnAction).performClick()
        // Both items of product 9 are removed, leaving only the item of product 1.
        assertTrue(HomeSession.idleUntil { backend.store().kitchen(user.id).size == 1 })
        assertEquals(1, backend.store().kitchen(user.id).single().productId)
    }

    @Test
    fun scanOutOfAProductNotInTheKitchenRemovesNothing() {
        startHome()
        val scanner = kitchenSearchScanner()
        val sheet = sheet<BottomSheetScanOutResultFragment>(scanner, "2000000000091")
        // With the product absent from the kitchen, the sheet's button carries the tag
        // "SCAN_AGAIN".
        assertEquals("SCAN_AGAIN", sheet.requireView().findViewById<View>(R.id.btnAction).tag)
    }
}
