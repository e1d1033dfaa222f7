/*
 * Drives the product and recipe review flows end to end under Robolectric against a backend stub,
 * then checks what reached the stub's store. Each test seeds the store, starts the home activity
 * through HomeSession and follows the app's own intents. openMilk puts a milk item in the kitchen,
 * taps its card, and builds the kitchen detail activity from the intent the home screen started.
 * Ratings and flags both wait for the flag-it bottom sheet that sheet() finds, and each step waits
 * with HomeSession.idleUntil before reading store records. Every activity controller started is
 * kept in started, so stop() can tear them down before the backend stops.
 */
package fr.talvitra.talvitra.ui.productreviews

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.productreviews.ProductReviewsActivity
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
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
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * A fixed 360x800dp screen gives the rating bar the same width on each run, so the tap position
 * computed from that width is stable.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ProductReviewsTest {
    /**
     * A fresh stub is made for each test in start() and stopped in stop(); every store assertion
     * reads this instance.
     */
    private lateinit var backend: BackendStub
    private lateinit var home: HomeActivity
    private lateinit var detail: KitchenDetailActivity
    /**
     * Every activity controller a test builds is collected here, including the detail and reviews
     * screens built by hand, so stop() can destroy them.
     */
    private val started = mutableListOf<ActivityController<*>>()
    /**
     * This is the user id returned by HomeSession.save; the seeded items are given this id as
     * their userId.
     */
    private var me = 0

    @Before
    fun start() {
        backend = HomeSession.backend()
        me = HomeSession.save(backend)
        // Sets PREF_UNICOLUMN to false before any activity starts; commit() writes synchronously,
        // so the value is already stored when the test begins.
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
    }

    @After
    fun stop() {
        // Teardown runs in reverse so the last activity built is destroyed before the one that
        // launched it. runCatching keeps one failing teardown from skipping the others or the
        // backend stop.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
    }

    private fun startHome() {
        // Starts HomeActivity through HomeSession and records its controller for teardown.
        home = HomeSession.start().also { started += it }.get()
    }

    /**
     * Returns v and every descendant depth first, with each parent before its children; a view
     * that is not a ViewGroup yields only itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Finds the shown kitchen row whose texts include the milk name, or null while the list has
     * not bound it. The search runs again on each call, so it always reads the current view tree.
     */
    private fun card() = views(home.window.decorView).firstOrNull { it.id == R.id.main_row && it.isShown && "Whole milk 1L" in HomeSession.texts(it) }

    /** The milk in the kitchen, home started, and a tap on its card; the detail starts from the intent the app built. */
    private fun openMilk() {
        // Seeds one product item with two pieces in storage 1, owned by the current user and keyed
        // by a fresh store id. Its name is copied from product 1, whose card() must find as Whole
        // milk 1L.
        Store.Item().apply {
            id = backend.store().newId(); userId = me; storageId = 1; ingredientId = 16; productId = 1; pieces = 2; type = "product"
            name = backend.store().product(1).name
            backend.store().items[id] = this
        }
        startHome()
        // Waits for the card to appear; on timeout, the failure message lists every text on
        // screen.
        HomeSession.idleUntil { card() != null }.let { assertTrue(HomeSession.texts(home.window.decorView).toString(), it) }
        val am = home.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Before the click, the ActivityManager shadow is told that home is the top running task.
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = home.componentName }))
        card()!!.performClick()
        // In Robolectric the click only records the start. The detail activity is built by hand
        // from the recorded intent, and nextStartedActivityForResult requires that the card
        // started it for a result.
        detail = Robolectric.buildActivity(KitchenDetailActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent)
            .also { started += it }.setup().get()
        // the rating bar listens once the product's reviews are shown, with their read-all link
        assertTrue(HomeSession.idleUntil { detail.findViewById<View>(R.id.ratingBar).isShown && detail.findViewById<View>(R.id.readAllReviews).hasOnClickListeners() })
    }

    /**
     * Returns the newest flag-it sheet that has a view and is not being removed. A sheet still
     * closing from an earlier send is skipped, and the result is null until the next sheet exists.
     */
    private fun sheet(fm: FragmentManager): View? =
        fm.fragments.filterIsInstance<BottomSheetFlagItFragment>().lastOrNull { !it.isRemoving && it.view != null }?.view

    /** A tap on the fourth of five stars. */
    private fun tapFourStars(bar: RatingBar) {
        // x sits three quarters across the content width between the paddings, which is 3.75 stars
        // of 5, inside the fourth star. Worked example: width 400 with 20 padding on each side
        // gives 20 + 360 × 0.75 = 290.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 0.75f
        val t = SystemClock.uptimeMillis()
        // DOWN and UP are sent at the same point, centred vertically and 50 apart. They go
        // straight to the bar, so its own touch handling sets the rating rather than setRating.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
    }

    @Test
    fun aProductIsRatedAndFlaggedAndItsReviewsRead() {
        openMilk()
        tapFourStars(detail.findViewById(R.id.ratingBar))
        // After the star tap, the review text is entered in the same flag-it sheet that flags use.
        assertTrue(HomeSession.idleUntil { sheet(detail.supportFragmentManager) != null })
        sheet(detail.supportFragmentManager)!!.findViewById<EditText>(R.id.flagText).setText("Creamy and fresh")
        sheet(detail.supportFragmentManager)!!.findViewById<View>(R.id.btnFragIt).performClick()
        // The review is stored under product-review. product_id must be 1, the seeded product, and
        // review_rating must be the 4 from the tap.
        assertTrue(HomeSession.idleUntil { backend.store().records("product-review").isNotEmpty() })
        val review = backend.store().records("product-review")[0]
        assertEquals(listOf(1, 4), listOf(review["product_id"].asInt, review["review_rating"].asInt))
        assertTrue(HomeSession.said(detail.getString(R.string.rating_sent)))
        assertTrue(HomeSession.snackGone())

        // The flag button opens the same sheet class a second time; its description, title and
        // button labels must be the product-flag strings.
        detail.findViewById<View>(R.id.flagIt).performClick()
        assertTrue(HomeSession.idleUntil { sheet(detail.supportFragmentManager) != null })
        assertEquals(listOf(R.string.product_flag_description, R.string.flag_product, R.string.flag_it).map { detail.getString(it) },
            listOf(R.id.titleDesBox, R.id.titlePage, R.id.btnFragIt).map { sheet(detail.supportFragmentManager)!!.findViewById<TextView>(it).text.toString() })
        assertTrue(HomeSession.readable(sheet(detail.supportFragmentManager)!!.findViewById(R.id.btnFragIt)))
        sheet(detail.supportFragmentManager)!!.findViewById<EditText>(R.id.flagText).setText("The picture is of another milk")
        sheet(detail.supportFragmentManager)!!.findViewById<View>(R.id.btnFragIt).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().records("product-flag").isNotEmpty() })
        // The product flag is recorded with the product's barcode as a string.
        assertEquals("2000000000015", backend.store().records("product-flag")[0]["barcode"].asString)
        assertTrue(HomeSession.said(detail.getString(R.string.flaged_product)))

        // Like the card tap, this click only records an intent. ProductReviewsActivity is built
        // from it, must list the review just sent, and must keep its empty-state view gone.
        detail.findViewById<View>(R.id.readAllReviews).performClick()
        val reviews = Robolectric.buildActivity(ProductReviewsActivity::class.java, shadowOf(detail).nextStartedActivity)
            .also { started += it }.setup().get()
        assertTrue(HomeSession.idleUntil { "Creamy and fresh" in HomeSession.texts(reviews.findViewById(R.id.recyclerView)) })
        assertEquals(View.GONE, reviews.findViewById<View>(R.id.noItemWasFoundSuggestion).visibility)
    }

    @Test
    fun aRecipeIsRatedAndFlaggedWithAPhotoThroughTheSameSheet() {
        startHome()
        // On the recipes tab, the recipe detail is a fragment inside home, so its sheets are
        // looked up in home's fragment manager.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.recipes
        lateinit var list: RecyclerView
        // list is assigned inside the wait so it is bound by the time the first row exists; while
        // the lookup is null, the wait returns false and keeps going.
        assertTrue(HomeSession.idleUntil { list = home.findViewById(R.id.recyclerViewRecipesMainCourses) ?: return@idleUntil false; list.childCount > 0 })
        list.getChildAt(0).findViewById<View>(R.id.main_row).performClick()
        // This local lookup finds the newest recipe detail fragment's view again on each call.
        fun recipe() = home.supportFragmentManager.fragments.filterIsInstance<RecipeDetailFragment>().lastOrNull()?.view
        assertTrue(HomeSession.idleUntil { recipe()?.findViewById<RatingBar>(R.id.ratingBar)?.isShown == true })
        // This is only a pause: the condition is never true, so the wait idles for its full limit
        // of 300 before the tap.
        HomeSession.idleUntil(300) { false }
        tapFourStars(recipe()!!.findViewById(R.id.ratingBar))
        assertTrue(HomeSession.idleUntil { sheet(home.supportFragmentManager) != null })
        sheet(home.supportFragmentManager)!!.findViewById<EditText>(R.id.flagText).setText("Rich sauce")
        sheet(home.supportFragmentManager)!!.findViewById<View>(R.id.btnFragIt).performClick()
        // Recipe ratings land under rating, and votes holds the decimal string 4.0 for the 4-star
        // tap. Product reviews keep an integer review_rating instead.
        assertTrue(HomeSession.idleUntil { backend.store().records("rating").isNotEmpty() })
        val rating = backend.store().records("rating")[0]
        assertEquals(listOf("1", "4.0", "Rich sauce"), listOf("recipe_id", "votes", "text").map { rating[it].asString })
        assertTrue(HomeSession.said(home.getString(R.string.success_rate)))
        assertTrue(HomeSession.snackGone())

        recipe()!!.findViewById<View>(R.id.flagIt).performClick()
        assertTrue(HomeSession.idleUntil { sheet(home.supportFragmentManager) != null })
        val flag = sheet(home.supportFragmentManager)!!
        assertEquals(home.getString(R.string.flag_recipe), flag.findViewById<TextView>(R.id.titlePage).text.toString())
        // The photo is added without waiting for it; the next wait requires that the preview's
        // ImageView holds a BitmapDrawable before the send.
        addGalleryPhoto(flag, "flag.png")
        // The preview is sent once its image has loaded.
        assertTrue(HomeSession.idleUntil {
            flag.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)?.findViewById<ImageView>(R.id.productImage)?.drawable is BitmapDrawable
        })
        flag.findViewById<EditText>(R.id.flagText).setText("The steps miss the pasta")
        flag.findViewById<View>(R.id.btnFragIt).performClick()
        assertTrue(HomeSession.idleUntil { backend.store().records("recipe-flag").isNotEmpty() })
        val flagged = backend.store().records("recipe-flag")[0]
        assertEquals(listOf("1", "The steps miss the pasta"), listOf("recipe_id", "text").map { flagged[it].asString })
        // The flag must carry exactly the one photo added.
        assertEquals(1, flagged["photos"].asJsonArray.size())
        assertTrue(HomeSession.said(home.getString(R.string.flaged_product)))
        assertTrue(HomeSession.snackGone())

        // A photo sent at once, before its preview is laid out, is sent too.
        recipe()!!.findViewById<View>(R.id.flagIt).performClick()
        assertTrue(HomeSession.idleUntil { sheet(home.supportFragmentManager) != null })
        val again = sheet(home.supportFragmentManager)!!
        // Here the send follows the photo straight away, with no wait for its preview.
        addGalleryPhoto(again, "again.png")
        again.findViewById<EditText>(R.id.flagText).setText("The photo shows another dish")
        again.findViewById<View>(R.id.btnFragIt).performClick()
        // The second flag becomes the second record, and it must carry its one photo as well.
        assertTrue(HomeSession.idleUntil { backend.store().records("recipe-flag").size == 2 })
        assertEquals(1, backend.store().records("recipe-flag")[1]["photos"].asJsonArray.size())
    }

    /** A photo from the gallery, through the cropper, as the sheet starts them; its preview is not waited for. */
    private fun addGalleryPhoto(flag: View, name: String) {
        // Marks READ_MEDIA_IMAGES as granted on the application shadow before the add-picture tap.
        shadowOf(home.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        flag.findViewById<View>(R.id.btnAddPicture).performClick()
        lateinit var take: BottomSheetTakePhotoFragment
        // take is captured inside the wait once the newest take-photo sheet has a view.
        assertTrue(HomeSession.idleUntil { home.supportFragmentManager.fragments.filterIsInstance<BottomSheetTakePhotoFragment>().lastOrNull()?.also { take = it }?.view != null })
        HomeSession.tap(take.requireView(), "Gallery")
        val file = File(home.cacheDir, name)
        // Writes a real 8x8 RGB PNG to the cache dir, so the URI handed to the picker points at a
        // decodable image.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file)
        HomeSession.pickAndCrop(home, Uri.fromFile(file))
    }

    @Test
    fun aFlagWithNoDescriptionIsRefused() {
        openMilk()
        detail.findViewById<View>(R.id.flagIt).performClick()
        assertTrue(HomeSession.idleUntil { sheet(detail.supportFragmentManager) != null })
        // The send is tapped while the description is still empty.
        sheet(detail.supportFragmentManager)!!.findViewById<View>(R.id.btnFragIt).performClick()
        // This fixed pause gives any send time to reach the store before the store is checked for
        // emptiness.
        HomeSession.idleUntil(1000) { false }
        // The sheet stays open and shows an error on the text field.
        assertNotNull(sheet(detail.supportFragmentManager)!!.findViewById<TextInputLayout>(R.id.flagTextInputLayout).error)
        assertTrue(backend.store().records("product-flag").isEmpty())
    }

    @Test
    fun anAnonymousUserIsAskedToSignUpToRate() {
        // The user is marked anonymous in the store before home starts, so the detail screen opens
        // for an anonymous user.
        backend.store().user(me).provider = "ANONYMOUS"
        openMilk()
        // For this user, a cover over the rating is shown. Tapping it opens the sign-up dialog,
        // and no review is stored.
        val cover = detail.findViewById<View>(R.id.anonymousRating)
        assertTrue(HomeSession.idleUntil { cover.isShown })
        cover.performClick()
        assertTrue(HomeSession.idleUntil { HomeSession.dialog()?.isShowing == true })
        assertTrue(detail.getString(R.string.anonymous_user_title) in HomeSession.texts(HomeSession.dialog()!!.view))
        assertTrue(backend.store().records("product-review").isEmpty())
    }
}
