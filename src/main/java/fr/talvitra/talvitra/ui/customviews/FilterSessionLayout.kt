/*
 * Shows a titled, collapsible group of checkable chips, one per ItemFilterModel. The constructor
 * reads three settings from XML attributes: the collapsed state, the title and the
 * single-selection flag. It also makes taps on the title or the arrow icon flip the collapsed
 * state. setItems then copies the models in and rebuilds the chip group. Chip toggles write the
 * new state straight back into the passed model objects, so the caller reads the selection from
 * its own models rather than from this view.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.chip.Chip
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.LayoutFilterSessionBinding
import fr.talvitra.talvitra.databinding.ViewChipBinding
import fr.talvitra.talvitra.repository.models.ItemFilterModel
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.setChecked

/**
 * A layout that allow filtering for data by offering tags
 */
class FilterSessionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Inflates the layout's views directly into this LinearLayout. It must stay declared before
     * the init block, which reads binding, because property initializers and init blocks run in
     * declaration order.
     */
    private val binding: LayoutFilterSessionBinding =
        LayoutFilterSessionBinding.inflate(layoutInflater, this)

    private val items: MutableList<ItemFilterModel> = mutableListOf()

    // Collapsed means we are not showing the items list
    private var collapsed: Boolean = false
    /**
     * Both field defaults are overwritten in init, and each falls back to true when its XML
     * attribute is absent.
     */
    private var singleSelection: Boolean = false


    init {
        orientation = VERTICAL

        context.obtainStyledAttributes(
            attrs,
            R.styleable.FilterSessionLayout,
            defStyleAttr, 0
        ).apply {
            collapsed = getBoolean(R.styleable.FilterSessionLayout_filter_collapsedState, true)
            // Applied at once so the content visibility and arrow icon match the attribute before
            // the first draw.
            updateLayoutView()

            val title = getText(R.styleable.FilterSessionLayout_filter_title)
            binding.filterTitle.text = title

            singleSelection = getBoolean(R.styleable.FilterSessionLayout_filter_singleSelection, true)
            binding.filterContent.setSingleSelection(singleSelection)

            // The TypedArray is recycled only after every attribute has been read from it.
            recycle()
        }

        binding.filterToggleIcon.setOnClickListener {
            toggleLayoutView()
        }
        binding.filterTitle.setOnClickListener {
            toggleLayoutView()
        }
    }


    /**
     * Set items to filter, with a selection state
     */
    fun setItems(items: List<ItemFilterModel>) {
        this.items.clear()
        // Only the list is copied; the ItemFilterModel instances stay shared with the caller,
        // which is what lets chip toggles reach the caller's models.
        this.items.addAll(items)
        updateItems()
    }

    private fun updateItems() {
        // Rebuilds from scratch, so calling setItems twice leaves only the second set of chips.
        binding.filterContent.removeAllViews()

        val chipList: MutableList<Chip> = mutableListOf()

        items.forEach { model ->
            val chipBinding = ViewChipBinding.inflate(layoutInflater, null, false)
            val chip: BlackChip = chipBinding.chip
            chip.text = model.name
            chip.isCheckable = true
            chip.isChecked = model.isSelect

            // chipList is captured by every listener and holds all chips of this rebuild once the
            // loop ends. In single-selection mode, checking one chip therefore first clears every
            // chip in the group.
            chip.setOnCheckedChangeListener { _, isChecked ->
                if (singleSelection) {
                    chipList.forEach { it.isChecked = false }
                    if (isChecked) chipList.setChecked(chip)
                }

                // Runs in both modes, and also for chips turned off by the clearing loop above,
                // since each of them fires its own listener.
                model.isSelect = isChecked
            }

            chipList.add(chip)
            binding.filterContent.addView(chip)
        }
    }


    private fun toggleLayoutView() {
        collapsed = !collapsed
        updateLayoutView()
    }

    /**
     * When collapsed is true, the chips are hidden with GONE so they take no space, and the
     * forward arrow is shown. When it is false, the chips are shown with the down arrow. The
     * content description changes along with the icon so its action is announced.
     */
    private fun updateLayoutView() {
        if (collapsed) {
            binding.let {
                it.filterToggleIcon.setImageResource(R.drawable.ic_arrow_next)
                it.filterToggleIcon.contentDescription =
                    context.getString(R.string.label_general_expand_icon)
                it.filterContent.visibility = GONE
            }
        } else {
            binding.let {
                it.filterToggleIcon.setImageResource(R.drawable.ic_arrow_down)
                it.filterToggleIcon.contentDescription =
                    context.getString(R.string.label_general_collpase_icon)
                it.filterContent.visibility = VISIBLE
            }
        }
    }
}
