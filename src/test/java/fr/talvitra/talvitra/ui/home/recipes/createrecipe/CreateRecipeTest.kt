/*
 * Exercises the recipe upload page under Robolectric: adding a recipe by link, rejecting a blank
 * or unsupported link, sending a free user to the premium page, and filling in and submitting a
 * recipe by hand. Every test reaches the page through openUpload (directly or through createView),
 * which builds a fresh BackendStub, saves a signed-in user and starts HomeActivity; these fill the
 * backend, controller, home and userId fields that the helpers and stop then read. Each test
 * drives views by clicks and text, waits with HomeSession.idleUntil, and checks both what is on
 * screen and the records left in the stub's store.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

import android.Manifest
import android.net.Uri
import android.view.View
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.ChipGroup
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.uploadrecipe.UploadRecipeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class CreateRecipeTest {
    /**
     * Set only in openUpload, and stop reads it, so every test must call openUpload before
     * anything can fail.
     */
    private lateinit var backend: BackendStub
    /**
     * Nullable so that stop's safe calls skip the activity teardown when no activity was started.
     */
    private var controller: ActivityController<HomeActivity>? = null
    private lateinit var home: HomeActivity
    /**
     * The id HomeSession.save returns for the signed-in user; mine() filters the store's recipes
     * by it.
     */
    private var userId = 0

    @After
    fun stop() {
        // The activity is torn down before the backend stops, so it does not outlive the stub it
        // talks to.
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    /** Home signed in, on the upload page reached from the recipes tab. */
    private fun openUpload(premium: Boolean): UploadRecipeFragment {
        // lifecycle 2.5 keeps the first Application it saw for AndroidViewModels; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredMethod("access\$setSInstance\$cp", ViewModelProvider.AndroidViewModelFactory::class.java).invoke(null, null)
        backend = HomeSession.backend()
        userId = HomeSession.save(backend)
        // The user type is changed in the store before the activity starts, so home loads the user
        // as premium from the beginning.
        if (premium) backend.store().setUserType(userId, "premium")
        controller = HomeSession.start()
        home = controller!!.get()
        // Switching tabs is only attempted once home has put its first fragment in place.
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.recipes
        // Rows in the main-courses list mean the recipes tab has loaded; only then is the upload
        // button tapped.
        assertTrue(HomeSession.idleUntil { (home.findViewById<RecyclerView>(R.id.recyclerViewRecipesMainCourses)?.childCount ?: 0) > 0 })
        home.findViewById<View>(R.id.uploadRecipe).performClick()
        // The type argument UploadRecipeFragment is inferred from the return type.
        return shown()
    }

    /**
     * Polls until a fragment of type T has a view and fails the test if none appears. lastOrNull
     * takes the most recently added one when several of that type are in the manager.
     */
    private inline fun <reified T : Fragment> shown(): T {
        var f: T? = null
        // f is reassigned on every poll, so the value returned is the one that met the condition.
        assertTrue(HomeSession.idleUntil { f = home.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull(); f?.view != null })
        return f!!
    }

    private fun submitLink(upload: UploadRecipeFragment, link: String) {
        upload.requireView().findViewById<EditText>(R.id.recipeLink).setText(link)
        upload.requireView().findViewById<View>(R.id.btnSubmit).performClick()
    }

    /**
     * Null when no dialog is showing; otherwise the first text in the dialog's window, which the
     * tests compare with a title string.
     */
    private fun dialogTitle(): String? = HomeSession.dialog()?.takeIf { it.isShowing }?.let { HomeSession.texts(it.window!!.decorView).firstOrNull() }

    /**
     * Only recipes whose user_id equals this test's user; the store may also hold recipes of other
     * users.
     */
    private fun mine() = backend.store().userRecipes.filter { it.get("user_id").asInt == userId }

    @Test
    fun aLinkToAKnownRecipeIsAddedAndShownAmongMyRecipes() {
        val upload = openUpload(premium = true)
        submitLink(upload, "https://recipes.example/recipes/4-tomato-mozzarella-salad")
        assertTrue(HomeSession.idleUntil { dialogTitle() == home.getString(R.string.recipe_added_successfully_by_link_title) })
        // Exactly one recipe is stored for the user, with the title the backend gives for that
        // known link.
        assertEquals(listOf("Tomato mozzarella salad"), mine().map { it.get("title").asString })
        // After the success dialog the cookbook fragment is pushed, and the new recipe must appear
        // in its texts.
        val mine = shown<FavoriteRecipesFragment>()
        assertTrue(HomeSession.idleUntil { HomeSession.texts(mine.requireView()).contains("Tomato mozzarella salad") })
    }

    @Test
    fun anUnsupportedOrBlankLinkAddsNothing() {
        val upload = openUpload(premium = true)
        submitLink(upload, "")
        // A condition that never holds makes idleUntil simply run until its limit of 300, giving a
        // dialog time to appear; the blank submit must leave none.
        HomeSession.idleUntil(300) { false }
        assertEquals(null, dialogTitle())
        Thread.sleep(1100)
        submitLink(upload, "https://blog.example.org/my-favourite-soup")
        // A link that is not blank but unsupported shows its own dialog, and still nothing is
        // stored.
        assertTrue(HomeSession.idleUntil { dialogTitle() == home.getString(R.string.create_recipe_unsupported_link_title) })
        assertTrue(mine().isEmpty())
    }

    @Test
    fun uploadAndCreateAreForPremiumUsers() {
        val upload = openUpload(premium = false)
        submitLink(upload, "https://recipes.example/recipes/4-tomato-mozzarella-salad")
        // A free user's submit opens PremiumFragment instead of sending the link.
        shown<PremiumFragment>()
        assertTrue(mine().isEmpty())
    }

    private fun createView(): CreateRecipeFragment {
        val upload = openUpload(premium = true)
        // The create form is opened only after RecipesFragment's static filter response is
        // non-null, so the filter data is there when the form is built.
        assertTrue(HomeSession.idleUntil { RecipesFragment.recipeFiltersResponse != null })
        upload.requireView().findViewById<View>(R.id.btnCreate).performClick()
        return shown()
    }

    /**
     * Null when the row has no ingredient-name view.
     */
    private fun name(row: View) = row.findViewById<android.widget.TextView>(R.id.text_ingredient_name)?.text?.toString()

    /**
     * Depth-first search returning the view itself if it is a ListView, otherwise the first
     * ListView found among its descendants, or null.
     */
    private fun listIn(v: View): android.widget.ListView? = v as? android.widget.ListView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    /**
     * Focus is requested before the text is set, as when a user types into the field.
     */
    private fun fill(root: View, id: Int, text: String) {
        val field = root.findViewById<EditText>(id)
        field.requestFocus()
        field.setText(text)
    }

    /** Picks a photo from the gallery and passes it through the cropper, as the app starts them. */
    private fun addPhoto(root: View) {
        // The permission is granted in advance, so choosing the gallery does not stop at a
        // permission prompt.
        shadowOf(home.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        root.findViewById<View>(R.id.btnUploadImageRecipe).performClick()
        HomeSession.tap(shown<BottomSheetTakePhotoFragment>().requireView(), "Gallery")
        val file = File(home.cacheDir, "soup.png")
        // An 8x8 RGB PNG in the cache directory serves as the picked photo.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file)
        HomeSession.pickAndCrop(home, Uri.fromFile(file))
        HomeSession.idleUntil(200) { false }
        // The recipe's image view being shown confirms the cropped photo reached the form.
        assertTrue(root.findViewById<View>(R.id.recipeImageView).isShown)
    }

    @Test
    fun aRecipeMadeByHandIsSubmittedWithItsSectionAndShownAmongMyRecipes() {
        val create = createView()
        val root = create.requireView()
        fill(root, R.id.recipeNameDetail, "Grandma's soup")
        fill(root, R.id.preparationTime, "10")
        fill(root, R.id.cookingTime, "30")
        // Chips are chosen by position: the first course and the second cuisine.
        root.findViewById<ChipGroup>(R.id.coursesChipGroup).getChildAt(0).performClick()
        root.findViewById<ChipGroup>(R.id.cusinesChipGroup).getChildAt(1).performClick()
        fill(root, R.id.recipeSectionNameDetail, "Soup")
        val ingredient = root.findViewById<RecyclerView>(R.id.recyclerViewIngredients).getChildAt(0)
        fill(ingredient, R.id.ingredientQty, "3")
        // Only a partial name is typed, so that the autocomplete list opens.
        fill(ingredient, R.id.recipeIngredientName, "Carr")
        // The autocomplete offers the store's ingredients; pick the first.
        lateinit var rows: List<View>
        // On each poll, finds the ListView in the latest popup window and builds every row from
        // its adapter with getView, rather than reading the window's attached children; it
        // succeeds once some row is named Carrot, and keeps those rows for the click.
        assertTrue(HomeSession.idleUntil {
            val list = shadowOf(home.application).latestPopupWindow?.contentView?.let { listIn(it) } ?: return@idleUntil false
            rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
            rows.any { name(it) == "Carrot" }
        })
        rows.first { name(it) == "Carrot" }.performClick()
        // Clicking the suggestion replaces the typed "Carr" with the full name.
        assertEquals("Carrot", ingredient.findViewById<EditText>(R.id.recipeIngredientName).text.toString())
        fill(root.findViewById<RecyclerView>(R.id.recyclerViewInstructions).getChildAt(0), R.id.recipeInstructionsText, "Simmer the carrots.")
        addPhoto(root)
        root.findViewById<View>(R.id.btnSubmitAndReview).performClick()
        assertTrue(HomeSession.idleUntil { mine().isNotEmpty() })
        val sent = mine()[0]
        assertEquals("Grandma's soup", sent.get("title").asString)
        // The submitted record keeps the form under request.sections; the first section carries
        // the name, ingredient and instruction typed above.
        val section = sent.getAsJsonObject("request").getAsJsonArray("sections")[0].asJsonObject
        assertEquals("Soup", section.get("name").asString)
        assertEquals("Carrot", section.getAsJsonArray("ingredients")[0].asJsonObject.get("name").asString)
        assertEquals("Simmer the carrots.", section.getAsJsonArray("instructions")[0].asJsonObject.get("text").asString)
        // The photo was uploaded once and its URL attached to the recipe.
        assertTrue(sent.get("photoUrl").asString.contains("/v1/photos/"))
        assertEquals(1, backend.store().records("photo").size)
        // A recipe made by hand ends on the "created, not validated" dialog rather than the one
        // shown for a link.
        assertTrue(HomeSession.idleUntil { dialogTitle() == home.getString(R.string.recipe_created_not_validated_title) })
        val shownMine = shown<FavoriteRecipesFragment>()
        assertTrue(HomeSession.idleUntil { HomeSession.texts(shownMine.requireView()).contains("Grandma's soup") })
    }

    @Test
    fun aRecipeWithoutANameIsNotSent() {
        val create = createView()
        val root = create.requireView()
        // The name is left empty while the times are filled.
        fill(root, R.id.preparationTime, "10")
        fill(root, R.id.cookingTime, "30")
        root.findViewById<View>(R.id.btnSubmitAndReview).performClick()
        HomeSession.idleUntil(500) { false }
        // After settling, focus is on the empty name field and nothing was stored.
        assertTrue(root.findViewById<EditText>(R.id.recipeNameDetail).hasFocus())
        assertTrue(mine().isEmpty())
    }
}
