/*
 * Binds one planned recipe into a list row: it loads the image with Glide, shows the name and a
 * bold, underlined servings count, and wires each tap to a callback passed in by the adapter. The
 * recipe's isSelected flag drives the checkbox and the cover overlay. Long clicks, checkbox taps
 * and cover taps all report the row position through onItemLongClicked. Every listener captures
 * the recipe given to bind, so bind must run again whenever the row is reused.
 */
package fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.PlannerRecipeItemBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

class PlannerRecipeViewHolder(
    override val containerView: View,
    val onItemLongClicked: (position: Int) -> Unit,
    var onRemoveClicked: (DailyPlannerRecipe) -> Unit,
    var onIngredientsClicked: (DailyPlannerRecipe) -> Unit,
    var onChangeCountClicked: (DailyPlannerRecipe) -> Unit,
    var onMealClicked: (DailyPlannerRecipe, Int) -> Unit
): RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding = PlannerRecipeItemBinding.bind(containerView)

    fun bind(dailyPlannerRecipe: DailyPlannerRecipe) {

        // The same icon is used while loading and on failure, so a null or broken URL still shows
        // the empty-recipe image.
        val imageOptions = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_recipe_empty)
            .error(R.drawable.ic_recipe_empty)

        Glide
            .with(containerView.context)
            .load(dailyPlannerRecipe.item.entityImgUrl)
            .apply(imageOptions)
            .into(binding.recipeImageView)

        // A null name becomes an empty string so a recycled row never keeps the previous recipe's
        // text.
        binding.vTvRecipeName.text = dailyPlannerRecipe.item.entityName ?: ""

        // display the serving recipe number
        // consider the case where servingsCount is null
        val servingsCount  = (dailyPlannerRecipe.item.servings ?: 1).toString()
        // A null servings value falls back to 1, so the count is never empty, and the spans below
        // always cover at least one character.
        val spannable = SpannableStringBuilder(servingsCount)
        // Both spans run from 0 to length, e.g. "4" styles its single character, and exclusive
        // edges keep later insertions unstyled.
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), // Span to make text bold
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            UnderlineSpan(), // Span to underline text
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.vTvCount.text = spannable

        binding.vIvIngredients.setSafeOnClickListener {
            onIngredientsClicked(dailyPlannerRecipe)
        }

        binding.vIvRemove.setSafeOnClickListener {
            onRemoveClicked(dailyPlannerRecipe)
        }

        binding.vTvCount.setSafeOnClickListener {
            onChangeCountClicked(dailyPlannerRecipe)
        }

        binding.vCvRoot.setSafeOnClickListener {
            // position is read when the click happens, not at bind time, so it reflects moves made
            // after binding.
            onMealClicked(dailyPlannerRecipe, position)
        }

        binding.vCvRoot.setOnLongClickListener {
            onItemLongClicked(position)
            true
        }

        // Both branches set the checkbox and cover explicitly because a recycled view keeps the
        // previous row's state.
        if (dailyPlannerRecipe.isSelected) {
            binding.selectionBox.isChecked = true
            binding.coverSelection.visibility = View.VISIBLE
        } else {
            binding.selectionBox.isChecked = false
            binding.coverSelection.visibility = View.GONE
        }

        // Clicks on the selection box or cover toggle selection like a long click
        binding.selectionBox.setOnClickListener {
            onItemLongClicked(position)
        }

        binding.coverSelection.setOnClickListener {
            onItemLongClicked(position)
        }

    }

}
