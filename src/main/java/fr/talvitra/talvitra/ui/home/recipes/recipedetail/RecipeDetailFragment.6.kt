package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.RecipeFilterBase
import fr.talvitra.talvitra.repository.DietAvailable
import fr.talvitra.talvitra.repository.IngredientMissing
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.RecipesDetailResponse
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.repository.models.Tool
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.setChecked
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.search.HeaderType
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.RecipeFavoriteAdapter
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients.MissingIngredientsFragment
import java.io.Serializable
import java.util.ArrayList

class RecipeDetailFragment : BaseFragment(),
    SpiecesManagementView.SpiecesManagementSearchInterface,
    BottomSheetFlagItFragment.FragProductListenter,
    RecipeFavoriteAdapter.FavoriteRecipeListener,
    BannerView.BannerViewInterface,
    DatePickerFragment.DatePickerDialogListener {

    private var recipe: Recipe? = null
    private var recipeData: RecipeData? = null
    private var recipesDetailResponse: RecipesDetailResponse? = null
    private var recipes = ArrayList<Kitchen>()
    private var itemsGroupByRecipesToShow = ArrayList<IngredientMissing>()
    private lateinit var adapterGroupByRecipes: RecipeIngredientsAdapter
    private lateinit var adapterCookingToolUsed: CookingToolUsedAdapter
    private var cookingToolsUseds: ArrayList<Tool> = ArrayList()
    private lateinit var adapterCourseDiet: CourseDietAdapter
    private var courseDiets: ArrayList<RecipeFilterBase> = ArrayList()

    // Premium users can filter the missing ingredients by diet; others are sent to the premium page.
    private fun showRecipeDataChipClick(
        viewList: List<BlackChip>,
        viewSelected: BlackChip,
        fragment: RecipeDetailFragment,
        dietAvailable: DietAvailable,
        viewUnSelected: BlackChip,
        child: View
    ) {
        // A non-premium tap re-checks viewUnSelected, so the chip the user tapped does not stay
        // selected before the premium page opens.
        if (ProfileFragment.user != null && ProfileFragment.user?.isPremiumUser == true) {
            setChecked(viewList, viewSelected)
            fragment.showMissingIngredientsData(dietAvailable.foundAndMissingIngredients)
        } else {
            setChecked(viewList, viewUnSelected)
            (fragment.activity as HomeActivity).pushFragment(
                PremiumFragment.newInstance(PremiumFragment.SourcePage.RECIPE_FILTERS)
            )
            EventTrackManager.eventTrackManager.addEventId(
                31,
                (fragment.activity as BaseActivity).sharedPreferenceUtilsParent
            )
        }
    }

    private fun urlIsValid(s: String?): Boolean {
        if (s == null) return false
        // matches() needs the whole string to be a URL. Text with a URL inside it returns false,
        // and so does null.
        return Patterns.WEB_URL.matcher(s).matches()
    }

    private fun showShimmerAnimation(prentView: ViewGroup) {
        Log.d("//////Anim///", "showShimmerAnimation")
        for (i in 0 until prentView.childCount) {
            val child = prentView.getChildAt(i)
            // The search stops at a ShimmerFrameLayout, so views nested inside one are not
            // visited. Other ViewGroups are walked at any depth.
            if (child is ShimmerFrameLayout) {
                child.visibility = View.VISIBLE
                child.startShimmer()
            } else if (child is ViewGroup) {
                showShimmerAnimation(child)
            }
        }
    }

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

    private fun getDifficulty(recipe: Recipe?): String {
        // Exact double matches: 0.0 is easy, 1.0 is medium and 2.0 is hard. Null and any other
        // value, for example 1.5 or 3.0, fall through to easy.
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

    private fun setUpRecylerViewForCookingToolUsed(){
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewCookingToolUsed.layoutManager = layoutManager
        binding.recyclerViewCookingToolUsed.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewCookingToolUsed.adapter = adapterCookingToolUsed
        binding.recyclerViewCookingToolUsed.setHasFixedSize(false)

        adapterCookingToolUsed.swap(cookingToolsUseds)
    }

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

    private fun setUpRecylerViewForMissingIngredients() {
        val layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewMyList.layoutManager = layoutManager
        binding.recyclerViewMyList.itemAnimator = DefaultItemAnimator()
        adapterGroupByRecipes.setMissingIngredients(false)
        binding.recyclerViewMyList.adapter = adapterGroupByRecipes
        binding.recyclerViewMyList.setHasFixedSize(false)

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)

        adapterGroupByRecipes.setLongClickListener {
            showMissingIngredientsPages(it.toInt())
        }

        adapterGroupByRecipes.setCheckBoxClickListener {
            showMissingIngredientsPages(it.toInt())
        }

        adapterGroupByRecipes.setClickOnHeaderListener {
            val fragment = MissingIngredientsFragment.newInstance(0, true)
            fragment.dataItemsGroupByRecipesToShow = itemsGroupByRecipesToShow
            // The header click passes its index as indexSelectedGroup and clears any group
            // selection. The long click and checkbox paths pass it as indexSelected instead.
            fragment.indexSelectedGroup = it.toInt()
            fragment.recipeId = getRecipeId()
            fragment.unSelectedGroupByRecipes()
            (activity as HomeActivity).pushFragment(fragment)
        }

        adapterGroupByRecipes.setClickListener {
            val suggestion = SearchDataItem()
            // A related product is preferred, then a substitution, and only then the missing
            // ingredient itself.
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

    private fun showMissingIngredientsPages(index: Int) {
        val fragment = MissingIngredientsFragment.newInstance(0)
        fragment.dataItemsGroupByRecipesToShow = itemsGroupByRecipesToShow
        fragment.indexSelected = index
        fragment.recipeId = getRecipeId()
        (activity as HomeActivity).pushFragment(fragment)
    }

    private fun showKitchenContentPageFromSuggestion(kitchen: SearchDataItem) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:EXTRA_SEARCH_DATA_ITEM", kitchen as Serializable)
        intent.putExtra("detail:SEARCH_MANUAL", true)
        intent.putExtra("detail:extra_hide_add_to_planner", true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // Started from the activity, not the fragment, so the result goes to the activity's
        // onActivityResult, with this request code, and not to this fragment's.
        activity?.startActivityForResult(
            intent,
            HomeActivity.REUEST_SHOW_DETAIL_ON_RECIPE_DETAILS_INGREDIENTS
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the empty-list notice follows recipes after a restore or after
        // returning from another screen.
        checkAndShowNotFoundOnMyList()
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

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState?.getSerializable("items") != null) {
            // Restores the list saved under "items". Without a saved state, the empty list from
            // construction stays.
            recipes = savedInstanceState.getSerializable("items") as ArrayList<Kitchen>
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2389 && resultCode == RESULT_OK && data != null) {
            // The result must carry this extra. A missing value would fail the cast to the
            // non-null type.
            val responseShopping =
                data.extras?.getSerializable("oADD_SHOPPING_RESPONSE") as KitchenContentResponseV2
            replaceKitchenIfExistedAndAddForNew(responseShopping)
        }
    }

    fun showKitchenContentPage(kitchen: Kitchen) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen as Serializable)
        intent.putExtra("detail:extra_shopping", true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        activity?.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING)
    }

    private fun getRecipeId(): Int {
        // A loaded recipe wins over recipeData, and a recipe with a null id gives 0. Without a
        // recipe, recipeData and its id must both be set, or the !! throws.
        return if (recipe != null) recipe!!.id ?: 0 else recipeData!!.id!!
    }

    private fun getRecipeDetails(familySize: Int) {
        // Network work runs off the main thread, and every callback hops back with runOnUiThread.
        // If the activity is already gone the callback is skipped, and isAdded drops responses
        // that arrive after the fragment was detached, so the binding and getString are never
        // touched then.
        Thread {
            val recipeId = getRecipeId()
            getRepository().getRecipeDetails(
                recipeId.toString(),
                familySize,
                success = { response ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            getProgressBarDialog().dismiss()
                            recipesDetailResponse = response
                            showRecipeData(response.data)
                            showMissingIngredientsData(response.data.ingredients?.foundAndMissingIngredients)
                            checkAndShowNotFoundOnGroupRecipe()
                        }
                    }
                },
                error = { error ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            getProgressBarDialog().dismiss()
                            (activity as BaseActivity).showErrors(error)
                        }
                    }
                },
                errorConnection = { error ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            getProgressBarDialog().dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(error)
                        }
                    }
                })
        }.start()
    }

}
