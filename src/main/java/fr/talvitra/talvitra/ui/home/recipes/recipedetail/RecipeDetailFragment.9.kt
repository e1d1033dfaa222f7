package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.GetShortLinkRequest
import fr.talvitra.talvitra.repository.IngredientMissing
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.RecipeFavoriteAdapter
import fr.talvitra.talvitra.utils.DynamicLinkUtils

// Shows the details of a recipe.
class RecipeDetailFragment: BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface, BottomSheetFlagItFragment.FragProductListenter, RecipeFavoriteAdapter.FavoriteRecipeListener, BannerView.BannerViewInterface, DatePickerFragment.DatePickerDialogListener {
        enum class LongClickMode {
            MODE_SUGGESTION, MODE_MYLIST, MODE_RECIPE
        }

        private var longClickMode: LongClickMode? = null

        private lateinit var recipes: ArrayList<Kitchen>


        private lateinit var adapterGroupByRecipes: RecipeIngredientsAdapter

        private lateinit var itemsGroupByRecipesToShow: ArrayList<IngredientMissing>

        private var recipe: Recipe? = null
        private var recipeData: RecipeData? = null
        private var smartCookingRecordId: Int? = null
        /**
         * This throws UninitializedPropertyAccessException if `onBackPressed` runs before it is
         * assigned.
         */
        lateinit var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject


        companion object {
            private const val ARGS_VALUES = "fr.talvitra.talvitra.argsInstance"
            private const val VIEW_TRANSFORM = "viewTransform"
            private const val RECIPE = "recipe"
            private const val RECIPE_DATA = "recipeData"
            private const val RECIPE_SMARTCOOKINGRECORDID = "smartCookingRecordId"
            private const val RECIPE_ISFROMPLANNERFAB = "isFromPlannerFab"
            private const val INTENT_SLOTTYPE = "SLOT_TYPE"
            private const val INTENT_DATE = "DATE"
            /**
             * This lives in the companion object, so it is shared by every instance of this
             * fragment.
             */
            var multiSelectionMode: Boolean = false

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
                        // This requires `viewTransform` to be an ImageView and its drawable, if
                        // set, to be a BitmapDrawable, or the casts throw ClassCastException.
                        val drawable = (viewTransform as ImageView).drawable
                        if(drawable != null) {
                            val icon = (drawable as BitmapDrawable).bitmap
                            // The bitmap itself is parcelled into the arguments, so a large image
                            // enlarges the saved Bundle.
                            it.putParcelable(VIEW_TRANSFORM, icon)
                        }
                    }
                    // Only non-null values are stored, so a missing key means the value was null.
                    if(recipe != null) {
                        it.putSerializable(RECIPE,recipe)
                    }
                    if(recipeData != null) {
                        it.putSerializable(RECIPE_DATA,recipeData)
                    }
                    if(smartCookingRecordId != null) {
                        it.putSerializable(RECIPE_SMARTCOOKINGRECORDID,smartCookingRecordId)
                    }
                    // This is always written, so it reads as false when not given.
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

        private var slotType: String? = null
        private var date: String? = null
        private var isFromPlannerFab: Boolean = false



        // Requests a short link on a background looper thread, then shares it on the UI thread.
        private fun getShortLink(longLink: String) {
            val request = GetShortLinkRequest(longLink)
            progressBarDialog.show()

            // The repository callbacks are delivered on this worker thread, which gets its own
            // Looper here so code that needs one can run on it.
            Thread{
                Looper.prepare()

                repository.getShortLink(request,{
                    // Callbacks arrive off the UI thread, so UI work is posted back. `activity` is
                    // null once the fragment is detached, and `isAdded` guards `requireContext()`,
                    // which would throw if the fragment were removed mid-request.
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            // A null or empty short link counts as a failure, so the user sees a
                            // message instead of a share.
                            if(it.shortLink != null && it.shortLink!! != "") {
                                recipeShare(it.shortLink!!)
                                DynamicLinkUtils.onShareLinkClicked(requireContext(), it.shortLink!!)
                            }
                            else {
                                MaterialDialog(requireContext())
                                    .message(text = getString(R.string.message_generate_shortlink_failed))
                                    .positiveButton(R.string.retry) {

                                    }.show()
                            }
                        }
                    }
                },{
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                },{
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }
                })

                // This call blocks the worker thread while it processes messages for its Looper.
                Looper.loop()

            }.start()

        }

        override fun onBackPressed(): Boolean {
            // Back first leaves multi-selection mode and returns false. It returns true only when
            // that mode was already off.
            if (multiSelectionModeInternal.multiSelectionModeEnabled) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
                return false
            }
            return true
        }

        private fun disableMultiSelectionModeSuggestion() {
            // The flag is reset before the toolbar is rebuilt. Selections are cleared only for
            // MODE_MYLIST and MODE_RECIPE, while MODE_SUGGESTION or a null mode clears nothing.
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
            // `recipes` is lateinit and throws if read before it is assigned.
            for (item in recipes) {
                item.selected = false
            }
        }


        private fun unSelectedGroupByRecipes() {
            for (item in itemsGroupByRecipesToShow) {
                item.selected = false
            }
            // Swapping in the same list lets the adapter redraw the cleared selection flags.
            adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        }

        private fun enableMultipleSelectionModeSuggestion() {
            multiSelectionMode = true
        }

        private fun scrollToIngredientListToPrepareToShowTapTarget() {
        }

        @LayoutRes
        fun getAdapterItemLayout(): Int {
            return R.layout.cat_exposed_dropdown_popup_item
        }

        override fun onRecipeFavoriteItemLongClicked(position: Int, recipe: Recipe, viewTransform: View) {
        }
    }
