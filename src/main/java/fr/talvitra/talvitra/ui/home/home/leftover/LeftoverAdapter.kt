/*
 * Lists leftover recipes, each with a toggle button and a rating bar. setList copies the given
 * items into the adapter's own list. Tapping a row's button flips that item's selected flag and
 * redraws every row, and getSelectedItems reads those flags back. A rating is passed to the
 * constructor callback only when the user moved the bar.
 */
package fr.talvitra.talvitra.ui.home.home.leftover

import android.view.LayoutInflater
import android.view.ViewGroup
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.ListItemLeftoverRecipeBinding

/**
* Adapter class for showing the used leftout items in recipes
*/
class LeftoverAdapter(val onRatingSelected: (LeftoverItem, Float) -> Unit) : RecyclerView.Adapter<LeftoverAdapter.ViewHolder>() {
    /**
     * Holds the same item objects the caller passed in, so toggling selected here is also visible
     * through the caller's references.
     */
    private val list = mutableListOf<LeftoverItem>()

    /**
     * Return list of selected items
     */
    fun getSelectedItems() = list.filter { it.selected }

    fun setList(data: List<LeftoverItem>) {
        // Clearing first makes setList a full replacement; passing an empty list leaves the
        // adapter empty.
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeftoverAdapter.ViewHolder {
        // attachToParent is false because the RecyclerView attaches the row itself.
        val binding = ListItemLeftoverRecipeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LeftoverAdapter.ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
    }
    /**
    * Holder class for displaying the leftout items
    */
    inner class ViewHolder(private val binding: ListItemLeftoverRecipeBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(leftoverItem: LeftoverItem) {
            binding.recipeName.text = leftoverItem.name
            binding.selectedButton.setOnClickListener {
                // The flag is changed on the shared item, then every row is rebound so this row's
                // icon and tint are recomputed from the new state.
                leftoverItem.selected = !leftoverItem.selected
                notifyDataSetChanged()
            }
            val context = binding.root.context
            Glide.with(context)
                .load(if (leftoverItem.selected) R.drawable.ic_baseline_check_circle_24
                else R.drawable.ic_baseline_add_circle_24)
                .into(binding.selectedButton)

            // The tint is set on this button, so it also applies to the drawable loaded later
            // and does not reach other views that share the same drawable state.
            ImageViewCompat.setImageTintList(binding.selectedButton, ColorStateList.valueOf(if (leftoverItem.selected)
                ContextCompat.getColor(context, R.color.colorAccent)
            else
                ContextCompat.getColor(context, R.color.black)))

            binding.rating.setOnRatingBarChangeListener { _, rating, touchedByUser ->
                if (touchedByUser) {
                    // touchedByUser filters out changes that the user did not make.
                    onRatingSelected(leftoverItem, rating)
                }
            }

            Glide.with(binding.recipeImage.context).load(leftoverItem.image).into(binding.recipeImage)
        }
    }
}
