package fr.talvitra.talvitra.ui.home.kitchencontent

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import com.google.android.material.textfield.TextInputEditText
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.models.ImageLocal
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.NoCommaInputTextField
import fr.talvitra.talvitra.ui.customviews.QuantitySliderSelection
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.fragit.ImagePreviewAdapter
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.valueToDisplay
import java.util.ArrayList
import java.util.Date

/**
 * Debounce window for filling changes: only the last slider value within this delay is sent.
 */
private const val UpdateKitchenDelay = 1_000L //1sec

class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener,
    SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface,
    BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface,
    SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
    BottomSheetFlagItFragment.FragProductListenter, SupportDarkTheme {

    private var kitchen: Kitchen? = null
    private var kitchenV2: KitchenV2? = null

    //images
    private lateinit var imagePreviewAdapter: ImagePreviewAdapter
    private lateinit var images: ArrayList<ImageLocal>
    private lateinit var lastImagePosition: ImageLocal

    private lateinit var adapterHistory: KitchenHistoryAdapter
    private lateinit var updateKitchenFillingHandler: Handler

    private fun showContentKitchenDetail() {

        // An ingredient takes precedence; the product is shown only when the kitchen has no
        // ingredient.
        if (kitchen?.ingredient != null) {
            showIngredientDataOnView(kitchen?.ingredient)
        } else kitchen?.product?.let { showProductDataOnView(it) }

        getBinding().editProductNote.setText(kitchen?.note)
        getBinding().editProductStore.setText(kitchen?.store)
        getBinding().editProductPrice.setText(kitchen?.price?.toString())

        // The second set of fields mirrors the first, so both layouts start with the same values.
        getBinding().editProductNote2.setText(kitchen?.note)
        getBinding().editProductStore2.setText(kitchen?.store)
        getBinding().editProductPrice2.setText(kitchen?.price?.toString())

        getBinding().expiredDate.setOnTouchListener(View.OnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Hit test for the end icon: a touch past width minus twice the right padding
                // minus the icon width. For example 400 - 2*16 - 24 = 344, so x >= 344 clears.
                // With no icon, only the padding margin counts.
                if (event.x >= view.width - view.paddingRight * 2 - (getBinding().editLayoutExpiredDate.endIconDrawable?.intrinsicWidth ?: 0)) {
                    //a click on the end icon clears the field
                    clearTextAndSave()
                }
                else
                {
                    //display the date picker to allow user to choose a date
                    val dateToUse : Date =  if(kitchenV2?.expiryDate!=null)
                    {
                        // The date picker opens on the stored expiry date, or on the current date
                        // when none is set.
                        Date( kitchenV2?.expiryDate!!)
                    }
                    else
                    {
                        Date()
                    }

                    val datePicker = DatePickerFragment(dateToUse)
                    datePicker.setListener(this@KitchenDetailActivity)
                    datePicker.show(supportFragmentManager, "datePicker")
                }
            }
            // Every touch is consumed, so the field's default handling, such as cursor and
            // keyboard, never runs.
            return@OnTouchListener true
        })

        kitchen?.expiryDate?.let { expiryDate ->
            val year = valueToDisplay(expiryDate)
            getBinding().expiredDate.setText(year.toString())
        }

        if (kitchen != null) {
            getBinding().spiecesManagement.showDataBaseOnKitchen(kitchen!!)
            getBinding().spiecesManagementTop.showDataBaseOnKitchen(kitchen!!)

            // Filling controls apply only to a single piece; several pieces hide both the slider
            // and the shadow.
            if (kitchen?.pieces == 1) {
                getBinding().layoutStateGroup.visibility = View.VISIBLE

                // Same 91% threshold as updateShadowView: at or above it the shadow stays hidden.
                if (kitchen!!.fillingValue < 0.91) {
                    getBinding().vFlShadowView.visibility = View.VISIBLE
                    updateShadowView(kitchen!!.fillingValue)
                }
            } else {
                getBinding().layoutStateGroup.visibility = View.GONE
                getBinding().vFlShadowView.visibility = View.GONE
            }

            getBinding().layoutStateGroup.setKitchenFilling(kitchen!!)
        }

        // The shadow follows the slider at once, while the server update is debounced.
        getBinding().layoutStateGroup.setOnQuantityChanged { value ->
            updateKitchenFilling(value.toDouble())
            //we update the shadow on the image too
            updateShadowView(value.toDouble())
        }

        //remove the focus when the drop down menu is closed
        getBinding().unit.setOnDismissListener { getBinding().unit.clearFocus() }
        getBinding().unit2.setOnDismissListener { getBinding().unit2.clearFocus() }

        adapterHistory.swap(kitchen?.history)
        if (kitchen != null) {
            updateReviewContent(kitchen!!)
        }
        selectCategory(kitchen?.prioritizationCookingId)
    }


    private fun updateKitchenFilling(value: Double) {
        // Values within 0.01 of the current filling are ignored, and a null filling counts as 0.0.
        // For example 0.505 against 0.5 sends nothing.
        if (value != kitchenV2?.filling && !(kotlin.math.abs(value-(kitchenV2?.filling?:0.0))<0.01)) {
            // Drops any pending update so that only the latest value posts. This clears every
            // message on this handler, not just filling updates.
            updateKitchenFillingHandler.removeCallbacksAndMessages(null)
            updateKitchenFillingHandler.postDelayed({
                val editKitchenRequest = EditKitchenRequest()
                // Only filling is set, so the request carries no other edits.
                editKitchenRequest.filling = value
                updateKitchen(editKitchenRequest)
            }, UpdateKitchenDelay)
        }
    }

    private fun updateShadowView(filling: Double) {
        if (100 * filling < 91.0 && kitchen?.pieces != null && kitchen?.pieces == 1) {
            getBinding().vFlShadowView.visibility = View.VISIBLE
        } else {
            getBinding().vFlShadowView.visibility = View.GONE
        }

        // Shadow covers the empty share of the image. For example, filling 0.25 on a 400 px image
        // gives 300 px. If the image has no height yet, the shadow is 0 px.
        getBinding().vShadowView.layoutParams.height =
            ((1.0 - filling) * getBinding().kitchenImage.getHeight()).toInt()
        getBinding().vShadowView.requestLayout()

        getBinding().vTvShadowValue.setText(QuantitySliderSelection.getPercentageString(filling))
    }

    private fun showIngredientDataOnView(ingredient: Ingredient?) {

        if (ingredient?.sodium != null) getBinding().sodium.setText(ingredient.sodium.toString())
        if (ingredient?.sugar != null) getBinding().sugar.setText(ingredient.sugar.toString())
        if (ingredient?.fibers != null) getBinding().fibers.setText(ingredient.fibers.toString())
        if (ingredient?.calories != null) getBinding().calories.setText(ingredient.calories.toString())
        if (ingredient?.fat != null) getBinding().fat.setText(ingredient.fat.toString())
        if (ingredient?.carbs != null) getBinding().carbs.setText(ingredient.carbs.toString())
        if (ingredient?.protein != null) getBinding().protein.setText(ingredient.protein.toString())
        if (ingredient?.saturatedFats != null) getBinding().saturated.setText(ingredient.saturatedFats.toString())

        // Shows "-" unless both weight and unit exist. Otherwise they are joined without a space,
        // as in "100g". A missing user falls to the metric branch.
        if (ProfileFragment.user?.isImperial() == true) {
            val defaultWeightAndUnit =
                ingredient?.defaultWeightUs?.let { defaultWeightUs ->
                    ingredient.baseUnitUs?.let { baseUnitUs ->
                        "$defaultWeightUs$baseUnitUs"
                    }
                } ?: "-"
            getBinding().weight.setText(defaultWeightAndUnit)
        } else {
            val defaultWeightAndUnit =
                ingredient?.defaultWeight?.let { defaultWeight ->
                    ingredient.baseUnit?.let { baseUnitMetric ->
                        "$defaultWeight$baseUnitMetric"
                    }
                } ?: "-"
            getBinding().weight.setText(defaultWeightAndUnit)


        }

        // Appends lastImagePosition on each call before refreshing the preview.
        images.add(lastImagePosition)
        imagePreviewAdapter.swap(images)

        // When no user is loaded, isImperial() is neither true nor false, so these four checks set
        // nothing.
        if (ProfileFragment.user?.isImperial() == true) {
            if (ingredient?.defaultWeightUs != null) getBinding().weightVolume.setText(
                ingredient.defaultWeightUs?.toString() ?: ""
            )
        }
        if (ProfileFragment.user?.isImperial() == false) {
            if (ingredient?.defaultWeight != null) getBinding().weightVolume.setText(
                ingredient.defaultWeight?.toString() ?: ""
            )
        }
        if (ProfileFragment.user?.isImperial() == true) {
            if (ingredient?.baseUnitUs != null) getBinding().unit.setText(ingredient.baseUnitUs.toString())
        }
        if (ProfileFragment.user?.isImperial() == false) {
            if (ingredient?.baseUnit != null) getBinding().unit.setText(ingredient.baseUnit.toString())
        }
        if (ingredient?.servingSize != null) getBinding().servingSize.setText(ingredient.servingSize.toString())

        // Nutrition values come from the ingredient and are read-only here.
        AppUtils.disableEditable(getBinding().servingSize)
        AppUtils.disableEditable(getBinding().sodium)
        AppUtils.disableEditable(getBinding().sugar)
        AppUtils.disableEditable(getBinding().fibers)
        AppUtils.disableEditable(getBinding().protein)
        AppUtils.disableEditable(getBinding().saturated)
        AppUtils.disableEditable(getBinding().calories)
        AppUtils.disableEditable(getBinding().fat)
        AppUtils.disableEditable(getBinding().carbs)
        // Product-only sections are hidden for ingredients.
        getBinding().productActionsDetails.visibility = View.GONE
        getBinding().productActionsNutrition.visibility = View.GONE
        getBinding().flagItLayout.visibility = View.GONE
        getBinding().layoutProduct.visibility = View.GONE
        // Tips show only when they are non-blank after trimming.
        if (ingredient != null && ingredient.tipsToDisplay.trim().isNotEmpty()) {
            getBinding().layoutTips.visibility = View.VISIBLE
            getBinding().scriptTips.visibility = View.VISIBLE
            getBinding().scriptTips.text = ingredient.tipsToDisplay.trim()
        } else getBinding().layoutTips.visibility = View.GONE


        //Initialize spinner unit
        val unitArray = resources.getStringArray(if (ProfileFragment.user?.isImperial() == true) R.array.ingredientUnitWeightImperial else R.array.ingredientUnitWeightMetric)

        // Create an ArrayAdapter for the spinner
        val adapter = ArrayAdapter(this, R.layout.cat_exposed_dropdown_popup_item, unitArray)

        // Unit choices follow the same imperial flag. A missing user gets metric units.
        getBinding().unit.setAdapter(adapter)
    }



}
