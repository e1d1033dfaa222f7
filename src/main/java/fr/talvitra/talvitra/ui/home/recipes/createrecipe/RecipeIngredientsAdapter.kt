/*
 * Shows an editable list of recipe ingredient rows in a RecyclerView and reports every user action
 * to an IListener. Each row binds a name field, a quantity field and a unit dropdown filled from
 * the unitWeight string array. Typing a name also asks the optional SuggestionPopupListener for
 * suggestions anchored on that field. The host replaces the whole list through swap, which rebinds
 * every row.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.AdapterItemRecipeIngredientBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener

/**
 * recipeIngredients is only read here, and rows are filled from it on each bind. popupListener may
 * be null, in which case no suggestions are requested.
 */
class RecipeIngredientsAdapter(
    private var recipeIngredients: List<RecipeIngredientData> = ArrayList(),
    private val iListenter: RecipeIngredientsAdapter.IListener,
    private val popupListener: RecipeIngredientsAdapter.SuggestionPopupListener?
) :
    RecyclerView.Adapter<RecipeIngredientsAdapter.RecipeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.adapter_item_recipe_ingredient, parent, false)
        return RecipeViewHolder(view)
    }

    override fun getItemCount(): Int = recipeIngredients.size

    /**
     * It is an inner class, so its listeners can reach the adapter's iListenter and popupListener
     * directly.
     */
    inner class RecipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterItemRecipeIngredientBinding.bind(itemView)

        /**
         * position is the index given at bind time and is captured by the add and delete clicks.
         * The unit, name and quantity callbacks read adapterPosition when the event fires.
         */
        fun bind(recipe: RecipeIngredientData, position: Int) {
            binding.btnAddMoreIngredientRecipe.setSafeOnClickListener {
                iListenter.addMoreIngredientClicked( position, recipe)
            }
            binding.btnDeleteIngredient.setSafeOnClickListener {
                iListenter.addRemoveIngredientClicked( position, recipe)
            }

            // QTY UNIT
            val unitWeightArray = itemView.context.resources.getStringArray(R.array.unitWeight)
            val arrayAdapter = ArrayAdapter(
                itemView.context,
                R.layout.cat_exposed_dropdown_popup_item,
                unitWeightArray
            )
            binding.qtyUnit.setAdapter(arrayAdapter)
            // Dropping focus when the dropdown closes leaves the unit field unfocused after either
            // a pick or a cancel.
            binding.qtyUnit.setOnDismissListener {
                binding.qtyUnit.clearFocus()
            }
            // The field text already holds the chosen entry when this runs, so that string is what
            // gets passed on.
            binding.qtyUnit.setOnItemClickListener { _, _, _, _ ->
                iListenter.onNewQtyUnitSelected(
                    binding.qtyUnit.text.toString(),
                    recipe, adapterPosition
                )
            }

            // INGREDIENT NAME
            binding.recipeIngredientName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Only edits made while the field has focus are handled. A setText from bind,
                    // or from a picked suggestion (which clears focus first), neither opens the
                    // popup nor reports a name.
                    if (binding.recipeIngredientName.hasFocus()) {
                        val query = s.toString()
                        // An empty field closes the popup and, because the else branch is skipped,
                        // reports no name.
                        if (query.isEmpty()) {
                            popupListener?.onRequestDismiss()
                        } else {
                            // A picked suggestion clears focus before writing its text, so the
                            // hasFocus check above fails for that write. The callback then reports
                            // the picked name itself.
                            popupListener?.onQueryChange(
                                query,
                                binding.recipeIngredientName,
                                onItemSelected =  { selectedItem ->
                                    binding.recipeIngredientName.clearFocus()
                                    binding.recipeIngredientName.setText(selectedItem)
                                    iListenter.onNewTextIngredientName(
                                        selectedItem,
                                        recipe,
                                        adapterPosition
                                    )
                                }
                            )
                            // Typed text is reported on each change, whether or not a suggestion
                            // is picked later.
                            iListenter.onNewTextIngredientName(
                                query,
                                recipe,
                                adapterPosition
                            )
                        }
                    }
                }
            })

            // Quantity
            binding.ingredientQty.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Unlike the name watcher, this one has no focus check, so the setText below also
                // reports the stored quantity back to the listener on every bind.
                override fun afterTextChanged(s: Editable?) {
                    iListenter.onNewIngredientQtyChanged(s.toString(), recipe, adapterPosition)
                }
            })

            // The watchers are attached before the stored values are written, so these writes pass
            // through them. A null field leaves the view as it is.
            if (recipe.quantity != null) {
                binding.ingredientQty.setText(recipe.quantity.toString())
            }
            if (recipe.ingredientName != null) {
                binding.recipeIngredientName.setText(recipe.ingredientName)
            }

            if (recipe.unit != null) {
                binding.qtyUnit.setText(recipe.unit)
            }

        }
    }

    /**
     * A null list is ignored and the current one is kept. Otherwise the given list object itself
     * is kept, not a copy, and every row is rebound.
     */
    fun swap(channels: ArrayList<RecipeIngredientData>?) {
        if (channels != null) {
            this.recipeIngredients = channels
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(viewHolder: RecipeViewHolder, position: Int) {
        // Holders marked not recyclable are not reused for other rows, so the listeners added in
        // bind stay with the row they were added for.
        viewHolder.setIsRecyclable(false)
        val recipeIngredientData: RecipeIngredientData = recipeIngredients[position]
        viewHolder.bind(recipeIngredientData, position)
    }

    override fun getItemViewType(position: Int): Int {
        // A distinct view type per position also stops RecyclerView from sharing a holder between
        // positions; for example, rows 0 and 1 each get their own holder.
        return position
    }

    /**
     * Receives each row event together with the row's data. The unit and quantity callbacks get
     * the raw field text as a string.
     */
    interface IListener {
        fun addMoreIngredientClicked( position: Int, recipe: RecipeIngredientData)
        fun onNewQtyUnitSelected( newIngredientQty: String, recipe: RecipeIngredientData, adapterPosition: Int)
        fun onNewIngredientQtyChanged( newIngredientQty: String, recipe: RecipeIngredientData, adapterPosition: Int)
        fun onNewTextIngredientName( newIngredientName: String, recipe: RecipeIngredientData, adapterPosition: Int)
        fun addRemoveIngredientClicked( position: Int, recipe: RecipeIngredientData)
    }

    interface SuggestionPopupListener {
        /**
         * query is the current non-empty name text and anchor is the name field. onItemSelected is
         * called with the chosen suggestion to fill the field.
         */
        fun onQueryChange(query: String, anchor: View, onItemSelected: (String) -> Unit)
        fun onRequestDismiss()
    }
}
