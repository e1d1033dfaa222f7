package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.models.PromptName
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerManager
import fr.talvitra.talvitra.ui.home.banners.BannerType
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.RecipeFavoriteAdapter
import fr.talvitra.talvitra.utils.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class RecipeDetailFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    BottomSheetFlagItFragment.FragProductListenter, RecipeFavoriteAdapter.FavoriteRecipeListener,
    BannerView.BannerViewInterface, DatePickerFragment.DatePickerDialogListener {
    private var recipe: Recipe? = null
    private var recipeData: RecipeData? = null
    private var smartCookingRecordId: Int? = null

    private val minusSubject = PublishSubject.create<Int>()
    private val plusSubject = PublishSubject.create<Int>()

   private lateinit var promptRecipeAddToPlanner: PromptType
   private var ratingValue = 0F

    private var recipesRelated = arrayListOf<RecipeData>()
    private lateinit var adapterRecipeRelate: RecipeFavoriteAdapter

    private fun updateAddToMealPromptDefaultValue() {
        // The prompt counts as not yet shown unless the preference holds true.
        promptRecipeAddToPlanner.promptShownValue = sharedPreferenceUtils.getBoolean(PromptName.RECIPE_ADD_TO_PLANNER.toString(), false)
    }

    private fun subscribeToQuantityChange(){
        // Plus and minus taps feed one stream, and 850 ms of quiet must pass before anything
        // reloads. So tapping plus three times quickly triggers a single reload with the last
        // value.
        minusSubject.mergeWith(plusSubject)
            .debounce(850, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                quantityChanged(it)
                // The flag is stored before the dialog opens. The offer to change the family size
                // therefore appears at most once, even if the user cancels it.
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

    private  fun updateFamilySize(familySize : Int){
        val request =  UpdateUserInfoRequest()
        // The count is sent as text.
        request.number_of_people_cook = familySize.toString()

        repository.updateUserInfo(
            request, {
                activity?.runOnUiThread {
                    (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.alert_family_size_update))
                    // On success, the shared user is replaced by the user data the server returns.
                    ProfileFragment.setUser(it.data)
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

    private fun quantityChanged(familySize : Int){
        // Get recipe
        smartCookingRecordId?.let {
            getRecipeDetailsFromSmartCooking(it, familySize)
        } ?: getRecipeDetails(familySize)
    }


    /**
     * The whole current back-stack count is passed to popFragment before the profile tab is
     * selected.
     */
    private fun backToProfilePage(){
        (activity as HomeActivity).popFragment((activity as HomeActivity).supportFragmentManager.backStackEntryCount)
        (activity as HomeActivity).bottomNavigationBar.selectedItemId = R.id.profile
    }

    fun hideBanner(){
        binding.bannerView.visibility = View.GONE
        binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
        // Closing the anonymous banner here also marks the profile banner as shown and hides it on
        // the profile screen if that screen is attached. That way it does not reappear there.
        if(binding.bannerView.bannerType == BannerType.ANONYMOUS_RECIPE_DETAIL){
            BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(BannerType.ANONYMOUS_RECIPE_DETAIL, (activity as HomeActivity).sharedPreferenceUtils)
            BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(BannerType.ANONYMOUS_PROFILE, (activity as HomeActivity).sharedPreferenceUtils)
            if((activity as HomeActivity).profileFragment.isAdded) (activity as HomeActivity).profileFragment.bannerView.visibility = View.GONE

        }else if(binding.bannerView.bannerType == BannerType.COMPLETE_PROFILE_RECIPE_DETAIL){
            // Only this banner type is recorded; the profile banner is left as it is.
            BannerManager.bannerManager.setBannerStatusHasBeenShownByBannerType(BannerType.COMPLETE_PROFILE_RECIPE_DETAIL, (activity as HomeActivity).sharedPreferenceUtils)
        }
    }

    private fun showRatingFragment(){
        val flagItFragment = BottomSheetFlagItFragment()
        val data = Bundle()
        data.putInt("recipeId", getRecipeId())
        data.putBoolean("ratingMode", true)
        // The sheet receives the current ratingValue together with the recipe id.
        data.putFloat("ratingValue",ratingValue)
        flagItFragment.arguments = data
        flagItFragment.setFragProductListenter(this)
        flagItFragment.show(requireFragmentManager(), BottomSheetFlagItFragment.FRAGMENT_TAG)
    }

    /**
     * Name lookup order is recipe.name, then recipeData.name, then recipeData.information.name.
     * The result can still be null.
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

    private fun getRelatableRecipes(){
        binding.progressBarRecipeRelate.visibility = View.VISIBLE
        binding.noItemWasFoundRecipeRelate.visibility = View.GONE
        activity?.runOnUiThread {
            Thread {
                // This runs on a plain worker thread. Every callback hops back to the UI thread
                // and checks isAdded before touching binding, because the fragment may be gone by
                // then.
                repository.getRelatableRecipes("${getRecipeName()}", 5, 1,
                    {
                    activity?.runOnUiThread {
                        if(isAdded) {
                            binding.progressBarRecipeRelate.visibility = View.GONE
                            if (it.data != null && it.data.size > 0) {
                                binding.noItemWasFoundRecipeRelate.visibility = View.GONE
                                recipesRelated.clear()
                                // Each related item gets its top-level id and name copied into its
                                // information. The `!!` throws if an item has no id.
                                it.data.withIndex().forEach {cur ->
                                    cur.value.information?.id = cur.value.id!!
                                    cur.value.information?.name = "${cur.value.name}"
                                }

                                // The list is replaced by the response list, so the clear() above
                                // only empties the previous list.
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
            // A value of -1 means "not measured yet". The total scroll range is captured on the
            // first offset change and kept after that.
            var scrollRange = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
            }
        })
    }

    private fun getUserInfo() {
        // Each callback dismisses this dialog, but only while the fragment is still added.
        progressBarDialog.show()

        activity?.runOnUiThread {
            Thread {
                repository.getUserInfo(
                    {
                        activity?.runOnUiThread {
                            if(isAdded) {
                                progressBarDialog.dismiss()
                                ProfileFragment.setUser(it.data)
                                // The recipe detail is requested only after the fetched user has
                                // been stored.
                                getRecipeDetail()

                                if (it.data.number_of_people_cook != null) {
                                    // The recipe's own serving count takes precedence over the
                                    // user's household size. If neither is set, the default is 1.
                                    binding.numberOfPeopleCookFor.showDefaultSearchValue((recipeData?.servingCount
                                        ?: it.data.number_of_people_cook!!))
                                } else {
                                    binding.numberOfPeopleCookFor.showDefaultSearchValue((recipeData?.servingCount
                                        ?: 1))
                                }

                                (activity as HomeActivity).setUserProperty("App_Language", it.data.languageCode)
                                (activity as HomeActivity).setUserProperty("User_Status", it.data.user_type)

                                // Only a value equal to 1 enables the expiring-items popup. A null
                                // value leaves it off.
                                val displayExpPopupValue = it.data.display_expiring != null && it.data.display_expiring.toInt() == 1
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
}
