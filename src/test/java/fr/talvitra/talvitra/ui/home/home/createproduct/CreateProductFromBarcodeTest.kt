package fr.talvitra.talvitra.ui.home.home.createproduct

import android.Manifest
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import devicecamera.CameraSource
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetBarcodeResultFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
class CreateProductFromBarcodeTest {
    private lateinit var backend: BackendStub
    private val started = mutableListOf<ActivityController<*>>()
    private lateinit var scanner: LiveBarcodeScanningActivity

    @Before
    fun setUp() {
        backend = HomeSession.backend()
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        HomeSession.save(backend)
    }

    @After
    fun stop() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        CameraSource.nextBarcode = null
        backend.stop()
    }

    private fun all(activity: FragmentActivity) = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    private inline fun <reified T : DialogFragment> shown(): T {
        assertTrue(T::class.java.simpleName, HomeSession.idleUntil { all(scanner).any { it is T && it.view != null } })
        HomeSession.idleUntil(300) { false }
        return all(scanner).last { it is T } as T
    }

    /** Home, the kitchen's scanner seeing an unknown barcode, and "create" on its sheet. */
    private fun createFromUnknownBarcode(): CreateProductFragment {
        started += HomeSession.start()
        val home = started.last().get() as HomeActivity
        assertTrue(HomeSession.idleUntil { "Fridge" in HomeSession.texts(home.window.decorView) })
        home.findViewById<View>(R.id.scanBarCode).performClick()
        started += Robolectric.buildActivity(LiveBarcodeScanningActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        scanner = started.last().get() as LiveBarcodeScanningActivity
        CameraSource.nextBarcode = "1234567890128"
        shown<BottomSheetBarcodeResultFragment>().requireView().findViewById<View>(R.id.createProduct).performClick()
        return shown()
    }

    @Test
    fun aProductCreatedFromAnUnknownBarcodeKeepsTheChosenIngredient() {
        val create = createFromUnknownBarcode()
        create.requireView().findViewById<EditText>(R.id.productName).setText("Wholegrain rice 2kg")
        create.requireView().findViewById<View>(R.id.ingredientName)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val search = shown<SearchAssociatedIngredientFragment>()
        val searchItem = search.requireView().findViewById<Toolbar>(R.id.toolbarSearch).menu.findItem(R.id.action_search)
        (searchItem.actionView as SearchView).setQuery("Rice", true)
        val list = search.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun rice() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Rice" in HomeSession.texts(it) }?.findViewById<View>(R.id.main_row)
        assertTrue(HomeSession.idleUntil { rice() != null })
        rice()!!.performClick()
        HomeSession.idleUntil(300) { false }
        assertEquals("Rice", create.requireView().findViewById<EditText>(R.id.ingredientName).text.toString())
        create.requireView().findViewById<View>(R.id.btnCreate).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().productByBarcode("1234567890128") != null })
        val product = backend.store().productByBarcode("1234567890128")!!
        assertEquals("Wholegrain rice 2kg", product.name)
        assertEquals(10, product.ingredient)
    }

    /** A weight without its unit is refused before anything is sent. */
    @Test
    fun aWeightWithoutAUnitIsNotSent() {
        val create = createFromUnknownBarcode()
        create.requireView().findViewById<EditText>(R.id.productName).setText("Rice 2kg")
        create.requireView().findViewById<EditText>(R.id.weightVolume).setText("2")
        create.requireView().findViewById<View>(R.id.btnCreate).performClick()
        HomeSession.idleUntil(500) { false }
        assertEquals(create.getString(R.string.please_enter_unit),
            create.requireView().findViewById<TextInputLayout>(R.id.unitInputLayout).error?.toString())
        assertNull(backend.store().productByBarcode("1234567890128"))
    }
}
