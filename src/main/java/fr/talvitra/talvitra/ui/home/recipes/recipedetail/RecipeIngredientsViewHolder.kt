/*
 * Renders one row of a recipe's ingredient list: bind wires the row's click handlers, then
 * configureView fills in the name, quantity, selection look, header checkbox, image and section
 * titles from an IngredientMissing. For countable items, recipeSimpleDisplay turns the quantity
 * into a count of whole units plus a fraction, using defaultWeight and maxDivider. fractionnise
 * matches that fraction against a lookup table that fractionniseMap builds on first use and caches
 * in fragtioniseArray for the life of the holder. fractionniseDisplay then prints the matched
 * fraction with the digit tables in Constants.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenType
import fr.talvitra.talvitra.databinding.RecipeRelateIngredientItemBinding
import fr.talvitra.talvitra.repository.IngredientMissing
import fr.talvitra.talvitra.repository.models.HeaderState
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.Constants
import fr.talvitra.talvitra.utils.ConvertWeight
import fr.talvitra.talvitra.utils.round
import fr.talvitra.talvitra.utils.truncatingRemainder
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer
import kotlin.math.abs

class RecipeIngredientsViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding = RecipeRelateIngredientItemBinding.bind(containerView)
    /**
     * Maps a ratio rounded to 3 decimals to its [numerator, denominator]; it stays empty until
     * fractionniseMap first fills it.
     */
    private var fragtioniseArray: HashMap<Double, ArrayList<Int>> = HashMap()
    /**
     * Handlers are set again on every bind, so a recycled holder picks up the current
     * isMissingIngredients value. They report adapterPosition at click time, not the position at
     * bind time.
     */
    fun bind(
        item: IngredientMissing,
        clickListener: ((Int) -> Unit)?,
        longClickListener: ((Int) -> Unit)?,
        clickOnHeaderListener: ((Int) -> Unit)?,
        checkBoxClickListener: ((Int) -> Unit)?,
        isMissingIngredients: Boolean
    ) {

        binding.mainRow.setSafeOnClickListener {
            clickListener?.invoke(adapterPosition)
        }

        // Returning true consumes the long press, so the ordinary click handler does not also
        // fire.
        binding.mainRow.setOnLongClickListener {
            longClickListener?.invoke(adapterPosition)
            true
        }

        // Header
        binding.subHeaderName.setOnClickListener {
            // In missing-ingredients mode every header click is forwarded. Otherwise
            // CompoundButton has already toggled itself before this listener runs, so only a click
            // that made it checked is forwarded, and the box is reset at once. Its look then comes
            // from the headerState drawable.
            if (isMissingIngredients) {
                clickOnHeaderListener?.invoke(adapterPosition)
            } else {
                if (binding.subHeaderName.isChecked) {
                    binding.subHeaderName.isChecked = false
                    clickOnHeaderListener?.invoke(adapterPosition)
                }

            }

        }

        binding.iconSelection.setOnClickListener {
            // Outside missing-ingredients mode the toggle is undone at once, so the checked look
            // comes only from item.selected on the next bind.
            if (!isMissingIngredients) {
                binding.iconSelection.isChecked = false
            }

            checkBoxClickListener?.invoke(adapterPosition)
        }

        binding.addToShopping.setOnClickListener {
            // Routes through subHeaderName's click path, including its toggle-and-reset handling.
            binding.subHeaderName.performClick()
        }

        // Shown only on sub-header rows outside missing-ingredients mode.
        binding.addToShopping.visibility = if (isMissingIngredients || !item.isSubHeader) {
           View.GONE
        } else {
            View.VISIBLE
        }

        configureView(item)
    }

    private fun configureView(item: IngredientMissing) {
        var valuee = recipeSimpleDisplay(item)
        Log.i("valuee", valuee)
        // Picks the plural form by content: "3" becomes " (3 <form for 2>)". Exactly "1", or any
        // text with no character 0-9, takes the singular form.
        if (valuee != "") {
            when (valuee) {
                "1" -> {
                    valuee = " ($valuee ${binding.itemName.context.resources.getQuantityString(R.plurals.numberOfFragtionToDisplay, 1)})"
                }
                else -> {
                    valuee = if (!valuee.contains(Regex("[0-9]+"))) {
                        " ($valuee ${binding.itemName.context.resources.getQuantityString(R.plurals.numberOfFragtionToDisplay, 1)})"
                    } else {
                        " ($valuee ${binding.itemName.context.resources.getQuantityString(R.plurals.numberOfFragtionToDisplay, 2)})"
                    }
                }
            }
        }


        // Name precedence is substitution, then relatedProduct, then the item's own name; the
        // first two also show the original name with the substitution suffix underneath.
        item.substitution?.let {
            binding.itemName.text = "${it.name}${valuee}"
            binding.itemNameReplace.visibility = View.VISIBLE
            binding.itemNameReplace.text =
                "${item.name} ${binding.itemNameReplace.context.getString(R.string.substitution_suffix)}"
        }?: item.relatedProduct?.let {
            binding.itemName.text = "${it.productName}${valuee}"
            binding.itemNameReplace.visibility = View.VISIBLE
            binding.itemNameReplace.text =
                "${item.name} ${binding.itemNameReplace.context.getString(R.string.substitution_suffix)}"
        } ?: run {
            binding.itemName.text = "${item.name}${valuee}"
            item.substitution?.let {
                binding.itemNameReplace.visibility = View.VISIBLE
                binding.itemNameReplace.text =
                    "${it.name} ${binding.itemNameReplace.context.getString(R.string.substitution_suffix)}"
            }
                ?: run {
                    // Hides the second line so a recycled row does not keep the text from a
                    // previous item.
                    binding.itemNameReplace.visibility = View.GONE
                }
        }

        // Needs ProfileFragment.user to be set, or !! throws. An empty converted string shows
        // pinch_dash, and a missing quantity or unit shows "-".
        if ( item.quantity != null && item.unit != null) {
            binding.quantity.text =
                ConvertWeight.showVauleBaseOnMetricSystemAndTypeForRecipe(
                    ProfileFragment.user!!,
                    KitchenType.INGREDIENT,
                    item.quantity!!,
                    item.unit!!,
                    binding.quantity.context,
                    item.isCountable()
                ).ifEmpty {
                    containerView.context.getString(R.string.pinch_dash)
                }
        } else {
            binding.quantity.text = "-"
        }

        // Reads itemName's text, so it must run after the name has been assigned above.
        binding.iconSelection.contentDescription = String.format(
            binding.iconSelection.context.getString(R.string.checkbox_on_a_card),
            binding.itemName.text
        )

        if (item.selected) {
            // The elevation animation runs on every bind, even when the selection state has not
            // changed.
            ObjectAnimator.ofFloat(
                binding.mainRow, "cardElevation",
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)
            ).start()

            binding.coverSelection.visibility = View.VISIBLE
            binding.iconSelection.isChecked = true
            binding.kitchenImageSelected.visibility = View.GONE

        } else {
            binding.iconSelection.isChecked = false
            binding.coverSelection.visibility = View.GONE
            binding.kitchenImageSelected.visibility = View.GONE

            ObjectAnimator.ofFloat(
                binding.mainRow, "cardElevation",
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
            ).start()
        }

        // Any headerState other than PARTIAL or CHECKED shows the empty box; the icon sits in the
        // end (right) slot.
        val imageResource = when (item.headerState) {
            HeaderState.PARTIAL -> {
                R.drawable.ic_check_box_minus_16
            }
            HeaderState.CHECKED -> {
                R.drawable.ic_check_box_checked_16
            }
            else -> {
                R.drawable.ic_check_box_16
            }
        }
        binding.subHeaderName.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageResource, 0)

        // Only removes the button drawable and never restores it, so a recycled holder keeps it
        // removed.
        if (item.isOnDetailPage) {
            binding.subHeaderName.setButtonDrawable(null)
        }

        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
        // The default image is shown while loading and on error; the URL comes from the item's
        // substitute and product logic.
        Glide.with(binding.kitchenImage).load(item.getImageUrlBaseOnSubtituteAndProduct())
            .apply(options).into(binding.kitchenImage)

        binding.titleHeader.visibility = if (item.isHeader) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.titleHeader.text = item.sectionName


        if (item.isSubHeader) {
            binding.subHeaderName.visibility = View.VISIBLE
            if (item.isHeaderFound) {
                binding.subHeaderName.text =
                    containerView.context.getString(R.string.available_ingredients)
            } else {
                binding.subHeaderName.text =
                    containerView.context.getString(R.string.missing_insufficient_ingredients)
            }
        } else {
            // Because this hides titleHeader, a title is shown only when an item is both isHeader
            // and isSubHeader.
            binding.titleHeader.visibility = View.GONE
            binding.subHeaderName.visibility = View.GONE
        }
    }


    /**
     * Returns "" unless maxDivider and defaultWeight are both non-null and non-zero and the item
     * is countable. Example: quantity 250, defaultWeight 100, maxDivider 25 gives entier 2,
     * multiple 4 and fractionNumeration round(50/25) = 2, so the result is "2 " plus
     * fractionnise(2, 4).
     */
    private fun recipeSimpleDisplay(ingredientMissing: IngredientMissing): String {
        var data = ""

        if (ingredientMissing.maxDivider != null && ingredientMissing.defaultWeight != null) {
            if (ingredientMissing.maxDivider != 0.0 && ingredientMissing.defaultWeight != 0.0) {
                if (ingredientMissing.isCountable()) {
                    val ingredientShoppingListQuantity =
                        abs(ingredientMissing.quantity?.toDouble() ?: 0.0)
                    val unitWeight = ingredientMissing.defaultWeight!!
                    var entier = (ingredientShoppingListQuantity / unitWeight).toInt()
                    var multiple = Math.round(unitWeight / ingredientMissing.maxDivider!!).toInt()
                    var fractionNumeration = Math.round(
                        ingredientShoppingListQuantity.truncatingRemainder(
                            unitWeight
                        ) / ingredientMissing.maxDivider!!
                    ).toInt()

                    // A remainder that rounds up to a full unit carries over. Example: 195 with
                    // 100 and 25 gives a remainder of 95/25 = 3.8, which rounds to 4 = multiple,
                    // so the result is "2".
                    if (fractionNumeration == multiple) {
                        entier += 1
                        fractionNumeration = 0
                    }

                    if (entier > 0) {
                        data = data + entier
                        if (fractionNumeration > 0) {
                            data = "$data "
                        }
                    }
                    if (fractionNumeration > 0)
                        data += fractionnise(
                            fractionNumeration,
                            multiple
                        )
                }
            }
        }
        return data
    }

    private fun fractionnise(p: Int, q: Int): String {
        // The exact lookup reduces a ratio the table holds: 2/4 becomes key 0.5, which maps to [1,
        // 2].
        val fractionnisePQ = round(p.toDouble() / q, 3)
        fractionniseMap()[fractionnisePQ]?.let {
            if (it.size > 0) {
                return fractionniseDisplay(
                    it[0],
                    it[1]
                )
            }
        }

        // Fall back to the nearest fraction in 25ths
        val fractionniseRatio = round((p * 25 / q).toDouble() / 25, 3)
        fractionniseMap()[fractionniseRatio]?.let {
            if (it.size > 0) {
                return fractionniseDisplay(
                    it[0],
                    it[1]
                )
            }
        }
        return ""

    }

    /**
     * Covers denominators 2 to 24 and every numerator below its denominator. The first insert
     * wins, so each key keeps the entry with the smallest denominator that rounds to it, for
     * example [1, 2] rather than [2, 4].
     */
    private fun fractionniseMap(): HashMap<Double, ArrayList<Int>> {
        if (fragtioniseArray.isNotEmpty())
            return fragtioniseArray

        for (i in 2 until 25) {
            for (p in 1 until i) {
                val key: Double = round(p.toDouble() / i, 3)
                if (fragtioniseArray[key] == null) {
                    fragtioniseArray[key] = arrayListOf(p, i)
                }
            }
        }
        return fragtioniseArray
    }

    /**
     * Each decimal digit of p is looked up in Constants.sups by its digit value, and each digit of
     * q in Constants.subs; Constants.div goes between them. For 13/24 the result is sups[1]
     * sups[3] div subs[2] subs[4].
     */
    private fun fractionniseDisplay(p: Int, q: Int): String {
        val pSup = StringBuilder()
        for (p_char in String.format("%d", p)) {
            pSup.append(Constants.sups[Character.getNumericValue(p_char)])
        }

        val qSub = StringBuilder()
        for (q_char in String.format("%d", q)) {
            qSub.append(Constants.subs[Character.getNumericValue(q_char)])
        }

        return "$pSup${Constants.div}$qSub"
    }
}
