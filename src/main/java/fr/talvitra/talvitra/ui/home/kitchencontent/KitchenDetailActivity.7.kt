package fr.talvitra.talvitra.ui.home.kitchencontent

import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.shopping.ShoppingHistoryAdapter
import fr.talvitra.talvitra.utils.AppUtils
import javax.inject.Inject

/**
 * This screen shows a product either from a kitchen entry or from a search result, with sections
 * that expand and collapse.
 */
class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener,
    SpiecesManagementView.SpiecesManagementViewInterface, BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface,BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface,SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,BottomSheetFlagItFragment.FragProductListenter,SupportDarkTheme {

    @Inject
    lateinit var repository: FeedRepository

    private var kitchen : Kitchen?= null

    private var kitchenSeached : SearchDataItem?= null

    /**
     * This stays null until a delete call fails with error code 205.
     */
    private var shoppingListClosed: Boolean? = null

    private var isDeleted:Boolean=false

    private lateinit var shoppingHistoryAdapter: ShoppingHistoryAdapter




    private fun checkToShowHideTipsContent() {
        showHideSectionContent(
                binding.btnGroupTips,
                binding.layoutTipsContent
        )
    }

    private fun checkToShowHideQuantityContent() {
        showHideSectionContent(
                binding.btnGroupQuantity,
                binding.layoutQuantityContent
        )
    }
    /**
     * This fills the same nutriscore views as showNutriScoreInformation, but for a product reached
     * through search.
     */
    private fun showSearchedNutriScoreInformation() {
        if(kitchenSeached?.product != null && AppUtils.getShowNutriscore(this)){
            binding.layoutNutriscore2.visibility =View.VISIBLE
            if(kitchenSeached?.product?.nutriscore_imported == null && kitchenSeached?.product?.nutriscore_calculated == null ){
                binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_gray)
                binding.scoreColor2.text = "?"
                binding.nutriText2.text =getString(R.string.nutriscore_not_calculated_title)
                binding.nutriText2.textSize =15f
                binding.KeepTheProduct2.text=getString(R.string.nutriscore_not_calculated_subtitle)
                return
            }else{
                // the raw score decides the colour, the converted one is displayed
                val scoreValue = if(kitchenSeached?.product?.nutriscore_imported != null){
                    kitchenSeached?.product?.nutriscore_imported!!
                }else{
                    kitchenSeached?.product?.nutriscore_calculated!!
                }
                val nutriscore = if(kitchenSeached?.product?.nutriscore_imported != null){
                    // s'il y a un sys imported
                    val a = (kitchenSeached?.product?.nutriscore_imported!! * -2 +70)/10
                    Log.d("devtester","imported"+a)
                    a

                }else{
                    // s'il y a un sys calculé
                    val b = (kitchenSeached?.product?.nutriscore_calculated_100!!)/10
                    Log.d("devtester","calculated"+b)
                    b
                }
                binding.scoreColor2.text = nutriscore.toString()
                binding.scoreColor2.setTextColor(Color.rgb(255, 255, 255))
                // The bands are the same as for a kitchen product: up to 3 green, up to 10 yellow,
                // above that red.
                if(scoreValue <= 3.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_green)
                    binding.KeepTheProduct2.text=getString(R.string.green_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.green_nutriscore_title)
                }else if(scoreValue > 3.0 && scoreValue <= 10.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_yellow)
                    binding.KeepTheProduct2.text=getString(R.string.orange_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.orange_nutriscore_title)
                }else if(scoreValue > 10.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_red)
                    binding.KeepTheProduct2.text=getString(R.string.red_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.red_nutriscore_title)
                }
            }

        }
    }
    private fun checkToShowHideNutritionContent() {

        // Any tag other than "open", including an unset one, counts as collapsed, so the first tap
        // expands the section.
        if (binding.btnGroupNutrition.tag == "open") {
            // show hide content
            binding.btnGroupNutrition.tag = "close"
            binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_next)
            binding.btnGroupNutrition.contentDescription = getString(R.string.label_general_expand_icon)
            binding.layoutNutritionContent.visibility = View.GONE
            // The nutriscore block is shown by the show methods rather than by this layout, so
            // collapsing has to hide it separately.
            binding.layoutNutriscore2.visibility = View.GONE

        } else {
            //change icon
            binding.btnGroupNutrition.tag = "open"
            binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_down)
            binding.btnGroupNutrition.contentDescription = getString(R.string.label_general_collpase_icon)
            binding.layoutNutritionContent.visibility = View.VISIBLE
            if(kitchen !=null){
                showNutriScoreInformation()
            }

            // If both kitchen and kitchenSeached are set, this runs last and its values replace
            // the kitchen ones in the shared views.
            if(kitchenSeached !=null){
                showSearchedNutriScoreInformation()
            }

        }
    }


    private fun showNutriScoreInformation() {
        if(kitchen?.product != null){
            binding.layoutNutriscore2.visibility =View.VISIBLE
            // With neither score present, the badge shows a gray "?" and the method returns before
            // any colour band is applied.
            if(kitchen!!.product!!.nutriscore_imported==null && kitchen!!.product!!.nutriscore_calculated ==null){
                binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_gray)
                binding.scoreColor2.text = "?"
                binding.nutriText2.text =getString(R.string.nutriscore_not_calculated_title)
                binding.nutriText2.textSize =15f
                binding.KeepTheProduct2.text=getString(R.string.nutriscore_not_calculated_subtitle)
                return
            }else{
                // the raw score decides the colour, the converted one is displayed
                val scoreValue = if(kitchen!!.product!!.nutriscore_imported != null){
                    kitchen!!.product!!.nutriscore_imported!!
                }else{
                    kitchen!!.product!!.nutriscore_calculated!!
                }

                var nutriscore = if(kitchen?.product?.nutriscore_imported != null){
                    // s'il y a un sys imported
                    val a = (kitchen!!.product!!.nutriscore_imported!! * -2 +70)/10
                    Log.d("devtester","imported"+a)
                    a

                }else{
                    // s'il y a un sys calculé
                    val b = (kitchen!!.product!!.nutriscore_calculated_100!!)/10
                    Log.d("devtester","calculated"+b)
                    b
                }
                binding.scoreColor2.text = nutriscore.toString()
                binding.scoreColor2.setTextColor(Color.rgb(255, 255, 255))
                // The colour bands use the raw score: up to 3 is green, above 3 and up to 10 is
                // yellow, and above 10 is red.
                if(scoreValue <= 3.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_green)
                    binding.KeepTheProduct2.text=getString(R.string.green_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.green_nutriscore_title)
                }else if(scoreValue > 3.0 && scoreValue <= 10.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_yellow)
                    binding.KeepTheProduct2.text=getString(R.string.orange_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.orange_nutriscore_title)
                }else if(scoreValue > 10.0){
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_red)
                    binding.KeepTheProduct2.text=getString(R.string.red_nutriscore_subtitle)
                    binding.nutriText2.text =getString(R.string.red_nutriscore_title)
                }
            }
        }

    }

    private fun checkToShowHideHistoryContent() {
        showHideSectionContent(
                binding.btnGroupHistory,
                binding.layoutHistoryContent
        )
    }

    private fun checkToShowHideProductDetailContent() {
        showHideSectionContent(
            binding.btnGroupProductDetail,
            binding.layoutProductDetailContent
        )
    }

    private fun checkToShowHideProductReviewContent() {
        showHideSectionContent(
            binding.btnProductReview,
            binding.vLnLtProductReviewContent
        )
    }


    /**
     * A null list gives an empty result. Entries without recipeNewSys are dropped and the order is
     * kept.
     */
    private fun getHistoryItemWhichContainRecipe(histories: ArrayList<History>?): ArrayList<History> {
        val listRecipe = arrayListOf<History>()
        if (histories != null) {
            for (history in histories) {
                if(history.recipeNewSys != null){
                    listRecipe.add(history)
                }
            }
        }
        return listRecipe
    }

    private fun onClickedDeleteOnHistoryItem(shoppingHistoryTracking: ShoppingHistoryTracking){
        // positionHistory indexes kitchen.history, so kitchen must be non-null here and that index
        // must still be valid.
        val history = kitchen!!.history?.get(shoppingHistoryTracking.positionHistory)
        if(history?.id !== null) {
            repository.deleteShoppingHistoryByShoppingHistoryId(history.id!!,{
                // The repository callbacks may arrive off the main thread, so every view and list
                // change is posted to the UI thread.
                runOnUiThread {
                    kitchen!!.history?.removeAt(shoppingHistoryTracking.positionHistory)
                    // Removing the last history entry means nothing is left to show, so isDeleted
                    // is set before leaving the screen.
                    if(kitchen!!.history != null && kitchen!!.history!!.size == 0){
                        isDeleted = true
                        onBackPressed()
                    }
                    // This still runs after onBackPressed, on the already shortened list.
                    shoppingHistoryAdapter.swap(kitchen!!,kitchen!!.history)
                    showFastSnackMessage(getRootView(this),it.message)
                }
            },{
                runOnUiThread {
                    showErrors(it)
                }
            },{
                runOnUiThread {
                    showGeneralNetworkError(it)
                    // Error code 205 is recorded in shoppingListClosed, and then the screen is
                    // left.
                    if(it.errorCode.toInt() == HeaderHelper.ERROR_CODE_205){
                        shoppingListClosed = true
                        onBackPressed()
                    }
                }
            })
        }
    }



    /**
     * In multi-selection the navigation icon becomes a close icon, and tapping it goes through the
     * normal back handling.
     */
    private fun setUpToolBarForMultiSelection() {
        binding.toolbar.apply {
            setNavigationIcon(ContextCompat.getDrawable(this@KitchenDetailActivity, R.drawable.close))
            navigationContentDescription = getString(R.string.label_general_x_close_icon)
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }


}
