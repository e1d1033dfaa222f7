package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.FoundAndMissingIngredient
import fr.talvitra.talvitra.repository.IngredientMissing
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.RecipesDetailResponse
import fr.talvitra.talvitra.repository.models.PromptName
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.ServingsManagementView
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.RecipeFavoriteAdapter
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients.MissingIngredientsFragment
import fr.talvitra.talvitra.utils.DynamicLinkUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecipeDetailFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    BottomSheetFlagItFragment.FragProductListenter, RecipeFavoriteAdapter.FavoriteRecipeListener,
    BannerView.BannerViewInterface, DatePickerFragment.DatePickerDialogListener {

    private var recipesDetailResponse: RecipesDetailResponse? = null
    private var recipeData: RecipeData? = null

    private var addMealToPlannerAlert: AlertDialog? = null

    private lateinit var promptRecipeAddToPlanner: PromptType

    private lateinit var itemsGroupByRecipesToShow: ArrayList<IngredientMissing>
    private lateinit var adapterGroupByRecipes: RecipeIngredientsAdapter

    private var currentRecipeName:String?=null

    private var currentDate: Date? = null

    private fun getRecipeDetailsFromSmartCooking(smartCookingRecordId: Int, familySize: Int) {
        // The repository call runs off the main thread, and each callback moves back to the UI
        // thread before updating views.
        Thread {
            val id: Int = getRecipeId()
            repository.getRecipeDetailsFromSmartCooking(id, smartCookingRecordId, familySize, {
                activity?.runOnUiThread {
                    // Callbacks can arrive after the fragment is detached. The isAdded check keeps
                    // binding and resources from being touched then.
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


    private fun showMissingIngredientsData(relatedIngredients: ArrayList<FoundAndMissingIngredient>?) {
        // The list is reused and also handed to MissingIngredientsFragment from the toolbar, so it
        // is cleared rather than replaced.
        itemsGroupByRecipesToShow.clear()
        val productToUserUnit = ArrayList<IngredientMissing>()
        relatedIngredients?.forEachIndexed { idx, ingredient ->
            var hasMissing = false
            ingredient.missing_ingredients?.forEachIndexed { index, it ->
                if (index == 0) {
                    // The first missing item opens its section, and hasMissing tells the found
                    // loop below not to add a second header.
                    it.header = true
                    it.subHeader = true
                    it.headerFound = false
                    hasMissing = true
                }
                it.sectionIndex = idx
                it.sectionName = ingredient.section_name
                itemsGroupByRecipesToShow.add(it)
            }

            ingredient.found_ingredients?.forEachIndexed { index, it ->
                if (index == 0) {
                    // A section gets one header only. The first found item takes it only when the
                    // section had no missing item, and it is still marked as the found sub-header.
                    it.header = !hasMissing
                    it.subHeader = true
                    it.headerFound = true

                }
                // Found items get the section index plus 1000 so they group apart from the same
                // section's missing items, e.g. section 2 gives 2 for missing and 1002 for found.
                // The two ranges stay apart only while there are fewer than 1000 sections.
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

        // The warning shows only when at least one found ingredient has a substitution or a
        // related product. Found items with neither hide it, as does having no found items.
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
        binding.nestedScrollView.setEnableScrolling(true)
    }


    private fun showAddToPlannerPrompt() {
        // The prompt shows once. The flag is saved to preferences for later sessions and set in
        // memory for this instance.
        if (!promptRecipeAddToPlanner.promptShownValue) {

            (activity as HomeActivity).masterShowPrompt(promptRecipeAddToPlanner,
                null,
                R.id.action_add_to_planner,
                {
                    binding.nestedScrollView.setEnableScrolling(true)
                    sharedPreferenceUtils.putBoolean(PromptName.RECIPE_ADD_TO_PLANNER.toString(),
                        true)
                    promptRecipeAddToPlanner.promptShownValue = true
                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                })
        }
    }

    private fun checkAndShowNotFoundOnGroupRecipe() {
        // An empty list shows the "no item found" view in place of the ingredient list.
        if (itemsGroupByRecipesToShow.size == 0) {
            binding.noItemWasFound.visibility = View.VISIBLE
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    private fun setUpToolBar() {
        // The menu is cleared before inflating so repeated setup does not duplicate items.
        binding.toolbar.menu.clear()
        binding.toolbar.title = recipeName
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
                R.id.action_favorite -> {
                    // When userLiked is null, neither add nor remove runs, but the event is still
                    // tracked.
                    if (recipeData?.userLiked == true) {
                        removeFromFavoriteRecipe()
                    } else if (recipeData?.userLiked == false) {
                        addToFavoriteRecipe()
                    }
                    EventTrackManager.getEventTrackManager()
                        .addEventId(28, (activity as BaseActivity).sharedPreferenceUtilsParent)
                }
            }
            // Returning true marks every menu click as handled, including ids not listed here.
            true
        }

        binding.toolbar.setNavigationOnClickListener {
            handleExtraBackPressedAction()
            (activity as HomeActivity).popFragment(1)
        }
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_recipedt_close_icon)

    }

    private fun onShowAddItemToPlannerCLicked() {
        if (ProfileFragment.user == null || ProfileFragment.user?.isPremiumUser() == true) {
            showAddToPlannerView()
        } else if (sharedPreferenceUtils.getCountOfAddedToPlannerMeals() > 20) {
            val fragment = PremiumFragment.newInstance(PremiumFragment.SourcePage.ADD_MEAL_TO_PLANNER)
            (activity as HomeActivity).pushFragment(fragment)


        } else {
            showAddToPlannerView()
        }


    }



    private fun onAddToMealClicked() {
        var servingToSent = 1
        var indexToSent = 1
        var date = ""
        addMealToPlannerAlert?.apply {
            findViewById<AutoCompleteTextView>(R.id.slot)
                ?.apply {
                    // With no slot chosen, the dropdown opens and the method returns with the
                    // dialog still shown, so nothing is sent.
                    if (this.text.toString().isEmpty()) {
                        this.requestFocus()
                        this.showDropDown()
                        return
                    }
                    val indexvalue =
                        requireContext().resources.getStringArray(R.array.plannerSlots)
                            .indexOf(this.text.toString())
                    // Slots are sent 1-based, so the second entry of plannerSlots gives 2. Text
                    // that matches no entry gives indexOf -1, so 0 is sent.
                    indexToSent = indexvalue + 1
                }

        }
        var formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        date = formatter.format(currentDate)
        addMealToPlannerAlert?.dismiss()
        addMealToPlannerAlert?.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.apply {
            servingToSent = this.getCount()
        }
        sentRecipeToPlanner(date, indexToSent, servingToSent)
    }


}
