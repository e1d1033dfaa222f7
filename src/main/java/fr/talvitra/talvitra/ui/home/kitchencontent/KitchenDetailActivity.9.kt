package fr.talvitra.talvitra.ui.home.kitchencontent

import android.net.Uri
import android.view.View
import android.widget.ArrayAdapter
import com.google.android.material.chip.Chip
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.KitchenType
import fr.talvitra.talvitra.repository.models.ImageLocal
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.fragit.ImagePreviewAdapter
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.ConvertWeight
import fr.talvitra.talvitra.utils.format
import android.widget.DatePicker
import java.util.Calendar
import java.util.Date

class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener, SpiecesManagementView.SpiecesManagementViewInterface, BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface, BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface, SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface, BottomSheetFlagItFragment.FragProductListenter, SupportDarkTheme {

    private lateinit var images: ArrayList<ImageLocal>
    private lateinit var imagePreviewAdapter: ImagePreviewAdapter
    private lateinit var lastImagePosition: ImageLocal

    enum class ImageResourceType {
        GOOGLE,
        OTHER
    }

    var isSearchManualCalled: Boolean? = null
    var isSearchManualCalledRequireAssociation: Boolean? = null

    private var kitchenSeached: SearchDataItem? = null

    private var onTouchIngredient: View.OnTouchListener? = null

    private fun handleAcction(destination: Chip) {
        // The chip tag must hold an integer string. A null tag becomes "null" and, like any
        // non-numeric tag, throws NumberFormatException.
        updateKitchen(
            EditKitchenRequest(
                actionId = destination.tag.toString().toInt()
            )
        )
    }

    private fun showProductDataOnView(product: Product?) {
        binding.layoutTips.visibility = View.GONE

        // Nutrition fields are written only when non-null, so a null value leaves the field's
        // current text.
        if (product?.sodium != null) {
            binding.sodium.setText("" + product.sodium)
        }

        if (product?.sugar != null) {
            binding.sugar.setText("" + product.sugar)
        }

        if (product?.fibers != null) {
            binding.fibers.setText("" + product.fibers)
        }

        if (product?.calories != null) {
            binding.calories.setText("" + product.calories)
        }

        if (product?.fat != null) {
            binding.fat.setText("" + product.fat)
        }

        if (product?.carbs != null) {
            binding.carbs.setText("" + product.carbs)
        }

        if (product?.proteins != null) {
            binding.protein.setText("" + product.proteins)
        }

        if (product?.saturated_fat != null) {
            binding.saturated.setText("" + product.saturated_fat)
        }

        if (product?.quantity != null && product.unit != null) {
            // With no loaded user the weight field is cleared. Without both quantity and unit it
            // shows "-".
            ProfileFragment.user?.let {
                binding.weight.setText(
                    ConvertWeight.showVauleBaseOnMetricSystemAndType(
                        KitchenType.PRODUCT,
                        product.quantity?.toDouble() ?: 0.0,
                        product.unit
                            ?: "",
                        this
                    )
                )
            } ?: run {
                binding.weight.setText("")
            }
        } else {
            binding.weight.setText("-")
        }

        if (product?.productName != null) {
            binding.productName.setText("" + product.productName)
        }

        // Unlike the fields above, this is set even when null.
        binding.brandName.setText(product?.brandsName)

        if (product?.quantity != null) {
            binding.weightVolume2.setText("" + product.quantity)
        }

        binding.unit2.setText(product?.unit)

        binding.ingredientName.setText(product?.associatedIngredient?.ingredientName)

        if (product?.images != null) {
            if (product.images!!.size > 0) {
                for (path in product.images!!) {
                    addImageAndNotSelectIt(
                        path,
                        Uri.parse(path),
                        ImageResourceType.GOOGLE
                    )
                    // Runs on every pass of the loop, so the first image ends up selected whatever
                    // the list length.
                    setNewImageSelectedAt(0)
                }
            } else { // no product image: show only the default item
                // With no product images, only the default item is shown. lastImagePosition must
                // be initialized before this runs, or the lateinit access throws.
                images.add(lastImagePosition)
                imagePreviewAdapter.swap(images)
            }
        } else { // no product image: show only the default item
            images.add(lastImagePosition)
            imagePreviewAdapter.swap(images)
        }

        if (product?.servingSize != null) {
            binding.servingSize.setText("" + product.servingSize)
        }

        // Flag-it is offered only for products that have a barcode.
        if (product?.barcode != null) {
            binding.barcodeField.setText(product.barcode)
            binding.flagItLayout.visibility = View.VISIBLE
        } else {
            binding.barcodeInputLayout.visibility = View.GONE
            binding.flagItLayout.visibility = View.GONE
        }

        // A null flag counts as false. When association is required, ingredientName stays editable
        // so an ingredient can still be linked. Otherwise every field is locked and images and
        // actions are hidden.
        if (isSearchManualCalled == true) {
            if (isSearchManualCalledRequireAssociation == true) {
                AppUtils.disableEditable(binding.sodium)
                AppUtils.disableEditable(binding.sugar)
                AppUtils.disableEditable(binding.fibers)
                AppUtils.disableEditable(binding.calories)
                AppUtils.disableEditable(binding.fat)
                AppUtils.disableEditable(binding.carbs)
                AppUtils.disableEditable(binding.protein)
                AppUtils.disableEditable(binding.saturated)
                AppUtils.disableEditable(binding.servingSize)
                AppUtils.disableEditable(binding.weightVolume2)
                AppUtils.disableEditable(binding.unit2)
                AppUtils.disableEditable(binding.brandName)
                AppUtils.disableEditable(binding.productName)
            } else {
                AppUtils.disableEditable(binding.sodium)
                AppUtils.disableEditable(binding.sugar)
                AppUtils.disableEditable(binding.fibers)
                AppUtils.disableEditable(binding.calories)
                AppUtils.disableEditable(binding.fat)
                AppUtils.disableEditable(binding.carbs)
                AppUtils.disableEditable(binding.protein)
                AppUtils.disableEditable(binding.saturated)
                AppUtils.disableEditable(binding.servingSize)
                AppUtils.disableEditable(binding.weightVolume2)
                AppUtils.disableEditable(binding.unit2)
                AppUtils.disableEditable(binding.brandName)
                AppUtils.disableEditable(binding.productName)
                AppUtils.disableEditable(binding.ingredientName)
                onTouchIngredient = null
                // Passing null removes any touch listener already set on the field.
                binding.ingredientName.setOnTouchListener(onTouchIngredient)
                AppUtils.disableEditable(binding.barcodeField)
                binding.layoutImages.visibility = View.GONE
                binding.productActionsDetails.visibility = View.GONE
                binding.productActionsNutrition.visibility = View.GONE
            }
        } else {
            // The unit dropdown is only offered when the product has no unit. An existing unit
            // stays as plain text.
            if (product?.unit == null) {
                val vUnits = resources.getStringArray(R.array.unitWeight)
                val adapter =
                    ArrayAdapter<String>(this, R.layout.cat_exposed_dropdown_popup_item, vUnits)
                binding.unit2.setAdapter(adapter)
            }
        }

        binding.kitchenImage.setOnClickListener {
            // Tapping does nothing when there is no product.
            product?.let {
                checkToShowHideProductDetailContent()
                binding.appbarLayout.setExpanded(false)
                // Posted so the scroll runs after layout, once heights and screen positions are
                // measured. The 56 is in raw pixels, since scrollTo takes pixels. Example: button
                // group at y=900 and image height 400 scrolls to 556.
                binding.scrollView.post {
                    val outLocation = IntArray(2)
                    binding.btnGroupProductDetail.getLocationOnScreen(outLocation)
                    binding.scrollView.scrollTo(
                        0,
                        (outLocation[1] - binding.kitchenImage.height + 56)
                    )
                }
            }
        }
    }

    private fun showContentBaseOnSearchData(kitchen: SearchDataItem?) {

        // Loads from the kitchenSeached field, not from the kitchen parameter.
        loadImage(null, kitchenSeached)

        // An ingredient takes precedence, so a product in the same item is ignored.
        if (kitchen?.ingredient != null) {
            showIngredientDataOnView(
                ingredient = kitchen.ingredient!!
            )
        } else if (kitchen?.product != null) {
            showProductDataOnView(product = kitchen.product)
        }

        binding.kitchenName.setText(kitchen?.displayName)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {

        // getInstance() holds the current time of day, and set() leaves it unchanged, so the
        // stored millis include today's hour and minute. DatePicker months are 0-based, like
        // Calendar's.
        val selectedDate = Calendar.getInstance()
        selectedDate.set(year, month, day)

        binding.expiredDate.setText(
            Date(selectedDate.timeInMillis).format()
        )

        updateKitchen(
            EditKitchenRequest(
                expiredDate = selectedDate.timeInMillis
            )
        )
    }
}
