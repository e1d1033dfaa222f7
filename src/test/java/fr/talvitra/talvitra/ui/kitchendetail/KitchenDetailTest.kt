/*
 * Covers KitchenDetailActivity as reached from the kitchen. Each test seeds items in the stub
 * backend, starts HomeActivity and taps an item's card. It then starts the detail itself from the
 * for-result intent home asked to start. Edits made in the detail are checked on the stub store's
 * items, products, plans and shopping lists. When the detail finishes, backToHome hands its result
 * code and intent to home, so the home side of each flow runs too. Views are found by flattening
 * whole windows, so a check can look for any shown view by id or text.
 */
package fr.talvitra.talvitra.ui.kitchendetail

import android.app.Activity
import android.app.ActivityManager
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class KitchenDetailTest {
    private lateinit var backend: BackendStub
    private lateinit var home: HomeActivity
    /**
     * Every activity built, in start order; teardown walks the list in reverse, so a detail is
     * destroyed before the home that started it.
     */
    private val started = mutableListOf<ActivityController<*>>()
    /**
     * The saved session's user id, given to every seeded item.
     */
    private var me = 0
    /**
     * Set by open: the request whose intent started the current detail, reused to deliver the
     * detail's result to home.
     */
    private lateinit var request: ShadowActivity.IntentForResult
    /**
     * Replaced on each open, so after a second open the helpers point at the new detail.
     */
    private lateinit var detail: KitchenDetailActivity

    @Before
    fun start() {
        backend = HomeSession.backend()
        me = HomeSession.save(backend)
        // Written with commit so the kitchen reads it on its first start; one test overrides it
        // before starting home.
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", false).commit()
    }

    @After
    fun stop() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
    }

    /**
     * Every item goes into storage 1. Passing a product makes the name the product's and the type
     * "product"; otherwise both come from the ingredient.
     */
    private fun item(ingredient: Int, pieces: Int = 2, product: Int? = null) = Store.Item().apply {
        id = backend.store().newId(); userId = me; storageId = 1
        ingredientId = ingredient; productId = product; this.pieces = pieces; type = if (product == null) "ingredient" else "product"
        name = product?.let { backend.store().product(it).name } ?: backend.store().ingredient(ingredient).name
        // Put straight into the store's map, so home finds it on its first load.
        backend.store().items[id] = this
    }

    private fun startHome() {
        home = HomeSession.start().also { started += it }.get()
    }

    /**
     * Pre-order list of the view and all its descendants, hidden ones included; callers filter on
     * isShown themselves.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Searches the whole window for the first shown main_row whose texts include the name.
     */
    private fun card(name: String) = views(home.window.decorView).firstOrNull { it.id == R.id.main_row && it.isShown && name in HomeSession.texts(it) }

    /** Taps the item's card in the kitchen, as a user does, and starts the detail from the intent the app built. */
    private fun open(name: String) {
        // The assertion message is the window's text, to show what the kitchen held instead.
        HomeSession.idleUntil { card(name) != null }.let { assertTrue(HomeSession.texts(home.window.decorView).toString(), it) }
        // The kitchen opens the detail only while home is the task's top activity.
        val am = home.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = home.componentName }))
        card(name)!!.performClick()
        // Takes the request from home's queue; checking its code ties it to the kitchen's detail
        // request.
        request = shadowOf(home).nextStartedActivityForResult
        assertEquals(HomeActivity.REUEST_SHOW_DETAIL_ON_KITCHEN, request.requestCode)
        // setup runs the detail through its lifecycle up to visible, with the intent home built.
        detail = Robolectric.buildActivity(KitchenDetailActivity::class.java, request.intent).also { started += it }.setup().get()
    }

    /**
     * Matches exact, shown text only, allowing up to 20 s instead of the default wait.
     */
    private fun shows(text: String) = HomeSession.idleUntil(20000) { views(detail.window.decorView).any { it.isShown && it is TextView && it.text.toString() == text } }

    /** The detail's result handed to home, as Android does when the detail finishes. */
    private fun backToHome() {
        // The detail may already have finished itself; otherwise back ends it.
        if (!detail.isFinishing) detail.onBackPressed()
        // Robolectric does not pass the result on by itself, so it is handed to home with the
        // request's intent.
        shadowOf(home).receiveResult(request.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
    }

    /** The item's detail is loaded once its storage chip is checked. */
    private fun loaded() = assertTrue(HomeSession.idleUntil { views(detail.findViewById(R.id.chipCategoryGroup)).any { it is Chip && it.isChecked } })

    @Test
    fun aKitchenCardOpensItsDetailWhereQuantityIsEditedAndTheItemDeletedWithAReason() {
        // Ingredient 16 with product 1, so the card carries the product's name.
        val milk = item(16, pieces = 2, product = 1)
        startHome()
        open("Whole milk 1L")
        // 1000 ml are shown in litres
        assertTrue(shows("1 l"))
        // Plus raises the pieces from 2 to 3.
        detail.findViewById<View>(R.id.spiecesManagementTop).findViewById<View>(R.id.plus).performClick()
        // the backend sets the pieces, then writes the history
        assertTrue(HomeSession.idleUntil { milk.pieces == 3 && milk.history.isNotEmpty() })
        assertEquals(listOf("updated" to 3), milk.history.map { it["type"].asString to it["pieces"].asInt })
        detail.findViewById<View>(R.id.btnDelete).performClick()
        // The reasons are shown in a fragment of the detail; the fragment holding threwItAway is
        // the one tapped.
        HomeSession.idleUntil { detail.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.threwItAway) != null } }
        detail.supportFragmentManager.fragments.firstNotNullOf { it.view?.findViewById<View>(R.id.threwItAway) }.performClick()
        assertTrue(HomeSession.idleUntil { detail.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // The removal and the thrown counter are checked only after home has received the result.
        backToHome()
        assertTrue(HomeSession.idleUntil { milk.id !in backend.store().items })
        assertEquals(1, backend.store().user(me).thrown)
    }

    @Test
    fun anExpiryPickedAndAStorageAndCategoryChipAreSavedAndTheExpiryClearedOnPurpose() {
        val rice = item(10)
        // the category view's cards open the detail with its category chips
        RuntimeEnvironment.getApplication().getSharedPreferences("KITCHEN_COLUMN_DATA_PREFS", 0).edit().putBoolean("PREF_UNICOLUMN", true).commit()
        startHome()
        open("Rice")
        loaded()
        val field = detail.findViewById<View>(R.id.expiredDate)
        // A lone ACTION_UP is enough to open the picker, so the field reacts to the touch being
        // released.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        HomeSession.idleUntil { detail.supportFragmentManager.findFragmentByTag("datePicker") != null }
        val picker = (detail.supportFragmentManager.findFragmentByTag("datePicker") as DatePickerFragment).dialog as DatePickerDialog
        // DatePicker months start at 0, so 4 is May and the saved date reads 2031-05-17.
        picker.updateDate(2031, 4, 17)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Converts the stored epoch millis to a date in the device's zone before comparing.
        fun expiry() = rice.expiryDate?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate().toString() }
        assertTrue(HomeSession.idleUntil { expiry() == "2031-05-17" })
        // storage and quantity edits keep the expiry
        views(detail.window.decorView).first { it.id == R.id.chipCategoryGroup }.let { g ->
            views(g).first { it is TextView && it.text == "Freezer" }.performClick()
        }
        // Freezer is storage 3; the rice started in storage 1.
        assertTrue(HomeSession.idleUntil { rice.storageId == 3 })
        detail.findViewById<View>(R.id.spiecesManagementTop).findViewById<View>(R.id.minus).performClick()
        // Minus lowers the pieces from 2 to 1.
        assertTrue(HomeSession.idleUntil { rice.pieces == 1 })
        assertEquals("2031-05-17", expiry())
        // the field's clear icon, shown at its end, removes it when tapped
        val layout = detail.findViewById<TextInputLayout>(R.id.edit_layout_expired_date)
        val icon = layout.findViewById<View>(R.id.text_input_end_icon)
        assertTrue(icon.isShown && icon.width > 0)
        // Both positions are in window coordinates, so their difference places the icon inside the
        // layout.
        val (ix, iy) = IntArray(2).also { icon.getLocationInWindow(it) }
        val (lx, ly) = IntArray(2).also { layout.getLocationInWindow(it) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // The tap goes to the layout at the icon's centre, for example an icon at x 300 that
            // is 48 wide in a layout at x 16 is hit at 308.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, ix - lx + icon.width / 2f, iy - ly + icon.height / 2f, 0))
        }
        assertTrue(HomeSession.idleUntil { rice.expiryDate == null })
        // the category set is kept over the ingredient's: the category view shows the item under it at once, the detail after a reload
        fun dairy() = views(detail.findViewById(R.id.categoriesGroup)).firstOrNull { it is Chip && it.text == "Dairy" } as Chip?
        assertTrue(HomeSession.idleUntil { dairy() != null })
        dairy()!!.performClick()
        // Category 7 is the one saved for the Dairy chip.
        assertTrue(HomeSession.idleUntil { backend.store().category(rice) == 7 })
        // the detail takes the saved category into the item it hands back once the app has the answer
        val item = KitchenDetailActivity::class.java.getDeclaredField("kitchenV2").apply { isAccessible = true }
        assertTrue(HomeSession.idleUntil { (item.get(detail) as KitchenV2?)?.prioritization_cooking_id == 7 })
        backToHome()
        // Back in home, the category view must show Dairy as the item's category.
        assertTrue(HomeSession.idleUntil { views(home.window.decorView).any { it.id == R.id.priortizationCookieName && it.isShown && (it as TextView).text == "Dairy" } })
        open("Rice")
        loaded()
        // A fresh detail must show the saved category as the checked chip.
        assertTrue(HomeSession.idleUntil { dairy()?.isChecked == true })
    }

    @Test
    fun addingToAChosenShoppingListIsDoneByHomeFromTheResult() {
        // A second list beside the one the user already has, so the wait below expects two lists.
        val party = backend.store().newList(me, "Party")
        item(10)
        startHome()
        assertTrue(HomeSession.idleUntil { card("Rice") != null })
        // The lists are loaded as the app does after a kitchen reload; the shopping tab sets the current list.
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar)
        tabs.selectedItemId = R.id.shopping_list
        home.getShoppingListsSilently()
        // The current list id comes from visiting the shopping tab; without it the test cannot
        // rely on a list being chosen.
        assertTrue(HomeSession.idleUntil { ProfileFragment.shoppingLists.size == 2 && KitchenUsecase.getCurrentShoppingListId() != null })
        tabs.selectedItemId = R.id.kitchen
        open("Rice")
        loaded()
        detail.findViewById<View>(R.id.btnAddToCart).performClick()
        val dialog = HomeSession.dialog()!!
        HomeSession.idleUntil { views(dialog.view).any { it is TextView && it.text == "Party" } }
        (views(dialog.view).first { it is TextView && it.text == "Party" }.parent as View).performClick()
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(HomeSession.idleUntil { detail.isFinishing })
        backToHome()
        // The ingredient reaches the Party list only after home receives the detail's result.
        assertTrue(HomeSession.idleUntil { backend.store().shopping(party.id).any { it.ingredientId == 10 } })
    }

    @Test
    fun deletingTheLastEntryOfTheHistoryDeletesTheItem() {
        val rice = item(10)
        // Entries are raw JSON with a fresh id and the current time.
        fun entry(type: String, pieces: Int) = JsonObject().apply {
            addProperty("id", backend.store().newId()); addProperty("type", type); addProperty("pieces", pieces); addProperty("createdAt", System.currentTimeMillis())
        }
        rice.history += listOf(entry("added", 1), entry("updated", 2))
        startHome()
        open("Rice")
        val list = detail.findViewById<ViewGroup>(R.id.recyclerViewHistory)
        // Both entries must be shown, with the added entry's label among the texts.
        assertTrue(HomeSession.idleUntil { list.childCount == 2 })
        assertTrue(HomeSession.texts(list).toString(), detail.getString(R.string.product_added) in HomeSession.texts(list))
        // Row 0 is the added entry, since the updated one is what remains.
        list.getChildAt(0).findViewById<View>(R.id.delete).performClick()
        assertTrue(HomeSession.idleUntil { rice.history.size == 1 && list.childCount == 1 })
        assertEquals("updated", rice.history[0]["type"].asString)
        // Deleting the last entry finishes the detail, and the item leaves the store once home has
        // the result.
        list.getChildAt(0).findViewById<View>(R.id.delete).performClick()
        assertTrue(HomeSession.idleUntil { detail.isFinishing })
        backToHome()
        assertTrue(HomeSession.idleUntil { rice.id !in backend.store().items })
    }

    @Test
    fun anItemGoneFromTheBackendFailsToLoad() {
        val rice = item(10)
        startHome()
        HomeSession.idleUntil { card("Rice") != null }.let { assertTrue(HomeSession.texts(home.window.decorView).toString(), it) }
        // Removed after the kitchen shows it, so the card exists but the detail's load finds no
        // item.
        backend.store().items.remove(rice.id)
        open("Rice")
        assertTrue(HomeSession.said(detail.getString(R.string.kitchen_ms_fail_update_item)))
    }

    @Test
    fun useNowOpensTheRecipesCookableWithThisItem() {
        // Rice and ingredient 9 are both in the kitchen.
        item(10); item(9)
        startHome()
        open("Rice")
        loaded()
        detail.findViewById<TextView>(R.id.btnAddToKitchen).let {
            assertEquals(detail.getString(R.string.use_now), it.text.toString())
            it.performClick()
        }
        assertTrue(HomeSession.idleUntil { detail.isFinishing })
        backToHome()
        fun cookNow() = views(home.window.decorView).firstOrNull { it.id == R.id.recyclerViewRecipesCookNow && it.isShown }?.let { HomeSession.texts(it) } ?: emptyList()
        // Chicken and rice must be offered and Spaghetti with tomato sauce must not, and the
        // bottom bar must end on recipes.
        assertTrue(HomeSession.idleUntil { "Chicken and rice" in cookNow() && "Spaghetti with tomato sauce" !in cookNow() })
        assertEquals(R.id.recipes, home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId)
    }

    @Test
    fun productNutritionWantsAServingSizeThenIsSavedOnTheProduct() {
        item(16, pieces = 1, product = 1)
        startHome()
        open("Whole milk 1L")
        loaded()
        detail.findViewById<EditText>(R.id.productName).setText("Organic whole milk 1L")
        detail.findViewById<EditText>(R.id.calories).setText("64")
        // An empty serving size next to a calorie value must block the save and set an error on
        // the serving field.
        detail.findViewById<EditText>(R.id.servingSize).setText("")
        detail.findViewById<View>(R.id.btnSaveProductNutrition).performClick()
        assertNotNull(detail.findViewById<TextInputLayout>(R.id.servingSizeInputLayout).error)
        // 1.2 s of idling gives a save that was sent anyway time to reach the store before the
        // name is checked.
        HomeSession.idleUntil(1200) { false }
        assertEquals("Whole milk 1L", backend.store().product(1).name)
        assertFalse(detail.isFinishing)
        detail.findViewById<EditText>(R.id.servingSize).setText("250")
        detail.findViewById<View>(R.id.btnSaveProductNutrition).performClick()
        assertTrue(HomeSession.idleUntil { detail.isFinishing })
        assertEquals("Organic whole milk 1L", backend.store().product(1).name)
        // The calorie value lands in the product's extra JSON as a number.
        assertEquals(64.0, backend.store().product(1).extra["calories"].asDouble, 0.0)
        backToHome()
    }

    @Test
    fun addingToThePlannerWantsASlot() {
        item(10)
        startHome()
        open("Rice")
        loaded()
        detail.findViewById<View>(R.id.btnAddToPlanner).performClick()
        // The latest dialog Robolectric saw, the one the planner button opened.
        val dialog = ShadowDialog.getLatestDialog()
        val add = dialog.findViewById<View>(R.id.vTvAddToMeal)
        add.performClick()
        // Without a slot the add keeps the dialog up, and after 1.2 s no plan exists.
        assertTrue(dialog.isShowing)
        HomeSession.idleUntil(1200) { false }
        assertTrue(backend.store().plans.isEmpty())
        // false keeps the dropdown from filtering; index 1 of plannerSlots is expected to save as
        // meal type 2.
        dialog.findViewById<AutoCompleteTextView>(R.id.slot).setText(detail.resources.getStringArray(R.array.plannerSlots)[1], false)
        add.performClick()
        assertTrue(HomeSession.idleUntil { backend.store().plans.isNotEmpty() })
        val plan = backend.store().plans.values.single()
        // The plan holds ingredient 10, meal type 2 and today's ISO date.
        assertEquals(listOf(10, 2, LocalDate.now().toString()), listOf(plan.entityId, plan.mealType, plan.date))
        assertTrue(HomeSession.said(detail.getString(R.string.ingredient_added_to_planner)))
    }

    @Test
    fun theNutriScoreShowsUnlessTheSettingIsOff() {
        item(16, pieces = 1, product = 1)
        startHome()
        open("Whole milk 1L")
        loaded()
        // An imported score of 2 is a green 6.6
        assertEquals("6.6", detail.findViewById<TextView>(R.id.scoreColor1).text.toString())
        assertEquals(detail.getString(R.string.green_nutriscore_title), detail.findViewById<TextView>(R.id.nutriText1).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.layoutNutrscore).visibility)
        // The setting is turned off through home's context, and a new detail is then opened to
        // read it.
        AppUtils.setShowNutriscore(home, false)
        // Closes the current detail so open can start another one from the same card.
        detail.onBackPressed()
        open("Whole milk 1L")
        loaded()
        // The reopened detail hides the score's whole layout.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.layoutNutrscore).visibility)
    }
}
