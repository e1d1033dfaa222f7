/*
 * Builds one editable recipe section (a name, an ingredient list and an instruction list) inside a
 * LinearLayout and keeps its contents in recipeSectionData. The secondary constructor stores the
 * host callbacks and the section position in tag, then calls init, which resets the data to one
 * blank ingredient and one blank instruction and attaches two RecyclerView adapters to those
 * lists. The view is the listener for both adapters: each edit or add/remove callback changes the
 * shared lists in place by adapter position and then refreshes the matching adapter.
 * allFieldsValidated reads the same data and stops at the first empty field.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputEditText
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.RecipeSectionLayoutBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener

/**
 * The JvmOverloads constructors only inflate the binding; init runs only from the four-argument
 * constructor.
 */
class RecipeSectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RecipeIngredientsAdapter.IListener, RecipeInstructionsAdapter.IListener {
    // ViewBinding
    private val binding: RecipeSectionLayoutBinding = RecipeSectionLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * init resets the ingredient and instruction lists of this object, so values set on it
     * beforehand are lost.
     */
    var recipeSectionData = RecipeSectionData()
    /**
     * Built on first access inside init, after the secondary constructor has set popupListener, so
     * it captures that listener and the one-row list made by initData.
     */
    private val adapterRecipeIngredients: RecipeIngredientsAdapter by lazy {
        RecipeIngredientsAdapter(recipeSectionData.ingredients.orEmpty(), this, popupListener)
    }
    /**
     * Assigned in init; calling notifyRecipeInstructions before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapterRecipeInstructions: RecipeInstructionsAdapter
    private var recipeSectionViewInterface: RecipeSectionViewInterface? = null
    private var popupListener: RecipeIngredientsAdapter.SuggestionPopupListener? = null

    interface RecipeSectionViewInterface {
        fun onDeleteSection(recipeSelectionView: RecipeSectionView)
        fun onAddInstructionClicked()
        fun addMoreIngredientClicked()
        fun onAddInstructionImageClicked(position: Int, recipe: RecipeInstruction, parentSectionImagePosition: Int)
    }

    /**
     * The delegated call inflates the binding first, and tag is set before init because init reads
     * it.
     */
    constructor(
        context: Context,
        position: Int,
        recipeSectionViewInterface: RecipeSectionViewInterface,
        popupListener: RecipeIngredientsAdapter.SuggestionPopupListener
    ) : this(context) {
        this.recipeSectionViewInterface = recipeSectionViewInterface
        this.popupListener = popupListener
        tag = position
        this.init(context)
    }

    fun init(context: Context) {
        addSpanableRequireTextview(binding.recipeSectionName)
        addSpanableRequireTextview(binding.recipeIngredients)
        addSpanableRequireTextview(binding.recipeInstructions)
        // Runs before both adapters are built, so each list starts with exactly one blank row.
        initData(recipeSectionData)
        // set layout manager ingredients
        LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
            binding.recyclerViewIngredients.layoutManager = this
        }
        binding.recyclerViewIngredients.apply {
            itemAnimator = DefaultItemAnimator()
            adapter = adapterRecipeIngredients
            setHasFixedSize(false)
        }

        adapterRecipeIngredients.swap(recipeSectionData.ingredients)

        // set layout manager Instructions
        LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
            binding.recyclerViewInstructions.layoutManager = this
        }
        binding.recyclerViewInstructions.apply {
            itemAnimator = DefaultItemAnimator()
            // The `!!` holds because initData has just filled the list; the tag must parse as an
            // integer here and is passed to the adapter as the section position.
            adapterRecipeInstructions = RecipeInstructionsAdapter(recipeSectionData.instructions!!, this@RecipeSectionView, (this@RecipeSectionView.tag.toString()).toInt())
            adapter = adapterRecipeInstructions
            setHasFixedSize(false)
        }
        adapterRecipeInstructions.swap(recipeSectionData.instructions)

        binding.recipeSectionNameDetail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                recipeSectionData.sectionName = s.toString()
            }
        })

        // only show del button for item > 0
        val tagValue = (tag.toString()).toIntOrNull()
        // Section 0 has no delete button, so at least the first section always stays; a
        // non-numeric tag gives null and shows the button.
        if (tagValue == 0) binding.btnDeleteRecipeSection.visibility = View.GONE
        else binding.btnDeleteRecipeSection.visibility = View.VISIBLE

        // listener onclick del
        binding.btnDeleteRecipeSection.setSafeOnClickListener {
            // The host is told first, while this view is still attached, and only then is the view
            // removed from its parent.
            recipeSectionViewInterface?.onDeleteSection(this)
            val parent = parent as? ViewGroup
            parent?.removeView(this)
        }
    }

    /**
     * Replaces any existing lists rather than clearing them.
     */
    private fun initData(recipeSectionData: RecipeSectionData) {
        recipeSectionData.ingredients = arrayListOf()
        recipeSectionData.ingredients?.add(RecipeIngredientData())
        recipeSectionData.instructions = arrayListOf()
        recipeSectionData.instructions?.add(RecipeInstruction())
    }

    override fun onNewTextIngredientName(newIngredientName: String, recipe: RecipeIngredientData, adapterPosition: Int) {
        // Looks the row up by adapterPosition, which must be inside the list; the element is
        // changed in place, so storing it back puts the same object at the same index.
        val recipeIngredient = recipeSectionData.ingredients!![adapterPosition]
        recipeIngredient.ingredientName = newIngredientName
        recipeSectionData.ingredients!![adapterPosition] = recipeIngredient
    }

    override fun onNewIngredientQtyChanged(newIngredientQty: String, recipe: RecipeIngredientData, adapterPosition: Int) {
        val recipeIngredient = recipeSectionData.ingredients!![adapterPosition]
        // Text that is not a number clears the quantity: "2.5" gives 2.5, while "" or "2,5" gives
        // null.
        recipeIngredient.quantity = newIngredientQty.toDoubleOrNull()
        recipeSectionData.ingredients!![adapterPosition] = recipeIngredient
    }

    override fun onNewQtyUnitSelected(newIngredientQty: String, recipe: RecipeIngredientData, adapterPosition: Int) {
        val recipeIngredient = recipeSectionData.ingredients!![adapterPosition]
        // The string received here is stored as the unit.
        recipeIngredient.unit = newIngredientQty
        recipeSectionData.ingredients!![adapterPosition] = recipeIngredient
    }

    override fun onNewTextInstruction(toString: String, recipe: RecipeInstruction, adapterPosition: Int) {
        val recipeInstruction = recipeSectionData.instructions!![adapterPosition]
        recipeInstruction.instructionText = toString
        recipeSectionData.instructions!![adapterPosition] = recipeInstruction
    }

    override fun onAddInstructionClicked(position: Int, recipe: RecipeInstruction) {
        recipeSectionViewInterface?.onAddInstructionClicked()
        Log.d("jdoe", "add at = $position")
        // A new blank step goes directly after the clicked one: with 3 steps and position 1 it is
        // inserted at index 2 and the old index 2 moves to 3; clicking the last step appends.
        if (position == recipeSectionData.instructions!!.size - 1)
            recipeSectionData.instructions?.add(RecipeInstruction())
        else
            recipeSectionData.instructions?.add(position + 1, RecipeInstruction())
        adapterRecipeInstructions.swap(recipeSectionData.instructions)
    }

    override fun onRemoveInstructionClicked(position: Int, recipe: RecipeInstruction) {
        Log.d("jdoe", "remove at = $position")
        // The last remaining instruction is never removed; the refresh is posted to run after this
        // adapter callback returns.
        if (recipeSectionData.instructions!!.size > 1) {
            recipeSectionData.instructions?.removeAt(position)
            binding.recyclerViewInstructions.post { adapterRecipeInstructions.notifyDataSetChanged() }
        }
    }

    override fun onAddInstructionImageClicked(position: Int, recipe: RecipeInstruction, tag: Int) {
        // Marks the clicked step to show its image, stores it at its position and refreshes the
        // list before handing the position and section tag to the host.
        recipe.showImage = true
        recipeSectionData.instructions!![position] = recipe
        adapterRecipeInstructions.swap(recipeSectionData.instructions)
        recipeSectionViewInterface?.onAddInstructionImageClicked(position, recipe, tag)
    }

    override fun addRemoveIngredientClicked(position: Int, recipe: RecipeIngredientData) {
        Log.d("jdoe", "remove ingredient at = $position")
        // Keeps at least one ingredient row, as with instructions.
        if (recipeSectionData.ingredients!!.size > 1) {
            recipeSectionData.ingredients?.removeAt(position)
            binding.recyclerViewIngredients.post { adapterRecipeIngredients.notifyDataSetChanged() }
        }
    }

    override fun addMoreIngredientClicked(position: Int, recipe: RecipeIngredientData) {
        recipeSectionViewInterface?.addMoreIngredientClicked()
        Log.d("jdoe", "add ingredient at = $position")
        // Same insertion rule as instructions: position 0 of 2 rows inserts at index 1.
        if (position == recipeSectionData.ingredients!!.size - 1)
            recipeSectionData.ingredients?.add(RecipeIngredientData())
        else
            recipeSectionData.ingredients?.add(position + 1, RecipeIngredientData())
        adapterRecipeIngredients.swap(recipeSectionData.ingredients)
    }

    /**
     * Checks the section name, then every ingredient name, then every instruction text, and
     * returns false at the first empty one. Only the section name is trimmed, so a name made of
     * spaces fails while an ingredient of spaces passes.
     */
    fun allFieldsValidated(): Boolean {
        // check section title
        if (binding.recipeSectionNameDetail.text.toString().trim().isEmpty()) {
            binding.recipeSectionNameDetail.clearFocus()
            binding.recipeSectionNameDetail.requestFocus()
            return false
        }

        // check each ingredient of the list
        recipeSectionData.ingredients?.forEachIndexed { index, i ->
            if (i.ingredientName.isNullOrEmpty()) {
                var view: TextInputEditText? = null
                // Focus moves only if the failing row is currently laid out; findViewByPosition
                // returns null for rows that are off screen, and the result is still false.
                val layoutManager = binding.recyclerViewIngredients.layoutManager as LinearLayoutManager
                layoutManager.findViewByPosition(index)?.let {
                    view = it.findViewById(R.id.recipeIngredientName)
                }
                view?.clearFocus()
                view?.requestFocus()
                // forEachIndexed is inline, so this return leaves allFieldsValidated itself.
                return false
            }
        }

        // check each instructions in the list
        recipeSectionData.instructions?.forEachIndexed { index, i ->
            if (i.instructionText.isNullOrEmpty()) {
                var view: TextInputEditText? = null
                val layoutManager = binding.recyclerViewInstructions.layoutManager as LinearLayoutManager
                layoutManager.findViewByPosition(index)?.let {
                    view = it.findViewById(R.id.recipeInstructionsText)
                }
                view?.clearFocus()
                view?.requestFocus()
                return false
            }
        }
        return true
    }

    private fun addSpanableRequireTextview(textView: TextView) {
        // For a label "Name" the span covers indices 4 to 6, colouring only the added " *" red;
        // each call appends another marker.
        val iStart = textView.text.toString().length
        val newText = textView.text.toString() + " *"
        val iEnd = newText.length
        val str = SpannableString(newText)
        str.setSpan(ForegroundColorSpan(Color.RED), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = str
    }

    /**
     * Lets the host redraw the instruction rows after changing an instruction from outside, such
     * as after picking an image.
     */
    fun notifyRecipeInstructions() {
        adapterRecipeInstructions.notifyDataSetChanged()
    }
}
