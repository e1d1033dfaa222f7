package fr.talvitra.talvitra.ui.home.kitchencontent

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import com.google.android.material.button.MaterialButton
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.databinding.ViewChipBinding
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.setChecked
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.productreviews.ProductReviewsActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import fr.talvitra.talvitra.utils.dpToPx

class KitchenDetailActivity :
    BaseActivity(),
    DatePickerFragment.DatePickerDialogListener,
    SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface,
    BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface,
    SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
    BottomSheetFlagItFragment.FragProductListenter,
    SupportDarkTheme {

    private var kitchen: Kitchen? = null

    private val categoriesChips: MutableList<BlackChip> = mutableListOf()

    private var ratingValue: Float = 0f

    private var onRatingListener: RatingBar.OnRatingBarChangeListener? = null

    companion object

    private fun setUpCategories() {
        // Each emission rebuilds the chips from scratch, so the list and the group are cleared
        // first to keep chips from piling up. The listeners below are set again on every emission
        // and replace the earlier ones.
        repository.getCategories().observe(this) { categories ->
            categoriesChips.clear()
            binding.categoriesGroup.removeAllViews()
            categories.forEach { category ->
                val categoryChip = ViewChipBinding.inflate(layoutInflater, binding.categoriesGroup, false)
                val chip = categoryChip.chip
                // Each chip gets a unique id so that the group's checkedChipId can be mapped back
                // to its chip.
                chip.id = View.generateViewId()
                chip.text = category.name
                // The category id is kept in the tag and read back with toString().toIntOrNull().
                // A tag that is not an integer gives null.
                chip.tag = category.id
                categoriesChips.add(chip)
                binding.categoriesGroup.addView(chip)
            }
            binding.categoriesGroup.setOnCheckedStateChangeListener { group, checkedIds ->
                categoriesChips.firstOrNull { it.id == group.checkedChipId }?.let { selectedChip ->
                    categoriesChips.setChecked(selectedChip)
                    val categoryId = selectedChip.tag.toString().toIntOrNull()
                    // A request is sent only when the choice differs from the stored one, so
                    // checking the current category from code sends nothing. While kitchen is null
                    // the right side is null, so any non-null id is sent.
                    if (categoryId != kitchen?.prioritizationCookingId) {
                        updateKitchen(EditKitchenRequest(prioritizationCookingId = categoryId))
                    }
                }
            }
            binding.layoutCategoryHeader.setSafeOnClickListener {
                binding.btnCategorySection.showHideSectionContent(binding.layoutCategoryContent)
            }

            binding.btnCategorySection.setSafeOnClickListener {
                binding.btnCategorySection.showHideSectionContent(binding.layoutCategoryContent)
            }
        }
    }

    private fun selectCategory(categoryId: Int?) {
        // A missing extra counts as false, which hides the category section.
        val showCategorySession = intent.extras?.getBoolean("detail:extra_show_category_session") ?: false
        val view = binding.layoutCategorySection
        if (showCategorySession) {
            // Nothing is checked when no chip matches, for example when categoryId is null or the
            // categories have not arrived yet.
            categoriesChips.firstOrNull { it.tag.toString().toIntOrNull() == categoryId }?.let {
                binding.categoriesGroup.check(it.id)
            }
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    // Storage
    private fun setUpStorage() {
        binding.layoutSectionHeader.setSafeOnClickListener {
            checkToShowHideStorageSectionContent()
        }
        binding.btnGroupSection.setSafeOnClickListener {
            checkToShowHideStorageSectionContent()
        }
    }

    // Tips

    private fun setUpTips() {
        binding.layoutTipsHeader.setSafeOnClickListener {
            checkToShowHideTipsContent()
        }
        binding.btnGroupTips.setSafeOnClickListener {
            checkToShowHideTipsContent()
        }
    }

    // Quantity

    private fun setUpQuantity() {
        binding.layoutQuantityHeader.setOnClickListener {
            checkToShowHideQuantityContent()
        }
        binding.btnGroupQuantity.setOnClickListener {
            checkToShowHideQuantityContent()
        }
    }

    // Product Detail

    private fun setUpProductDetail() {
        binding.layoutProductDetailHeader.setOnClickListener {
            checkToShowHideProductDetailContent()
        }
        binding.btnGroupProductDetail.setOnClickListener {
            checkToShowHideProductDetailContent()
        }
    }

    // Review

    /**
     * Set up Product review section
     */
    private fun setupProductReview() {
        binding.vLnLtProductReviewHeader.setOnClickListener {
            checkToShowHideProductReviewContent()
        }
        binding.btnProductReview.setOnClickListener {
            checkToShowHideProductReviewContent()
        }
        binding.btnWriteAReview.setOnClickListener {
        }
        binding.btnWriteAReview.visibility = View.GONE

        binding.anonymousRating.setSafeOnClickListener {
            showAnonymousSignUpRequired {
            }
        }

        // Tapping the rating opens the review section and scrolls to it
        binding.vFlProductRating.setOnClickListener {
            // The "open" tag is set by showHideSectionContent. Toggling only when the section is
            // not open means a tap on the rating never collapses it.
            if (binding.btnProductReview.tag != "open") {
                checkToShowHideProductReviewContent()
            }

            binding.appbarLayout.setExpanded(false)
            // This runs after the pending layout pass, so the expanded section and the collapsed
            // app bar are measured before scrolling.
            binding.scrollView.post {
                val location = IntArray(2)
                binding.btnProductReview.getLocationOnScreen(location);
                // The scroll target is the button's screen y minus (image height - 56). For
                // example, y = 1200 and height = 600 scroll to 656.
                binding.scrollView.scrollTo(0, location[1] - (binding.kitchenImage.height - 56))
            }
        }
    }

    /**
     * UpdateReview section content with proper visibility and setting possible values
     */
    private fun updateReviewContent(kitchen: Kitchen) {
        // With no product, the rating UI and review content are hidden. The early return also
        // leaves the read-all-reviews click unset.
        if (kitchen.product == null) {
            hideRatingUi()
            binding.vLnLtProductReviewContent.visibility = View.GONE
            return
        }

        binding.readAllReviews.setSafeOnClickListener {
            // If the product id is null, -1 is passed.
            startActivity(ProductReviewsActivity.getIntent(this, kitchen.product?.id ?: -1))
        }

        binding.vLnLtProductReview.visibility = View.VISIBLE

        // A missing review shows zero stars.
        binding.rating.rating = (kitchen.review?.rating ?: 0.0).toFloat()
        binding.ratingTop.rating = (kitchen.review?.rating ?: 0.0).toFloat()
        showRatingUi()

        if (kitchen.review == null) {
            binding.ratingAvgCount.visibility = View.GONE
            binding.ratingAvgCountTop.visibility = View.GONE
            binding.vLnLtProductRating.visibility = View.GONE
        } else {
            // This branch only runs when review is non-null. A null quantity shows "(0)".
            binding.ratingAvgCount.text = "(${kitchen.review!!.quantity ?: 0})"
            binding.ratingAvgCountTop.text = "(${kitchen.review!!.quantity ?: 0})"
            binding.ratingAvgCount.visibility = View.VISIBLE
            binding.ratingAvgCountTop.visibility = View.VISIBLE
        }

        // The listener is replaced on each update, so only one listener stays attached.
        binding.ratingBar.setOnRatingBarChangeListener(null)
        binding.ratingBar.setOnRatingBarChangeListener(onRatingListener)

        // Anonymous users get an overlay whose tap asks them to sign up.
        if (ProfileFragment.user?.isAnonyMousUser() == true) {
            binding.anonymousRating.visibility = View.VISIBLE
        } else {
            binding.anonymousRating.visibility = View.GONE
        }
    }

    /**
     * Hide rating views
     */
    private fun hideRatingUi() {
        binding.vFlProductRating.visibility = View.GONE
        binding.vLnLtProductRating.visibility = View.GONE

        val layoutParams = binding.vTvShadowValue.layoutParams
        val params = layoutParams as? ViewGroup.MarginLayoutParams
        params?.let {
            // 16 dp is converted to pixels before the margins are set.
            val margin = 16.dpToPx()
            it.setMargins(margin, margin, margin, margin)
        }

        binding.vTvShadowValue.layoutParams = params
    }

    /**
     * Show rating views
     */
    private fun showRatingUi() {
        binding.vFlProductRating.visibility = View.VISIBLE
        binding.vLnLtProductRating.visibility = View.VISIBLE
    }

    /**
     * Show the rating bottom sheet for the given product
     */
    private fun showRatingFragment(productId: Int) {
        val bottomSheetFragment = BottomSheetFlagItFragment()
        val autoSuggest = Bundle()
        autoSuggest.putInt("productId", productId)
        // The flag bottom sheet is reused in rating mode, with the last rating value as its
        // starting point.
        autoSuggest.putBoolean("ratingMode", true)
        autoSuggest.putFloat("ratingValue", ratingValue)
        bottomSheetFragment.arguments = autoSuggest
        bottomSheetFragment.setFragProductListenter(this)
        bottomSheetFragment.show(supportFragmentManager, BottomSheetFlagItFragment.FRAGMENT_TAG)
    }

    // Nutrition

    fun setUpNutrition() {
        binding.layoutNutrtionHeader.setOnClickListener {
            checkToShowHideNutritionContent()
        }
        binding.btnGroupNutrition.setOnClickListener {
            checkToShowHideNutritionContent()
        }
    }

    // Product Detail History

    fun setUpHistory() {
        binding.layoutProductDetails.setOnClickListener {
            checkToShowHideProductDetailsSectionContent()
        }
        binding.btnProductDetails.setOnClickListener {
            checkToShowHideProductDetailsSectionContent()
        }
        binding.layoutHistoryHeader.setOnClickListener {
            checkToShowHideHistoryContent()
        }
        binding.btnGroupHistory.setOnClickListener {
            checkToShowHideHistoryContent()
        }
    }

    /**
     * The tag toggles between "open" and "close". Any other tag, including none, counts as closed,
     * so the first tap opens the section. The icon and content description change together with
     * the visibility.
     */
    private fun MaterialButton.showHideSectionContent(content: View) {
        if (tag == "open") {
            tag = "close"
            setIconResource(R.drawable.ic_arrow_next)
            contentDescription = getString(R.string.label_general_expand_icon)
            content.visibility = View.GONE
        } else {
            tag = "open"
            setIconResource(R.drawable.ic_arrow_down)
            contentDescription = getString(R.string.label_general_collpase_icon)
            content.visibility = View.VISIBLE
        }
    }

    private fun checkToShowHideProductDetailsSectionContent() {
        binding.btnProductDetails.showHideSectionContent(binding.layoutProductDetailsContent)
    }

    private fun checkToShowHideStorageSectionContent() {
        binding.btnGroupSection.showHideSectionContent(binding.layoutSectionContent)
    }
}
