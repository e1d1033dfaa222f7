/*
 * Robolectric tests of the product form reached from a scan. Each test starts the home screen and
 * builds the barcode scanner from the intent its scan button records. It feeds a barcode through
 * CameraSource.nextBarcode and taps a button on the result sheet, which opens
 * CreateProductFragment. It then fills or taps the form and checks either the stub backend's store
 * or the views. Dialogs are looked up among the scanner's fragments and their child fragments, so
 * shown() must follow the action that opens them. The started controllers, the scanner and the
 * static next barcode are shared across these steps, and stop() resets them.
 */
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
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class CreateProductFromBarcodeTest {
    private lateinit var backend: BackendStub
    /**
     * Every controller a test builds is kept here so stop() can tear it down, including when the
     * test fails midway.
     */
    private val started = mutableListOf<ActivityController<*>>()
    private lateinit var scanner: LiveBarcodeScanningActivity

    @Before
    fun setUp() {
        backend = HomeSession.backend()
        // Fixes the kitchen layout preference before any activity starts, so each test sees the
        // same layout.
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
        // Granted up front so the scanner can open its camera without a permission request
        // interrupting the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        HomeSession.save(backend)
    }

    @After
    fun stop() {
        // Teardown runs in reverse start order, so the scanner goes before the home screen.
        // runCatching keeps one failing teardown from skipping the others or backend.stop().
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // nextBarcode is static, so clearing it stops a barcode from leaking into the next test's
        // camera.
        CameraSource.nextBarcode = null
        backend.stop()
    }

    /**
     * Only one level of child fragments is searched: a top-level fragment plus the fragments in
     * its own childFragmentManager.
     */
    private fun all(activity: FragmentActivity) = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    private inline fun <reified T : DialogFragment> shown(): T {
        // Polls until a fragment of type T exists and has a view. The assertion message is the
        // type's simple name, so a timeout names the missing dialog.
        assertTrue(T::class.java.simpleName, HomeSession.idleUntil { all(scanner).any { it is T && it.view != null } })
        // The condition is never met, so this spends its full 300 budget idling and lets the
        // dialog finish appearing before it is used.
        HomeSession.idleUntil(300) { false }
        // last picks the most recently added instance when an earlier dialog of the same type is
        // still attached.
        return all(scanner).last { it is T } as T
    }

    /** Home, the kitchen's scanner seeing the barcode, and the button on its sheet. */
    private fun fromScanSheet(barcode: String, button: Int): CreateProductFragment {
        // The home screen must show "Fridge" before its scan button is tapped.
        started += HomeSession.start()
        val home = started.last().get() as HomeActivity
        assertTrue(HomeSession.idleUntil { "Fridge" in HomeSession.texts(home.window.decorView) })
        home.findViewById<View>(R.id.scanBarCode).performClick()
        // Robolectric only records the intent started by the click, so the scanner is built and
        // set up from that recorded intent.
        started += Robolectric.buildActivity(LiveBarcodeScanningActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        scanner = started.last().get() as LiveBarcodeScanningActivity
        // Set after the scanner exists; the result sheet awaited next is the one for this barcode.
        CameraSource.nextBarcode = barcode
        shown<BottomSheetBarcodeResultFragment>().requireView().findViewById<View>(button).performClick()
        // T is inferred from the return type, so this waits for the CreateProductFragment the
        // sheet's button opens.
        return shown()
    }

    /** An unknown barcode's "create". */
    private fun createFromUnknownBarcode() = fromScanSheet("1234567890128", R.id.createProduct)

    /** The Dijon mustard's edit form, from its scan sheet. */
    private fun editMustard() = fromScanSheet("2000000000138", R.id.btnEditProduct)

    @Test
    fun aProductCreatedFromAnUnknownBarcodeKeepsTheChosenIngredient() {
        val create = createFromUnknownBarcode()
        create.requireView().findViewById<EditText>(R.id.productName).setText("Wholegrain rice 2kg")
        // A raw ACTION_UP touch is sent rather than a click, and the next line expects the
        // ingredient search dialog to be open as a result.
        create.requireView().findViewById<View>(R.id.ingredientName)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val search = shown<SearchAssociatedIngredientFragment>()
        val searchItem = search.requireView().findViewById<Toolbar>(R.id.toolbarSearch).menu.findItem(R.id.action_search)
        (searchItem.actionView as SearchView).setQuery("Rice", true)
        val list = search.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only rows currently laid out are searched. This returns the main_row of the first row
        // showing "Rice", or null until the results are bound, so it is re-evaluated on each poll.
        fun rice() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Rice" in HomeSession.texts(it) }?.findViewById<View>(R.id.main_row)
        assertTrue(HomeSession.idleUntil { rice() != null })
        rice()!!.performClick()
        // Lets the search dialog close and hand the chosen ingredient back to the form before the
        // field is read.
        HomeSession.idleUntil(300) { false }
        assertEquals("Rice", create.requireView().findViewById<EditText>(R.id.ingredientName).text.toString())
        create.requireView().findViewById<View>(R.id.btnCreate).performClick()
        // Creation goes through the backend, so the product is polled for by its barcode.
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
        // A full 500 idle gives any request time to reach the stub, so the null check below is
        // meaningful.
        HomeSession.idleUntil(500) { false }
        assertEquals(create.getString(R.string.please_enter_unit),
            create.requireView().findViewById<TextInputLayout>(R.id.unitInputLayout).error?.toString())
        assertNull(backend.store().productByBarcode("1234567890128"))
    }

    // The product's photo: a picture picked from the gallery goes through the cropper and is sent with the product.

    /** The add-photo tile's sheet, then its row with the word tapped. */
    private fun photoFrom(edit: CreateProductFragment, row: String) {
        // The photo tiles come from a list whose last child is the add-photo tile.
        val tiles = edit.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until at least one tile is laid out; getChildAt would return null before that.
        assertTrue(HomeSession.idleUntil { tiles.childCount > 0 })
        tiles.getChildAt(tiles.childCount - 1).findViewById<View>(R.id.productImage).performClick()
        // The row is chosen by its visible text, e.g. "Gallery" or "Camera".
        HomeSession.tap(shown<BottomSheetTakePhotoFragment>().requireView(), row)
    }

    /** The gallery, then the cropper stand-in's answer handed back. */
    private fun pickPhoto(edit: CreateProductFragment, picked: Uri) {
        photoFrom(edit, "Gallery")
        // The scanner is passed because the form lives in it and the pick and crop results are
        // delivered to that activity.
        HomeSession.pickAndCrop(scanner, picked)
        HomeSession.idleUntil(300) { false }
    }

    @Test
    fun aPickedPhotoIsSentWithTheProduct() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "mustard.jpg")
        // A real 64x48 JPEG is written, so the returned Uri decodes to an actual bitmap.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file)
        // Granted before opening the gallery, so no permission request interrupts the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val edit = editMustard()
        pickPhoto(edit, Uri.fromFile(file))
        val tiles = edit.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The new photo sits just before the add tile, i.e. second from last.
        fun image() = tiles.getChildAt(tiles.childCount - 2)?.findViewById<ImageView>(R.id.productImage)
        assertTrue(HomeSession.idleUntil { tiles.childCount >= 2 && image()?.drawable is BitmapDrawable })
        // The picked photo is marked selected, which is what makes it part of the product.
        assertTrue(tiles.getChildAt(tiles.childCount - 2).findViewById<View>(R.id.iconSelection).isShown)

        edit.requireView().findViewById<View>(R.id.btnCreate).performClick()
        // Product 13 is the mustard opened by editMustard. The save is complete once its extra
        // JSON carries "image".
        assertTrue(HomeSession.idleUntil { backend.store().product(13).extra.has("image") })
        val url = backend.store().product(13).extra["image"].asString
        // single() also asserts exactly one photo record was uploaded.
        val photo = backend.store().records("photo").single()
        // The image URL must point at the uploaded photo's id; e.g. id 5 must end the URL with
        // "/v1/photos/5".
        assertTrue(url, url.endsWith("/v1/photos/" + photo["id"].asInt))
        assertTrue(photo["base64"].asString.isNotEmpty())
    }

    @Test
    fun theGalleryAsksForItsPermissionFirst() {
        photoFrom(editMustard(), "Gallery")
        // The gallery row asks for READ_MEDIA_IMAGES, which setUp did not grant.
        val asked = shadowOf(scanner).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), asked.requestedPermissions.toList())
        // Before the answer, no pick intent may be started: either nothing was started or it has
        // another action.
        assertTrue(shadowOf(scanner).nextStartedActivityForResult?.intent?.action != Intent.ACTION_PICK)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Plays back the system's answer to the recorded request, with the same request code and a
        // granted result.
        scanner.onRequestPermissionsResult(asked.requestCode, arrayOf<String?>(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(Intent.ACTION_PICK, shadowOf(scanner).nextStartedActivityForResult.intent.action)
    }

    /** The form is also opened where the camera was never granted (search): each request is granted as the system would. */
    @Test
    fun theFirstCameraTapStartsTheCameraOnceGranted() {
        val edit = editMustard()
        // Denied after the scanner is already running, so only the photo flow meets the missing
        // camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        photoFrom(edit, "Camera")
        var asked = shadowOf(scanner).lastRequestedPermission
        // Grants and answers each request in turn. The loop stops once lastRequestedPermission is
        // still the same object as the one just answered, i.e. no new request followed.
        while (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
            scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            asked = shadowOf(scanner).lastRequestedPermission.takeIf { it !== asked }
        }
        // Once every request is granted, the camera capture intent must have been started.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(scanner).nextStartedActivityForResult?.intent?.action)
    }
}
