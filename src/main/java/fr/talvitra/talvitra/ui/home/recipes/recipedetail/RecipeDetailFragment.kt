/*
 * Shows the detail screen for one recipe and lets the user act on it. It reads a Recipe, a
 * RecipeData or a smart-cooking record id from the fragment arguments and fetches the full detail
 * from FeedRepository on a plain worker thread for a given serving count. It then renders the
 * nutrition values, chips, tools, diets and an ingredient list split into missing and found
 * groups. The serving stepper feeds two PublishSubjects that are merged and debounced, so only the
 * last count triggers a reload. Toolbar actions toggle the favorite, dislike, share through a
 * short link, open the shopping list or open a dialog that adds the recipe to the planner. Request
 * callbacks hop back with runOnUiThread, and the cached ProfileFragment.user decides serving
 * defaults, nutrition percentages and which banner appears.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail


import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.core.widget.NestedScrollView
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.RecipeFilterBase
import fr.talvitra.talvitra.databinding.FragmentRecipeDetailBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.IngredientMissing
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.RecipesDetailResponse
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.PromptName
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.repository.models.Tool
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerType
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.RecipeFavoriteAdapter
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import io.reactivex.subjects.PublishSubject
import java.util.Date
import javax.inject.Inject
import android.content.Intent
import android.util.Log
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.HowToCookFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.SectionsHowToCookFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.VideoViewController
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.partner.HowToCookPartnerFragment
import fr.talvitra.talvitra.ui.home.recipes.reviewandratingrecipes.RatingsRecipesFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import android.graphics.Color
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.ui.home.banners.BannerManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import android.os.Build
import android.os.Looper
import fr.talvitra.talvitra.api.request.AddRecipesToFavoriteRequest
import fr.talvitra.talvitra.api.request.DislikeRequest
import android.text.SpannableString
import android.text.style.UnderlineSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.chip.Chip
import fr.talvitra.talvitra.databinding.ViewChipBinding
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.setChecked
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView
import fr.talvitra.talvitra.ui.home.recipes.searchResult.SearchResultRecipeFragment
import fr.talvitra.talvitra.utils.ConvertWeight
import kotlin.math.roundToInt
import android.app.Activity.RESULT_OK
import android.util.Patterns
import androidx.recyclerview.widget.GridLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.repository.DietAvailable
import fr.talvitra.talvitra.ui.home.home.search.HeaderType
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients.MissingIngredientsFragment
import java.io.Serializable
import java.util.ArrayList
import android.widget.AutoCompleteTextView
import fr.talvitra.talvitra.repository.FoundAndMissingIngredient
import fr.talvitra.talvitra.ui.customviews.ServingsManagementView
import fr.talvitra.talvitra.utils.DynamicLinkUtils
import java.text.SimpleDateFormat
import java.util.Locale
import android.view.MotionEvent
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import fr.talvitra.talvitra.api.services.ShareRecipeRequest
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.eventtrack.EventTrackingType
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.SlotType
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.annotation.LayoutRes
import fr.talvitra.talvitra.api.services.GetShortLinkRequest

/**
 * Acts as the listener for several child components: the serving stepper (onMinus/onPlus), the
 * flag and rating bottom sheet (onRatedIt/onFragIt), the related-recipes adapter, the banner
 * buttons and the planner date picker. Its view state comes from recipe, recipeData and
 * recipesDetailResponse. showRecipeData replaces recipeData with the server copy, so after the
 * first load that field, not the arguments, drives the favorite heart, the alternate-diet chips
 * and the rating widgets.
 */
class RecipeDetailFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    BottomSheetFlagItFragment.FragProductListenter, RecipeFavoriteAdapter.FavoriteRecipeListener,
    BannerView.BannerViewInterface, DatePickerFragment.DatePickerDialogListener {


    /**
     * Filled by the inject call in onCreateView, so onCreate must not use it. The request methods
     * below pass it separate success, error and general-failure callbacks; the dislike call takes
     * a fourth.
     */
    @Inject
    lateinit var repository: FeedRepository

    /**
     * Holds the one-time flags that keep UI from repeating: the family-size dialog key, the
     * dislike explanation and the add-to-planner prompt. It also holds the count of meals added to
     * the planner, which onShowAddItemToPlannerCLicked compares against 20.
     */
    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils


    /**
     * Only disableMultiSelectionModeSuggestion reads this, to decide which list loses its
     * selection when multi-selection ends. With the initial MODE_MYLIST, that list is recipes.
     */
    enum class LongClickMode {
        MODE_SUGGESTION, MODE_MYLIST, MODE_RECIPE
    }

    /**
     * Bound to the fragment's view, so it is usable only while that view exists. This is why the
     * background callbacks check isAdded or view before writing to it.
     */
    private val binding : FragmentRecipeDetailBinding by viewBinding(FragmentRecipeDetailBinding::bind)

    /**
     * Shared modal loader injected together with the repository. onViewCreated makes it
     * non-cancelable, so once shown it stays up until a request callback dismisses it.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    // Recipes Detail
    private var recipesDetailResponse: RecipesDetailResponse? = null


    // Video Recipes Detail
    private var recipeData: RecipeData? = null

    /**
     * Holds two factory styles and their argument keys. Both factories write the same key strings
     * that onCreate reads, so a new argument has to be added to a factory and to onCreate
     * together.
     */
    companion object {
        /**
         * Preference key for the one-time family-size dialog. subscribeToQuantityChange writes and
         * reads the same text as a literal, so renaming only one of them makes the dialog appear
         * again.
         */
        const val PREF_UPDATE_FAMILY_SHOWN = "PREF_UPDATE_FAMILY_SHOWN"
        /**
         * The same value, -1, is passed as the second argument to
         * FavoriteRecipesFragment.newInstance by viewAllRecipeRelate.
         */
        const val RELATABLE_RECIPES = -1

        private const val DATE = "DATE"
        private const val SLOT_TYPE = "SLOT_TYPE"

        /**
         * Lives in the companion, so every RecipeDetailFragment instance shares this one flag. The
         * multi-selection callbacks set it to true or false.
         */
        private var multiSelectionMode: Boolean = false

        /**
         * Builds the arguments for a normal recipe. smartCookingRecordId is stored with
         * putSerializable, so onCreate reads it back with getSerializable and a safe cast to Int.
         * date and slotType may be null; when both are null, a successful planner add stays on
         * this screen instead of returning to the planner.
         */
        @JvmStatic
        fun newInstance(smartCookingRecordId : Int, viewTransform: Bitmap, recipe: Recipe, isFromPlanner: Boolean, date: String?,slotType : String?) =
            RecipeDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("viewTransform", viewTransform)
                    putSerializable("smartCookingRecordId", smartCookingRecordId)
                    putSerializable("recipe", recipe)
                    putBoolean("isFromPlannerFab", isFromPlanner)
                    putString("DATE",date)
                    putString("SLOT_TYPE",slotType)
                }
            }

        /**
         * Builds the arguments for a recipe known only as RecipeData. With no recipe argument,
         * getRecipeId falls through to recipeData.id, which must be non-null. onCreate takes
         * currentRecipeName from recipeData.name or, failing that, from the nested information
         * name.
         */
        @JvmStatic
        fun newInstanceWithVideoRecipe(smartCookingRecordId : Int, recipeData: RecipeData) =
            RecipeDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("recipeData", recipeData)
                    putSerializable("smartCookingRecordId", smartCookingRecordId)
                }
            }
            private const val ARGS_VALUES = "fr.talvitra.talvitra.argsInstance"
            /**
             * These key strings equal the literals used by the other factory and by onCreate, so
             * arguments written by either factory are read the same way.
             */
            private const val VIEW_TRANSFORM = "viewTransform"
            private const val RECIPE = "recipe"
            private const val RECIPE_DATA = "recipeData"
            private const val RECIPE_SMARTCOOKINGRECORDID = "smartCookingRecordId"
            private const val RECIPE_ISFROMPLANNERFAB = "isFromPlannerFab"
            private const val INTENT_SLOTTYPE = "SLOT_TYPE"
            private const val INTENT_DATE = "DATE"

            /**
             * Writes only the non-null optional values, while isFromPlannerFab is always written
             * and defaults to false. viewTransform must be an ImageView, and any drawable it holds
             * must be a BitmapDrawable, because both casts are unchecked and throw on other types.
             * An ImageView with no drawable simply leaves the bitmap out.
             */
            fun newInstance(
                instance: Int,
                viewTransform: View? = null,
                recipe: Recipe? = null,
                recipeData: RecipeData? = null,
                smartCookingRecordId: Int? = null,
                isFromPlannerFab: Boolean = false,
                date: String? = null,
                slotType: String? = null
            ): RecipeDetailFragment {
                val args = Bundle().also {
                    it.putInt(ARGS_VALUES, instance)
                    if(viewTransform != null) {
                        val drawable = (viewTransform as ImageView).drawable
                        if(drawable != null) {
                            val icon = (drawable as BitmapDrawable).bitmap
                            it.putParcelable(VIEW_TRANSFORM, icon)
                        }
                    }
                    if(recipe != null) {
                        it.putSerializable(RECIPE,recipe)
                    }
                    if(recipeData != null) {
                        it.putSerializable(RECIPE_DATA,recipeData)
                    }
                    if(smartCookingRecordId != null) {
                        it.putSerializable(RECIPE_SMARTCOOKINGRECORDID,smartCookingRecordId)
                    }
                    it.putBoolean(RECIPE_ISFROMPLANNERFAB,isFromPlannerFab)
                    slotType?.let {st ->
                        it.putString(INTENT_SLOTTYPE, st)
                    }
                    date?.let {d ->
                        it.putString(INTENT_DATE, d)
                    }
                }
                return RecipeDetailFragment().also { it.arguments = args }
            }
    }

    // Recipe Detail View

    private lateinit var menuItem: MenuItem
    /**
     * Read from the arguments in onCreate. On a successful planner add, true selects
     * UserAddedRecipeToMealPlannerFromSearch and false selects
     * UserAddedRecipeToMealPlannerFromAnotherFlow as the logged event.
     */
    private var isFromPlannerFab: Boolean = false
    private var recipe: Recipe? = null

    /**
     * When this is non-null, detail loads go through getRecipeDetailsFromSmartCooking with this
     * record id instead of getRecipeDetails. That applies to the first load in onViewCreated, to
     * getRecipeDetail and to serving changes in quantityChanged.
     */
    private var smartCookingRecordId : Int? = null

    /**
     * Holds the name of a SlotType constant. setDefaultSlotType maps it to a plannerSlots entry,
     * and together with date it decides whether a successful planner add calls backToPlanner.
     */
    private var slotType: String? = null

    /**
     * Created by the first planner action and then kept. Later opens reuse the same dialog and
     * only rewire its views and reset the date and slot.
     */
    private var addMealToPlannerAlert: AlertDialog? = null


    /**
     * The serving stepper pushes its current count into one of these two subjects.
     * subscribeToQuantityChange merges them, so minus and plus taps share a single debounce
     * window.
     */
    val minusSubject: PublishSubject<Int> = PublishSubject.create()
    val plusSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * Starts as not shown. updateAddToMealPromptDefaultValue overwrites it from preferences before
     * showAddToPlannerPrompt checks it.
     */
    private var promptRecipeAddToPlanner: PromptType = PromptType(PromptName.RECIPE_ADD_TO_PLANNER,false)
    private var bitMapRecipe : Bitmap? =null

    // Dialog rating
    private var ratingValue = 5.0f


    /**
     * Request code used when the how-to-cook button opens VideoViewController for a YouTube link.
     */
    private val VIDEO_VIEW_CONTROLLER_REQUEST = 1999
    /**
     * Passed to the serving stepper as its delayingTime in onViewCreated.
     */
    val delayingTime = 100L

    // -----------------------------
    // Instructions
    private var recipes: ArrayList<Kitchen> = ArrayList()
    /**
     * Replaced by the server list on each successful related-recipes load; the horizontal adapter
     * then receives that same list.
     */
    private var recipesRelated: ArrayList<RecipeData> = ArrayList()

    // Items grouped by recipes
    private var itemsGroupByRecipesToShow: ArrayList<IngredientMissing> = ArrayList()
    /**
     * Adapter for the flattened ingredient list. showMissingIngredientsData clears and refills
     * itemsGroupByRecipesToShow in place, so the list object handed to this adapter is never
     * replaced, only its contents.
     */
    private var adapterGroupByRecipes: RecipeIngredientsAdapter =
        RecipeIngredientsAdapter()

    /**
     * Taps on related recipes in this adapter come back to onRecipeFavoriteItemClicked.
     */
    private var adapterRecipeRelate: RecipeFavoriteAdapter =
        RecipeFavoriteAdapter(this, true)

    private var adapterCookingToolUsed: CookingToolUsedAdapter =
        CookingToolUsedAdapter()
    private var cookingToolsUseds: ArrayList<Tool> = ArrayList()

    private var adapterCourseDiet: CourseDietAdapter =
        CourseDietAdapter()

    /**
     * Holds five loading placeholders, added in setUpRecylerViewForCourseDiet, until
     * showRecipeData swaps in the recipe's diets.
     */
    private var courseDiets: ArrayList<RecipeFilterBase> = ArrayList()

    private var longClickMode: LongClickMode = LongClickMode.MODE_MYLIST
    /**
     * Name sent along when sharing and when opening all related recipes. onCreate sets it from the
     * arguments, and onRecipeFavoriteItemClicked updates it for the newly shown recipe.
     */
    private var currentRecipeName:String? = ""


    override fun onDelete(item: SearchDataItem?, position: Int?) {
        super.onDelete(item, position)

    }

    /**
     * Handles the banner's positive button. The anonymous banner starts the sign-in flow, and the
     * complete-profile banner leaves this screen for the profile tab and logs event id 6. Other
     * banner types do nothing.
     */
    override fun onPositiveAction(bannerView: BannerView) {
        if(bannerView.bannerType == BannerType.ANONYMOUS_RECIPE_DETAIL)
        {
            (activity as BaseActivity).createSignInIntentPublic()
        }
        else  if (bannerView.bannerType == BannerType.COMPLETE_PROFILE_RECIPE_DETAIL) {
            backToProfilePage()
            EventTrackManager.eventTrackManager.addEventId(6,(activity as BaseActivity).sharedPreferenceUtilsParent)
        }

    }

    /**
     * Dismissing a banner hides it and records it as shown; see hideBanner.
     */
    override fun onNegativeAction(bannerView: BannerView) {
        hideBanner()
    }

    /**
     * Reuses this fragment for the tapped related recipe instead of opening a new screen. It shows
     * the shimmer placeholders, scrolls to the top and expands the app bar, then makes the tapped
     * recipe current. recipeData is cleared so that getRecipeId and getRecipeName read the new
     * recipe. Until the new detail arrives, the favorite action sees a null recipeData and sends
     * no request.
     */
    override fun onRecipeFavoriteItemClicked(position: Int, recipe: Recipe, viewTransform: View) {

        showShimmerAnimation(binding.coordinator)
        (binding.nestedScrollView as NestedScrollView).smoothScrollTo(0,0)
        binding.appbarLayout.setExpanded(true,true)
        recipeData = null
        this.recipe = recipe
        currentRecipeName = this.recipe?.name
        getRecipeDetail()
        getRelatableRecipes()
        EventTrackManager.eventTrackManager.addEventId(12,(activity as BaseActivity).sharedPreferenceUtilsParent)

    }

    override fun onRatedIt() {
        (activity as BaseActivity).showFastSnackMessage(requireView(),getString(R.string.success_rate))
    }

    override fun onFragIt() {
        (activity as BaseActivity).showFastSnackMessage(requireView(),getString(R.string.flaged_product))
    }

    /**
     * Emits the stepper's value after the tap. The subscription in subscribeToQuantityChange waits
     * for 850 ms of quiet before using it.
     */
    override fun onMinus(item: SearchDataItem?, position: Int?) {
        minusSubject.onNext(binding.numberOfPeopleCookFor.defaultQuantitySearching)

    }

    override fun onPlus(item: SearchDataItem?, position: Int?) {
        plusSubject.onNext(binding.numberOfPeopleCookFor.defaultQuantitySearching)


    }


    /**
     * Reads the arguments only, because views and injected objects are not ready until
     * onCreateView. currentRecipeName is first taken from recipe and then overwritten whenever
     * recipeData is present, preferring recipeData.name over the nested information name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bitMapRecipe = arguments?.getParcelable("viewTransform")
        recipe = arguments?.getSerializable("recipe") as? Recipe
        if (recipe != null)
            currentRecipeName = recipe?.name
        isFromPlannerFab = arguments?.getBoolean("isFromPlannerFab",false) ?: false
        date = arguments?.getString("DATE")
        slotType = arguments?.getString("SLOT_TYPE")
        recipeData  = arguments?.getSerializable("recipeData") as? RecipeData
        smartCookingRecordId  = arguments?.getSerializable("smartCookingRecordId") as? Int

        if (recipeData != null) {
            if (recipeData?.name != null)
                currentRecipeName = recipeData?.name ?: null
            else
                currentRecipeName = recipeData?.information?.name ?: null
        }
    }

    /**
     * Injects repository, sharedPreferenceUtils and progressBarDialog before the view is returned,
     * so onViewCreated can use them. The cast requires the host to be a HomeActivity. If
     * activityComponent is null, nothing is injected and the lateinit fields stay unset.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent?.inject(this)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recipe_detail, container, false)
    }

    /**
     * Reacts only to changes the user makes by touch. showRecipeData also detaches it while
     * writing the stored vote, so loading a recipe does not open the rating sheet.
     */
    private var onRatingListener =
        object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(
                ratingBar: RatingBar?,
                rating: Float,
                fromUser: Boolean
            ) {
                if (fromUser) {
                    ratingValue = rating
                    showRatingFragment()
                }
            }
        }

    /**
     * Planner date from the arguments, in yyyy-MM-dd form. setDefaultDate parses it and uses today
     * instead when it is null or empty.
     */
    private var date: String? = null

    /**
     * The date the add-to-planner dialog will submit. It is set from date when the dialog is
     * prepared and replaced by onDateSet when the user picks a day.
     */
    var currentDate = Date()

    // Switches the suggestion list in and out of multi-selection whenever the mode changes
    var multiSelectionModeInternal =
        HomeDragFragment.ObservebleMultiSelectionModeObject(object :
            HomeDragFragment.OnMultiSelectionModeInterface {
            override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
                if (newValue) enableMultipleSelectionModeSuggestion() else disableMultiSelectionModeSuggestion()
            }


        }
        )


    /**
     * Sets up the lists and the toolbar before anything loads, because showRecipeData and
     * showMissingIngredientsData write into these adapters and into menuItem. The first load then
     * depends on whether ProfileFragment.user is cached. With a cached user, the serving default
     * is known and the details are fetched at once. Without one, getUserInfo loads the profile
     * first and then calls getRecipeDetail.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewRecipeRelate.layoutManager = mLayoutManager

        binding.recyclerViewRecipeRelate.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewRecipeRelate.adapter = adapterRecipeRelate
        binding.recyclerViewRecipeRelate.setHasFixedSize(false)
        // Shows the current related list right away; on first creation that list is still empty.
        adapterRecipeRelate.swap(recipesRelated)

        setUpRecylerViewForCourseDiet()
        setUpRecylerViewForCookingToolUsed()
        setUpRecylerViewForMissingIngredients()
        setUpToolBar()

        // Kept for tinting the heart in the favorite callbacks and in showRecipeData. It can only
        // be looked up after setUpToolBar has inflated the menu.
        menuItem = binding.toolbar.menu.findItem(R.id.action_favorite)


        (activity as HomeActivity).hideBottomNavigation()
        binding.numberOfPeopleCookFor.hideDefaultWeight()
        binding.numberOfPeopleCookFor.setSizeForPiecies(14F)
        binding.numberOfPeopleCookFor.setSearchingState(this)
        binding.numberOfPeopleCookFor.enableNumberUserCookFor()
        binding.numberOfPeopleCookFor.delayingTime = delayingTime
        // Shows 4 servings until a recipe or profile value replaces it below or in getUserInfo.
        binding.numberOfPeopleCookFor.showDefaultSearchValue(4)
        // The loader cannot be closed by back or outside taps, so only request callbacks dismiss
        // it.
        progressBarDialog.alertDialog?.setCancelable(false)
        progressBarDialog.alertDialog?.setCanceledOnTouchOutside(false)


        if (ProfileFragment.user != null)
        {
            // Order of preference is the recipe data's own serving count, then the profile's
            // number of people, then 1. For example, a video recipe with servingCount 2 opens at 2
            // even when the profile says 4.
            val defaultNumberOfPeople = recipeData?.servingCount ?: ProfileFragment.user?.number_of_people_cook ?: 1
            binding.numberOfPeopleCookFor.showDefaultSearchValue(defaultNumberOfPeople)

            if (smartCookingRecordId != null)
            {
                getRecipeDetailsFromSmartCooking(smartCookingRecordId!!, defaultNumberOfPeople)
            }
            else
            {
                getRecipeDetails(defaultNumberOfPeople)
            }

        }
        else
        {
            getUserInfo()
        }


        // Opens the flag sheet for the current recipe id; its result comes back through onFragIt.
        binding.flagIt.setSafeOnClickListener {
            val bottomSheetFlagItFragment = BottomSheetFlagItFragment()
            val bundle = Bundle()
            bundle.putInt("recipeId", getRecipeId())
            bottomSheetFlagItFragment.arguments = bundle
            bottomSheetFlagItFragment.fragProductListenter = this
            bottomSheetFlagItFragment.show(requireFragmentManager(), BottomSheetFlagItFragment.FRAGMENT_TAG)
        }

        // Loads related recipes for the initial recipe, independently of the detail load.
        getRelatableRecipes()
        // Opens the full related list, passing -1 and the current recipe name.
        binding.viewAllRecipeRelate.setSafeOnClickListener {
            (activity as HomeActivity).pushFragment(FavoriteRecipesFragment.newInstance(0, -1, getString(
                R.string.relatable_recipes
            ), currentRecipeName
            ))
        }

        // Runs after each layout pass until the list has a non-zero width, then removes itself.
        // This computes the column count once from the measured width, and the adapter uses that
        // count to size its item views.
        binding.recyclerViewRecipeRelate.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (binding.recyclerViewRecipeRelate.width == 0)
                    return

                binding.recyclerViewRecipeRelate.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val columecount =
                    AppUtils.getColumeCountBaseOnRecylerViewWidthRecipeStyle(
                        binding.recyclerViewRecipeRelate.width,
                        context!!
                    )

                Log.d("nolan", "columeCount " + columecount)
                Log.d("nolan", "Screen width " + AppUtils.screenWidth)
                Log.d(
                    "nolan",
                    "recyclerView width " + binding.recyclerViewRecipeRelate.width
                )

                adapterRecipeRelate.setUpItemViewWidth(columecount)
            }
        })

        // Chooses a target in this order. Partner recipes open the partner page. Recipes with
        // exactly one section open that section directly, and recipes with several sections open
        // the section list. A YouTube source with a link but no sections plays in
        // VideoViewController, and any other source link opens the partner page. The YouTube link
        // is passed only when the source name equals Youtube, ignoring case. Before the detail has
        // loaded, recipesDetailResponse is null and the tap does nothing.
        binding.btnHowToCook.setSafeOnClickListener {
            EventTrackManager.eventTrackManager.addEventId(53, (activity as BaseActivity).sharedPreferenceUtilsParent)

            this.recipesDetailResponse?.run {
                val recipe = this.data.toRecipe()

                // Some recipes come from a partner, so check that case first
                if (recipe!= null && recipe.partnerContent == 1) {
                    (activity as HomeActivity).pushFragment(HowToCookPartnerFragment.newInstance(this@RecipeDetailFragment.recipesDetailResponse?.data?.id!!, this@RecipeDetailFragment.recipesDetailResponse?.data?.toRecipe()?.sourceLink!!))
                    return@setSafeOnClickListener
                }

                if (this.data.information?.sections != null) {
                    if  (this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.sections != null && this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.sections?.size == 1)
                    {
                        var linkToUse: String? = null

                        if (this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.source?.name.equals("Youtube", true))
                        {
                            linkToUse = this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.sourceLink
                        }

                        (activity as HomeActivity).pushFragment(HowToCookFragment.newInstance(this@RecipeDetailFragment.recipesDetailResponse?.data?.id!!, 0,
                            this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.sourceLink, this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.sections!!.get(0), linkToUse))
                    }
                    else
                    {
                        var linkToUse: String? = null

                        if (this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.source?.name.equals("Youtube", true))
                        {
                            linkToUse = this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.sourceLink
                        }

                        (activity as HomeActivity).pushFragment(
                            SectionsHowToCookFragment.newInstance(
                                0,
                                    this@RecipeDetailFragment.recipesDetailResponse?.data?.information, linkToUse))
                    }
                }
                else if (this.data.information?.source?.name.equals("Youtube", true) && this.data.information?.sourceLink != null) {
                    val intent = Intent(requireContext(),
                        VideoViewController::class.java)

                    intent.putExtra("youTubeVideoLink", this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.sourceLink)
                    startActivityForResult(intent, VIDEO_VIEW_CONTROLLER_REQUEST)
                }
                else if (this.data.id != null && this.data.toRecipe()?.sourceLink != null){
                   (activity as HomeActivity).pushFragment(HowToCookPartnerFragment.newInstance(this@RecipeDetailFragment.recipesDetailResponse?.data?.id!!, this@RecipeDetailFragment.recipesDetailResponse?.data?.toRecipe()?.sourceLink!!))
                 }

            }
        }

        // Opens the source page only when both the recipe id and its source link are known.
        // showRecipeData makes this button visible only for a valid URL on a recipe with sections.
        binding.btnSource.setSafeOnClickListener{
            if (this.recipesDetailResponse?.data?.id != null && this.recipesDetailResponse?.data?.toRecipe()?.sourceLink != null) {
                (activity as HomeActivity).pushFragment(HowToCookPartnerFragment.newInstance(this.recipesDetailResponse?.data?.id!!, this.recipesDetailResponse?.data?.toRecipe()?.sourceLink!!))
            }
        }

        binding.ratingBar.setOnRatingBarChangeListener(onRatingListener)

        binding.btnWriteAReview.setOnClickListener{
        }

        binding.nestedScrollView.setOnClickListener {
        }

        // The review button stays hidden; ratings go through the rating bar and its bottom sheet
        // instead.
        binding.btnWriteAReview.visibility = View.GONE

        // This button and the four nutrition rows below each send the user to the profile tab and
        // log event 7. showRecipeData makes the rows clickable only while the profile is
        // incomplete.
        binding.btnCompleteProfile.setSafeOnClickListener {
            backToProfilePage()

            EventTrackManager.eventTrackManager.addEventId(7, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        binding.mainRowCarbsAvg.setSafeOnClickListener {
            backToProfilePage()

            EventTrackManager.eventTrackManager.addEventId(7, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        binding.mainRowProteinsAvg.setSafeOnClickListener {
            backToProfilePage()

            EventTrackManager.eventTrackManager.addEventId(7, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        binding.mainRowFatAvg.setSafeOnClickListener {
            backToProfilePage()

            EventTrackManager.eventTrackManager.addEventId(7, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        binding.mainRowCaloriesPerProfileAvg.setSafeOnClickListener {
            backToProfilePage()

            EventTrackManager.eventTrackManager.addEventId(7, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }


        // Opens all reviews for the current recipe id.
        binding.readAllReviews.setSafeOnClickListener {
                    (activity as HomeActivity).pushFragment(RatingsRecipesFragment.newInstance(0, getRecipeId()))
        }

        // Shown only to anonymous users, as set in showRecipeData. The tap asks them to sign up
        // instead of letting them rate.
        binding.anonymousRating.setSafeOnClickListener {
            (activity as BaseActivity).showAnonymousSignUpRequired {

            }
        }

        // Shows the recipe name in the toolbar only while the app bar is fully collapsed, and
        // clears it in every other state.
        binding.appbarLayout.addOnOffsetChangedListener(object: AppBarStateChangedListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state == State.COLLAPSED) {
                    binding.toolbar.title = getRecipeName()
                } else {
                    binding.toolbar.title = ""
                }
            }

            override fun onShouldOpened(appBarLayout: AppBarLayout, state: State) {

            }

            override fun onShouldClosed(appBarLayout: AppBarLayout, state: State) {

            }

        })

        binding.bannerView.bannerViewInterface = this
        // Scrolling stays off until showMissingIngredientsData finishes or the planner prompt
        // completes; either one turns it back on.
        binding.nestedScrollView.isEnableScrolling = false
        // Order matters here. The subscription must exist before any stepper tap, and the prompt
        // flag must be loaded from preferences before showAddToPlannerPrompt checks it.
        subscribeToQuantityChange()
        updateAddToMealPromptDefaultValue()
        showAddToPlannerPrompt()
  }

    /**
     * Reads the stored prompt flag, keyed by the prompt name's text, with false as the default.
     */
    private fun updateAddToMealPromptDefaultValue() {
        promptRecipeAddToPlanner.promptShownValue = sharedPreferenceUtils.getBoolean(PromptName.RECIPE_ADD_TO_PLANNER.toString(), false)
    }

    /**
     * Merges minus and plus taps and debounces them by 850 ms, so rapid taps cost only one reload.
     * For example, tapping plus three times quickly from 4 emits 5, 6 and 7, and only 7 reaches
     * quantityChanged. The first change ever also sets PREF_UPDATE_FAMILY_SHOWN and offers to save
     * that count to the profile. Errors are only printed, and the subscription is added to
     * disposables.
     */
    private fun subscribeToQuantityChange(){
        minusSubject.mergeWith(plusSubject)
            .debounce(850, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                quantityChanged(it)
                if(!sharedPreferenceUtils.getBoolean("PREF_UPDATE_FAMILY_SHOWN", false)) {
                    sharedPreferenceUtils.putBoolean("PREF_UPDATE_FAMILY_SHOWN", true)
                    showChangeFamilySizeDialog(it)
                }
            }
            ,{
                it.printStackTrace()
            }
            )
            .addTo(disposables)
    }

    /**
     * Offers to make the chosen serving count the profile's family size; only the update button
     * sends a request.
     */
    private fun showChangeFamilySizeDialog(familySize : Int){
        MaterialDialog(requireContext()).show {
            this.title(R.string.title_update_profile)
            this.message(text = String.format(getString(R.string.message_update_profile), familySize.toString()))
            positiveButton(R.string.update){
                updateFamilySize(familySize)
            }
            negativeButton(R.string.cancel){
                this.dismiss()
            }
        }
    }

    /**
     * Sends the new size as a string field. On success, the returned user replaces
     * ProfileFragment.user, so later default serving counts use the new size. Failures show the
     * activity's error views only while the fragment is added.
     */
    private  fun updateFamilySize(familySize : Int){
        val request =  UpdateUserInfoRequest()
        request.number_of_people_cook = familySize.toString()

        repository.updateUserInfo(
            request, {
                activity?.runOnUiThread {
                    (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.alert_family_size_update))
                    ProfileFragment.user = it.data
                }
            },
            {

                activity?.runOnUiThread {
                    if(isAdded) (activity as BaseActivity).showErrors(it)
                }

            },
            {
                activity?.runOnUiThread {
                    if(isAdded) (activity as BaseActivity).showGeneralNetworkError(it)
                }
            })
    }

    /**
     * Reloads the recipe for a new serving count, using the smart-cooking loader when a record id
     * is set and the plain loader otherwise.
     */
    private fun quantityChanged(familySize : Int){
        // Get recipe
        smartCookingRecordId?.let {
            getRecipeDetailsFromSmartCooking(it, familySize)
        } ?: getRecipeDetails(familySize)
    }


    /**
     * Calls popFragment with the full back-stack entry count, then selects the profile tab in the
     * bottom navigation.
     */
    private fun backToProfilePage(){
        (activity as HomeActivity).popFragment((activity as HomeActivity).supportFragmentManager.backStackEntryCount)
        (activity as HomeActivity).bottomNavigationBar.selectedItemId = R.id.profile
    }

    /**
     * Hides the banner and makes the toolbar transparent again, then records the current banner
     * type as shown so it is not offered again. Hiding the anonymous banner also records the
     * profile screen's anonymous banner as shown, and hides that banner view when the profile
     * fragment is added.
     */
    fun hideBanner(){
        binding.bannerView.visibility = View.GONE
        binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
        if(binding.bannerView.bannerType == BannerType.ANONYMOUS_RECIPE_DETAIL){
            BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(BannerType.ANONYMOUS_RECIPE_DETAIL, (activity as HomeActivity).sharedPreferenceUtils)
            BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(BannerType.ANONYMOUS_PROFILE, (activity as HomeActivity).sharedPreferenceUtils)
            if((activity as HomeActivity).profileFragment.isAdded) (activity as HomeActivity).profileFragment.bannerView.visibility = View.GONE

        }else if(binding.bannerView.bannerType == BannerType.COMPLETE_PROFILE_RECIPE_DETAIL){
            BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(BannerType.COMPLETE_PROFILE_RECIPE_DETAIL, (activity as HomeActivity).sharedPreferenceUtils)
        }
    }

    /**
     * Opens the same bottom sheet as the flag button, but in rating mode with the selected star
     * value; the result comes back through onRatedIt.
     */
    private fun showRatingFragment(){
        val flagItFragment = BottomSheetFlagItFragment()
        val data = Bundle()
        data.putInt("recipeId", getRecipeId())
        data.putBoolean("ratingMode", true)
        data.putFloat("ratingValue",ratingValue)
        flagItFragment.arguments = data
        flagItFragment.fragProductListenter = this
        flagItFragment.show(requireFragmentManager(), BottomSheetFlagItFragment.FRAGMENT_TAG)
    }

    /**
     * Prefers recipe.name, then recipeData.name, then the name inside recipeData.information. It
     * returns null when all three are null.
     */
    fun getRecipeName() : String?{
        if(recipe?.name != null){
            return recipe?.name
        }else if (recipeData?.name != null){
            return recipeData?.name
        }else{
            return recipeData?.information?.name
        }
    }

    /**
     * Asks for 5 related recipes, page 1, matched by the current recipe name. The request runs on
     * a new thread. Each callback hops back to the UI thread, checks isAdded and hides the
     * progress bar in every case. A null or empty result shows the no-item notice instead of the
     * list.
     */
    private fun getRelatableRecipes(){
        binding.progressBarRecipeRelate.visibility = View.VISIBLE
        binding.noItemWasFoundRecipeRelate.visibility = View.GONE
        activity?.runOnUiThread {
            Thread {
                repository.getRelatableRecipes("${getRecipeName()}", 5, 1,
                    {
                    activity?.runOnUiThread {
                        if(isAdded) {
                            binding.progressBarRecipeRelate.visibility = View.GONE
                            if (it.data != null && it.data.size > 0) {
                                binding.noItemWasFoundRecipeRelate.visibility = View.GONE
                                recipesRelated.clear()
                                // Copies each item's outer id and name onto its nested information
                                // object so the two match. The id uses !!, so an item without an
                                // id throws here.
                                it.data.withIndex().forEach {cur ->
                                    cur.value.information?.id = cur.value.id!!
                                    cur.value.information?.name = "${cur.value.name}"
                                }

                                // Keeps the server list itself rather than the cleared one, then
                                // hands it to the adapter.
                                recipesRelated = it.data
                                adapterRecipeRelate.swap(recipesRelated as ArrayList<RecipeData>)
                            } else {
                                binding.noItemWasFoundRecipeRelate.visibility = View.VISIBLE
                            }
                        }
                    }
                },
                    {
                    activity?.runOnUiThread {
                        if(isAdded) {
                            binding.progressBarRecipeRelate.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_load_recipe_similar), )
                        }
                    }}, {
                    activity?.runOnUiThread {
                        if(isAdded) {
                            binding.progressBarRecipeRelate.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_load_recipe_similar), )
                        }
                    }})
            }.start()
        }
        binding.appbarLayout.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            var scrollRange = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
            }
        })
    }

    /**
     * Used when no profile is cached. On success it stores the user globally and starts the recipe
     * load. It then sets the stepper from the recipe's serving count, the user's number of people
     * or 1, records language and user type as user properties, and saves whether expiring items
     * should pop up. Errors dismiss the loader and show the activity's error UI while the fragment
     * is added.
     */
    private fun getUserInfo() {
        progressBarDialog.show()

        activity?.runOnUiThread {
            Thread {
                repository.getUserInfo(
                    {
                        activity?.runOnUiThread {
                            if(isAdded) {
                                progressBarDialog.dismiss()
                                ProfileFragment.user = it.data
                                getRecipeDetail()

                                if (it.data.number_of_people_cook != null) {
                                    binding.numberOfPeopleCookFor.showDefaultSearchValue((recipeData?.servingCount
                                        ?: it.data.number_of_people_cook!!))
                                } else {
                                    binding.numberOfPeopleCookFor.showDefaultSearchValue((recipeData?.servingCount
                                        ?: 1))
                                }

                                (activity as HomeActivity).setUserProperty("App_Language", it.data.languageCode)
                                (activity as HomeActivity).setUserProperty("User_Status", it.data.user_type)

                                // display_expiring must convert to exactly 1 for the value to be
                                // true; null or any other number gives false.
                                val displayExpPopupValue = it.data.display_expiring != null && it.data.display_expiring!!.toInt() == 1
                                AppUtils.setDisplayExpiredItemsPopupValue(requireContext(), displayExpPopupValue)
                            }
                        }
                    },
                    {
                        activity?.runOnUiThread {
                            if(isAdded) {
                                progressBarDialog.dismiss()
                                (activity as BaseActivity).showErrors(it)
                            }
                        }
                    },
                    {
                        activity?.runOnUiThread {
                            if(isAdded) {
                                progressBarDialog.dismiss()
                                (activity as BaseActivity).showGeneralNetworkError(it)
                            }
                        }
                    })
            }.start()
        }
    }

    /**
     * Fetches a detailed info of current recipe
     */
    private fun getRecipeDetail() {
        // The serving count follows the same order as in onViewCreated: recipeData's servingCount,
        // then the profile's number of people, then 1 when both are null.
        var servingSize = recipeData?.servingCount
            ?: ProfileFragment.user?.let { it.number_of_people_cook }

        if (servingSize == null)
            servingSize = 1

        if (null != smartCookingRecordId) getRecipeDetailsFromSmartCooking(
            smartCookingRecordId!!,
            servingSize
        )
        else getRecipeDetails(servingSize)
    }

    /**
     * Removes the current recipe from favorite
     */
    private fun removeFromFavoriteRecipe() {
        // Sends the current recipe id for removal. On success it sets recipeData.userLiked to
        // false and tints the heart white, which requires recipeData to be loaded; the toolbar
        // only calls this when recipeData.userLiked is true. Content descriptions are updated only
        // on API 26 and above, where MenuItem supports them.
        progressBarDialog.show()
        val request = AddRecipesToFavoriteRequest()
        request.ids = arrayListOf(getRecipeId())
        Thread {
            try {
                Looper.prepare()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The request runs on its own thread, whose looper is quit by each callback.
            val looper = Looper.myLooper()
            repository.deleteFavoriteRecipes(request, {
                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        recipeData!!.userLiked = false
                        AppUtils.tintMenuIcon(
                            requireContext(),
                            menuItem!!,
                            android.R.color.white
                        )
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            menuItem!!.contentDescription = getString(
                                R.string.label_recipedt_heart_normal_icon
                            )
                        }
                        if (view != null) (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition as View,
                            getString(R.string.ms_success_remove_from_cookbook)
                        )
                    }
                }
            }, {
                looper?.quitSafely()
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    if (view != null) (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition as View,
                        getString(R.string.ms_fail_remove_from_cookbook)
                    )

                }
            }, {
                looper?.quitSafely()
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    if (view != null) (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition as View,
                        getString(R.string.ms_fail_remove_from_cookbook)
                    )

                }
            })
            try {
                Looper.loop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * The first dislike shows an explanation. Only its OK button sends the request and records
     * DISLIKE_EXPLANATION_SHOWN, so closing the dialog another way sends nothing and shows the
     * explanation again next time. Later dislikes go straight to the request.
     */
    private fun onDislikeClick() {
        if (sharedPreferenceUtils.getBoolean("DISLIKE_EXPLANATION_SHOWN", false).not()) {
            MaterialDialog(requireContext())
                .title(R.string.dislike_explanation_title)
                .message(R.string.dislike_explanation_description)
                .positiveButton(R.string.ok) {
                    executeDislikeRequest()
                    sharedPreferenceUtils.putBoolean("DISLIKE_EXPLANATION_SHOWN", true)
                }
                .show()
        } else executeDislikeRequest()
    }

    /**
     * Executes backend request to dislike recipe
     */
    private fun executeDislikeRequest() {
        // Sends a dislike for the current recipe id on a looper thread, the same way as the
        // favorite calls. Both standard failure callbacks show the same error message.
        progressBarDialog.show()

        val request = DislikeRequest(listOf(getRecipeId()))
        Thread {
            // Gives this worker thread a message queue. Looper.loop() below blocks until the
            // looper is quit; each callback quits it so the thread ends.
            Looper.prepare()
            val looper = Looper.myLooper()

            repository.dislike(request, {
                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        showSnackBarMessage(getString(R.string.dislike_success))
                        // reload recipe lists in home activity
                        (activity as HomeActivity).recipesFragment.reloadAll()

                    }
                }
            }, {
                looper?.quitSafely()
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    showSnackBarMessage(getString(R.string.dislike_error))

                }
            }, {
                looper?.quitSafely()
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    showSnackBarMessage(getString(R.string.dislike_error))
                }
            }, {
                looper?.quitSafely()
                progressBarDialog.dismiss()
                MaterialDialog(requireContext())
                    .title(R.string.title_failed_to_delete_recipe)
                    .message(R.string.message_failed_to_delete_recipe)
                    .positiveButton(R.string.ok) {}
                    .show()
            })
            Looper.loop()
        }.start()
    }

    // Shows a snackbar message at the home activity's snackbar position
    private fun showSnackBarMessage(requestText: String) {
        // Does nothing once the view is gone, so callbacks that arrive after the view is destroyed
        // show no message.
        if (view != null) {
            (activity as BaseActivity).showFastSnackMessage(
                (getActivity() as HomeActivity).snackbarPosition as View,
                requestText
            )
        }
    }

    /**
     * Add the current recipe to favorite list
     */
    private fun addToFavoriteRecipe() {
        // Sends the current recipe id to the favorites list. The heart state comes from the first
        // item of the response: userLiked true tints it red, anything else tints it white, and a
        // null userLiked is stored as false. An empty response leaves recipeData and the heart
        // unchanged but still shows the success message.
        progressBarDialog.show()
        val request =
                AddRecipesToFavoriteRequest()
        request.ids = arrayListOf(getRecipeId())

        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.addToFavoriteRecipe(
                favoriteRequest = request,
                { responseData ->
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            if (responseData.data.size > 0){
                                recipeData!!.userLiked = responseData.data[0].userLiked ?: false
                                if (menuItem != null && responseData.data[0].userLiked == true) {
                                    AppUtils.tintMenuIcon(
                                            requireContext(),
                                            menuItem!!,
                                            android.R.color.holo_red_light
                                    )
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        menuItem!!.contentDescription = getString(
                                                R.string.label_recipedt_heart_selected_icon
                                        )
                                    }
                                } else {
                                    AppUtils.tintMenuIcon(
                                            requireContext(),
                                            menuItem!!,
                                            android.R.color.white
                                    )
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        menuItem!!.contentDescription = getString(
                                                R.string.label_recipedt_heart_normal_icon
                                        )
                                    }
                                }
                            }


                            if (view != null) (activity as BaseActivity).showFastSnackMessage(
                                    (activity as HomeActivity).snackbarPosition as View,
                                    getString(R.string.ms_success_add_to_cookbook)
                            )
                        }
                    }
                },
                {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        if (view != null) (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition as View,
                            getString(R.string.ms_fail_add_to_cookbook)
                        )
                    }
                },
                {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        if (view != null) (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition as View,
                            getString(R.string.ms_fail_add_to_cookbook)
                        )
                    }
                })
            Looper.loop()
        }.start()
    }

    /**
     * Renders one detail response. It first logs event 47 and stores recipeData, which from then
     * on drives the heart, favorite toggling and ratings. Text, nutrition, chips, tools, note and
     * image are filled only when recipeData.information is non-null. The heart, ratings, shimmer,
     * banner and how-to-cook button are updated outside that block.
     */
    private fun showRecipeData(recipeData: RecipeData?) {
        EventTrackManager.eventTrackManager
            .addEventId(
                47,
                (activity as BaseActivity).sharedPreferenceUtilsParent
            )
        this@RecipeDetailFragment.recipeData = recipeData
        val recipe: Recipe? = recipeData?.information
        // The source button is made visible only when sourceLink matches Patterns.WEB_URL and the
        // recipe has at least one section.
        if (urlIsValid(recipe?.sourceLink) && !recipe?.sections.isNullOrEmpty()
        ) {
            binding!!.btnSource.visibility = View.VISIBLE
        }
        if (recipe != null) {
            binding!!.recipeName.text = recipeData?.name
            // Calories are rounded to the nearest whole number, so 312.6 shows as 313 followed by
            // the calories label. Times are shown as given, followed by the minutes label.
            binding!!.calories.text = (recipe.calories?.roundToInt()).toString() + " " + getString(R.string.calories)
            binding!!.timeCook.text = (recipe.getTotalCookingTime()).toString() + " " + getString(R.string.min)
            binding!!.portionPrice.text = recipe.priceFormated
            binding!!.prerationTime.text = (recipe.preparationTime).toString() + " " + getString(R.string.min)
            binding!!.cookingTime.text = (recipe.cookingTime).toString() + " " + getString(R.string.min)

            //show the recipe's difficulty as a label
            binding!!.difficulty.text = getDifficulty(recipe)
            // With a completed profile, the nutrition rows show grams and the recipe's share of
            // the user's targets, and they stop acting as links to the profile. Otherwise they
            // show plain labels and open the profile when tapped.
            if ((ProfileFragment.Companion.user != null) && ProfileFragment.Companion.user!!
                    .isCompletedUserProfile
            ) {
                binding!!.btnCompleteProfile.visibility = View.GONE
                binding!!.carbsAvgIcon.visibility = View.GONE
                binding!!.proteinsAvgIcon.visibility = View.GONE
                binding!!.fatAvgIcon.visibility = View.GONE
                binding!!.caloriesPerProfileAvgIcon.visibility = View.GONE
                binding!!.mainRowCarbsAvg.isClickable = false
                binding!!.mainRowCarbsAvg.isFocusable = false
                binding!!.mainRowProteinsAvg.isClickable = false
                binding!!.mainRowProteinsAvg.isFocusable = false
                binding!!.mainRowFatAvg.isClickable = false
                binding!!.mainRowFatAvg.isFocusable = false
                binding!!.mainRowCaloriesPerProfileAvg.isClickable = false
                binding!!.mainRowCaloriesPerProfileAvg.isFocusable = false

                //now do the math for calculating carbs, proteins, fat, calories in the recipe of the selected user
                if ((recipe.carbs == null) || (ProfileFragment.Companion.user!!.carbs == null)) {
                    binding!!.carbs.text = String.format(getString(R.string.carbs_format), 0)
                } else {
                    binding!!.carbs.text = String.format(getString(R.string.carbs_format), recipe.carbs!!)
                }
                if (recipe.proteins == null) {
                    binding!!.proteins.text = String.format(getString(R.string.proteins_format), 0)
                } else {
                    binding!!.proteins.text = String.format(getString(R.string.proteins_format), recipe.proteins!!)
                }
                if (recipe.fat == null) {
                    binding!!.fat.text = String.format(getString(R.string.fat_format), 0)
                } else {
                    binding!!.fat.text = String.format(getString(R.string.fat_format), recipe.fat!!)
                }
                if (recipe.calories == null) {
                    binding!!.caloriesPerProfile.text = String.format(getString(R.string.calories_format), 0)
                } else {
                    // Calories are rounded to a whole number and then converted to Float to fit
                    // the format string.
                    binding!!.caloriesPerProfile.text =
                        String.format(getString(R.string.calories_format), recipe.calories!!.roundToInt().toFloat())
                }

                //now do percents in the other view
                if (ProfileFragment.Companion.user!!.carbs != null && recipe.carbs != null) {
                    binding!!.carbsAvg.text =
                        (recipe.carbs!! * 100 / ProfileFragment.Companion.user!!.carbs!!).roundToInt()
                            .toString() + "%"
                }
                if (ProfileFragment.Companion.user!!.proteins != null && recipe.proteins != null) {
                    binding!!.proteinsAvg.text =
                        (recipe.proteins!! * 100 / ProfileFragment.Companion.user!!.proteins!!).roundToInt()
                            .toString() + "%"
                }
                if (ProfileFragment.Companion.user!!.fat != null && recipe.fat != null) {
                    binding!!.fatAvg.text =
                        (recipe.fat!! * 100 / ProfileFragment.Companion.user!!.fat!!).roundToInt().toString() + "%"
                }
                if (ProfileFragment.Companion.user!!.calories != null && recipe.calories != null) {
                    binding!!.caloriesPerProfileAvg.text =
                        (recipe.calories!! * 100 / ProfileFragment.Companion.user!!.calories!!).roundToInt()
                            .toString() + "%"
                }
            } else {
                binding!!.btnCompleteProfile.visibility = View.VISIBLE
                binding!!.carbsAvgIcon.visibility = View.VISIBLE
                binding!!.proteinsAvgIcon.visibility = View.VISIBLE
                binding!!.fatAvgIcon.visibility = View.VISIBLE
                binding!!.caloriesPerProfileAvgIcon.visibility = View.VISIBLE
                binding!!.mainRowCarbsAvg.isClickable = true
                binding!!.mainRowCarbsAvg.isFocusable = true
                binding!!.mainRowProteinsAvg.isClickable = true
                binding!!.mainRowProteinsAvg.isFocusable = true
                binding!!.mainRowFatAvg.isClickable = true
                binding!!.mainRowFatAvg.isFocusable = true
                binding!!.mainRowCaloriesPerProfileAvg.isClickable = true
                binding!!.mainRowCaloriesPerProfileAvg.isFocusable = true
                binding!!.carbs.text = getString(R.string.carbs)
                binding!!.proteins.text = getString(R.string.proteins)
                binding!!.fat.text = getString(R.string.fat)
                binding!!.caloriesPerProfile.text = getString(R.string.calories)
                binding!!.carbsAvg.text = ""
                binding!!.proteinsAvg.text = ""
                binding!!.fatAvg.text = ""
                binding!!.caloriesPerProfileAvg.text = ""
            }
            // Replaces the loading placeholders with the recipe's diets; a null list is passed
            // straight to the adapter's swap.
            adapterCourseDiet.swap(recipeData?.ingredients?.diets)
            // The tools are copied into a fresh list before being handed to the adapter. When
            // there are none, the whole tools section is hidden.
            val tools = ArrayList<Tool>()
            if (recipe.tools != null) {
                tools.addAll(recipe.tools!!)
            }
            if (!tools.isEmpty()) {
                binding!!.layoutCookingToolUsed.visibility = View.VISIBLE
                adapterCookingToolUsed.swap(tools)
            } else {
                binding!!.layoutCookingToolUsed.visibility = View.GONE
            }
            // Portion size is in grams. For imperial users ConvertWeight converts and rounds it;
            // otherwise it is rounded to whole grams, so 152.4 shows as 152. A missing size shows
            // 0.
            if (recipe.portionSize != null && (ProfileFragment.Companion.user != null) && ProfileFragment.Companion.user!!
                    .isImperial()
            ) {
                binding!!.servingSize.text =
                    ConvertWeight.reformatToImperialRecipeAndRoundToInt((recipe.portionSize ?: 0.0), "g", requireContext())
            } else if (recipe.portionSize != null) {
                binding!!.servingSize.text =
                    String.format(getString(R.string.serving_size_format), (recipe.portionSize ?: 0.0).roundToInt().toFloat())
            } else {
                binding!!.servingSize.text = String.format(getString(R.string.serving_size_format), 0)
            }
            // Shows the original serving count underlined as a link. Confirming the dialog pushes
            // that count into plusSubject, so it goes through the same 850 ms debounce and reload
            // as a stepper tap, and sets the stepper to match. advisedServing must be non-null for
            // the confirm to work.
            val mystring = recipe.advisedServing.toString()
            val content = SpannableString(recipe.advisedServing.toString())
            content.setSpan(UnderlineSpan(), 0, mystring.length, 0)
            binding!!.originalRecipeServe.text = content
            binding!!.originalRecipeServe.setSafeOnClickListener {
                MaterialDialog(requireContext()).show {
                    message(R.string.question_serving_original_number)
                    positiveButton(R.string.ok) { dialog1 ->
                        plusSubject.onNext(recipe.advisedServing!!)
                        binding!!.numberOfPeopleCookFor.showDefaultSearchValue(recipe.advisedServing!!)
                        dialog1.dismiss()
                    }
                    negativeButton(R.string.cancel) { dialog1 ->
                        dialog1.dismiss()
                    }
                }
            }
            // Each chip group is emptied before it is rebuilt, so reloading for a new serving
            // count or a related recipe does not stack chips. Each chip's tag holds the item's id.
            binding!!.occasionChipGroup.removeAllViews()
            if ((recipe.occasions != null) && (recipe.occasions!!.size > 0)) {
                binding!!.layoutoccassion.visibility = View.VISIBLE
                for (i in recipe.occasions!!.indices) {
                    val chip =
                        ViewChipBinding.inflate(layoutInflater, null, false).chip
                    chip.text = recipe.occasions!![i].name
                    chip.tag = recipe.occasions!![i].id
                    chip.isCheckable = true
                    binding!!.occasionChipGroup.addView(chip)
                }
            } else {
                binding!!.layoutoccassion.visibility = View.GONE
            }
            binding!!.occasionChipGroup.isSingleSelection = true
            // A checked chip opens a recipe search filtered by that occasion id, passed as the
            // fourth argument, then unchecks itself so the same chip can be tapped again.
            // Unchecking fires this listener again, and the isChecked guard ignores that call.
            binding!!.occasionChipGroup.setOnCheckedChangeListener { chipGroup, i ->
                val chip = chipGroup.findViewById<Chip>(i)
                if (chip == null || !chip.isChecked) {
                    return@setOnCheckedChangeListener
                }
                val tagClicked = chip.tag
                for (i1 in recipe.occasions!!.indices) {
                    if (tagClicked == recipe.occasions!![i1].id) {
                        (activity as HomeActivity).pushFragment(
                            SearchResultRecipeFragment.Companion.newInstance(
                                "" + getRecipeName(),
                                null,
                                null,
                                recipe.occasions!![i1].id, null, null
                            )
                        )

                        //log the event
                        EventTrackManager.eventTrackManager
                            .addEventId(
                                11,
                                (activity as BaseActivity).sharedPreferenceUtilsParent
                            )
                        chip.isChecked = false //reset the check state
                        break
                    }
                }
            }
            binding!!.cusinesChipGroup.removeAllViews()
            if ((recipe.cuisines != null) && (recipe.cuisines!!.size > 0)) {
                binding!!.layoutCusines.visibility = View.VISIBLE
                for (i in recipe.cuisines!!.indices) {
                    val chip =
                        ViewChipBinding.inflate(layoutInflater, null, false).chip
                    chip.text = recipe.cuisines!![i].name
                    chip.tag = recipe.cuisines!![i].id
                    chip.isCheckable = true
                    binding!!.cusinesChipGroup.addView(chip)
                }
            } else {
                binding!!.layoutCusines.visibility = View.GONE
            }
            binding!!.cusinesChipGroup.isSingleSelection = true
            // Same pattern as the occasions, with the cuisine id passed as the third search
            // argument.
            binding!!.cusinesChipGroup.setOnCheckedChangeListener { chipGroup, i ->
                val chip = chipGroup.findViewById<Chip>(i)
                if (chip == null || !chip.isChecked) {
                    return@setOnCheckedChangeListener
                }
                val tagClicked = chip.tag
                for (i1 in recipe.cuisines!!.indices) {
                    if (tagClicked == recipe.cuisines!![i1].id) {
                        (activity as HomeActivity).pushFragment(
                            SearchResultRecipeFragment.Companion.newInstance(
                                "" + getRecipeName(),
                                null,
                                recipe.cuisines!![i1].id,
                                null, null, null
                            )
                        )

                        //log the event
                        EventTrackManager.eventTrackManager
                            .addEventId(
                                11,
                                (activity as BaseActivity).sharedPreferenceUtilsParent
                            )
                        chip.isChecked = false //reset the check state
                        break
                    }
                }
            }
            binding!!.typeOfFoodChipGroup.removeAllViews()
            if ((recipe.foodTypes != null) && (recipe.foodTypes!!.size > 0)) {
                binding!!.layoutTypeOfFood.visibility = View.VISIBLE
                for (i in recipe.foodTypes!!.indices) {
                    val chip =
                        ViewChipBinding.inflate(layoutInflater, null, false).chip
                    chip.text = recipe.foodTypes!![i].name
                    chip.tag = recipe.foodTypes!![i].id
                    chip.isCheckable = true
                    binding!!.typeOfFoodChipGroup.addView(chip)
                }
            } else {
                binding!!.layoutTypeOfFood.visibility = View.GONE
            }
            binding!!.typeOfFoodChipGroup.isSingleSelection = true
            // Same pattern again, with the food type id passed as the second search argument.
            binding!!.typeOfFoodChipGroup.setOnCheckedChangeListener { chipGroup, i ->
                val chip = chipGroup.findViewById<Chip>(i)
                if (chip == null || !chip.isChecked) {
                    return@setOnCheckedChangeListener
                }
                val tagClicked = chip.tag
                for (i1 in recipe.foodTypes!!.indices) {
                    if (tagClicked == recipe.foodTypes!![i1].id) {
                        (activity as HomeActivity).pushFragment(
                            SearchResultRecipeFragment.Companion.newInstance(
                                "" + getRecipeName(),
                                recipe.foodTypes!![i1].id,
                                null,
                                null, null, null
                            )
                        )

                        //log the event
                        EventTrackManager.eventTrackManager
                            .addEventId(
                                11,
                                (activity as BaseActivity).sharedPreferenceUtilsParent
                            )
                        chip.isChecked = false //reset the check state
                        break
                    }
                }
            }

            //build Alternate Action list
            binding!!.alternateChipGroup.removeAllViews()
            binding!!.alternateChipGroup.isSingleSelection = true
            // Shown only when the server lists alternate diets. The original chip shows the
            // ingredient split from recipesDetailResponse, while each diet chip shows that diet's
            // own found and missing ingredients; entries without a diet object are skipped. The
            // original chip is added after the loop but at index 0, so it appears first, and it
            // starts selected.
            if ((recipeData != null) && (recipeData.dietsAvailable != null) && !recipeData.dietsAvailable!!.isEmpty()) {
                binding!!.layoutAlternateAction.visibility = View.VISIBLE
                val chipList = ArrayList<BlackChip>()
                //add Normal(original) The user viewed recipe
                val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
                chip.text = getString(R.string.default_diet)
                chip.tag = "original"
                chip.isCheckable = true
                chip.setOnClickListener {
                    chipList.setChecked(chip)
                    showMissingIngredientsData(recipesDetailResponse?.data?.ingredients?.foundAndMissingIngredients)
                }
                chipList.add(chip)
                for (dietAvailable in recipeData.dietsAvailable!!) {
                    if (dietAvailable.diet != null) {
                        val diet = dietAvailable.diet!!
                        //one chip per available diet
                        val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
                        chip.text = diet.name
                        chip.tag = diet.id
                        chip.isCheckable = true
                        chip.setOnClickListener {
                            chipList.setChecked(chip)
                            showMissingIngredientsData(dietAvailable.foundAndMissingIngredients)
                        }
                        chipList.add(chip)
                        binding!!.alternateChipGroup.addView(chip)
                    }
                }
                binding!!.alternateChipGroup.addView(chip, 0)
                chipList.setChecked(chip)
            } else {
                binding!!.layoutAlternateAction.visibility = View.GONE
            }

            //set the Your Note
            if ((recipe.script != null) && (recipe.script!!.trim().length) > 0) {
                binding!!.layoutYourNote.visibility = View.VISIBLE
                binding!!.script.text = recipe.script
            } else {
                binding!!.layoutYourNote.visibility = View.GONE
            }
            // Glide crops the image to fill the view and shows the empty-recipe drawable while
            // loading and on failure.
            val requestOptions: RequestOptions = RequestOptions().centerCrop()
                .placeholder(R.drawable.ic_recipe_empty)
                .error(R.drawable.ic_recipe_empty)
            Glide.with(binding!!.recipeImage)
                .load(recipe.recipeImageUrlFromRecipePhotoFullSize)
                .apply(requestOptions)
                .into(binding!!.recipeImage)
        }
        // The heart follows recipeData.userLiked: red when liked, white otherwise. recipeData must
        // be non-null at this point.
        if (menuItem != null && recipeData!!.userLiked) {
            //if the user like
            AppUtils.tintMenuIcon(requireContext(), menuItem!!, android.R.color.holo_red_light)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                menuItem!!.setContentDescription(getString(R.string.label_recipedt_heart_selected_icon))
            }
        } else {
            AppUtils.tintMenuIcon(requireContext(), menuItem!!, android.R.color.white)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                menuItem!!.setContentDescription(getString(R.string.label_recipedt_heart_normal_icon))
            }
        }
        // The average rating and the review count fall back to 0 when missing, so a null count
        // shows as (0).
        binding!!.rating.rating = recipeData?.information?.rating_avg?.toFloat() ?: 0F
        binding!!.ratingAvgCount.text = "(${recipeData?.information?.count_review ?: 0})"
        // The listener is detached while the user's own stored vote is written, then reattached.
        binding!!.ratingBar.onRatingBarChangeListener = null
        binding!!.ratingBar.rating = recipeData?.information?.cur_user_review?.votes?.toFloat() ?: 0F
        binding!!.ratingBar.onRatingBarChangeListener = onRatingListener
        // The overlay that asks for sign-up is shown only to anonymous users.
        if (ProfileFragment.Companion.user != null && ProfileFragment.Companion.user!!.isAnonyMousUser) {
            binding!!.anonymousRating.visibility = View.VISIBLE
        } else {
            binding!!.anonymousRating.visibility = View.GONE
        }
        // Stops and hides every shimmer placeholder now that the real content is in place.
        hideShimmerAnimation(binding!!.coordinator)
        //banner
        if ((ProfileFragment.Companion.user != null) && ProfileFragment.Companion.user!!.isAnonyMousUser && !BannerManager.Companion.bannerManager
                .getBannerStatusHasBeenShownByBannerType(
                    BannerType.ANONYMOUS_RECIPE_DETAIL,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
        ) {
            binding!!.bannerView.visibility = View.VISIBLE
            binding!!.bannerView.bannerType = BannerType.ANONYMOUS_RECIPE_DETAIL
            binding!!.toolbar.setBackgroundColor(requireContext().getColor(R.color.colorAccent))
            scrollToIngredientListToPrepareToShowTapTarget()
        } else if ((ProfileFragment.Companion.user != null) && !ProfileFragment.Companion.user!!.isAnonyMousUser && !ProfileFragment.Companion.user!!.isCompletedUserProfile && !BannerManager.Companion.bannerManager
                .getBannerStatusHasBeenShownByBannerType(
                    BannerType.COMPLETE_PROFILE_RECIPE_DETAIL,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
        ) {
            binding!!.bannerView.visibility = View.VISIBLE
            binding!!.bannerView.bannerType = BannerType.COMPLETE_PROFILE_RECIPE_DETAIL
            binding!!.bannerView.setBannerViewData(
                getString(R.string.banner_complete_profile),
                getString(R.string.banner_complete_profile_negative),
                getString(R.string.banner_complete_profile_positive)
            )
            binding!!.toolbar.setBackgroundColor(requireContext().getColor(R.color.colorAccent))
            scrollToIngredientListToPrepareToShowTapTarget()
        } else if ((ProfileFragment.Companion.user != null) && !ProfileFragment.Companion.user!!.isAnonyMousUser && !ProfileFragment.Companion.user!!.isCompletedUserProfile) {
            val seen = BannerManager.Companion.bannerManager
                .getBannerStatusHasBeenShownByBannerType(
                    BannerType.COMPLETE_PROFILE_RECIPE_DETAIL,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
            if (seen) {
                binding!!.bannerView.bannerType = BannerType.COMPLETE_PROFILE_RECIPE_DETAIL
                hideBanner()
            } else {
                binding!!.bannerView.bannerType = BannerType.ANONYMOUS_RECIPE_DETAIL
                hideBanner()
            }
        } else {
            binding!!.bannerView.bannerType = BannerType.ANONYMOUS_RECIPE_DETAIL
            hideBanner()
        }
        // Drinks get the how-to-make label and a glass icon. Partner recipes get the external-link
        // icon, matching the partner page that the button opens. All other recipes get the normal
        // recipe icon.
        if (recipe?.isDrinkType() == true) {
            binding!!.btnHowToCook.text = getString(R.string.how_to_make)
            binding!!.btnHowToCook.setIconResource(R.drawable.ic_glass_cocktail)
        } else if (recipe?.partnerContent == 1) {
            binding!!.btnHowToCook.text = getString(R.string.how_to_cook)
            binding!!.btnHowToCook.setIconResource(R.drawable.ic_baseline_open_in_new_24)
        } else {
            binding!!.btnHowToCook.text = getString(R.string.how_to_cook)
            binding!!.btnHowToCook.setIconResource(R.drawable.ic_nav_recipe_selected)
        }
    }

    // Premium users can filter the missing ingredients by diet; others are sent to the premium page.
    private fun showRecipeDataChipClick(
        viewList: List<BlackChip>,
        viewSelected: BlackChip,
        fragment: RecipeDetailFragment,
        dietAvailable: DietAvailable,
        viewUnSelected: BlackChip,
        child: View
    ) {
        if (ProfileFragment.user != null && ProfileFragment.user?.isPremiumUser() == true) {
            viewList.setChecked(viewSelected)
            fragment.showMissingIngredientsData(dietAvailable.foundAndMissingIngredients)
        } else {
            viewList.setChecked(viewUnSelected)
            (fragment.activity as HomeActivity).pushFragment(
                PremiumFragment.newInstance(PremiumFragment.SourcePage.RECIPE_FILTERS)
            )
            EventTrackManager.eventTrackManager.addEventId(
                31,
                (fragment.activity as BaseActivity).sharedPreferenceUtilsParent
            )
        }
    }

    /**
     * A null link counts as invalid; otherwise the whole string must match Android's WEB_URL
     * pattern.
     */
    private fun urlIsValid(s: String?): Boolean {
        if (s == null) return false
        return Patterns.WEB_URL.matcher(s).matches()
    }

    /**
     * Walks the view tree depth first, starting each ShimmerFrameLayout it finds and descending
     * into other view groups. The children of a shimmer layout are not visited.
     */
    private fun showShimmerAnimation(prentView: ViewGroup) {
        Log.d("//////Anim///", "showShimmerAnimation")
        for (i in 0 until prentView.childCount) {
            val child = prentView.getChildAt(i)
            if (child is ShimmerFrameLayout) {
                child.visibility = View.VISIBLE
                child.startShimmer()
            } else if (child is ViewGroup) {
                showShimmerAnimation(child)
            }
        }
    }

    /**
     * Mirror of showShimmerAnimation: it stops and hides each shimmer layout found in the tree.
     */
    private fun hideShimmerAnimation(prentView: ViewGroup) {
        Log.d("//////Anim///", "hideShimmerAnimation")
        for (i in 0 until prentView.childCount) {
            val child = prentView.getChildAt(i)
            if (child is ShimmerFrameLayout) {
                child.stopShimmer()
                child.visibility = View.GONE
            } else if (child is ViewGroup) {
                hideShimmerAnimation(child)
            }
        }
    }

    /**
     * Maps the numeric difficulty: 0.0 is easy, 1.0 is medium and 2.0 is hard. Any other value,
     * such as 1.5, and a null recipe or difficulty all fall back to easy.
     */
    private fun getDifficulty(recipe: Recipe?): String {
        if (recipe?.difficulty != null && recipe.difficulty == 0.0) {
            return getString(R.string.easy)
        }
        if (recipe?.difficulty != null && recipe.difficulty == 1.0) {
            return getString(R.string.medium)
        }
        if (recipe?.difficulty != null && recipe.difficulty == 2.0) {
            return getString(R.string.hard)
        }
        return getString(R.string.easy)
    }

    /**
     * Horizontal list of tools. It starts from the empty cookingToolsUseds until showRecipeData
     * swaps in the recipe's tools.
     */
    private fun setUpRecylerViewForCookingToolUsed(){
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewCookingToolUsed.layoutManager = layoutManager
        binding.recyclerViewCookingToolUsed.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewCookingToolUsed.adapter = adapterCookingToolUsed
        binding.recyclerViewCookingToolUsed.setHasFixedSize(false)

        adapterCookingToolUsed.swap(cookingToolsUseds)
    }

    /**
     * Four-column grid filled with five loading placeholders before the response arrives. Their
     * ids are 0, -1, -2, -3 and -4, and loadingType marks them as placeholders.
     */
    private fun setUpRecylerViewForCourseDiet(){
        val layoutManager = GridLayoutManager(requireContext(), 4)
        binding.recyclerViewCourseDiet.layoutManager = layoutManager
        binding.recyclerViewCourseDiet.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewCourseDiet.adapter = adapterCourseDiet
        binding.recyclerViewCourseDiet.setHasFixedSize(false)
        // Placeholder items shown while the real diets are loading
        for (i in 0 until 5){
            courseDiets.add(RecipeFilterBase().apply {
                id = -i
                name = getString(R.string.text_loading)
                loadingType = true
            })
        }
        adapterCourseDiet.swap(courseDiets)
    }

    /**
     * Wires the grouped ingredient list. A long click or a checkbox tap opens the
     * missing-ingredients screen at that item, a header tap opens it with the whole group
     * selected, and a plain tap opens the kitchen detail for the item. The callbacks deliver a
     * position that indexes itemsGroupByRecipesToShow.
     */
    private fun setUpRecylerViewForMissingIngredients() {
        val layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewMyList.layoutManager = layoutManager
        binding.recyclerViewMyList.itemAnimator = DefaultItemAnimator()
        adapterGroupByRecipes.isMissingIngredients = false
        binding.recyclerViewMyList.adapter = adapterGroupByRecipes
        binding.recyclerViewMyList.setHasFixedSize(false)

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)

        adapterGroupByRecipes.longClickListener = {
            showMissingIngredientsPages(it.toInt())
        }

        adapterGroupByRecipes.checkBoxClickListener = {
            showMissingIngredientsPages(it.toInt())
        }

        adapterGroupByRecipes.clickOnHeaderListener = {
            val fragment = MissingIngredientsFragment.newInstance(0, true)
            fragment.setDataItemsGroupByRecipesToShow(itemsGroupByRecipesToShow)
            fragment.setIndexSelectedGroup(it.toInt())
            fragment.setRecipeId(getRecipeId())
            fragment.unSelectedGroupByRecipes()
            (activity as HomeActivity).pushFragment(fragment)
        }

        // The suggestion prefers the item's related product, then its substitution, then the
        // ingredient itself, and sets the header type to match.
        adapterGroupByRecipes.clickListener = {
            val suggestion = SearchDataItem()
            if (itemsGroupByRecipesToShow[it.toInt()].relatedProduct != null) {
                suggestion.product = itemsGroupByRecipesToShow[it.toInt()].relatedProduct
                suggestion.headerType = HeaderType.PRODUCT
            } else if (itemsGroupByRecipesToShow[it.toInt()].substitution != null) {
                suggestion.ingredient = itemsGroupByRecipesToShow[it.toInt()].substitution!!.toIngredient()
                suggestion.headerType = HeaderType.INGREDIENT
            } else {
                suggestion.headerType = HeaderType.INGREDIENT
                suggestion.ingredient = itemsGroupByRecipesToShow[it.toInt()].toIngredient()
            }
            showKitchenContentPageFromSuggestion(suggestion)
        }
    }

    /**
     * Opens the missing-ingredients screen with the shared list, the tapped index and the current
     * recipe id. The toolbar shopping action passes -1 as the index instead.
     */
    private fun showMissingIngredientsPages(index: Int) {
        val fragment = MissingIngredientsFragment.newInstance(0)
        fragment.setDataItemsGroupByRecipesToShow(itemsGroupByRecipesToShow)
        fragment.setIndexSelected(index)
        fragment.setRecipeId(getRecipeId())
        (activity as HomeActivity).pushFragment(fragment)
    }

    /**
     * Starts the kitchen detail through the activity, so the result reaches the host under
     * REUEST_SHOW_DETAIL_ON_RECIPE_DETAILS_INGREDIENTS rather than this fragment's
     * onActivityResult.
     */
    private fun showKitchenContentPageFromSuggestion(kitchen: SearchDataItem) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:EXTRA_SEARCH_DATA_ITEM", kitchen as Serializable)
        intent.putExtra("detail:SEARCH_MANUAL", true)
        intent.putExtra("detail:extra_hide_add_to_planner", true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        activity?.startActivityForResult(
            intent,
            HomeActivity.REUEST_SHOW_DETAIL_ON_RECIPE_DETAILS_INGREDIENTS
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the empty-list notice follows the ingredient groups after a
        // restore or after returning from another screen.
        checkAndShowNotFoundOnGroupRecipe()
    }

    private fun checkAndShowNotFoundOnMyList() {
        binding.let { it ->
            if (recipes.size == 0) {
                it.noItemWasFound.visibility = View.VISIBLE
            } else {
                it.noItemWasFound.visibility = View.GONE
            }
        }
    }

    /**
     * Restores recipes from the items entry when the saved state has one; the unchecked cast
     * assumes it was saved as an ArrayList of Kitchen.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState?.getSerializable("items") != null) {
            recipes = savedInstanceState.getSerializable("items") as ArrayList<Kitchen>
        }
    }

    /**
     * Handles only a successful shopping result from LiveBarcodeScanningActivity that carries
     * data. Its KitchenContentResponseV2 extra is passed to replaceKitchenIfExistedAndAddForNew;
     * the cast is a plain cast, so a missing extra throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LiveBarcodeScanningActivity.REQUEST_SHOPPING && resultCode == RESULT_OK && data != null) {
            val responseShopping =
                data.extras?.getSerializable("oADD_SHOPPING_RESPONSE") as KitchenContentResponseV2
            replaceKitchenIfExistedAndAddForNew(responseShopping)
        }
    }

    /**
     * Opens a kitchen item's detail in shopping mode. Like the suggestion variant, it starts the
     * activity through the host, so the result goes there.
     */
    fun showKitchenContentPage(kitchen: Kitchen) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen as Serializable)
        intent.putExtra("detail:extra_shopping", true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        activity?.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING)
    }

    /**
     * Uses recipe.id when a recipe is set, or 0 when that id is null. Otherwise it uses
     * recipeData.id, which must be present or the !! throws. Worker threads call this, so recipe
     * or recipeData must be set before a request starts.
     */
    private fun getRecipeId(): Int {
        return if (recipe != null) recipe!!.id ?: 0 else recipeData!!.id!!
    }

    /**
     * Loads the detail for familySize servings on a new thread. On success, while added, it
     * dismisses the loader and stores the response for the how-to-cook and source buttons. It then
     * renders the detail, rebuilds the ingredient list and updates the empty notice. Errors only
     * dismiss the loader and show the activity's error UI.
     */
    private fun getRecipeDetails(familySize: Int) {
        Thread {
            val recipeId = getRecipeId()
            repository.getRecipeDetails(
                recipeId.toString(),
                familySize,
                callbackSearchResultRecipesResponse = { response ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            recipesDetailResponse = response
                            showRecipeData(response.data)
                            showMissingIngredientsData(response.data.ingredients?.foundAndMissingIngredients)
                            checkAndShowNotFoundOnGroupRecipe()
                        }
                    }
                },
                callback = { error ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(error)
                        }
                    }
                },
                callBackGeneralError = { error ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(error)
                        }
                    }
                })
        }.start()
    }

    /**
     * Same flow as getRecipeDetails, but the request also carries the smart-cooking record id.
     */
    private fun getRecipeDetailsFromSmartCooking(smartCookingRecordId: Int, familySize: Int) {
        Thread {
            val id: Int = getRecipeId()
            repository.getRecipeDetailsFromSmartCooking(id, smartCookingRecordId, familySize, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        recipesDetailResponse = it
                        showRecipeData(it.data)
                        showMissingIngredientsData(it.data.ingredients?.foundAndMissingIngredients)
                        checkAndShowNotFoundOnGroupRecipe()
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(it)
                    }
                }
            },
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }
                })
        }.start()
    }


    /**
     * Flattens the sections into itemsGroupByRecipesToShow, placing each section's missing items
     * before its found items. The first missing item is a header and a sub-header. The first found
     * item is a sub-header, and a header only when that section had no missing items. Missing
     * items keep the section index while found items get index plus 1000, so section 2 uses 2 and
     * 1002. Found items are also collected for choosing the warning.
     */
    private fun showMissingIngredientsData(relatedIngredients: ArrayList<FoundAndMissingIngredient>?) {
        itemsGroupByRecipesToShow.clear()
        val productToUserUnit = ArrayList<IngredientMissing>()
        relatedIngredients?.forEachIndexed { idx, ingredient ->
            var hasMissing = false
            ingredient.missing_ingredients?.forEachIndexed { index, it ->
                if (index == 0) {
                    it.isHeader = true
                    it.isSubHeader = true
                    it.isHeaderFound = false
                    hasMissing = true
                }
                it.sectionIndex = idx
                it.sectionName = ingredient.section_name
                itemsGroupByRecipesToShow.add(it)
            }

            ingredient.found_ingredients?.forEachIndexed { index, it ->
                if (index == 0) {
                    it.isHeader = !hasMissing
                    it.isSubHeader = true
                    it.isHeaderFound = true

                }
                it.sectionIndex = idx + 1000
                it.sectionName = ingredient.section_name
                itemsGroupByRecipesToShow.add(it)
                productToUserUnit.add(it)
            }
        }
        binding.recyclerViewMyList.adapter = adapterGroupByRecipes
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        var scannedProduct = false
        var hasSubstitution = false
        productToUserUnit.forEach {
            if (it.substitution != null) {
                hasSubstitution = true
            }
            if (it.relatedProduct != null) {
                scannedProduct = true
            }
        }
        Log.d("tomas", "scannedProduct" + scannedProduct)
        Log.d("tomas", "hasSubstitution" + hasSubstitution)

        // The warning looks only at found items. Related products without any substitution show
        // the has-product text, and any substitution shows the substitution text. Found items with
        // neither, or no found items at all, hide the warning.
        if (productToUserUnit.isNotEmpty()) {
            binding.warningLayout.visibility = View.VISIBLE
            if (scannedProduct && !hasSubstitution) {
                binding.warningTextView.text =
                    getString(R.string.recipe_no_substitution_has_product)
            } else if (!scannedProduct && hasSubstitution) {
                binding.warningTextView.text = getString(R.string.recipe_have_some_substition)
            } else if (scannedProduct && hasSubstitution) {
                binding.warningTextView.text = getString(R.string.recipe_have_some_substition)
            } else {
                binding.warningLayout.visibility = View.GONE
            }
        } else {
            binding.warningLayout.visibility = View.GONE
        }
        binding.nestedScrollView.isEnableScrolling = true
    }


    /**
     * Shows the add-to-planner prompt once, anchored to that toolbar action. Its completion
     * callback re-enables scrolling, stores the shown flag in preferences and in the prompt
     * object, and tells the activity that the prompt flow has finished.
     */
    private fun showAddToPlannerPrompt() {
        if (!promptRecipeAddToPlanner.promptShownValue) {

            (activity as HomeActivity).masterShowPrompt(promptRecipeAddToPlanner,
                null,
                R.id.action_add_to_planner,
                {
                    binding.nestedScrollView.isEnableScrolling = true
                    sharedPreferenceUtils.putBoolean(PromptName.RECIPE_ADD_TO_PLANNER.toString(),
                        true)
                    promptRecipeAddToPlanner.promptShownValue = true
                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                })
        }
    }

    /**
     * Shows the no-item notice whenever the flattened ingredient list is empty, including before
     * the first load finishes.
     */
    private fun checkAndShowNotFoundOnGroupRecipe() {
        if (itemsGroupByRecipesToShow.size == 0) {
            binding.noItemWasFound.visibility = View.VISIBLE
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the toolbar from scratch. Clearing the menu first keeps repeated calls, such as the
     * one from disableMultiSelectionModeSuggestion, from adding duplicate items. The title starts
     * as the recipe name, and onStateChanged later clears or restores it.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getRecipeName()
        binding.toolbar.inflateMenu(R.menu.recipe_menu_detail)
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_shopping -> {
                    val fragment = MissingIngredientsFragment.newInstance(0)
                    fragment.setDataItemsGroupByRecipesToShow(itemsGroupByRecipesToShow)
                    fragment.setIndexSelected(-1)
                    fragment.setRecipeId(getRecipeId())
                    (activity as HomeActivity).pushFragment(fragment)
                }
                R.id.action_add_to_planner -> {
                    onShowAddItemToPlannerCLicked()
                }
                // Builds a share link from the user id, the display name, the recipe share type
                // and the recipe id, followed by an ADDITION parameter holding the current name,
                // then asks for a short version. ProfileFragment.user must be loaded, or the !!
                // throws.
                R.id.action_share_shopping -> {
                    DynamicLinkUtils.generateContentLink(requireContext(),
                        ProfileFragment.user!!.id.toString(),
                        "" + ProfileFragment.user?.display_name,
                        DynamicLinkUtils.DynamicLinkShareType.SHARE_TYPE_RECIPE.type,

                        getRecipeId().toString() + "&" + DynamicLinkUtils.ADDITION + "=" + currentRecipeName ){
                        var longLink = it.toString()
                      getShortLink(longLink)
                    }


                }
                R.id.action_dislike -> {
                    onDislikeClick()
                }
                // Toggles the favorite from the loaded recipeData: liked removes it and not liked
                // adds it. With no recipeData neither request runs, but event 28 is still logged.
                R.id.action_favorite -> {
                    if (recipeData?.userLiked == true) {
                        removeFromFavoriteRecipe()
                    } else if (recipeData?.userLiked == false) {
                        addToFavoriteRecipe()
                    }
                    EventTrackManager.eventTrackManager
                        .addEventId(28, (activity as BaseActivity).sharedPreferenceUtilsParent)
                }
            }
            // Returning true marks every menu click as handled.
            true
        }

        // Close runs the extra back action and then pops this single screen.
        binding.toolbar.setNavigationOnClickListener {
            handleExtraBackPressedAction()
            (activity as HomeActivity).popFragment(1)
        }
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_recipedt_close_icon)

    }

    /**
     * Gates the planner dialog. Without a cached user, or for premium users, the dialog opens.
     * Other users are sent to the premium page once more than 20 meals have been added, so a count
     * of 21 redirects while 20 still opens the dialog.
     */
    private fun onShowAddItemToPlannerCLicked() {
        if (ProfileFragment.user == null || ProfileFragment.user?.isPremiumUser() == true) {
            showAddToPlannerView()
        } else if (sharedPreferenceUtils.countOfAddedToPlannerMeals > 20) {
            val fragment = PremiumFragment.newInstance(PremiumFragment.SourcePage.ADD_MEAL_TO_PLANNER)
            (activity as HomeActivity).pushFragment(fragment)


        } else {
            showAddToPlannerView()
        }


    }


    /**
     * Reads the dialog's inputs. An empty slot field gets focus, opens its dropdown and returns
     * with the dialog still open. The slot number is the 1-based position of the text in
     * plannerSlots, so the third entry sends 3, and text not in the array gives -1 + 1 = 0. The
     * date is sent as yyyy-MM-dd, and servings are read from the dialog's stepper after the dialog
     * is dismissed.
     */
    private fun onAddToMealClicked() {
        var servingToSent = 1
        var indexToSent = 1
        var date = ""
        addMealToPlannerAlert?.apply {
            findViewById<AutoCompleteTextView>(R.id.slot)
                ?.apply {
                    if (this.text.toString().isEmpty()) {
                        this.requestFocus()
                        this.showDropDown()
                        return
                    }
                    val indexvalue =
                        requireContext().resources.getStringArray(R.array.plannerSlots)
                            .indexOf(this.text.toString())
                    indexToSent = indexvalue + 1
                }

        }
        var formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        date = formatter.format(currentDate)
        addMealToPlannerAlert?.dismiss()
        addMealToPlannerAlert?.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.apply {
            servingToSent = this.count
        }
        sentRecipeToPlanner(date, indexToSent, servingToSent)
    }

    /**
     * Posts the meal with recipe.id, falling back to recipeData.id and then -1. On success it
     * dismisses the dialog, clears the activity's planner cache, logs the event chosen by
     * isFromPlannerFab and raises the added-meal counter used by the premium gate. When the screen
     * was opened with neither a date nor a slot it stays here; otherwise it returns to the
     * planner.
     */
    private fun sentRecipeToPlanner(date: String, slot: Int, serving: Int) {
        binding.progressBarMyList.visibility = View.VISIBLE
        Thread {
            repository.addRecipeToPlanner(date, slot, serving, recipe?.id
                ?: recipeData?.id ?: -1, null, null, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        addMealToPlannerAlert?.dismiss()

                        (activity as HomeActivity).clearPlannerCache()

                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.recipe_added_to_planner))

                        EventTrackManager.eventTrackManager.addEventId(if (isFromPlannerFab) EventTrackingType.UserAddedRecipeToMealPlannerFromSearch.eventType else EventTrackingType.UserAddedRecipeToMealPlannerFromAnotherFlow.eventType, (activity as BaseActivity).sharedPreferenceUtilsParent)

                        sharedPreferenceUtils.countOfAddedToPlannerMeals = sharedPreferenceUtils.countOfAddedToPlannerMeals + 1
                        if (this.date.isNullOrEmpty() && this.slotType.isNullOrEmpty()) {
                            return@runOnUiThread
                        }
                        backToPlanner()
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.recipe_not_added_to_planner))
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.recipe_not_added_to_planner))
                    }
                }
            })
        }.start()
    }

    /**
     * Pops two entries and shows the planner; the safe cast skips both steps when the host is not
     * a HomeActivity.
     */
    private fun backToPlanner() {
        (activity as? HomeActivity)?.popFragment(2)
        (activity as? HomeActivity)?.switchToPlannerAndHideSearch()
    }

    /**
     * The first call inflates the dialog and wires it through initAddMealUiByView. Later calls
     * find the same views in the existing dialog, wire them again and reset servings, date and
     * slot to their defaults before showing it. The date field consumes every touch, so no
     * keyboard appears, and it opens the calendar on finger up.
     */
    private fun showAddToPlannerView() {
        if (addMealToPlannerAlert == null) {
            val dialogBuilder = AlertDialog.Builder(requireContext())
            val inflater = requireActivity().layoutInflater
            val dialogView: View = inflater.inflate(R.layout.view_add_to_meal_alert, null)
            dialogBuilder.setView(dialogView)
            initAddMealUiByView(dialogView)
            addMealToPlannerAlert = dialogBuilder.create()
            addMealToPlannerAlert?.show()
        } else {
            addMealToPlannerAlert?.findViewById<TextInputEditText>(R.id.vAddToPlanDate)
                ?.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        showCalendarToChooseDate()
                    }
                    true
                }

            val adapter = ArrayAdapter(
                requireContext(),
                getAdapterItemLayout(),
                resources.getStringArray(R.array.plannerSlots)
            )
            addMealToPlannerAlert?.findViewById<AutoCompleteTextView>(R.id.slot)?.apply {
                setAdapter(adapter)
                setOnDismissListener {
                    this.clearFocus()
                }
            }
            addMealToPlannerAlert?.findViewById<TextView>(R.id.vTvBack)?.setOnClickListener {
                addMealToPlannerAlert?.dismiss()
            }
            addMealToPlannerAlert?.findViewById<TextView>(R.id.vTvAddToMeal)?.setSafeOnClickListener {
                onAddToMealClicked()
            }
            addMealToPlannerAlert?.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)
                ?.setDefaultCount(ProfileFragment.user?.number_of_people_cook ?: 1)
            setDefaultDate(null)
            setDefaultSlotType(null)
            addMealToPlannerAlert?.show()
        }
    }

    /**
     * Wires a freshly inflated dialog view: a calendar on the date field, plannerSlots as the
     * dropdown choices, and the back and add buttons. It then sets servings from the profile or to
     * 1, and fills in the default date and slot.
     */
    private fun initAddMealUiByView(dialogView: View) {
        dialogView.findViewById<TextInputEditText>(R.id.vAddToPlanDate)
            ?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    showCalendarToChooseDate()
                }
                true
            }

        val adapter = ArrayAdapter(
            requireContext(),
            getAdapterItemLayout(),
            resources.getStringArray(R.array.plannerSlots)
        )
        dialogView.findViewById<AutoCompleteTextView>(R.id.slot)?.apply {
            setAdapter(adapter)
            setOnDismissListener {
                this.clearFocus()
            }
        }
        dialogView.findViewById<TextView>(R.id.vTvBack)?.setOnClickListener {
            addMealToPlannerAlert?.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.vTvAddToMeal)?.setSafeOnClickListener {
            onAddToMealClicked()
        }
        dialogView.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)
            ?.setDefaultCount(ProfileFragment.user?.number_of_people_cook ?: 1)
        setDefaultDate(dialogView)
        setDefaultSlotType(dialogView)
    }

    /**
     * Parses the date argument as yyyy-MM-dd, uses today when it is null or empty, and shows the
     * result as dd/MM/yyyy. It looks for the field in the given dialog view first and falls back
     * to the existing dialog.
     */
    private fun setDefaultDate(dialogView: View?) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        currentDate = if (date.isNullOrEmpty()) Date() else sdf.parse(date) ?: Date()

        (dialogView?.findViewById<TextInputEditText>(R.id.vAddToPlanDate)
            ?: addMealToPlannerAlert?.findViewById<TextInputEditText>(R.id.vAddToPlanDate))?.setText(
            SimpleDateFormat(
                "dd/MM/yyyy",
                Locale.getDefault()
            ).format(currentDate)
        )
    }

    /**
     * Maps the slotType argument to a plannerSlots entry: BREAKFAST to index 0, LUNCH to 1, BREAK
     * to 2 and DINNER to 3. Filtering is turned off so the dropdown stays closed. The string must
     * be a SlotType constant name or valueOf throws, and with no slot type the field is cleared.
     */
    private fun setDefaultSlotType(dialogView: View?) {
        (dialogView?.findViewById<AutoCompleteTextView>(R.id.slot)
            ?: addMealToPlannerAlert?.findViewById<AutoCompleteTextView>(R.id.slot))?.apply {
            if (!slotType.isNullOrEmpty()) {
                setText(
                    when (SlotType.valueOf(slotType!!)) {
                        SlotType.BREAKFAST -> requireContext().resources.getStringArray(R.array.plannerSlots)[0]
                        SlotType.LUNCH -> requireContext().resources.getStringArray(R.array.plannerSlots)[1]
                        SlotType.BREAK -> requireContext().resources.getStringArray(R.array.plannerSlots)[2]
                        SlotType.DINNER -> requireContext().resources.getStringArray(R.array.plannerSlots)[3]
                    }, false
                )
            } else {
                setText("")
            }
        }
    }

    /**
     * Opens the date picker at the current planner date; the choice comes back through onDateSet.
     */
    private fun showCalendarToChooseDate() {
        val datePickerFragment = DatePickerFragment(currentDate)
        datePickerFragment.listener = this
        datePickerFragment.show(
            requireActivity().supportFragmentManager,
            "datePicker"
        )
    }

    /**
     * DatePicker months start at 0, so the month is raised by one: day 5 of month 0 becomes 05/01
     * followed by the year. The same string is parsed back into currentDate, which
     * onAddToMealClicked later formats as yyyy-MM-dd.
     */
    override fun onDateSet(
        view: DatePicker?,
        year: Int,
        month: Int,
        day: Int
    ) {
        addMealToPlannerAlert?.findViewById<TextInputEditText>(R.id.vAddToPlanDate)
            ?.apply {
                val strDay = String.format("%02d", day)
                val strMonth = String.format("%02d", month + 1)
                setText("$strDay/$strMonth/$year")
            }
        currentDate = SimpleDateFormat(
            "dd/MM/yyyy"
        ).parse("${String.format("%02d", day)}/${String.format("%02d", month + 1)}/$year") ?: Date()
    }

    /**
     * Reports the shared short link to the server together with the recipe id and the current user
     * id. The user id must be a numeric string, or parseInt throws before the thread starts.
     */
    private fun recipeShare(link: String) {
        val request = ShareRecipeRequest()
        request.recipe_id = getRecipeId()
        request.user_invite_id = Integer.parseInt(KitchenUsecase.getCurrentUserId())
        request.link = link
        Thread {
            repository.recipeShare(request, {
                activity?.runOnUiThread {
                    if (isAdded) {
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                    }
                }
            })
        }.start()
    }


        // Requests a short link on a background looper thread, then shares it on the UI thread.
        private fun getShortLink(longLink: String) {
            val request = GetShortLinkRequest(longLink)
            progressBarDialog.show()

            Thread{
                Looper.prepare()
                val looper = Looper.myLooper()

                repository.getShortLink(request,{
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            // A null or empty short link brings up a retry dialog that calls
                            // getShortLink again with the same long link. A usable link is
                            // reported through recipeShare and handed to the share action.
                            if(it.shortLink != null && it.shortLink!! != "") {
                                recipeShare(it.shortLink!!)
                                DynamicLinkUtils.onShareLinkClicked(requireContext(), it.shortLink!!)
                            }
                            else {
                                MaterialDialog(requireContext())
                                    .message(text = getString(R.string.message_generate_shortlink_failed))
                                    .positiveButton(R.string.retry) {
                                        getShortLink(longLink)
                                    }.show()
                            }
                        }
                    }
                },{
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                },{
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }
                })

                Looper.loop()

            }.start()

        }

        /**
         * Back first leaves multi-selection mode and returns false; when the mode is already off,
         * it returns true.
         */
        override fun onBackPressed(): Boolean {
            if (multiSelectionModeInternal.multiSelectionModeEnabled) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
                return false
            }
            return true
        }

        /**
         * Leaving multi-selection resets the shared flag, rebuilds the toolbar and clears the
         * selection in the list named by longClickMode. MODE_SUGGESTION clears nothing here.
         */
        private fun disableMultiSelectionModeSuggestion() {
            multiSelectionMode = false
            setUpToolBar()
            if(longClickMode == LongClickMode.MODE_MYLIST) {
                unSelectedMyListItems()
            }
            else if(longClickMode == LongClickMode.MODE_RECIPE) {
                unSelectedGroupByRecipes()
            }
        }

        private fun unSelectedMyListItems() {
            for (item in recipes) {
                item.selected = false
            }
        }


        /**
         * Clears every item's selection, then swaps the list back into the adapter so the change
         * is shown.
         */
        private fun unSelectedGroupByRecipes() {
            for (item in itemsGroupByRecipesToShow) {
                item.selected = false
            }
            adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        }

        private fun enableMultipleSelectionModeSuggestion() {
            multiSelectionMode = true
        }

        private fun scrollToIngredientListToPrepareToShowTapTarget() {
        }

        /**
         * Row layout for the planner slot dropdown, used both when the dialog is first built and
         * when it is reused.
         */
        @LayoutRes
        fun getAdapterItemLayout(): Int {
            return R.layout.cat_exposed_dropdown_popup_item
        }

        override fun onRecipeFavoriteItemLongClicked(position: Int, recipe: Recipe, viewTransform: View) {
        }

}
