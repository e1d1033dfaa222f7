/*
 * Shows onboarding action tiles in a RecyclerView and reports which one the user tapped. The
 * fragment passes a listener at construction and fills the list through swap. Each bound view
 * holder sends taps on the whole tile and on its button to that listener, with the tile's
 * OnBoardAction. On phones the tile at position 2 gets a width of half the screen.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.AdapterChooseActionBinding
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class OnBoardChoseActionAdapter(
    private val onBoardChoseActionListener: OnBoardChoseActionListener
) : RecyclerView.Adapter<OnBoardChoseActionAdapter.RecipeViewHolder>() {
    /**
     * Starts empty, so the grid shows nothing until swap is called.
     */
    private var recipes: ArrayList<OnBoardAction> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecipeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_choose_action, parent, false)
        return RecipeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(viewHolder: RecipeViewHolder, position: Int) {
        // Applies only on non-tablet layouts and only at position 2: on a 1080 px wide screen,
        // layoutPantry becomes 540 px wide, and requestLayout makes the new width take effect.
        if (!AppUtils.isTabletOnBoard()) {
            if (position == 2) {
                val width = AppUtils.screenWidth / 2
                val layout: View = viewHolder.itemView.findViewById(R.id.layoutPantry)
                val params = layout.layoutParams
                params.width = width
                layout.requestLayout()
            }
        }
        val recipe = recipes[position]
        viewHolder.bind(recipe, onBoardChoseActionListener)
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws every row.
     */
    fun swap(data: ArrayList<OnBoardAction>) {
        recipes = data
        notifyDataSetChanged()
    }

    class RecipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterChooseActionBinding.bind(itemView)

        fun bind(
            recipe: OnBoardAction,
            onBoardChoseActionListener: OnBoardChoseActionListener
        ) {
            // The tile and its button report the same action, so tapping either one chooses it.
            itemView.setSafeOnClickListener {
                onBoardChoseActionListener.onActionChooseClicked(recipe)
            }
            binding.manageActions.setSafeOnClickListener {
                onBoardChoseActionListener.onActionChooseClicked(recipe)
            }

            binding.choseActionIconResource.setImageResource(recipe.resourceIcon)
            binding.manageActions.setText(recipe.textButton)
            binding.choseActionDescriptionGain.setText(recipe.textGain)
        }

    }


    interface OnBoardChoseActionListener {

        fun onActionChooseClicked(onBoardAction: OnBoardAction)
    }
}
