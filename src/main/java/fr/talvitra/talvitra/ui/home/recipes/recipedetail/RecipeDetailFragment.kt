package fr.talvitra.talvitra.ui.home.recipes.recipedetail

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

class RecipeDetailFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    BottomSheetFlagItFragment.FragProductListenter, RecipeFavoriteAdapter.FavoriteRecipeListener,
    BannerView.BannerViewInterface, DatePickerFragment.DatePickerDialogListener {


    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils


    enum class LongClickMode {
        MODE_SUGGESTION, MODE_MYLIST, MODE_RECIPE
    }

    /**
     * The binding is valid only while the fragment's view exists.
     */
    private val binding : FragmentRecipeDetailBinding by viewBinding(FragmentRecipeDetailBinding::bind)

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    // Recipes Detail
    private var recipesDetailResponse: RecipesDetailResponse? = null


    // Video Recipes Detail
    private var recipeData: RecipeData? = null

    companion object {
        const val PREF_UPDATE_FAMILY_SHOWN = "PREF_UPDATE_FAMILY_SHOWN"
        const val RELATABLE_RECIPES = -1

        private const val DATE = "DATE"
        private const val SLOT_TYPE = "SLOT_TYPE"

        /**
         * Lives in the companion object, so every instance of this fragment shares one value, and
         * it persists as long as the process does.
         */
        private var multiSelectionMode: Boolean = false

        @JvmStatic
        fun newInstance(smartCookingRecordId : Int, viewTransform: Bitmap, recipe: Recipe, isFromPlanner: Boolean, date: String?,slotType : String?) =
            RecipeDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("viewTransform", viewTransform)
                    putSerializable("smartCookingRecordId", smartCookingRecordId)
                    putSerializable("recipe", recipe)
                    putBoolean("isFromPlannerFab", isFromPlanner)
                    // These keys must match the DATE and SLOT_TYPE constants, because onCreate
                    // reads them back with the same literal strings.
                    putString("DATE",date)
                    putString("SLOT_TYPE",slotType)
                }
            }

        @JvmStatic
        fun newInstanceWithVideoRecipe(smartCookingRecordId : Int, recipeData: RecipeData) =
            RecipeDetailFragment().apply {
                arguments = Bundle().apply {
                    // This path sets no recipe, bitmap, date or slot type, so onCreate leaves
                    // those null and isFromPlannerFab false.
                    putSerializable("recipeData", recipeData)
                    putSerializable("smartCookingRecordId", smartCookingRecordId)
                }
            }
    }

    // Recipe Detail View

    private lateinit var menuItem: MenuItem
    private var isFromPlannerFab: Boolean = false
    private var recipe: Recipe? = null

    private var smartCookingRecordId : Int? = null

    private var slotType: String? = null

    private var addMealToPlannerAlert: AlertDialog? = null




    /**
     * PublishSubject only delivers values emitted after subscription, so observers that subscribe
     * late miss earlier taps.
     */
    val minusSubject: PublishSubject<Int> = PublishSubject.create()
    val plusSubject: PublishSubject<Int> = PublishSubject.create()

    private var promptRecipeAddToPlanner: PromptType = PromptType(PromptName.RECIPE_ADD_TO_PLANNER,false)
    private var bitMapRecipe : Bitmap? =null

    // Dialog rating
    private var ratingValue = 5.0f



    private val VIDEO_VIEW_CONTROLLER_REQUEST = 1999
    val delayingTime = 100L

    // -----------------------------
    // Instructions
    private var recipes: ArrayList<Kitchen> = ArrayList()
    private var recipesRelated: ArrayList<RecipeData> = ArrayList()

    // Items grouped by recipes
    private var itemsGroupByRecipesToShow: ArrayList<IngredientMissing> = ArrayList()
    private var adapterGroupByRecipes: RecipeIngredientsAdapter =
        RecipeIngredientsAdapter()

    private var adapterRecipeRelate: RecipeFavoriteAdapter =
        RecipeFavoriteAdapter(this, true)

    private var adapterCookingToolUsed: CookingToolUsedAdapter =
        CookingToolUsedAdapter()
    private var cookingToolsUseds: ArrayList<Tool> = ArrayList()

    private var adapterCourseDiet: CourseDietAdapter =
        CourseDietAdapter()

    private var courseDiets: ArrayList<RecipeFilterBase> = ArrayList()

    private var longClickMode: LongClickMode = LongClickMode.MODE_MYLIST
    private var currentRecipeName:String? = ""


    override fun onDelete(item: SearchDataItem?, position: Int?) {
        super.onDelete(item, position)

    }

    override fun onPositiveAction(bannerView: BannerView) {
        // An anonymous-user banner starts sign-in, and a complete-profile banner opens the profile
        // and records an event. Any other banner type does nothing.
        if(bannerView.bannerType == BannerType.ANONYMOUS_RECIPE_DETAIL)
        {
            (activity as BaseActivity).createSignInIntentPublic()
        }
        else  if (bannerView.bannerType == BannerType.COMPLETE_PROFILE_RECIPE_DETAIL) {
            backToProfilePage()
            EventTrackManager.getEventTrackManager().addEventId(6,(activity as BaseActivity).sharedPreferenceUtilsParent)
        }

    }

    override fun onNegativeAction(bannerView: BannerView) {
        hideBanner()
    }

    override fun onRecipeFavoriteItemClicked(position: Int, recipe: Recipe, viewTransform: View) {

        showShimmerAnimation(binding.coordinator)
        (binding.nestedScrollView as NestedScrollView).smoothScrollTo(0,0)
        binding.appbarLayout.setExpanded(true,true)
        // Clear the video recipe first so the recipe just tapped is the one the detail and related
        // requests use.
        recipeData = null
        this.recipe = recipe
        currentRecipeName = this.recipe?.name
        getRecipeDetail()
        getRelatableRecipes()
        EventTrackManager.getEventTrackManager().addEventId(12,(activity as BaseActivity).sharedPreferenceUtilsParent)

    }

    override fun onRatedIt() {
        (activity as BaseActivity).showFastSnackMessage(requireView(),getString(R.string.success_rate))
    }

    override fun onFragIt() {
        (activity as BaseActivity).showFastSnackMessage(requireView(),getString(R.string.flaged_product))
    }

    override fun onMinus(item: SearchDataItem?, position: Int?) {
        // Emits the quantity currently held by the people-count view, not a delta.
        minusSubject.onNext(binding.numberOfPeopleCookFor.defaultQuantitySearching)

    }

    override fun onPlus(item: SearchDataItem?, position: Int?) {
        plusSubject.onNext(binding.numberOfPeopleCookFor.defaultQuantitySearching)


    }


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
        // The Int was stored with putSerializable, so it is read back the same way. It is null
        // when the argument is missing.
        smartCookingRecordId  = arguments?.getSerializable("smartCookingRecordId") as? Int

        // A video recipe's name takes priority over the plain recipe's name. When the video recipe
        // has no top-level name, the name under information is used instead.
        if (recipeData != null) {
            if (recipeData?.name != null)
                currentRecipeName = recipeData?.name ?: null
            else
                currentRecipeName = recipeData?.information?.name ?: null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent?.inject(this)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recipe_detail, container, false)
    }

    private var onRatingListener =
        object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(
                ratingBar: RatingBar?,
                rating: Float,
                fromUser: Boolean
            ) {
                // Only ratings changed by the user open the rating dialog. Setting the bar from
                // code leaves ratingValue and the dialog untouched.
                if (fromUser) {
                    ratingValue = rating
                    showRatingFragment()
                }
            }
        }

    private var date: String? = null

    /**
     * Set when the fragment is constructed, not when it is shown.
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

}
