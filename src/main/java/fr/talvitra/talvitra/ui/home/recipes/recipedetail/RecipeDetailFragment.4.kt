package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.os.Build
import android.os.Looper
import android.view.MenuItem
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddRecipesToFavoriteRequest
import fr.talvitra.talvitra.api.request.DislikeRequest
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.RecipeFavoriteAdapter
import fr.talvitra.talvitra.utils.AppUtils

/**
 * Recipe detail screen. Favorite and dislike requests run on worker threads, and their results are
 * applied back on the UI thread.
 */
class RecipeDetailFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    BottomSheetFlagItFragment.FragProductListenter,
        RecipeFavoriteAdapter.FavoriteRecipeListener ,BannerView.BannerViewInterface,
    DatePickerFragment.DatePickerDialogListener {

    private var recipeData: RecipeData? = null
    private var menuItem: MenuItem? = null
    /**
     * When set, getRecipeDetail loads details through the smart-cooking path instead of the plain
     * recipe path.
     */
    private var smartCookingRecordId: Int? = null

    /**
     * Fetches a detailed info of current recipe
     */
    private fun getRecipeDetail() {
        // Serving size comes from the loaded recipe first, then the user's profile, then falls
        // back to 1. For example, with no recipe yet and a profile value of 4, the size is 4.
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
        progressBarDialog.show()
        val request = AddRecipesToFavoriteRequest()
        request.ids = arrayListOf(recipeId)
        try {
            // Looper.prepare throws if this thread already has a looper. The exception is printed
            // and the request still goes ahead.
            Looper.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Thread {
            repository.deleteFavoriteRecipes(request, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        // Unliked state and the white icon are set without reading the response.
                        recipeData!!.userLiked = false
                        AppUtils.tintMenuIcon(
                            requireContext(),
                            menuItem!!,
                            android.R.color.white
                        )
                        // MenuItem.setContentDescription exists only from API 26 (O). Older
                        // devices keep the icon's previous description.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            menuItem!!.contentDescription = getString(
                                R.string.label_recipedt_heart_normal_icon
                            )
                        }
                        if (view != null) (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition() as View,
                            getString(R.string.ms_success_remove_from_cookbook)
                        )
                    }
                }
            }, {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    if (view != null) (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).getSnackbarPosition() as View,
                        getString(R.string.ms_fail_remove_from_cookbook)
                    )

                }
            }, {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    if (view != null) (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).getSnackbarPosition() as View,
                        getString(R.string.ms_fail_remove_from_cookbook)
                    )

                }
            })
        }.start()
        try {
            Looper.loop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onDislikeClick() {
        // The explanation appears once. The flag is stored only after OK is pressed, so closing
        // the dialog another way sends no request and shows the dialog again next time.
        if (getSharedPreferenceUtils().getBoolean("DISLIKE_EXPLANATION_SHOWN", false).not()) {
            MaterialDialog(requireContext())
                .title(R.string.dislike_explanation_title)
                .message(R.string.dislike_explanation_description)
                .positiveButton(R.string.ok) {
                    executeDislikeRequest()
                    getSharedPreferenceUtils().putBoolean("DISLIKE_EXPLANATION_SHOWN", true)
                }
                .show()
        } else executeDislikeRequest()
    }

    /**
     * Executes backend request to dislike recipe
     */
    private fun executeDislikeRequest() {
        progressBarDialog.show()

        val request = DislikeRequest(listOf(recipeId))
        Thread {
            // Gives this worker thread a message queue. Looper.loop() below blocks until the
            // looper is quit, keeping the thread alive.
            Looper.prepare()

            repository.dislike(request, {
                activity?.runOnUiThread {
                    // The success path skips all UI work once the fragment is detached. Without
                    // this, requireContext and the HomeActivity cast could fail.
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        showSnackBarMessage(getString(R.string.dislike_success))
                        // reload recipe lists in home activity
                        (activity as HomeActivity).recipesFragment.reloadAll()

                    }
                }
            }, {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    showSnackBarMessage(getString(R.string.dislike_error))

                }
            }, {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    showSnackBarMessage(getString(R.string.dislike_error))
                }
            }, {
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
        // Skips the message when the fragment's view is gone. The activity must be a HomeActivity
        // for the cast to succeed.
        if (view != null) {
            (activity as BaseActivity).showFastSnackMessage(
                (getActivity() as HomeActivity).getSnackbarPosition() as View,
                requestText
            )
        }
    }

    /**
     * Add the current recipe to favorite list
     */
    private fun addToFavoriteRecipe() {
        progressBarDialog.show()
        val request =
                AddRecipesToFavoriteRequest()
        request.ids = arrayListOf(recipeId)

        Thread {
            Looper.prepare()
            repository.addToFavoriteRecipe(
                params = request,
                { responseData ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            // Only the first returned entry decides the liked state, and a null
                            // userLiked counts as false. With an empty list, the state and icon
                            // stay unchanged but the success message still shows.
                            if (responseData.data.size > 0){
                                recipeData!!.userLiked = responseData.data[0].userLiked ?: false
                                // A liked result tints the heart red. Any other result resets it
                                // to white.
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
                                    (activity as HomeActivity).getSnackbarPosition() as View,
                                    getString(R.string.ms_success_add_to_cookbook)
                            )
                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        if (view != null) (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition() as View,
                            getString(R.string.ms_fail_add_to_cookbook)
                        )
                    }
                },
                {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        if (view != null) (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition() as View,
                            getString(R.string.ms_fail_add_to_cookbook)
                        )
                    }
                })
            Looper.loop()
        }.start()
    }

}
