package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.os.Build
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.MenuItem
import android.view.View
import android.widget.RatingBar
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.chip.Chip
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.ViewChipBinding
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.RecipesDetailResponse
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.repository.models.Tool
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.setChecked
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerManager
import fr.talvitra.talvitra.ui.home.banners.BannerType
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.RecipeFavoriteAdapter
import fr.talvitra.talvitra.ui.home.recipes.searchResult.SearchResultRecipeFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.ConvertWeight
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import io.reactivex.subjects.PublishSubject
import kotlin.math.roundToInt

class RecipeDetailFragment : BaseFragment(),
    SpiecesManagementView.SpiecesManagementSearchInterface,
    BottomSheetFlagItFragment.FragProductListenter,
    RecipeFavoriteAdapter.FavoriteRecipeListener,
    BannerView.BannerViewInterface,
    DatePickerFragment.DatePickerDialogListener {
    private var menuItem: MenuItem? = null
    private var recipeData: RecipeData? = null
    /**
     * Carries serving counts. The dialog on the original-serving label pushes advisedServing here.
     */
    private val plusSubject = PublishSubject.create<Int>()
    private var recipesDetailResponse: RecipesDetailResponse? = null
    private lateinit var adapterCookingToolUsed: CookingToolUsedAdapter
    private lateinit var adapterCourseDiet: CourseDietAdapter

    /**
     * Fills the whole detail screen from one RecipeData and may run again on refresh, so every
     * section resets its own views first. A null recipe skips the content block, but the like
     * icon, ratings and banners are still updated.
     */
    private fun showRecipeData(recipeData: RecipeData?) {
        // Event 47 is logged on every call, including refreshes of the same recipe.
        EventTrackManager.getEventTrackManager()
            .addEventId(
                47,
                (activity as BaseActivity).sharedPreferenceUtilsParent
            )
        this@RecipeDetailFragment.recipeData = recipeData
        val recipe: Recipe? = recipeData?.information
        // The source button is shown only for a valid link on a recipe that has sections.
        if (urlIsValid(recipe?.sourceLink) && !recipe?.sections.isNullOrEmpty()
        ) {
            binding!!.btnSource.visibility = View.VISIBLE
        }
        if (recipe != null) {
            binding!!.recipeName.text = recipeData?.name
            binding!!.calories.text = (recipe.calories?.roundToInt()).toString() + " " + getString(R.string.calories)
            binding!!.timeCook.text = (recipe.totalCookingTime).toString() + " " + getString(R.string.min)
            binding!!.portionPrice.text = recipe.priceFormated
            binding!!.prerationTime.text = (recipe.preparationTime).toString() + " " + getString(R.string.min)
            binding!!.cookingTime.text = (recipe.cookingTime).toString() + " " + getString(R.string.min)

            //compute the difficulty on the device when the recipe's difficulty is 0
            if (recipe.difficulty == 0.0) {
                binding!!.difficulty.text = getDifficulty(recipe)
            }
            // The two branches mirror each other: the hint icons, clickable rows and texts set in
            // one are undone in the other, because the same views are reused across calls.
            if ((ProfileFragment.Companion.getUser() != null) && ProfileFragment.Companion.getUser()!!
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
                if ((recipe.carbs == null) || (ProfileFragment.Companion.getUser()!!.carbs == null)) {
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
                    binding!!.caloriesPerProfile.text =
                        String.format(getString(R.string.calories_format), recipe.calories!!.roundToInt().toFloat())
                }

                //now do percents in the other view
                if (ProfileFragment.Companion.getUser()!!.carbs != null && recipe.carbs != null) {
                    // This is the recipe's share of the user's value. For example, 45 g carbs
                    // against a user value of 300 gives 45 * 100 / 300 = 15, shown as "15%".
                    binding!!.carbsAvg.text =
                        (recipe.carbs!! * 100 / ProfileFragment.Companion.getUser()!!.carbs!!).roundToInt()
                            .toString() + "%"
                }
                if (ProfileFragment.Companion.getUser()!!.proteins != null && recipe.proteins != null) {
                    binding!!.proteinsAvg.text =
                        (recipe.proteins!! * 100 / ProfileFragment.Companion.getUser()!!.proteins!!).roundToInt()
                            .toString() + "%"
                }
                if (ProfileFragment.Companion.getUser()!!.fat != null && recipe.fat != null) {
                    binding!!.fatAvg.text =
                        (recipe.fat!! * 100 / ProfileFragment.Companion.getUser()!!.fat!!).roundToInt().toString() + "%"
                }
                if (ProfileFragment.Companion.getUser()!!.calories != null && recipe.calories != null) {
                    binding!!.caloriesPerProfileAvg.text =
                        (recipe.calories!! * 100 / ProfileFragment.Companion.getUser()!!.calories!!).roundToInt()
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
                // Percentages are blanked so values from an earlier call do not stay visible.
                binding!!.carbsAvg.text = ""
                binding!!.proteinsAvg.text = ""
                binding!!.fatAvg.text = ""
                binding!!.caloriesPerProfileAvg.text = ""
            }
            adapterCourseDiet.swap(recipeData?.ingredients?.diets)
            // The tools are copied into a fresh list so the adapter always gets a non-null list,
            // empty when the recipe has no tools.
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
            // Imperial conversion applies only when a user exists and has chosen imperial units.
            // Otherwise grams are rounded, so 152.4 becomes 152.
            if (recipe.portionSize != null && (ProfileFragment.Companion.getUser() != null) && ProfileFragment.Companion.getUser()!!
                    .isImperial
            ) {
                binding!!.servingSize.text =
                    ConvertWeight.reformatToImperialRecipeAndRoundToInt((recipe.portionSize ?: 0.0), "g", requireContext())
            } else if (recipe.portionSize != null) {
                binding!!.servingSize.text =
                    String.format(getString(R.string.serving_size_format), (recipe.portionSize ?: 0.0).roundToInt().toFloat())
            } else {
                binding!!.servingSize.text = String.format(getString(R.string.serving_size_format), 0)
            }
            val mystring = recipe.advisedServing.toString()
            val content = SpannableString(recipe.advisedServing.toString())
            // The underline covers the whole value and marks it as tappable.
            content.setSpan(UnderlineSpan(), 0, mystring.length, 0)
            binding!!.originalRecipeServe.text = content
            binding!!.originalRecipeServe.setSafeOnClickListener {
                MaterialDialog(requireContext()).show {
                    message(R.string.question_serving_original_number)
                    // Confirming sends advisedServing both to plusSubject and to the counter view,
                    // so the emitted count and the displayed count agree.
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
            // Old chips are removed first so repeated calls do not duplicate them.
            binding!!.occasionChipGroup.removeAllViews()
            if ((recipe.occasions != null) && (recipe.occasions!!.size > 0)) {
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
            // Single selection plus the early return means only a chip turning checked starts a
            // search. The tag set on each chip holds the occasion id compared below.
            binding!!.occasionChipGroup.setOnCheckedChangeListener { chipGroup, i ->
                val chip = chipGroup.findViewById<Chip>(i)
                if (chip == null || !chip.isChecked) {
                    return@setOnCheckedChangeListener
                }
                val talgClicked = chip.tag
                for (i1 in recipe.occasions!!.indices) {
                    if (talgClicked == recipe.occasions!![i1].id) {
                        (activity as HomeActivity).pushFragment(
                            SearchResultRecipeFragment.Companion.newInstance(
                                "" + getRecipeName(),
                                null,
                                null,
                                recipe.occasions!![i1].id, null, null
                            )
                        )

                        //log the event
                        EventTrackManager.getEventTrackManager()
                            .addEventId(
                                11,
                                (activity as BaseActivity).sharedPreferenceUtilsParent
                            )
                        // Unchecking fires this listener again with no chip checked. That call
                        // returns early at the null or unchecked test, so the search is not pushed
                        // twice and the chip can be tapped again later.
                        chip.isChecked = false //reset the check state
                        break
                    }
                }
            }
            binding!!.cusinesChipGroup.removeAllViews()
            if ((recipe.cuisines != null) && (recipe.cuisines!!.size > 0)) {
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
            binding!!.cusinesChipGroup.setOnCheckedChangeListener { chipGroup, i ->
                val chip = chipGroup.findViewById<Chip>(i)
                if (chip == null || !chip.isChecked) {
                    return@setOnCheckedChangeListener
                }
                val talgClicked = chip.tag
                for (i1 in recipe.cuisines!!.indices) {
                    if (talgClicked == recipe.cuisines!![i1].id) {
                        (activity as HomeActivity).pushFragment(
                            SearchResultRecipeFragment.Companion.newInstance(
                                "" + getRecipeName(),
                                null,
                                recipe.cuisines!![i1].id,
                                null, null, null
                            )
                        )

                        //log the event
                        EventTrackManager.getEventTrackManager()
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
            binding!!.typeOfFoodChipGroup.setOnCheckedChangeListener { chipGroup, i ->
                val chip = chipGroup.findViewById<Chip>(i)
                if (chip == null || !chip.isChecked) {
                    return@setOnCheckedChangeListener
                }
                val talgClicked = chip.tag
                for (i1 in recipe.foodTypes!!.indices) {
                    if (talgClicked == recipe.foodTypes!![i1].id) {
                        (activity as HomeActivity).pushFragment(
                            SearchResultRecipeFragment.Companion.newInstance(
                                "" + getRecipeName(),
                                recipe.foodTypes!![i1].id,
                                null,
                                null, null, null
                            )
                        )

                        //log the event
                        EventTrackManager.getEventTrackManager()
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
            // The section is shown only when at least one alternate diet exists. Otherwise the
            // original chip alone would be pointless.
            if ((recipeData != null) && (recipeData.dietsAvailable != null) && !recipeData.dietsAvailable!!.isEmpty()) {
                val chipList = ArrayList<BlackChip>()
                //add Normal(original) The user viewed recipe
                val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
                chip.text = getString(R.string.default_diet)
                chip.tag = "original"
                chip.isCheckable = true
                // Taps are handled per chip rather than through the group listener. The original
                // chip shows the missing ingredients from recipesDetailResponse, not from a diet
                // entry.
                chip.setOnClickListener {
                    chipList.setChecked(chip)
                    showMissingIngredientsData(recipesDetailResponse?.data?.ingredients?.foundAndMissingIngredients)
                }
                chipList.add(chip)
                for (dietAvailable in recipeData.dietsAvailable!!) {
                    // Entries without a diet get no chip and no place in chipList.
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
                            // The best-diet title changes only when the tapped diet is flagged as
                            // best fit.
                            if (dietAvailable.is_best_fit_diet) {
                                binding!!.bestDietTitle.text = getString(R.string.title_best_diet)
                                binding!!.bestDietTitle.colorSpan(
                                    getString(R.string.best_diet_key),
                                    R.color.black,
                                    BlackTextView.TextStyle.BOLD_ITALIC,
                                    false
                                )
                            }
                        }
                        chipList.add(chip)
                        binding!!.alternateChipGroup.addView(chip)
                    }
                }
                // The original chip is created first but added at index 0 only after the diet
                // chips, so it sits leftmost. It is also first in chipList and is checked by
                // default.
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
            // The placeholder and error drawables are the same, so a missing or failing image
            // looks the same as one still loading.
            val requestOptions: RequestOptions = RequestOptions().centerCrop()
                .placeholder(R.drawable.ic_recipe_empty)
                .error(R.drawable.ic_recipe_empty)
            Glide.with(binding!!.recipeImage)
                .load(recipe.recipeImageUrlFromRecipePhotoFullSize)
                .apply(requestOptions)
                .into(binding!!.recipeImage)
        }
        if (menuItem != null && recipeData!!.userLiked) {
            //if the user like
            AppUtils.tintMenuIcon(requireContext(), menuItem!!, android.R.color.holo_red_light)
            // MenuItem.setContentDescription exists only from API 26 (O), so older devices keep
            // only the tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                menuItem!!.setContentDescription(getString(R.string.label_recipedt_heart_selected_icon))
            }
        } else {
            AppUtils.tintMenuIcon(requireContext(), menuItem!!, android.R.color.white)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                menuItem!!.setContentDescription(getString(R.string.label_recipedt_heart_normal_icon))
            }
        }
        binding!!.rating.rating = recipeData?.information?.rating_avg?.toFloat() ?: 0F
        binding!!.ratingAvgCount.text = "(${recipeData?.information?.count_review ?: 0})"
        // The listener is detached while the stored vote is written, so loading the current user's
        // rating is not reported to onRatingListener as a new rating. It is reattached right
        // after.
        binding!!.ratingBar.onRatingBarChangeListener = null
        binding!!.ratingBar.rating = recipeData?.information?.cur_user_review?.votes?.toFloat() ?: 0F
        binding!!.ratingBar.onRatingBarChangeListener = onRatingListener
        // The hint under the rating bar is shown only to anonymous users.
        if (ProfileFragment.Companion.getUser() != null && ProfileFragment.Companion.getUser()!!.isAnonyMousUser) {
            binding!!.anonymousRating.visibility = View.VISIBLE
        } else {
            binding!!.anonymousRating.visibility = View.GONE
        }
        // The shimmer is hidden only after the content above has been filled in.
        hideShimmerAnimation(binding!!.coordinator)
        //banner
        if ((ProfileFragment.Companion.getUser() != null) && ProfileFragment.Companion.getUser()!!.isAnonyMousUser && !BannerManager.Companion.getBannerManager()
                .getBannerStatusHasBeenShownByBannerType(
                    BannerType.ANONYMOUS_RECIPE_DETAIL,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
        ) {
            binding!!.bannerView.visibility = View.VISIBLE
            binding!!.bannerView.setBannerType(BannerType.ANONYMOUS_RECIPE_DETAIL)
            // The toolbar is recoloured only when a banner is visible.
            binding!!.toolbar.setBackgroundColor(requireContext().getColor(R.color.colorAccent))
            scrollToIngredientListToPrepareToShowTapTarget()
        } else if ((ProfileFragment.Companion.getUser() != null) && !ProfileFragment.Companion.getUser()!!.isAnonyMousUser && !ProfileFragment.Companion.getUser()!!.isCompletedUserProfile && !BannerManager.Companion.getBannerManager()
                .getBannerStatusHasBeenShownByBannerType(
                    BannerType.COMPLETE_PROFILE_RECIPE_DETAIL,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
        ) {
            binding!!.bannerView.visibility = View.VISIBLE
            binding!!.bannerView.setBannerType(BannerType.COMPLETE_PROFILE_RECIPE_DETAIL)
            binding!!.bannerView.setBannerViewData(
                getString(R.string.banner_complete_profile),
                getString(R.string.banner_complete_profile_negative),
                getString(R.string.banner_complete_profile_positive)
            )
            binding!!.toolbar.setBackgroundColor(requireContext().getColor(R.color.colorAccent))
            scrollToIngredientListToPrepareToShowTapTarget()
        } else if ((ProfileFragment.Companion.getUser() != null) && !ProfileFragment.Companion.getUser()!!.isAnonyMousUser && !ProfileFragment.Companion.getUser()!!.isCompletedUserProfile) {
            val seen = BannerManager.Companion.getBannerManager()
                .getBannerStatusHasBeenShownByBannerType(
                    BannerType.COMPLETE_PROFILE_RECIPE_DETAIL,
                    (activity as HomeActivity).sharedPreferenceUtils
                )
            // Even when no banner is shown, a type is still set before hideBanner().
            // COMPLETE_PROFILE is used when that banner was already seen, ANONYMOUS otherwise.
            if (seen) {
                binding!!.bannerView.setBannerType(BannerType.COMPLETE_PROFILE_RECIPE_DETAIL)
                hideBanner()
            } else {
                binding!!.bannerView.setBannerType(BannerType.ANONYMOUS_RECIPE_DETAIL)
                hideBanner()
            }
        } else {
            binding!!.bannerView.setBannerType(BannerType.ANONYMOUS_RECIPE_DETAIL)
            hideBanner()
        }
        // Drink type wins over partner content. A partnerContent of 1 gets the open-in-new icon,
        // and any other value gets the plain cook label and icon.
        if (recipe!!.isDrinkType) {
            binding!!.btnHowToCook.text = getString(R.string.how_to_make)
            binding!!.btnHowToCook.setIconResource(R.drawable.ic_glass_cocktail)
        } else if (recipe.partnerContent == 1) {
            binding!!.btnHowToCook.text = getString(R.string.how_to_cook)
            binding!!.btnHowToCook.setIconResource(R.drawable.ic_baseline_open_in_new_24)
        } else {
            binding!!.btnHowToCook.text = getString(R.string.how_to_cook)
            binding!!.btnHowToCook.setIconResource(R.drawable.ic_nav_recipe_selected)
        }
    }

    /**
     * While this is null, setting the rating reports nothing. It is reassigned on the bar after
     * each programmatic update.
     */
    private var onRatingListener: RatingBar.OnRatingBarChangeListener? = null

}
