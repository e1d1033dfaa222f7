package fr.talvitra.talvitra.ui.productreviews

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.productreviews.ProductReviewsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class ProductReviewsTest {
    private lateinit var backend: BackendStub
    private lateinit var home: HomeActivity
    private lateinit var detail: KitchenDetailActivity
    private val started = mutableListOf<ActivityController<*>>()
    private var me = 0

    @Before
    fun start() {
        backend = HomeSession.backend()
        me = HomeSession.save(backend)
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
        Store.Item().apply {
            id = backend.store().newId(); userId = me; storageId = 1; ingredientId = 16; productId = 1; pieces = 1; type = "product"; name = "Whole milk 1L"
            backend.store().items[id] = this
        }
    }

    @After
    fun stop() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun card() = views(home.window.decorView).firstOrNull { it.id == R.id.main_row && it.isShown && "Whole milk 1L" in HomeSession.texts(it) }

    /** Home, then a tap on the milk's card in the kitchen; the detail starts from the intent the app built. */
    private fun openMilk() {
        home = HomeSession.start().also { started += it }.get()
        HomeSession.idleUntil { card() != null }.let { assertTrue(HomeSession.texts(home.window.decorView).toString(), it) }
        val am = home.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = home.componentName }))
        card()!!.performClick()
        detail = Robolectric.buildActivity(KitchenDetailActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent)
            .also { started += it }.setup().get()
        assertTrue(HomeSession.idleUntil { detail.findViewById<View>(R.id.ratingBar).isShown })
    }

    private fun sheet(): View? = detail.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.btnFragIt)?.let { _ -> it.view } }

    private fun shows(text: String) = HomeSession.idleUntil { views(detail.window.decorView).any { it.isShown && it is TextView && it.text.toString() == text } }

    @Test
    fun aRatingGivenOnTheDetailIsReadInTheProductsReviews() {
        openMilk()
        val bar = detail.findViewById<RatingBar>(R.id.ratingBar)
        // A tap on the fourth star
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 0.75f
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
        assertTrue(HomeSession.idleUntil { sheet() != null })
        sheet()!!.findViewById<EditText>(R.id.flagText).setText("Creamy and fresh")
        sheet()!!.findViewById<View>(R.id.btnFragIt).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().records("product-review").isNotEmpty() })
        val review = backend.store().records("product-review")[0]
        assertEquals(1, review["product_id"].asInt)
        assertEquals(4, review["review_rating"].asInt)
        assertTrue(shows(detail.getString(R.string.rating_sent)))

        detail.findViewById<View>(R.id.readAllReviews).performClick()
        val intent = shadowOf(detail).nextStartedActivity
        val reviews = Robolectric.buildActivity(ProductReviewsActivity::class.java, intent).also { started += it }.setup().get()
        val list = reviews.findViewById<ViewGroup>(R.id.recyclerView)
        assertTrue(HomeSession.idleUntil { "Creamy and fresh" in HomeSession.texts(list) })
        assertEquals(View.GONE, reviews.findViewById<View>(R.id.noItemWasFoundSuggestion).visibility)
    }

    @Test
    fun flaggingAProductWantsADescription() {
        openMilk()
        detail.findViewById<View>(R.id.flagIt).performClick()
        assertTrue(HomeSession.idleUntil { sheet() != null })
        sheet()!!.findViewById<View>(R.id.btnFragIt).performClick()
        assertNotNull(sheet()!!.findViewById<TextInputLayout>(R.id.flagTextInputLayout).error)
        HomeSession.idleUntil(1200) { false }
        assertTrue(backend.store().records("product-flag").isEmpty())
        sheet()!!.findViewById<EditText>(R.id.flagText).setText("The picture is of another milk")
        sheet()!!.findViewById<View>(R.id.btnFragIt).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().records("product-flag").isNotEmpty() })
        assertEquals("2000000000015", backend.store().records("product-flag")[0]["barcode"].asString)
        assertTrue(shows(detail.getString(R.string.flaged_product)))
    }

    @Test
    fun anAnonymousUserIsAskedToSignUpToRate() {
        backend.store().user(me).provider = "ANONYMOUS"
        openMilk()
        val cover = detail.findViewById<View>(R.id.anonymousRating)
        assertTrue(HomeSession.idleUntil { cover.isShown })
        cover.performClick()
        assertTrue(HomeSession.idleUntil { HomeSession.dialog()?.isShowing == true })
        assertTrue(detail.getString(R.string.anonymous_user_title) in HomeSession.texts(HomeSession.dialog()!!.view))
        assertTrue(backend.store().records("product-review").isEmpty())
    }
}
