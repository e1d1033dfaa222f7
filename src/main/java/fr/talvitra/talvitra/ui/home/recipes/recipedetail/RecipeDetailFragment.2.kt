package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RatingBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.RecipesDetailResponse
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.RecipeFavoriteAdapter
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.HowToCookFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.SectionsHowToCookFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.VideoViewController
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.partner.HowToCookPartnerFragment
import fr.talvitra.talvitra.ui.home.recipes.reviewandratingrecipes.RatingsRecipesFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

// Sets up the screen when its view is created: the relatable recipes list,
// the quantity picker, the click handlers for the action buttons and the app bar listener.
//
// Members of the class used here that are declared elsewhere in the class:
//   companion object
//   private fun getBinding(): FragmentRecipeDetailBinding
//   fun getProgressBarDialog(): ProgressBarDialog
//   private fun updateAddToMealPromptDefaultValue()
//   private fun subscribeToQuantityChange()
//   private fun backToProfilePage()
//   fun getRecipeName(): String
//   private fun getRelatableRecipes()
//   private fun getUserInfo()
//   private fun setUpRecylerViewForCookingToolUsed()
//   private fun setUpRecylerViewForCourseDiet()
//   private fun setUpRecylerViewForMissingIngredients()
//   private fun getRecipeId(): Int
//   private fun getRecipeDetails(familySize: Int)
//   private fun getRecipeDetailsFromSmartCooking(smartCookingRecordId: Int, familySize: Int)
//   private fun showAddToPlannerPrompt()
//   private fun setUpToolBar()
class RecipeDetailFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,  BottomSheetFlagItFragment.FragProductListenter, RecipeFavoriteAdapter.FavoriteRecipeListener, BannerView.BannerViewInterface,
    DatePickerFragment.DatePickerDialogListener {

    private var menuItem: MenuItem? = null

    private var recipe: Recipe? = null
    private var recipeData: RecipeData? = null
    private var recipesDetailResponse: RecipesDetailResponse? = null
    private var smartCookingRecordId: Int? = null

    // Set in the class initializer.
    private val VIDEO_VIEW_CONTROLLER_REQUEST: Int

    // Set in the class initializer.
    private val delayingTime: Long

    private lateinit var recipesRelated: ArrayList<RecipeData>
    private lateinit var adapterRecipeRelate: RecipeFavoriteAdapter

    private var currentRecipeName: String? = null

    private lateinit var onRatingListener: RatingBar.OnRatingBarChangeListener


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        getBinding().recyclerViewRecipeRelate.layoutManager = mLayoutManager

        getBinding().recyclerViewRecipeRelate.itemAnimator = DefaultItemAnimator()
        // adapterRecipeRelate and recipesRelated are lateinit and must be set before the view is
        // created, or this throws.
        getBinding().recyclerViewRecipeRelate.adapter = adapterRecipeRelate
        getBinding().recyclerViewRecipeRelate.setHasFixedSize(false)
        adapterRecipeRelate.swap(recipesRelated)

        setUpRecylerViewForCourseDiet()
        setUpRecylerViewForCookingToolUsed()
        setUpRecylerViewForMissingIngredients()
        setUpToolBar()

        menuItem = getBinding().toolbar.menu.findItem(R.id.action_favorite)



        (activity as HomeActivity).hideBottomNavigation()
        getBinding().numberOfPeopleCookFor.hideDefaultWeight()
        getBinding().numberOfPeopleCookFor.setSizeForPiecies(14F)
        getBinding().numberOfPeopleCookFor.setSearchingState(this)
        getBinding().numberOfPeopleCookFor.enableNumberUserCookFor()
        getBinding().numberOfPeopleCookFor.setDelayingTime(delayingTime)
        // Shows 4 until a known user overrides it below; when the user still has to be fetched, 4
        // stays on screen meanwhile.
        getBinding().numberOfPeopleCookFor.showDefaultSearchValue(4)
        // The progress dialog cannot be dismissed with back or by touching outside it, so it stays
        // up until the code closes it.
        getProgressBarDialog().alertDialog?.setCancelable(false)
        getProgressBarDialog().alertDialog?.setCanceledOnTouchOutside(false)


        if (ProfileFragment.user != null)
        {
            // The serving count falls back from the recipe's own value to the user's household
            // size, then to 1; a recipe with no serving count and a user cooking for 3 starts at
            // 3.
            val defaultNumberOfPeople = recipeData?.servingCount ?: ProfileFragment.user?.number_of_people_cook ?: 1
            getBinding().numberOfPeopleCookFor.showDefaultSearchValue(defaultNumberOfPeople)

            // A smart cooking record id means the details are loaded for that record rather than
            // for the plain recipe, both scaled to the same serving count.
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
            // With no user loaded yet, neither details call runs here.
            getUserInfo()
        }


        getBinding().flagIt.setSafeOnClickListener {
            val bottomSheetFlagItFragment = BottomSheetFlagItFragment()
            val bundle = Bundle()
            // The flag sheet finds the recipe under the "recipeId" argument key.
            bundle.putInt("recipeId", getRecipeId())
            bottomSheetFlagItFragment.arguments = bundle
            bottomSheetFlagItFragment.setFragProductListenter(this)
            bottomSheetFlagItFragment.show(requireFragmentManager(), BottomSheetFlagItFragment.FRAGMENT_TAG)
        }

        getRelatableRecipes()
        // currentRecipeName can still be null when this is tapped.
        getBinding().viewAllRecipeRelate.setSafeOnClickListener {
            (activity as HomeActivity).pushFragment(FavoriteRecipesFragment.newInstance(0, -1, getString(
                R.string.relatable_recipes
            ), currentRecipeName
            ))
        }

        getBinding().recyclerViewRecipeRelate.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The width is 0 until the first layout pass, so wait for a later callback instead
                // of computing columns from zero.
                if (getBinding().recyclerViewRecipeRelate.width == 0)
                    return

                // Removed on the first non-zero width so the item width is set only once, not on
                // every later layout.
                getBinding().recyclerViewRecipeRelate.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val columecount =
                    AppUtils.getColumeCountBaseOnRecylerViewWidthRecipeStyle(
                        getBinding().recyclerViewRecipeRelate.width,
                        context!!
                    )

                Log.d("nolan", "columeCount " + columecount)
                Log.d("nolan", "Screen width " + AppUtils.getScreenWidth())
                Log.d(
                    "nolan",
                    "recyclerView width " + getBinding().recyclerViewRecipeRelate.width
                )

                adapterRecipeRelate.setUpItemViewWidth(columecount)
            }
        })

        getBinding().btnHowToCook.setSafeOnClickListener {
            EventTrackManager.eventTrackManager.addEventId(53, (activity as BaseActivity).sharedPreferenceUtilsParent)

            // Nothing happens while the details response is still null.
            this.recipesDetailResponse?.run {
                val recipe = this.data.toRecipe()

                // Some recipes come from a partner, so check that case first
                if (recipe!= null && recipe.partnerContent == 1) {
                    (activity as HomeActivity).pushFragment(HowToCookPartnerFragment.newInstance(this@RecipeDetailFragment.recipesDetailResponse?.data?.id!!, this@RecipeDetailFragment.recipesDetailResponse?.data?.toRecipe()?.sourceLink!!))
                    return@setSafeOnClickListener
                }

                // Section-based steps win over video and source links. Exactly one section opens
                // that section directly; any other count, zero included, opens the section list.
                if (this.data.information?.sections != null) {
                    if  (this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.sections != null && this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.sections?.size == 1)
                    {
                        var linkToUse: String? = null

                        // The video link is passed on only when the source name is "Youtube",
                        // matched case-insensitively; otherwise it stays null.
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
                    // Reached only with no sections, a Youtube source and a non-null link, and
                    // opens the video in its own activity.
                    val intent = Intent(requireContext(),
                        VideoViewController::class.java)

                    intent.putExtra("youTubeVideoLink", this@RecipeDetailFragment.recipesDetailResponse?.data?.information?.sourceLink)
                    // The result comes back under VIDEO_VIEW_CONTROLLER_REQUEST.
                    startActivityForResult(intent, VIDEO_VIEW_CONTROLLER_REQUEST)
                }
                else if (this.data.id != null && this.data.toRecipe()?.sourceLink != null){
                   (activity as HomeActivity).pushFragment(HowToCookPartnerFragment.newInstance(this@RecipeDetailFragment.recipesDetailResponse?.data?.id!!, this@RecipeDetailFragment.recipesDetailResponse?.data?.toRecipe()?.sourceLink!!))
                 }

            }
        }

        getBinding().btnSource.setSafeOnClickListener{
            // Opens the source page only when both the recipe id and the source link are present;
            // otherwise the tap does nothing.
            if (this.recipesDetailResponse?.data?.id != null && this.recipesDetailResponse?.data?.toRecipe()?.sourceLink != null) {
                (activity as HomeActivity).pushFragment(HowToCookPartnerFragment.newInstance(this.recipesDetailResponse?.data?.id!!, this.recipesDetailResponse?.data?.toRecipe()?.sourceLink!!))
            }
        }

        // onRatingListener is lateinit as well and must be assigned before this point.
        getBinding().ratingBar.setOnRatingBarChangeListener(onRatingListener)

        getBinding().btnWriteAReview.setOnClickListener{
        }

        getBinding().nestedScrollView.setOnClickListener {
        }

        // The review button is always hidden on this screen.
        getBinding().btnWriteAReview.visibility = View.GONE

        getBinding().btnCompleteProfile.setSafeOnClickListener {
            backToProfilePage()

            EventTrackManager.eventTrackManager.addEventId(7, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        // Each nutrition row behaves like the complete-profile button: it goes back to the profile
        // and logs event 7.
        getBinding().mainRowCarbsAvg.setSafeOnClickListener {
            backToProfilePage()

            EventTrackManager.eventTrackManager.addEventId(7, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        getBinding().mainRowProteinsAvg.setSafeOnClickListener {
            backToProfilePage()

            EventTrackManager.eventTrackManager.addEventId(7, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        getBinding().mainRowFatAvg.setSafeOnClickListener {
            backToProfilePage()

            EventTrackManager.eventTrackManager.addEventId(7, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        getBinding().mainRowCaloriesPerProfileAvg.setSafeOnClickListener {
            backToProfilePage()

            EventTrackManager.eventTrackManager.addEventId(7, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }


        getBinding().readAllReviews.setSafeOnClickListener {
                    (activity as HomeActivity).pushFragment(RatingsRecipesFragment.newInstance(0, getRecipeId()))
        }

        getBinding().anonymousRating.setSafeOnClickListener {
            (activity as BaseActivity).showAnonymousSignUpRequired {

            }
        }

        getBinding().appbarLayout.addOnOffsetChangedListener(object: AppBarStateChangedListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // The recipe name appears in the toolbar only when the app bar is fully collapsed;
                // in every other state the title is emptied.
                if (state == State.COLLAPSED) {
                    getBinding().toolbar.title = getRecipeName()
                } else {
                    getBinding().toolbar.title = ""
                }
            }

            override fun onShouldOpened(appBarLayout: AppBarLayout, state: State) {

            }

            override fun onShouldClosed(appBarLayout: AppBarLayout, state: State) {

            }

        })

        getBinding().bannerView.setBannerViewInterface(this)
        // Scrolling starts disabled here.
        getBinding().nestedScrollView.setEnableScrolling(false)
        // The quantity subscription, the meal prompt default and the planner prompt run last,
        // after the quantity picker has been configured above.
        subscribeToQuantityChange()
        updateAddToMealPromptDefaultValue()
        showAddToPlannerPrompt()
  }
}
