/*
 * Shows a RecyclerView list of recipe instruction steps, each with a text field, an optional
 * image, and add, delete and upload buttons, and forwards every action to an IListener. The
 * adapter passes its listener and its tag into each holder. Each time a step is shown, bind
 * rewires the text watcher and reloads the image with Glide. swap replaces the whole list and
 * rebinds every row.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.AdapterItemRecipeInstructionBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class RecipeInstructionsAdapter(
    private var recipeInstructions: ArrayList<RecipeInstruction> = ArrayList(),
    private val iListenter: IListener,
    var tag: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.adapter_item_recipe_instruction, parent, false)
        return RecipeViewHolder(view, iListenter, tag)
    }

    override fun getItemCount(): Int = recipeInstructions.size

    /**
     * It is nested rather than inner, so the listener and tag reach it through the constructor.
     * Both are fixed at creation, while bind may run many times.
     */
    class RecipeViewHolder(
        itemView: View,
        val iListenter: IListener,
        val tag: Int
    ) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterItemRecipeInstructionBinding.bind(itemView)
        /**
         * Keeps the watcher from the last bind so it can be detached before the next one.
         */
        private var textWatcher: TextWatcher? = null

        fun bind(recipe: RecipeInstruction) {
            // All three buttons read adapterPosition when clicked, not at bind time. The upload
            // click also hands on the holder's tag unchanged.
            binding.btnUploadImageForInstruction.setSafeOnClickListener {
                iListenter.onAddInstructionImageClicked(
                    adapterPosition,
                    recipe,
                    tag) }
            binding.btnAddMoreInstruction.setSafeOnClickListener {
                iListenter.onAddInstructionClicked( adapterPosition, recipe)
            }
            binding.btnDeleteInstruction.setSafeOnClickListener {
                iListenter.onRemoveInstructionClicked(adapterPosition,recipe)
            }
            // The image view is visible only when a local uri is set; imageUrl is not consulted
            // here.
            binding.recipeImageView.visibility =
                if (recipe.uri == null) View.GONE else View.VISIBLE
            // Detaching the old watcher before clearing the field stops the clear from reporting
            // an empty text for this step.
            textWatcher?.let { binding.recipeInstructionsText.removeTextChangedListener(it) }
            binding.recipeInstructionsText.setText("")
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    iListenter.onNewTextInstruction(s.toString(), recipe, adapterPosition)
                }
            }
            textWatcher = watcher
            // The new watcher is attached before the stored text is written, so a non-null
            // instructionText is reported back through onNewTextInstruction on each bind.
            binding.recipeInstructionsText.addTextChangedListener(watcher)

            if (recipe.instructionText != null) {
                binding.recipeInstructionsText.setText(recipe.instructionText)
            }

            val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_recipe_empty)
                .error(R.drawable.ic_recipe_empty)

            // The uri is loaded center-cropped, with ic_recipe_empty shown while loading and on
            // error.
            Glide.with(binding.recipeImageView)
                .load(recipe.uri)
                .apply(options)
                .into(binding.recipeImageView)
        }
    }


    /**
     * A null list is ignored. Otherwise the given list object itself is kept and every row is
     * rebound.
     */
    fun swap(channels: ArrayList<RecipeInstruction>?) {
        if (channels != null) {
            this.recipeInstructions = channels
            notifyDataSetChanged()
        }
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates RecipeViewHolder, so this check passes for every holder
        // it makes.
        if (viewHolder is RecipeViewHolder) {
            val recipeInstruction: RecipeInstruction = recipeInstructions[position]
            viewHolder.bind(recipeInstruction)
        }
    }

    override fun getItemId(position: Int): Long = position.toLong()
    /**
     * Each position gets its own view type, so rows never share a holder of the same type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    interface IListener {
        fun onRemoveInstructionClicked( position: Int, recipe: RecipeInstruction)
        fun onAddInstructionClicked( position: Int, recipe: RecipeInstruction)
        fun onAddInstructionImageClicked( position: Int, recipe: RecipeInstruction, tag: Int)
        fun onNewTextInstruction( toString: String, recipe: RecipeInstruction, adapterPosition: Int)
    }

}
