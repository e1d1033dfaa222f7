package fr.talvitra.talvitra.ui.home.kitchencontent

import android.graphics.Color
import android.transition.Transition
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.utils.AppUtils

/**
 * Detail screen for either a kitchen entry or a search result. Either one may be null, so each
 * loader checks which one is present.
 */
class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener,
    SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface,
    BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface,
    SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
    BottomSheetFlagItFragment.FragProductListenter, SupportDarkTheme {

    private var kitchen: Kitchen? = null
    private var kitchenSeached: SearchDataItem? = null
    /**
     * Stays null until callAddIngredientsToKitchen sets it to true along with
     * ingredientToAddToKitchen.
     */
    private var hadAddedItemToKitchen: Boolean? = null
    private var ingredientToAddToKitchen: AddIngredientRequest? = null

    /**
     * kitchenSeached must be non-null here, because the !! throws otherwise. The score block is
     * hidden when the result has no product.
     */
    private fun getSearchedScore() {

        if (kitchenSeached!!.product != null) {
            binding.layoutNutrscore.visibility = View.VISIBLE

            // With neither score present, a grey "?" is shown, and tapping it or its subtitle
            // expands the nutrition section and scrolls to it.
            if (kitchenSeached!!.product!!.nutriscore_imported == null && kitchenSeached!!.product!!.nutriscore_calculated == null) {
                binding.missingNutriScore.visibility = View.VISIBLE
                binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_gray)
                binding.scoreColor1.text = "?"
                binding.nutriText1.textSize = 15F
                binding.nutriText1.text = getString(R.string.nutriscore_not_calculated_title)
                binding.KeepTheProduct1.text = getString(R.string.nutriscore_not_calculated_subtitle)
                binding.KeepTheProduct1.setTextColor(Color.rgb(255,140,0))
                if (binding.KeepTheProduct1.isClickable){
                }
                binding.KeepTheProduct1.setOnClickListener {
                    // The tag, arrow icon and content description together record that the
                    // nutrition group is expanded, so they are set as a set.
                    binding.btnGroupNutrition.tag = "open"
                    binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_down)
                    binding.btnGroupNutrition.contentDescription =
                        getString(R.string.label_general_collpase_icon)
                    binding.layoutNutritionContent.visibility = View.VISIBLE
                    binding.layoutNutriscore2.visibility = View.VISIBLE

                    showSearchedNutriScoreInformation()
                    // Posted so the scroll runs after layout. layoutNutritionContent has only just
                    // become visible, so its y is not measured until then.
                    binding.scrollView.post {
                        binding.scrollView.scrollTo(0, binding.layoutNutritionContent.y.toInt())
                    }
                }
                if(binding.scoreColor1.isClickable){}
                binding.scoreColor1.setOnClickListener {
                    binding.btnGroupNutrition.tag = "open"
                    binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_down)
                    binding.btnGroupNutrition.contentDescription =
                        getString(R.string.label_general_collpase_icon)
                    binding.layoutNutritionContent.visibility = View.VISIBLE
                    binding.layoutNutriscore2.visibility = View.VISIBLE
                    showSearchedNutriScoreInformation()
                    binding.scrollView.post {
                        binding.scrollView.scrollTo(0, binding.layoutNutritionContent.y.toInt())
                    }
                }

            } else {
                val score: Double
                val reelScore: Double
                if (kitchenSeached!!.product!!.nutriscore_imported != null) {
                    score = kitchenSeached!!.product!!.nutriscore_imported!!
                    // An imported score is mapped onto a 0 to 7 display scale. For example,
                    // imported 5 gives (5 * -2 + 70) / 10 = 6.0, and imported 35 gives 0.0.
                    reelScore = ((kitchenSeached!!.product!!.nutriscore_imported!! * -2) + 70) / 10
                    Log.d("kitchenDebug", "imported" + reelScore)
                } else {
                    score = kitchenSeached!!.product!!.nutriscore_calculated!!
                    // When only the calculated score exists, nutriscore_calculated_100 must also
                    // be set, or the !! throws. For example, 65 is shown as 6.5.
                    reelScore = kitchenSeached!!.product!!.nutriscore_calculated_100!! / 10
                    Log.d("kitchenDebug", "calculated" + reelScore)
                }

                binding.scoreColor2.text = "$reelScore"
                binding.scoreColor2.setTextColor(
                    Color.rgb(
                        255,
                        255,
                        255
                    )
                )

                // The colour band comes from the raw score, not the displayed reelScore: 3 or less
                // is green, above 3 up to 10 is yellow, and above 10 is red. Imported 5 shows
                // "6.0" on yellow.
                if (score <= 3) {
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_green)
                    binding.KeepTheProduct2.text = getString(R.string.green_nutriscore_subtitle)
                    binding.nutriText2.text = getString(R.string.green_nutriscore_title)
                } else if (score > 3 && score <= 10) {
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_yellow)
                    binding.KeepTheProduct2.text = getString(R.string.orange_nutriscore_subtitle)
                    binding.nutriText2.text = getString(R.string.orange_nutriscore_title)
                } else if (score > 10) {
                    binding.scoreColor2.setBackgroundResource(R.drawable.nutri_score_indicator_red)
                    binding.KeepTheProduct2.text = getString(R.string.red_nutriscore_subtitle)
                    binding.nutriText2.text = getString(R.string.red_nutriscore_title)
                }
            }
        } else {
            binding.layoutNutrscore.visibility = View.GONE
        }
    }

    /**
     * Name and image load for either source, but the nutriscore block is filled here only for a
     * kitchen entry.
     */
    private fun loadItem() {
        loadName()
        loadImage(kitchen,kitchenSeached)
        if(kitchen!=null){
            getNutriScoreInfo()
        }
    }


    private fun getNutriScoreInfo() {
        // Reached only when kitchen is non-null (see loadItem). The block is also hidden when the
        // show-nutriscore setting is off.
        if (kitchen!!.product != null && AppUtils.getShowNutriscore(this)) {
            binding.layoutNutrscore.visibility = View.VISIBLE

            if (kitchen!!.product!!.nutriscore_imported == null && kitchen!!.product!!.nutriscore_calculated == null) {
                binding.missingNutriScore.visibility = View.VISIBLE
                binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_gray)
                binding.scoreColor1.text = "?"
                binding.nutriText1.textSize = 15F
                binding.nutriText1.text = getString(R.string.nutriscore_not_calculated_title)
                binding.KeepTheProduct1.text = getString(R.string.nutriscore_not_calculated_subtitle)
                binding.KeepTheProduct1.setTextColor(Color.rgb(255,140,0))
                if (binding.KeepTheProduct1.isClickable){
                }
                binding.KeepTheProduct1.setOnClickListener {
                    scrollIncomplete()

                }
                if(binding.scoreColor1.isClickable){}
                binding.scoreColor1.setOnClickListener {
                    scrollIncomplete()
                }

            } else {
                val score: Double
                val reelScore: Double
                if (kitchen!!.product!!.nutriscore_imported != null) {
                    score = kitchen!!.product!!.nutriscore_imported!!
                    // Same mapping as in getSearchedScore. Imported 2 gives (2 * -2 + 70) / 10 =
                    // 6.6 on a green background.
                    reelScore = ((kitchen!!.product!!.nutriscore_imported!! * -2) + 70) / 10
                    Log.d("kitchenDebug", "imported" + score)
                } else {
                    score = kitchen!!.product!!.nutriscore_calculated!!
                    reelScore = kitchen!!.product!!.nutriscore_calculated_100!! / 10
                }

                binding.scoreColor1.text = "$reelScore"
                binding.scoreColor1.setTextColor(
                    Color.rgb(
                        255,
                        255,
                        255
                    )
                )

                if (score <= 3) {
                    binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_green)
                    binding.KeepTheProduct1.text = getString(R.string.green_nutriscore_subtitle)
                    binding.nutriText1.text = getString(R.string.green_nutriscore_title)
                } else if (score > 3 && score <= 10) {
                    binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_yellow)
                    binding.KeepTheProduct1.text = getString(R.string.orange_nutriscore_subtitle)
                    binding.nutriText1.text = getString(R.string.orange_nutriscore_title)
                } else if (score > 10) {
                    binding.scoreColor1.setBackgroundResource(R.drawable.nutri_score_indicator_red)
                    binding.KeepTheProduct1.text = getString(R.string.red_nutriscore_subtitle)
                    binding.nutriText1.text = getString(R.string.red_nutriscore_title)
                }
            }
        } else {
            binding.layoutNutrscore.visibility = View.GONE
        }
    }

    private fun scrollIncomplete(){
        binding.btnGroupNutrition.tag = "open"
        binding.btnGroupNutrition.setIconResource(R.drawable.ic_arrow_down)
        binding.btnGroupNutrition.contentDescription =
            getString(R.string.label_general_collpase_icon)
        binding.layoutNutritionContent.visibility = View.VISIBLE
        binding.layoutNutriscore2.visibility = View.VISIBLE
        // Unlike the search-result path, this fills the section from the kitchen entry.
        showNutriScoreInformation()
        binding.scrollView.post {
            binding.scrollView.scrollTo(0, binding.layoutNutritionContent.y.toInt())
        }
    }

    private fun loadImage(kitchen: Kitchen?, searchItem: SearchDataItem?)
    {
        // With a shared element enter transition, the first load happens now and the full-size
        // load waits for the transition to end. Without one, the full-size image loads at once.
        val transitionAdded = addTransitionListener()

        if (transitionAdded) {
            loadThumbnail(kitchen, searchItem)
        } else {
            loadFullSizeImage(kitchen,searchItem)
        }
    }

    private fun loadName()
    {
        binding.kitchenName.text = getKitchenName()
    }

    fun getKitchenName() : String?
    {
        // Fallback order is the entry name, then the ingredient name if that name is exactly "",
        // then the search result's displayName if still null. A null result leaves the view's text
        // empty.
        var name = kitchen?.name
        if (name.equals("")) name = kitchen?.ingredient?.ingredientName
        if ( name == null) name = kitchenSeached?.displayName
        return name
    }

    private fun loadFullSizeImage(kitchen: Kitchen?, searchItem: SearchDataItem?) {
        val ingredientRequestOptionsFullImage =
            RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)

        if (kitchen!=null){
            // Tied to the view's lifecycle, so the load is dropped when the view goes away.
            Glide.with(binding.kitchenImage)
                .load(kitchen.imageUrlFullSize)
                .apply(ingredientRequestOptionsFullImage)
                .into(binding.kitchenImage)
        } else if (searchItem != null) {
            Glide.with(binding.kitchenImage)
                .load(searchItem.urlImageFullSize)
                .apply(ingredientRequestOptionsFullImage)
                .into(binding.kitchenImage)
        }
    }

    private fun loadThumbnail(kitchen: Kitchen?, searchItem: SearchDataItem?) {
        val ingredientRequestOptionsThumnail =
            RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)

        if (kitchen!=null){
            // Tied to the application context, so the request is not cancelled with the activity.
            Glide.with(applicationContext)
                .load(kitchen.imageUrlFullSize)
                .apply(ingredientRequestOptionsThumnail)
                .into(binding.kitchenImage)
        } else if (searchItem != null) {
            Glide.with(applicationContext)
                .load(searchItem.urlImageFullSize)
                .apply(ingredientRequestOptionsThumnail)
                .into(binding.kitchenImage)
        }
    }

    private fun addTransitionListener(): Boolean {
        // Null when the window has no shared element enter transition, and then the caller loads
        // the full-size image directly.
        val transition = window.sharedElementEnterTransition
        if (transition != null) {
            transition.addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    // load the full size image once the transition ends
                    loadFullSizeImage(kitchen,kitchenSeached)
                    // Removed after the first end so the full-size load happens once.
                    transition.removeListener(this)
                }

                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {
                    // On cancel, the listener is removed without loading the full-size image.
                    transition.removeListener(this)
                }

                override fun onTransitionStart(transition: Transition) {}
            })
            return true
        }
        return false
    }

    private fun callAddIngredientsToKitchen() {
        // Does nothing without a kitchen entry.
        if (kitchen==null) return
        val kitchenList = ArrayList<Kitchen>()
        kitchenList.add(kitchen!!)
        // The request and flag are assigned before onBackPressed() leaves the screen, so anything
        // run while leaving sees them already set.
        ingredientToAddToKitchen = getAddIngredientRequest(kitchenList)
        hadAddedItemToKitchen = true
        onBackPressed()
    }

}
