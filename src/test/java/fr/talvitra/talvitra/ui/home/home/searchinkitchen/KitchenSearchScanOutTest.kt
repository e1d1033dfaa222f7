/*
 * Tests for searching inside the kitchen and for scanning a product out from that search. setUp
 * grants the camera permission, forces the multi-column kitchen layout and saves a user; stock()
 * writes items straight into the store's Fridge before startHome() launches the activity, so the
 * home screen loads them. The scan test follows the intent from the search toolbar's scan icon
 * into a LiveBarcodeScanningActivity built by hand, sets CameraSource.nextBarcode, and confirms
 * the result sheet. started collects every controller so stop() can destroy them newest first and
 * then reset the barcode.
 */
package fr.talvitra.talvitra.ui.home.home.searchinkitchen

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import devicecamera.CameraSource
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetScanOutResultFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class KitchenSearchScanOutTest {
    private lateinit var backend: BackendStub
    /**
     * The star type lets the list hold both the HomeActivity and the scanner activity controllers.
     */
    private val started = mutableListOf<ActivityController<*>>()
    private lateinit var home: HomeActivity
    private lateinit var user: Store.User

    @Before
    fun setUp() {
        backend = HomeSession.backend()
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
        // Granting CAMERA up front lets the scanner activity start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        user = backend.store().user(HomeSession.save(backend))
    }

    @After
    fun stop() {
        // Reversed so that the scanner is destroyed before the HomeActivity that started it.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // nextBarcode is set through the class, so it is cleared to keep it out of the next test.
        CameraSource.nextBarcode = null
        backend.stop()
    }

    /**
     * Each argument becomes its own item, duplicates included: stock(9, 9, 1) writes three Fridge
     * items, two of them for product 9; the name and ingredient are copied from the store's
     * product.
     */
    private fun stock(vararg products: Int) = products.forEach { p ->
        val product = backend.store().product(p)
        val item = Store.Item().apply { id = backend.store().newId(); userId = user.id; storageId = user.storages.first { it.name == "Fridge" }.id
            productId = p; name = product.name; type = "product"; ingredientId = product.ingredient }
        backend.store().items[item.id] = item
    }

    private fun startHome(): Toolbar {
        started += HomeSession.start()
        // The cast is needed because started holds controllers of any activity type.
        home = started.last().get() as HomeActivity
        assertTrue(HomeSession.idleUntil { "Fridge" in HomeSession.texts(home.window.decorView) })
        // The home fragment's toolbar holds the kitchen search action.
        return home.homeFragment.requireView().findViewById(R.id.toolbar)
    }

    /** The scan icon the kitchen search adds to its toolbar: the one clickable image with no id. */
    private fun scanIcon(v: View): View? = if (v is ImageView && v !is ImageButton && v.id == View.NO_ID && v.hasOnClickListeners()) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { scanIcon(g.getChildAt(it)) } }

    @Test
    fun scanOutFromTheKitchenSearchRemovesTheScannedProduct() {
        stock(9, 9, 1)
        val toolbar = startHome()
        // The action is enabled only once the stocked kitchen has loaded; the empty-kitchen test
        // shows it stays disabled otherwise.
        assertTrue(HomeSession.idleUntil { toolbar.menu.findItem(R.id.action_search)?.isEnabled == true })
        assertTrue(toolbar.menu.performIdentifierAction(R.id.action_search, 0))
        assertTrue(HomeSession.idleUntil { home.getTopFragmentInBackStack() is SearchInKitchenFragment })
        val search = home.getTopFragmentInBackStack() as SearchInKitchenFragment
        assertTrue(HomeSession.idleUntil { scanIcon(search.requireView().findViewById(R.id.toolbarSearch)) != null })
        scanIcon(search.requireView().findViewById(R.id.toolbarSearch))!!.performClick()
        // Robolectric records the started intent instead of launching it, so the scanner is built
        // below from that same intent.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(LiveBarcodeScanningActivity::class.java.name, intent.component?.className)
        started += Robolectric.buildActivity(LiveBarcodeScanningActivity::class.java, intent).setup()
        val scanner = started.last().get() as LiveBarcodeScanningActivity
        // The camera stub reports this barcode next; stop() clears it again.
        CameraSource.nextBarcode = "2000000000091"
        // The sheet is looked up again on every call, so the test always gets one that currently
        // has a view.
        fun sheet() = scanner.supportFragmentManager.fragments.filterIsInstance<BottomSheetScanOutResultFragment>().firstOrNull { it.view != null }
        assertTrue(HomeSession.idleUntil { sheet() != null })
        HomeSession.idleUntil(300) { false }
        assertTrue("Basmati rice 1kg" in HomeSession.texts(sheet()!!.requireView()))
        sheet()!!.requireView().findViewById<View>(R.id.btnAction).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().kitchen(user.id).size == 1 })
        // Three items become one, and the one left is product 1, so the confirmed scan-out removed
        // both product-9 items.
        assertEquals(1, backend.store().kitchen(user.id).single().productId)
    }

    /** With nothing in the kitchen the search action is greyed out and opens nothing. */
    @Test
    fun anEmptyKitchenCannotBeSearched() {
        val toolbar = startHome()
        assertTrue(HomeSession.idleUntil { toolbar.menu.findItem(R.id.action_search) != null })
        // Idles for the full 1000 so that any late enabling of the action would already have
        // happened.
        HomeSession.idleUntil(1000) { false }
        assertFalse(toolbar.menu.findItem(R.id.action_search).isEnabled)
        // performIdentifierAction returns false for a disabled item, so nothing is opened.
        assertFalse(toolbar.menu.performIdentifierAction(R.id.action_search, 0))
        HomeSession.idleUntil(300) { false }
        assertFalse(home.getTopFragmentInBackStack() is SearchInKitchenFragment)
    }
}
