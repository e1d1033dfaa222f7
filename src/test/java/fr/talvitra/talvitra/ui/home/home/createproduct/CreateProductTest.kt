/*
 * Robolectric tests of CreateProductFragment opened from the scanner's result sheet. They cover a
 * missing name, an anonymous user and editing a known product. setUp signs a user in against the
 * stub backend and keeps that store user, so a test can change its fields before the home screen
 * starts. scan() starts home and builds the scanner from the intent recorded by the scan button.
 * It then sets the barcode the camera will report and waits for the result sheet. Each test taps
 * through the sheet and form, then checks the stub store, the dialog or the sheet's texts. stop()
 * tears down the controllers in reverse and clears the static barcode.
 */
package fr.talvitra.talvitra.ui.home.home.createproduct

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import devicecamera.CameraSource
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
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
class CreateProductTest {
    private lateinit var backend: BackendStub
    private val started = mutableListOf<ActivityController<*>>()
    private lateinit var user: Store.User
    private lateinit var scanner: LiveBarcodeScanningActivity

    @Before
    fun setUp() {
        backend = HomeSession.backend()
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // save's return value is the key used to look up the signed-in user in the store. Tests
        // mutate this object directly.
        user = backend.store().user(HomeSession.save(backend))
    }

    @After
    fun stop() {
        // Reverse order tears down the scanner before the home screen. runCatching keeps one
        // failure from skipping backend.stop().
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // nextBarcode is static and would otherwise carry into the next test.
        CameraSource.nextBarcode = null
        backend.stop()
    }

    /** Home, then the kitchen's scanner with the result sheet of the barcode the camera sees. */
    private fun scan(barcode: String): BottomSheetBarcodeResultFragment {
        started += HomeSession.start()
        val home = started.last().get() as HomeActivity
        // Waits both for fragments to be attached and for "Fridge" to be shown, so the scan button
        // is ready.
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() && "Fridge" in HomeSession.texts(home.window.decorView) })
        home.findViewById<View>(R.id.scanBarCode).performClick()
        // The click only records the intent under Robolectric, so the scanner is built from it.
        started += Robolectric.buildActivity(LiveBarcodeScanningActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        scanner = started.last().get() as LiveBarcodeScanningActivity
        CameraSource.nextBarcode = barcode
        // The sheet type is inferred from the return type.
        return shown(scanner)
    }

    /**
     * Collects top-level fragments and their direct children only, since dialogs may be shown from
     * a fragment's child manager.
     */
    private fun all(activity: FragmentActivity) = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    private inline fun <reified T : DialogFragment> shown(activity: FragmentActivity): T {
        assertTrue(T::class.java.simpleName, HomeSession.idleUntil { all(activity).any { it is T && it.view != null } })
        // A never-met condition spends the full 300 idling so the dialog is settled before use.
        HomeSession.idleUntil(300) { false }
        // last picks the most recent instance if several of the type are attached.
        return all(activity).last { it is T } as T
    }

    /**
     * Generic helper so a test can name the expected view type at the call site.
     */
    private fun <T : View> DialogFragment.find(id: Int): T = requireView().findViewById(id)

    @Test
    fun aProductWithNoNameIsNotSent() {
        scan("1234567890128").find<View>(R.id.createProduct).performClick()
        val create = shown<CreateProductFragment>(scanner)
        create.find<View>(R.id.btnCreate).performClick()
        // A full 500 idle gives any request time to reach the stub before the store is checked.
        HomeSession.idleUntil(500) { false }
        assertEquals(create.getString(R.string.please_enter_product_name),
            create.find<com.google.android.material.textfield.TextInputLayout>(R.id.productNameInputLayout).error.toString())
        assertNull(backend.store().productByBarcode("1234567890128"))
    }

    @Test
    fun anonymousUserIsAskedToSignUpInsteadOfCreating() {
        // Changed before scan() starts home, so the app sees an anonymous user from the start.
        user.provider = "ANONYMOUS"
        scan("1234567890128").find<View>(R.id.createProduct).performClick()
        val create = shown<CreateProductFragment>(scanner)
        create.find<EditText>(R.id.productName).setText("Oat drink 1L")
        create.find<View>(R.id.btnCreate).performClick()
        // Instead of creating, a dialog must appear whose texts include the anonymous user title.
        assertTrue(HomeSession.idleUntil { HomeSession.dialog()?.isShowing == true })
        assertTrue(HomeSession.texts(HomeSession.dialog()!!.window!!.decorView).contains(create.getString(R.string.anonymous_user_title)))
        assertNull(backend.store().productByBarcode("1234567890128"))
    }

    @Test
    fun knownProductIsEditedFromItsSheet() {
        val sheet = scan("2000000000138")
        sheet.find<View>(R.id.btnEditProduct).performClick()
        val edit = shown<CreateProductFragment>(scanner)
        // The form opens prefilled with the known product's name.
        assertEquals("Dijon mustard 200g", edit.find<EditText>(R.id.productName).text.toString())
        edit.find<EditText>(R.id.brandName).setText("Maison Dijon")
        edit.find<View>(R.id.btnCreate).performClick()
        // Product 13 is the store entry behind this barcode; its brand changes once the save
        // reaches the backend.
        assertTrue(HomeSession.idleUntil { backend.store().product(13).brand == "Maison Dijon" })
        // The result sheet beneath the form must also show the new brand after the edit.
        assertTrue(HomeSession.idleUntil { "Maison Dijon" in HomeSession.texts(sheet.requireView()) })
    }
}
