package fr.talvitra.talvitra.ui

import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.gson.JsonParser
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout
import android.graphics.drawable.ColorDrawable
import fr.talvitra.talvitra.R
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.home.HomeActivity
import androidx.lifecycle.ViewModelProvider
import fr.talvitra.talvitra.repository.CacheRepository
import fr.talvitra.talvitra.repository.RecipeData
import kotlinx.coroutines.flow.MutableStateFlow
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Singleton
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.TimeUnit

/** A signed-in session saved as the app saves it after the token exchange, and the app started with it. */
object HomeSession {
    /** The backend replacement on port 443, waiting while another run holds the port. */
    fun backend(): BackendStub {
        newProcess()
        watchFrames()
        repeat(120) { runCatching { return BackendStub.start(443) }; Thread.sleep(1000) }
        return BackendStub.start(443)
    }

    /**
     * Tests share one JVM where a device starts a new process: the static kitchen and recipe caches,
     * the app's static screen flags, the cards being dragged or deleted (a dragged card stays hidden),
     * the lifecycle library's view-model factory (which keeps the first test's Application) and the
     * material library's snackbar queue go.
     */
    fun newProcess() {
        CacheRepository(SharedPreferenceUtils(RuntimeEnvironment.getApplication())).clearCache()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        @Suppress("UNCHECKED_CAST")
        (CacheRepository::class.java.getDeclaredField("listRecipeData").apply { isAccessible = true }.get(null)
            as MutableStateFlow<Map<Int, List<RecipeData>>>).value = emptyMap()
        Singleton.isTinderPageVisible = false
        Singleton.isAddItemFromSearch = false
        Singleton.isFabMenuShown = true
        Singleton.itemsSuggestion.clear()
        HomeDragFragment.multiSelectionModeEnabled = false
        HomeDragFragment.kitchenToMove = null
        HomeDragFragment.kitchensToRemove.clear()
        HomeDragFragment.moveKitchenItems.clear()
        HomeDragFragment.viewPagerPosition = 0
        HomeDragFragment.currentReasonId = 0
        HomeActivity.recreatedActivity = false
        snackbarField("snackbarManager").set(null, null)
    }

    private val snackbarManager = Class.forName("com.google.android.material.snackbar.SnackbarManager")

    private fun snackbarField(name: String) = snackbarManager.getDeclaredField(name).apply { isAccessible = true }

    /** The manager's showing ("currentSnackbar") or waiting ("nextSnackbar") message. */
    private fun snackRecord(name: String): Any? = snackbarField("snackbarManager").get(null)?.let { snackbarField(name).get(it) }

    /** The snack messages seen waiting or showing, kept here from collection. */
    private val snacks = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())

    private fun keepSnacks() {
        listOf("currentSnackbar", "nextSnackbar").mapNotNull(::snackRecord)
            .mapNotNullTo(snacks) { (it.javaClass.getDeclaredField("callback").apply { isAccessible = true }.get(it) as WeakReference<*>).get() }
    }

    /**
     * Waits until no snack message shows. The snackbar manager holds a message that waits behind
     * another only weakly, and a garbage collection meanwhile drops it.
     */
    fun snackGone() = idleUntil(20000) { snackRecord("currentSnackbar") == null }

    /** What FirebaseInitProvider does at a device's process start; Robolectric runs no content provider. */
    fun initFirebase() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    fun save(backend: BackendStub, uid: String = "uid-home", email: String = "cook@example.com"): Int {
        initFirebase()
        val url = URL("https://kitchenpal-engine-prod.nw.r.appspot.com/v1/firebase/token/exchange?firebase_uid=$uid&firebase_token=stub-token:$uid:$email:0")
        val con = url.openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        val jwt = JsonParser.parseString(con.inputStream.reader().readText()).asJsonObject.get("token").asString
        val id = backend.store().userByUid(uid).id
        val context = RuntimeEnvironment.getApplication()
        AppUtils.saveToken(context, jwt)
        AppUtils.saveUserID(context, id.toString())
        return id
    }

    /** An item of the ingredient, in grams, put in the user's storage on the backend. */
    fun item(backend: BackendStub, userId: Int, storage: Int, ingredient: Int): Store.Item = Store.Item().apply {
        id = backend.store().newId(); this.userId = userId; storageId = storage; ingredientId = ingredient; type = "ingredient"
        name = backend.store().ingredient(ingredient).name; unit = "g"
        backend.store().items[id] = this
    }

    fun start(intent: android.content.Intent? = null): ActivityController<HomeActivity> =
        Robolectric.buildActivity(HomeActivity::class.java, intent).setup()

    /** A button's words read against its fill: in a bottom sheet, the theme's button style has no fill. */
    fun readable(button: View) = (button as MaterialButton).let { ColorUtils.calculateContrast(it.currentTextColor, it.backgroundTintList!!.getColorForState(it.drawableState, 0)) >= 3 }

    /** Tab i's name (custom_tab's tabTitle) reads against the tab strip's fill. */
    fun tabReadable(tabs: TabLayout, i: Int): Boolean {
        val strip = tabs.background.let { (it as? MaterialShapeDrawable)?.fillColor?.defaultColor ?: (it as ColorDrawable).color }
        return ColorUtils.calculateContrast(tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tabTitle).currentTextColor, strip) >= 4.5
    }

    /** Answers the gallery pick that activity started with uri, then passes the photo through the cropper, as the app starts them. */
    fun pickAndCrop(activity: Activity, uri: android.net.Uri) {
        val pick = shadowOf(activity).nextStartedActivityForResult
        org.junit.Assert.assertEquals(android.content.Intent.ACTION_PICK, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, android.content.Intent().setData(uri))
        idleUntil(200) { false }
        val crop = shadowOf(activity).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity::class.java, crop.intent).create().get()
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }

    /** The texts that the shown views under root hold. */
    fun texts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger's tap on the shown text under root, sent through its window: a view with no size takes none. */
    fun tap(root: View, text: String) {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun word() = views(root).firstOrNull { it.isShown && it.height > 0 && it is TextView && it.text.toString() == text }
        check(idleUntil { word() != null }) { "no \"$text\" to tap in ${texts(root)}" }
        val word = word()!!
        val at = IntArray(2).also { word.getLocationInWindow(it) }
        val (x, y) = at[0] + word.width / 2f to at[1] + word.height / 2f
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { word.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, it, x, y, 0)) }
        ShadowLooper.idleMainLooper()
    }

    /** The texts of each frame drawn in an activity's window since backend(). */
    private val seen = mutableSetOf<String>()

    private fun watchFrames() {
        seen.clear()
        snacks.clear()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                val root = activity.window.decorView
                root.viewTreeObserver.addOnPreDrawListener { seen += texts(root); keepSnacks(); true }
            }
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Waits until a frame has shown the text. A snack message can come and go within one idleUntil
     * step: a running animation's frames move the clock by its whole length.
     */
    fun said(text: String) = idleUntil(20000) { text in seen }

    /** The dialog shown last, with its texts. */
    fun dialog(): MaterialDialog? = ShadowDialog.getLatestDialog() as? MaterialDialog

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            keepSnacks()
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }
}
