/*
 * A bottom sheet that shows up to five sort options and marks the current one with a highlighted
 * row, coloured text and a direction arrow. It reports the user's pick through
 * OnSortingStateInterface. The caller must hand in the current SortState with
 * setCurrentSortingState before the view exists. onViewCreated then gathers each option's views
 * into sortingOptions in a fixed order and paints the selection from that state. A tap dismisses
 * the sheet and sends a new SortState: either the same type with its direction flipped, or a new
 * type going UP; the state and the column flag survive re-creation through the saved bundle.
 */
package fr.talvitra.talvitra.ui.home.home

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentBottomSheetSortingBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener

/**
 * isColumn decides whether the prioritisation row or the custom row is shown. Because the only
 * parameter has a default, Kotlin also generates a no-argument constructor, which is the one a
 * system re-creation uses. The real value then comes back from the saved bundle in onViewCreated.
 */
class BottomSheetSortingFragment(private var isColumn: Boolean = false) : BottomSheetDialogFragment() {

    /**
     * Interfaces
     */
    var onSortingStateInterface: OnSortingStateInterface? = null

    /**
     * Holds the text colours of the sortBy view, captured in onViewCreated before the selection is
     * painted. setColors uses them to reset every option that is not selected, so this must be set
     * first or the lateinit read throws.
     */
    lateinit var oldColors: ColorStateList

    /**
     * Sorting option views, in display order
     */
    private val sortingOptions = ArrayList<SortingViewContainer>()


    /**
     * ViewBinding / Databinding
     */
    private val binding by viewBinding(FragmentBottomSheetSortingBinding::bind)


    /**
     * Lifecycle
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only inflates the layout. The binding delegate binds to this view, so binding is used
        // from onViewCreated onward.
        return inflater.inflate(R.layout.fragment_bottom_sheet_sorting, container, false)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys here must match those read back in onViewCreated. defaultSortState is stored as
        // a Serializable, and the restore casts it back to SortState.
        outState.putSerializable("defaultSortState", defaultSortState)
        outState.putBoolean("isColumn", isColumn)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a restore, the saved values replace the constructor default and any state set
        // earlier. A re-created sheet therefore shows the same selection and the same set of rows.
        savedInstanceState?.let {
            defaultSortState = it.getSerializable("defaultSortState") as SortState
            isColumn = it.getBoolean("isColumn")
        }

        setListeners()

        // This is read before updateCurrentSelectionState runs at the end, because that call leads
        // into setColors, which needs oldColors.
        oldColors = binding.sortBy.textColors

        // The order of adding fixes the indices that updateSelectedSortingOption and setColors
        // rely on: 0 name, 1 last added, 2 expired date, 3 custom, 4 prioritisation. The casts
        // turn the binding's arrow and label views into ImageView and TextView; a layout view of
        // another type would throw ClassCastException here.
        sortingOptions.add(
            SortingViewContainer(
                binding.sortByName,
                binding.sortByNameSelection,
                binding.sortByNameArrow as ImageView,
                binding.sortByNameString as TextView
            )
        )

        sortingOptions.add(
            SortingViewContainer(
                binding.sortByLastAdded,
                binding.sortByLastAddedSelection,
                binding.sortByLastAddedArrow as ImageView,
                binding.sortByLastAddedString as TextView
            )
        )

        sortingOptions.add(
            SortingViewContainer(
                binding.sortByExpiredDate,
                binding.sortByExpiredDateSelection,
                binding.sortByExpiredDateArrow as ImageView,
                binding.sortByExpiredDateString as TextView
            )
        )

        sortingOptions.add(
            SortingViewContainer(
                binding.sortByCustom,
                binding.sortByCustomSelection,
                binding.sortByCustomArrow as ImageView,
                binding.sortByCustomString as TextView
            )
        )

        sortingOptions.add(
            SortingViewContainer(
                binding.sortByPrioritisation,
                binding.sortByPrioritisationSelection,
                binding.sortByPrioritisationArrow as ImageView,
                binding.sortByPrioritisationString as TextView
            )
        )


        // Only one of prioritisation and custom is shown: prioritisation for a column, custom
        // otherwise. Both rows stay in sortingOptions whatever is visible, so the indices never
        // shift.
        if (isColumn) {
            binding.sortByPrioritisation.visibility = View.VISIBLE
            binding.sortByCustom.visibility = View.GONE
        } else {
            binding.sortByPrioritisation.visibility = View.GONE
            binding.sortByCustom.visibility = View.VISIBLE
        }

        // This runs after all five rows are in sortingOptions, since the painting indexes each of
        // them.
        updateCurrentSelectionState()
    }

    /**
     * Private Helper functions
     */
    private fun setListeners() {
        // Each row maps to one SortType and goes through returnListenerBaseOnSortingSelected.
        binding.sortByName.setSafeOnClickListener {
            returnListenerBaseOnSortingSelected(SortType.NAME)
        }

        binding.sortByLastAdded.setSafeOnClickListener {
            returnListenerBaseOnSortingSelected(SortType.CREATED_AT)
        }

        binding.sortByExpiredDate.setSafeOnClickListener {
            returnListenerBaseOnSortingSelected(SortType.EXPIRED_DATE)
        }

        binding.sortByCustom.setSafeOnClickListener {
            returnListenerBaseOnSortingSelected(SortType.CUSTOM)
        }

        binding.sortByPrioritisation.setSafeOnClickListener {
            returnListenerBaseOnSortingSelected(SortType.PRIORITISATION)
        }
    }

    /**
     * Must be set through setCurrentSortingState before the sheet's view is created, because
     * onViewCreated reads it. Reading it earlier throws UninitializedPropertyAccessException. A
     * sheet re-created by the system gets it back from its saved instance state.
     */
    private lateinit var defaultSortState: SortState

    fun returnListenerBaseOnSortingSelected(sortType: SortType) {

        // The sheet closes before the listener hears of the choice. With no listener set, the tap
        // only closes the sheet.
        dismiss()

        // Selecting the current sort type again flips its direction
        if (defaultSortState.sortType == sortType) {
            // For example, if the current state is NAME UP and the name row is tapped, the result
            // is NAME DOWN. On a new sheet holding NAME DOWN, the same tap gives NAME UP.
            if (defaultSortState.sortDirection == SortDirection.UP) {
                onSortingStateInterface?.onSortingSelected(
                    SortState(
                        sortType,
                        SortDirection.DOWN
                    )
                )
            } else {
                onSortingStateInterface?.onSortingSelected(
                    SortState(
                        sortType,
                        SortDirection.UP
                    )
                )
            }
        } else {
            // A different type always starts UP. For example, if the current state is NAME DOWN
            // and the expired-date row is tapped, the result is EXPIRED_DATE UP.
            onSortingStateInterface?.onSortingSelected(
                SortState(
                    sortType,
                    SortDirection.UP
                )
            )
        }
    }

    /**
     * Walks all options. The one at index gets the selected arrow tint and the color_blue_back
     * text colour; every other one gets the black tint and the text colours kept in oldColors. For
     * example, index 2 highlights the expired-date row and resets rows 0, 1, 3 and 4.
     */
    private fun setColors(index: Int) {
        sortingOptions.forEachIndexed { currentViewIndex, element ->
            if (index == currentViewIndex) {
                element.sortArrow?.backgroundTintList =
                    requireContext().getColorStateList(R.drawable.background_tint_sorting_option_color)
                element.sortName?.setTextColor(requireContext().getColor(R.color.color_blue_back))
            } else {
                element.sortArrow?.backgroundTintList =
                    requireContext().getColorStateList(R.drawable.background_tint_sorting_option_color_black)
                element.sortName?.setTextColor(oldColors)
            }
        }
    }

    /**
     * For the chosen type, its row gets the selectable_button_bg background and a visible arrow.
     * Each other row gets a transparent background and an INVISIBLE arrow, which keeps its space
     * in the layout. setColors then sets text colours and tints by the same index.
     */
    private fun updateSelectedSortingOption(sortState: SortState) {
        when (sortState.sortType) {
            SortType.NAME -> {
                // Material is now present on First element
                sortingOptions[0].sortSelection?.setBackgroundResource(R.drawable.selectable_button_bg)
                sortingOptions[0].sortArrow?.visibility = View.VISIBLE
                sortingOptions[0].sortArrow?.backgroundTintList =
                    requireContext().getColorStateList(R.drawable.background_tint_sorting_option_color)
                // Removing material for every other element
                for (i in 1..4) {
                    sortingOptions[i].sortSelection?.setBackgroundResource(R.color.transparent)
                    sortingOptions[i].sortArrow?.visibility = View.INVISIBLE
                    sortingOptions[0].sortArrow?.backgroundTintList =
                        requireContext().getColorStateList(R.drawable.background_tint_sorting_option_color_black)
                }
                setColors(0)
            }
            SortType.CREATED_AT -> {
                // Material is now off First element
                sortingOptions[0].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[0].sortArrow?.visibility = View.INVISIBLE
                // Add material to the selected
                sortingOptions[1].sortSelection?.setBackgroundResource(R.drawable.selectable_button_bg)
                sortingOptions[1].sortArrow?.visibility = View.VISIBLE
                sortingOptions[0].sortArrow?.backgroundTintList =
                    requireContext().getColorStateList(R.drawable.background_tint_sorting_option_color)
                // Removing material for every other element
                sortingOptions[2].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[2].sortArrow?.visibility = View.INVISIBLE
                sortingOptions[3].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[3].sortArrow?.visibility = View.INVISIBLE
                sortingOptions[4].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[4].sortArrow?.visibility = View.INVISIBLE
                setColors(1)
            }
            SortType.EXPIRED_DATE -> {
                // Material is now off First element
                sortingOptions[0].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[0].sortArrow?.visibility = View.INVISIBLE
                // Removing material for the second element
                sortingOptions[1].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[1].sortArrow?.visibility = View.INVISIBLE
                // Adding material for the selected
                sortingOptions[2].sortSelection?.setBackgroundResource(R.drawable.selectable_button_bg)
                sortingOptions[2].sortArrow?.visibility = View.VISIBLE
                // Removing material for every other element
                sortingOptions[3].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[3].sortArrow?.visibility = View.INVISIBLE
                sortingOptions[4].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[4].sortArrow?.visibility = View.INVISIBLE
                setColors(2)
            }
            SortType.CUSTOM -> {
                // Material is now off First element
                sortingOptions[0].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[0].sortArrow?.visibility = View.INVISIBLE
                // Removing material for the second element
                sortingOptions[1].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[1].sortArrow?.visibility = View.INVISIBLE
                // Removing material for every other element
                sortingOptions[2].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[2].sortArrow?.visibility = View.INVISIBLE
                // Adding material for the selected
                sortingOptions[3].sortSelection?.setBackgroundResource(R.drawable.selectable_button_bg)
                sortingOptions[3].sortArrow?.visibility = View.VISIBLE
                sortingOptions[4].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[4].sortArrow?.visibility = View.INVISIBLE
                setColors(3)
            }
            SortType.PRIORITISATION -> {
                // Material is now off First element
                sortingOptions[0].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[0].sortArrow?.visibility = View.INVISIBLE
                // Removing material for the second element
                sortingOptions[1].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[1].sortArrow?.visibility = View.INVISIBLE
                // Removing material for every other element
                sortingOptions[2].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[2].sortArrow?.visibility = View.INVISIBLE
                sortingOptions[3].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[3].sortArrow?.visibility = View.INVISIBLE
                // Adding material for the selected
                sortingOptions[4].sortSelection?.setBackgroundResource(R.drawable.selectable_button_bg)
                sortingOptions[4].sortArrow?.visibility = View.VISIBLE
                setColors(4)
            }
        }

        // The direction is read from defaultSortState, which is the same state
        // updateCurrentSelectionState passes in. The drawable is set on every row, hidden arrows
        // included, so whichever arrow is visible shows arrow_up_big for UP or arrow_down_big for
        // DOWN.
        when (defaultSortState.sortDirection) {
            SortDirection.UP -> {
                for (i in sortingOptions.indices) {
                    sortingOptions[i].sortArrow?.setBackgroundResource(R.drawable.arrow_up_big)
                }
            }
            SortDirection.DOWN -> {
                for (i in sortingOptions.indices) {
                    sortingOptions[i].sortArrow?.setBackgroundResource(R.drawable.arrow_down_big)
                }
            }
        }
    }

    private fun updateCurrentSelectionState() {
        // Paints the options from the stored state. It is called once, from onViewCreated, after
        // the rows are collected.
        updateSelectedSortingOption(defaultSortState)
    }

    /**
     * Sorting state
     */
    fun setCurrentSortingState(defaultSortState: SortState) {
        // Only stores the state; the state is painted when the view is created. Calling this after
        // that point does not repaint an open sheet.
        this.defaultSortState = defaultSortState
    }


    /**
     * Helper classes
     */
    private class SortingViewContainer(
        var sortContainer: LinearLayout?,
        var sortSelection: LinearLayout?,
        var sortArrow: ImageView?,
        var sortName: TextView?,
    )


    /**
     * Static Data
     */
    companion object {
        const val FRAGMENT_TAG = "fragment_bottom_sheet_sorting"
    }


    /**
     * Interfaces
     */
    interface OnSortingStateInterface {
        /**
         * Receives the new SortState after the sheet has been dismissed. The sheet keeps no copy
         * of it, so the next sheet needs setCurrentSortingState again.
         */
        fun onSortingSelected(sortState: SortState)
    }

}
