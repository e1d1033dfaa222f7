package fr.talvitra.talvitra.ui.home.home.createproduct

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.theartofdev.edmodo.cropper.CropImageActivity
import devicecamera.CameraSource
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetBarcodeResultFragment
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
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** J21's photo step: a picture picked from the gallery goes through the cropper and is sent with the product. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ProductPhotoTest {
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

    /** The Dijon mustard's edit form, from its scan sheet. */
    private fun editMustard(): CreateProductFragment {
        started += HomeSession.start()
        val home = started.last().get() as HomeActivity
        assertTrue(HomeSession.idleUntil { "Fridge" in HomeSession.texts(home.window.decorView) })
        home.findViewById<View>(R.id.scanBarCode).performClick()
        started += Robolectric.buildActivity(LiveBarcodeScanningActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        scanner = started.last().get() as LiveBarcodeScanningActivity
        CameraSource.nextBarcode = "2000000000138"
        shown<BottomSheetBarcodeResultFragment>().requireView().findViewById<View>(R.id.btnEditProduct).performClick()
        return shown()
    }

    /** The add-photo tile, the gallery, then the cropper stand-in's answer handed back. */
    private fun pickPhoto(edit: CreateProductFragment, picked: Uri) {
        val tiles = edit.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(HomeSession.idleUntil { tiles.childCount > 0 })
        tiles.getChildAt(tiles.childCount - 1).findViewById<View>(R.id.productImage).performClick()
        shown<BottomSheetTakePhotoFragment>().requireView().findViewById<View>(R.id.fromGallery).performClick()
        val gallery = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        shadowOf(scanner).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picked))
        val crop = shadowOf(scanner).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).create().get()
        shadowOf(scanner).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        HomeSession.idleUntil(300) { false }
    }

    @Test
    fun aPickedPhotoIsSentWithTheProduct() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "mustard.jpg")
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val edit = editMustard()
        pickPhoto(edit, Uri.fromFile(file))
        val tiles = edit.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun image() = tiles.getChildAt(tiles.childCount - 2)?.findViewById<ImageView>(R.id.productImage)
        assertTrue(HomeSession.idleUntil { tiles.childCount >= 2 && image()?.drawable is BitmapDrawable })
        assertTrue(tiles.getChildAt(tiles.childCount - 2).findViewById<View>(R.id.iconSelection).isShown)

        edit.requireView().findViewById<View>(R.id.btnCreate).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().product(13).extra.has("image") })
        val url = backend.store().product(13).extra["image"].asString
        val photo = backend.store().records("photo").single()
        assertTrue(url, url.endsWith("/v1/photos/" + photo["id"].asInt))
        assertTrue(photo["base64"].asString.isNotEmpty())
    }

    @Test
    fun theGalleryAsksForItsPermissionFirst() {
        val edit = editMustard()
        val tiles = edit.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(HomeSession.idleUntil { tiles.childCount > 0 })
        tiles.getChildAt(tiles.childCount - 1).findViewById<View>(R.id.productImage).performClick()
        shown<BottomSheetTakePhotoFragment>().requireView().findViewById<View>(R.id.fromGallery).performClick()
        val asked = shadowOf(scanner).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), asked.requestedPermissions.toList())
        assertTrue(shadowOf(scanner).nextStartedActivityForResult?.intent?.action != Intent.ACTION_PICK)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        scanner.onRequestPermissionsResult(asked.requestCode, arrayOf<String?>(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(Intent.ACTION_PICK, shadowOf(scanner).nextStartedActivityForResult.intent.action)
    }
}
