/*
 * A counter widget with a minus button, a plus button, a count text and a weight text, inflated
 * into this LinearLayout and driven in one of three modes. In DEFAULT mode it edits the pieces of
 * a Kitchen or KitchenV2; in SEARCH mode it edits quantitySearching for a search result; in SCAN
 * mode it edits quantitySearching for a scan history item. Callers pick the mode and listener with
 * a set...State method, then draw the data with showDataBaseOnKitchen, showDefaultSearchValue,
 * showProduct or showIngredient. Each click changes the count, redraws, and debounces the listener
 * call through a Handler, so a burst of clicks yields one delayed onPlus or onMinus. The redraw
 * sets the minus button's tag, and that tag decides whether the next minus click decrements or
 * deletes at once.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenType
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.SpeicesMamangementLayoutBinding
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.ScanHistoryDataItem
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.ConvertWeight
import fr.talvitra.talvitra.utils.numberFormatedToString
import kotlin.math.abs

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created in code or inflated from XML.
 */
class SpiecesManagementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the inflated children go straight into this LinearLayout; minus,
     * plus, spieces, defaultWeight and containerTextSpices are all reached through this binding.
     */
    private val binding = SpeicesMamangementLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    // those variable are used to delete kitchen item
    private var kitchen : Kitchen? = null
    /**
     * The DEFAULT click handlers use kitchen when it is non-null and fall back to kitchenV2
     * otherwise; both are passed to every callback. Neither showDataBaseOnKitchen overload clears
     * the other field.
     */
    private var kitchenV2 : KitchenV2? = null

    /**
     * Chooses which branch both click listeners take and which listener gets notified; it stays
     * DEFAULT until a set...State method changes it.
     */
    private var mode = SpiecesManagementMode.DEFAULT

    /**
     * When true, a count of 1 or less keeps the minus icon instead of the delete icon, and the
     * button descriptions use the profile strings without the item name.
     */
    private var isNumberUserCookFor = false
    /**
     * The count used in SEARCH and SCAN modes, starting at 1; showProduct and showIngredient also
     * use it as the weight multiplier.
     */
    private var quantitySearching = 1
    /**
     * Filled in by the show methods and put into the description format strings; descriptions
     * built before any show call get an empty name.
     */
    private var nameOfItem = ""

    // interface
    private var spiecesManagementViewInterface: SpiecesManagementViewInterface? = null
    /**
     * Notified only in SEARCH mode; set by setSearchingState.
     */
    private var spiecesManagementSearchInterface: SpiecesManagementSearchInterface? = null
    /**
     * Notified only in SCAN mode; set by setScanHistoryState.
     */
    private var spiecesManagementScanInterface: SpiecesManagementScanInterface? = null

    // search item
    var storage: SearchDataItem? = null
    /**
     * Its defaultQuantity is overwritten on each SCAN click, before the delayed callback fires.
     */
    private var scanHistoryDataItem: ScanHistoryDataItem? = null
    /**
     * Remembered by showProduct so that SEARCH clicks can recompute the weight for the new count.
     */
    private var product: Product? = null
    /**
     * Remembered by showIngredient for the same weight refresh on SEARCH clicks.
     */
    private var ingredient: Ingredient? = null

    /**
     * Handler() with no looper binds to the looper of the constructing thread. Minus and plus each
     * have their own handler, so removeCallbacksAndMessages(null) on one never cancels a pending
     * callback of the other.
     */
    private val handlerForMinus = Handler()
    /**
     * Holds at most one pending plus callback at a time, because each plus click clears it before
     * posting.
     */
    private val handlerForPlus = Handler()

    /**
     * Passed back to the search and scan listeners so they can find the item; it stays -1 until
     * the caller assigns it.
     */
    var position = -1

    // Delaying to send a result
    var delayingTime = 850.toLong()

    /**
     * Read-only view of the current search or scan count.
     */
    val defaultQuantitySearching: Int
        get() = quantitySearching

    /**
     * Both listeners are attached once here and branch on mode at click time, so a later mode
     * change takes effect without re-attaching them.
     */
    init {
        binding.minus.setOnClickListener {
            when (mode) {
                SpiecesManagementMode.DEFAULT -> {
                    // The tag comes from the last redraw. If nothing has been drawn yet the tag is
                    // null, which does not equal MINUS, so the click goes to the delete branch.
                    if (binding.minus.tag == MINUS) {
                        if (kitchen != null) {
                            kitchen?.pieces?.let {
                                // When pieces is null the let block is skipped and pieces stays
                                // null; otherwise it drops by one, for example 2 becomes 1.
                                kitchen!!.pieces = kitchen!!.pieces?.minus(1)
                            }
                            // Redrawing also re-evaluates the tag: after 2 becomes 1 the tag turns
                            // into DELETE, so the next minus click deletes, unless
                            // isNumberUserCookFor is set.
                            showDataBaseOnKitchen(kitchen!!)
                        } else {
                            // V2
                            kitchenV2?.pieces?.let {
                                kitchenV2!!.pieces = kitchenV2!!.pieces?.minus(1)
                            }
                            // Reached only when kitchen is null, so kitchenV2 must have been set
                            // by the V2 overload before any click.
                            showDataBaseOnKitchen(kitchenV2!!)
                        }

                        // Clearing the pending callback first means that three clicks within
                        // delayingTime give three onMinusWithoutDelaying calls but only one
                        // onMinus, delayingTime milliseconds after the last click.
                        handlerForMinus?.removeCallbacksAndMessages(null)
                        spiecesManagementViewInterface?.onMinusWithoutDelaying(kitchen, kitchenV2)

                        handlerForMinus?.postDelayed(
                            {
                                // The lambda reads kitchen and kitchenV2 when it runs, so the
                                // listener sees the final count after the whole burst.
                                spiecesManagementViewInterface?.onMinus(kitchen, kitchenV2)
                            },
                            delayingTime
                        )
                    } else {
                        // delete item without [delayingTime]
                        spiecesManagementViewInterface?.onDelete(kitchen, kitchenV2)
                    }
                }
                // Same debounce as DEFAULT, but it counts quantitySearching and reports storage
                // and position.
                SpiecesManagementMode.SEARCH -> {
                    if (binding.minus.tag == MINUS) {
                        // There is no lower bound here. Clicks cannot push the count under 1,
                        // though, because at 1 showDefaultSearchValue either tags the button
                        // DELETE or disables it in cook-for mode.
                        quantitySearching -= 1
                        showDefaultSearchValue(quantitySearching)
                        // Written at once so that the storage item holds the new count even if the
                        // view is rebound before the delayed callback.
                        storage?.defaultSearchingQuantity = quantitySearching

                        handlerForMinus?.removeCallbacksAndMessages(null)

                        handlerForMinus?.postDelayed(
                            {
                                spiecesManagementSearchInterface?.onMinus(storage, position)
                            },
                            delayingTime
                        )
                    } else {
                        // delete item without [delayingTime]
                        spiecesManagementSearchInterface?.onDelete(storage, position)
                    }

                    // Both weight refreshes are attempted. A null ingredient or product makes !!
                    // throw and the catch skips that refresh. If both are set, the product text is
                    // written last and is the one shown.
                    try {
                        showIngredient(ingredient!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        showProduct(product!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Like SEARCH, but it writes to scanHistoryDataItem and does no weight refresh.
                SpiecesManagementMode.SCAN -> {

                    if (binding.minus.tag == MINUS) {
                        quantitySearching -= 1
                        showDefaultSearchValue(quantitySearching)
                        scanHistoryDataItem?.defaultQuantity = quantitySearching

                        handlerForMinus?.removeCallbacksAndMessages(null)

                        handlerForMinus?.postDelayed(
                            {
                                spiecesManagementScanInterface?.onMinus(scanHistoryDataItem, position)
                            },
                            delayingTime
                        )
                    } else {
                        // delete item without [delayingTime]
                        spiecesManagementScanInterface?.onDelete(scanHistoryDataItem, position)
                    }

                }
            }
        }

        // Plus has no DELETE state; every click increments and debounces through handlerForPlus.
        binding.plus.setOnClickListener {
            when (mode) {
                SpiecesManagementMode.DEFAULT -> {
                    // If pieces is null the elvis run block starts the count at 1 instead of
                    // adding to null.
                    if (kitchen != null) {
                        kitchen?.pieces?.let {
                            kitchen!!.pieces = kitchen!!.pieces?.plus(1)
                        } ?: run {
                            kitchen!!.pieces = 1
                        }
                        showDataBaseOnKitchen(kitchen!!)
                    } else {
                        // V2
                        kitchenV2?.pieces?.let {
                            kitchenV2!!.pieces = kitchenV2!!.pieces?.plus(1)
                        } ?: run {
                            kitchenV2?.pieces = 1
                        }
                        // Redraws only when kitchenV2 exists, after the null-safe increment above.
                        kitchenV2?.let { showDataBaseOnKitchen(it) }
                    }

                    // Here the immediate callback fires before the pending delayed one is cleared;
                    // as with minus, each click still leaves exactly one onPlus queued.
                    spiecesManagementViewInterface?.onPlusWithoutDelaying(kitchen, kitchenV2)
                    handlerForPlus?.removeCallbacksAndMessages(null)

                    handlerForPlus?.postDelayed(
                        {
                            spiecesManagementViewInterface?.onPlus(kitchen, kitchenV2)
                        },
                        delayingTime
                    )
                }
                SpiecesManagementMode.SEARCH -> {

                    // The count has no upper bound; each click adds one and redraws the button
                    // state.
                    quantitySearching += 1
                    showDefaultSearchValue(quantitySearching)
                    storage?.defaultSearchingQuantity = quantitySearching

                    handlerForPlus?.removeCallbacksAndMessages(null)

                    handlerForPlus?.postDelayed(
                        {
                            spiecesManagementSearchInterface?.onPlus(storage, position)
                        },
                        delayingTime
                    )

                    // Refreshes the weight text for whichever of ingredient or product was shown,
                    // exactly as the minus SEARCH branch does.
                    try {
                        showIngredient(ingredient!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        showProduct(product!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Scan counts are mirrored into scanHistoryDataItem.defaultQuantity, and the
                // weight is not recomputed.
                SpiecesManagementMode.SCAN -> {

                    quantitySearching += 1
                    showDefaultSearchValue(quantitySearching)
                    scanHistoryDataItem?.defaultQuantity = quantitySearching

                    handlerForPlus?.removeCallbacksAndMessages(null)

                    handlerForPlus?.postDelayed(
                        {
                            spiecesManagementScanInterface?.onPlus(scanHistoryDataItem, position)
                        },
                        delayingTime
                    )

                }
            }

        }

    }

    /**
     * Sets the count text size in scaled pixels, so the text follows the user's font scale.
     */
    fun setSizeForPiecies(sizeInSP: Float){
        binding.spieces.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSP)
    }

    /**
     * This only changes the mode and listener and draws nothing; call showDefaultSearchValue to
     * show the count.
     */
    fun setSearchingState(listener: SpiecesManagementSearchInterface?) {
        mode = SpiecesManagementMode.SEARCH
        spiecesManagementSearchInterface = listener
    }

    /**
     * Stores the kitchen listener; showDataBaseOnKitchen supplies the item that its callbacks
     * receive.
     */
    fun setDefaultState(listener: SpiecesManagementViewInterface?) {
        mode = SpiecesManagementMode.DEFAULT
        spiecesManagementViewInterface = listener
    }

    /**
     * Also stores the item whose defaultQuantity the SCAN clicks update.
     */
    fun setScanHistoryState(item: ScanHistoryDataItem, listener: SpiecesManagementScanInterface?) {
        mode = SpiecesManagementMode.SCAN
        this.scanHistoryDataItem = item
        spiecesManagementScanInterface = listener
    }

    /**
     * Hides the weight text; the show methods still write to it but never make it visible again.
     */
    fun hideDefaultWeight() {
        binding.defaultWeight.visibility = View.GONE
    }

    /**
     * Read only inside getSpicesText, so it must be set before the item is drawn.
     */
    private var alowShowSpeacesInText = false
    /**
     * Examples: filling 0.5 and pieces 1 with the flag on give "50%"; filling 0.333 gives 33.3,
     * truncated to "33%"; the same input with the flag off gives "1"; pieces 3 gives "3"; pieces 0
     * or null gives "-".
     */
    private fun getSpicesText(filling: Double?,spiecesValue: Int?) : String{

        if (spiecesValue != null && spiecesValue != 0) {
            return if(spiecesValue == 1 && filling != null && filling > 0 && filling < 1 && alowShowSpeacesInText) {
                (filling*100).toInt().toString()+"%"
            }else {
                "" + spiecesValue
            }
        }
        return "-"
    }
    /**
     * Stores the item, sets the name for the descriptions, then draws the count, the minus button
     * state and the weight. The ingredient branch is checked first, so a Kitchen holding both an
     * ingredient and a product is drawn as an ingredient.
     */
    fun showDataBaseOnKitchen(kitchen: Kitchen) {

        // [kitchen] is responsible for deleting
        this.kitchen = kitchen

        // The product name is preferred when a product exists; a missing name becomes an empty
        // string.
        nameOfItem = if (kitchen.product != null) {
            kitchen.product?.productName ?: ""
        } else {
            kitchen.ingredient?.ingredientName ?: ""
        }

        // value for the binding or modified
        val ingredient = kitchen?.ingredient
        val product = kitchen?.product

        // the case item is a type [ingredient] in kitchen collection
        if (ingredient != null) {

            val pieces = kitchen.pieces
            val filling = kitchen.filling

            binding.spieces.text = getSpicesText(kitchen.filling,pieces)

            // A count of null, 0 or 1 turns minus into delete in the normal mode; in cook-for mode
            // it stays a minus tagged MINUS.
            if (pieces == null || pieces == 0 || pieces == 1) {
                if (!isNumberUserCookFor) {
                    binding.minus.setIconResource(R.drawable.ic_delete_24px_)

                    binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_delete_icon))
                    binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))

                    // This tag is what the minus click handler compares against to choose an
                    // immediate onDelete.
                    binding.minus.tag = DELETE
                } else {
                    binding.minus.setIconResource(R.drawable.ic_minus_24px)
                    if (isNumberUserCookFor) {
                        binding.plus.contentDescription = binding.minus.context.getString(R.string.label_profile_plus_icon)
                        binding.minus.contentDescription = binding.minus.context.getString(R.string.label_profile_minus_icon)
                    } else {
                        binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))
                        binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_minus_icon))
                    }
                    binding.minus.tag = MINUS
                }
            } else {
                binding.minus.setIconResource(R.drawable.ic_minus_24px)
                if (isNumberUserCookFor) {
                    binding.plus.contentDescription = binding.minus.context.getString(R.string.label_profile_plus_icon)
                    binding.minus.contentDescription = binding.minus.context.getString(R.string.label_profile_minus_icon)
                } else {
                    binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))
                    binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_minus_icon))
                }
                binding.minus.tag = MINUS
            }

            // Imperial weight is defaultWeightUs times pieces, or times filling when pieces is 1
            // (filling null counts as 1.0). For example 2.0 × 3 pieces shows "6" plus the unit,
            // and 2.0 × filling 0.5 shows "1"; abs keeps the result positive.
            if (ProfileFragment.user?.isImperial() == true && kitchen?.ingredient?.defaultWeightUs != null) {
                if (pieces == null || pieces < 1) {
                    binding.defaultWeight.text = "-"
                } else if (pieces > 1) {
                    binding.defaultWeight.text = "${numberFormatedToString(abs(kitchen?.ingredient?.defaultWeightUs!! * pieces))}${kitchen?.ingredient?.baseUnitUs}"
                } else {
                    binding.defaultWeight.text = "${numberFormatedToString(abs(kitchen?.ingredient?.defaultWeightUs!! * (filling ?: 1.0)))}${kitchen?.ingredient?.baseUnitUs}"
                }
            } else if (ProfileFragment.user?.isImperial() == false && kitchen?.ingredient?.defaultWeight != null) {

                if (pieces == null || pieces < 1) {
                    binding.defaultWeight.text = "-"
                } else if (kitchen?.ingredient?.defaultWeight == null || kitchen?.ingredient?.baseUnit == null) {
                    binding.defaultWeight.text = "-"
                } else {

                    // Metric weight goes through ConvertWeight with the INGREDIENT type, using the
                    // same pieces-or-filling multiplier as the imperial branch.
                    binding.defaultWeight.text = ConvertWeight.showVauleBaseOnMetricSystemAndType(
                        KitchenType.INGREDIENT,
                        if (pieces > 1) {
                            (kitchen?.ingredient?.defaultWeight!! * pieces)
                        } else {
                            (kitchen?.ingredient?.defaultWeight!! * (filling ?: 1.0))
                        },
                        kitchen?.ingredient?.baseUnit!!,
                        context
                    )
                }

            } else {
                binding.defaultWeight.text = "-"
            }
        } else if (product != null) {

            val pieces = kitchen.pieces
            val filling = kitchen.filling

            binding.spieces.text = getSpicesText(kitchen.filling,pieces)

            if (pieces == null || pieces == 0 || pieces == 1) {
                if (!isNumberUserCookFor) {
                    binding.minus.setIconResource(R.drawable.ic_delete_24px_)

                    binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_delete_icon))
                    binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))

                    binding.minus.tag = DELETE
                } else {
                    binding.minus.setIconResource(R.drawable.ic_minus_24px)
                    if (isNumberUserCookFor) {
                        binding.plus.contentDescription = binding.minus.context.getString(R.string.label_profile_plus_icon)
                        binding.minus.contentDescription = binding.minus.context.getString(R.string.label_profile_minus_icon)
                    } else {
                        binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))
                        binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_minus_icon))
                    }
                    binding.minus.tag = MINUS
                }
            } else {
                binding.minus.setIconResource(R.drawable.ic_minus_24px)
                if (isNumberUserCookFor) {
                    binding.plus.contentDescription = binding.minus.context.getString(R.string.label_profile_plus_icon)
                    binding.minus.contentDescription = binding.minus.context.getString(R.string.label_profile_minus_icon)
                } else {
                    binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))
                    binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_minus_icon))
                }
                binding.minus.tag = MINUS
            }

            // Whether a weight is shown is decided by kitchen.quantity and product.unit; the value
            // passed to ConvertWeight is built from product.quantity, which becomes 0.0 when null.
            if (kitchen.quantity != null) { // with quantity && unit

                if (pieces == null || pieces < 1) {
                    binding.defaultWeight.text = "-"
                } else if (kitchen.quantity!! * pieces == 0.0 || product.unit == null) {
                    binding.defaultWeight.text = "-"
                } else {
                    binding.defaultWeight.text = ConvertWeight.showVauleBaseOnMetricSystemAndType(
                        KitchenType.PRODUCT,
                        if (pieces > 1) {
                            ((product.quantity?.toDouble() ?: 0.0) * pieces)
                        } else {
                            ((product.quantity?.toDouble() ?: 0.0) * (filling ?: 1.0))
                        },
                        product.unit!!,
                        context
                    )
                }

            } else {
                binding.defaultWeight.text = "-"
            }
        }
    }

    /**
     * Same drawing rules as the Kitchen overload, but it reads the flat kitchen_record and
     * ingredient_ fields of KitchenV2 and stores the item in kitchenV2.
     */
    fun showDataBaseOnKitchen(kitchen: KitchenV2) {

        // [kitchenV2] is responsible for deleting
        kitchenV2 = kitchen

        // Both branches use kitchen_record_name, so the name does not depend on the item type.
        nameOfItem = if (kitchen.isProductType() == true) {
            (kitchen?.kitchen_record_name) ?: ""
        } else {
            (kitchen?.kitchen_record_name) ?: ""
        }

        // the case item is a type [ingredient] in kitchen collection
        if (kitchen.isIngredientType()) {

            val pieces = kitchen.pieces
            val filling = kitchen.filling

            binding.spieces.text = getSpicesText(kitchen.filling,pieces)

            if (pieces == null || pieces == 0 || pieces == 1) {
                if (!isNumberUserCookFor) {
                    binding.minus.setIconResource(R.drawable.ic_delete_24px_)

                    binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_delete_icon))
                    binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))

                    binding.minus.tag = DELETE
                } else {
                    binding.minus.setIconResource(R.drawable.ic_minus_24px)
                    if (isNumberUserCookFor) {
                        binding.plus.contentDescription = binding.minus.context.getString(R.string.label_profile_plus_icon)
                        binding.minus.contentDescription = binding.minus.context.getString(R.string.label_profile_minus_icon)
                    } else {
                        binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))
                        binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_minus_icon))
                    }
                    binding.minus.tag = MINUS
                }
            } else {
                binding.minus.setIconResource(R.drawable.ic_minus_24px)
                if (isNumberUserCookFor) {
                    binding.plus.contentDescription = binding.minus.context.getString(R.string.label_profile_plus_icon)
                    binding.minus.contentDescription = binding.minus.context.getString(R.string.label_profile_minus_icon)
                } else {
                    binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))
                    binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_minus_icon))
                }
                binding.minus.tag = MINUS
            }

            // Unlike the Kitchen overload, the imperial V2 weight ignores filling: pieces 1 with
            // filling 0.5 still shows the full ingredient_default_weight_us.
            if (ProfileFragment.user?.isImperial() == true && kitchen?.ingredient_default_weight_us != null) {
                if (pieces == null || pieces < 1) {
                    binding.defaultWeight.text = "-"
                } else {
                    binding.defaultWeight.text = "${numberFormatedToString(abs(kitchen?.ingredient_default_weight_us!! * pieces))}${kitchen?.ingredient_base_unit_us}"
                }
            } else if (ProfileFragment.user?.isImperial() == false && kitchen.ingredient_default_weight != null) {

                if (pieces == null || pieces < 1) {
                    binding.defaultWeight.text = "-"
                } else if (kitchen.ingredient_default_weight == null || kitchen.ingredient_base_unit == null) {
                    binding.defaultWeight.text = "-"
                } else {

                    binding.defaultWeight.text = ConvertWeight.showVauleBaseOnMetricSystemAndType(
                        KitchenType.INGREDIENT,
                        if (pieces > 1) {
                            (kitchen.ingredient_default_weight!! * pieces)
                        } else {
                            (kitchen.ingredient_default_weight!! * (filling ?: 1.0))
                        },
                        kitchen.ingredient_base_unit!!,
                        context
                    )
                }

            } else {
                binding.defaultWeight.text = "-"
            }
        } else if (kitchen.isProductType()) {

            val pieces = kitchen.pieces
            val filling = kitchen.filling

            binding.spieces.text = getSpicesText(kitchen.filling,pieces)

            if (pieces == null || pieces == 0 || pieces == 1) {
                if (!isNumberUserCookFor) {
                    binding.minus.setIconResource(R.drawable.ic_delete_24px_)

                    binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_delete_icon))
                    binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))

                    binding.minus.tag = DELETE
                } else {
                    binding.minus.setIconResource(R.drawable.ic_minus_24px)
                    if (isNumberUserCookFor) {
                        binding.plus.contentDescription = binding.minus.context.getString(R.string.label_profile_plus_icon)
                        binding.minus.contentDescription = binding.minus.context.getString(R.string.label_profile_minus_icon)
                    } else {
                        binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))
                        binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_minus_icon))
                    }
                    binding.minus.tag = MINUS
                }
            } else {
                binding.minus.setIconResource(R.drawable.ic_minus_24px)
                if (isNumberUserCookFor) {
                    binding.plus.contentDescription = binding.minus.context.getString(R.string.label_profile_plus_icon)
                    binding.minus.contentDescription = binding.minus.context.getString(R.string.label_profile_minus_icon)
                } else {
                    binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))
                    binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_minus_icon))
                }
                binding.minus.tag = MINUS
            }

            // For V2 products, both the zero check and the value use kitchen.quantity and
            // kitchen.unit, scaled by pieces or by filling.
            if (kitchen.quantity != null) { // with quantity && unit

                if (pieces == null || pieces < 1) {
                    binding.defaultWeight.text = "-"
                } else if (kitchen.quantity!! * pieces == 0.0 || kitchen.unit == null) {
                    binding.defaultWeight.text = "-"
                } else {
                    binding.defaultWeight.text = ConvertWeight.showVauleBaseOnMetricSystemAndType(
                        KitchenType.PRODUCT,
                        if (pieces > 1) {
                            (kitchen.quantity!! * pieces)
                        } else {
                            (kitchen.quantity!! * (filling ?: 1.0))
                        },
                        kitchen.unit!!,
                        context
                    )
                }

            } else {
                binding.defaultWeight.text = "-"
            }
        }
    }

    /**
     * The weight is product.quantity times quantitySearching, so set the count with
     * showDefaultSearchValue first. For example, quantity 250 and a count of 3 pass 750 to
     * ConvertWeight. The weight needs a non-null ProfileFragment.user and unit, otherwise it shows
     * "-".
     */
    fun showProduct(product: Product) {

        // kept to refresh the weight when the quantity changes
        this.product = product

        // A missing product name falls back to a single space instead of an empty string.
        nameOfItem = product?.productName ?: " "

        // value for the binding or modified
        binding.defaultWeight.text = if (ProfileFragment.user != null && product.unit != null) {

            if (product.quantity?.toDouble() != null && quantitySearching >= 1) {

                if ((product.quantity?.toDouble() ?: 0.0) * quantitySearching == 0.0 || product.unit == null) {
                    "-"
                } else {
                    ConvertWeight.showVauleBaseOnMetricSystemAndType(
                        KitchenType.PRODUCT,
                        ((product.quantity?.toDouble() ?: 0.0) * quantitySearching),
                        product.unit!!,
                        context
                    )
                }
            } else {
                "-"
            }
        } else {
            "-"
        }
    }

    /**
     * Multiplies defaultWeight by quantitySearching and converts it with the metric baseUnit;
     * unlike the other methods it shows an empty string instead of "-" when data is missing.
     */
    fun showIngredient(ingredient: Ingredient) {

        // kept to refresh the weight when the quantity changes
        this.ingredient = ingredient

        // value for the binding or modified
        binding.defaultWeight.text = if (ProfileFragment.user != null && ingredient?.defaultWeight != null && ingredient?.baseUnit != null) {
            "" + ConvertWeight.showVauleBaseOnMetricSystemAndType(
                KitchenType.INGREDIENT,
                (ingredient.defaultWeight!! * quantitySearching),
                ingredient.baseUnit!!,
                context
            )
        } else {
            ""
        }
    }

    /**
     * String.format puts nameOfItem into the resource's placeholder; a format string without a
     * specifier just ignores the extra argument.
     */
    private fun getDescriptionWithName(formatedtext: String): String {
        return String.format(formatedtext,nameOfItem)
    }

    /**
     * Sets quantitySearching, so a later showProduct or showIngredient uses this count, then draws
     * the minus button state and the raw number. A count of 0 shows "0", not "-".
     */
    fun showDefaultSearchValue(defaultSearchingValue: Int) {

        quantitySearching = defaultSearchingValue

        if (defaultSearchingValue == 1) {
            if (!isNumberUserCookFor) {
                binding.minus.setIconResource(R.drawable.ic_delete_24px_)

                binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_delete_icon))
                binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))

                binding.minus.tag = DELETE
            } else {

                // In cook-for mode, 1 is the floor: minus is disabled and dimmed instead of
                // becoming delete, so the count cannot go under 1.
                binding.minus.isEnabled = false
                binding.minus.alpha = 0.4f

                binding.minus.setIconResource(R.drawable.ic_minus_24px)
                if (isNumberUserCookFor) {
                    binding.plus.contentDescription = binding.minus.context.getString(R.string.label_profile_plus_icon)
                    binding.minus.contentDescription = binding.minus.context.getString(R.string.label_profile_minus_icon)
                } else {
                    binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))
                    binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_minus_icon))
                }
                binding.minus.tag = MINUS
            }
        } else {

            // This re-enables minus, since an earlier count of 1 in cook-for mode may have
            // disabled it.
            binding.minus.isEnabled = true
            binding.minus.alpha = 1f

            binding.minus.setIconResource(R.drawable.ic_minus_24px)
            if (isNumberUserCookFor) {
                binding.plus.contentDescription = binding.minus.context.getString(R.string.label_profile_plus_icon)
                binding.minus.contentDescription = binding.minus.context.getString(R.string.label_profile_minus_icon)
            } else {
                binding.plus.contentDescription = getDescriptionWithName(binding.plus.context.getString(R.string.label_item_card_plus_icon))
                binding.minus.contentDescription = getDescriptionWithName(binding.minus.context.getString(R.string.label_item_card_minus_icon))
            }
            binding.minus.tag = MINUS
        }
        binding.spieces.text = "" + defaultSearchingValue
    }

    /**
     * Enables and restores both buttons; a later showDefaultSearchValue call can still disable
     * minus again at 1.
     */
    fun setEnableControllable() {
        binding.minus.isEnabled = true
        binding.plus.isEnabled = true
        binding.minus.alpha = 1f
        binding.plus.alpha = 1f
    }

    /**
     * Dims both buttons to 0.4 alpha and ignores clicks until setEnableControllable is called.
     */
    fun setDisableControllable() {
        binding.minus.isEnabled = false
        binding.plus.isEnabled = false
        binding.minus.alpha = 0.4F
        binding.plus.alpha = 0.4F
    }

    /**
     * Hides both buttons and keeps the count area from shrinking, using the width that
     * AppUtils.dpFromPx returns for 80f.
     */
    fun setTodayShoppingMode() {
        binding.plus.visibility = View.GONE
        binding.minus.visibility = View.GONE
        binding.containerTextSpices.minimumWidth = AppUtils.dpFromPx(80f, context)

    }
    /**
     * Only affects later getSpicesText calls, so call it before drawing the item.
     */
    fun allowShowSpeacesInText(){
        alowShowSpeacesInText = true
    }
    /**
     * Like the flag above, this is read only during redraws and should be set before the first
     * show call.
     */
    fun enableNumberUserCookFor() {
        isNumberUserCookFor = true
    }

    /**
     * These texts last only until the next redraw, which sets the descriptions again.
     */
    fun updateContentDescription(minusDes: String, plusDes: String) {
        binding.minus.contentDescription = minusDes
        binding.plus.contentDescription = plusDes
    }

    /**
     * Every method except onDelete has an empty default, so an implementer must supply only
     * onDelete.
     */
    interface SpiecesManagementViewInterface {

        fun onPlus(kitchen: Kitchen?,kitchenV2: KitchenV2?) {}

        fun onMinus(kitchen: Kitchen?,kitchenV2: KitchenV2?) {}

        // These function are triggered without [delayingTime]
        fun onPlusWithoutDelaying(kitchen: Kitchen?,kitchenV2: KitchenV2?) {}
        /**
         * Called on each minus click that decrements, before the debounced onMinus.
         */
        fun onMinusWithoutDelaying(kitchen: Kitchen?,kitchenV2: KitchenV2?) {}

        /**
         * Called at once, without delay, when minus is clicked while tagged DELETE.
         */
        fun onDelete(kitchen: Kitchen?,kitchenV2: KitchenV2?)
    }

    /**
     * onPlus and onMinus must be implemented; onDelete defaults to doing nothing.
     */
    interface SpiecesManagementSearchInterface {
        fun onPlus(storage: SearchDataItem?, position: Int?)
        fun onMinus(storage: SearchDataItem?, position: Int?)
        fun onDelete(storage: SearchDataItem?, position: Int?){}
    }

    /**
     * All three scan callbacks must be implemented.
     */
    interface SpiecesManagementScanInterface {
        fun onPlus(scanHistoryDataItem: ScanHistoryDataItem?, position: Int?)
        fun onMinus(scanHistoryDataItem: ScanHistoryDataItem?, position: Int?)
        fun onDelete(scanHistoryDataItem: ScanHistoryDataItem?, position: Int?)
    }
    /**
     * The redraw methods store these tag strings on the minus button, and the minus click handler
     * compares against them with ==, which is string equality.
     */
    companion object {
        var DELETE = "DELETE"
        var MINUS = "MINUS"
    }

}
