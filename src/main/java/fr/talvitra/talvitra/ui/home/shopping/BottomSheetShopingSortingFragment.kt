package fr.talvitra.talvitra.ui.home.shopping

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentBottomSheetShoppingSortingBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener

/**
 * A sorting bottom sheet dialog fragment.
 */
class BottomSheetShopingSortingFragment() : BottomSheetDialogFragment() {

    /**
     * Must be set through setCurrentSortingState before the view is created; onViewCreated and
     * every click read it, and reading an unset lateinit throws. A sheet re-created by the system
     * gets it back from its saved instance state.
     */
    private lateinit var defaultSortState: ShoppingSortState

    // Store a reference to the objects with their text and drawable
    private val sortingOptions = ArrayList<SortingViewContainer>()

    // so we have access to the old colors later when we need to reset it
    // (when we change color we loose control over switching it)
    lateinit var oldColors: ColorStateList

    private val binding by viewBinding(FragmentBottomSheetShoppingSortingBinding::bind)

    /**
     * When null, a selection still dismisses the sheet but is not reported.
     */
    var onSortingStateInterface: OnSortingStateInterface? = null

    fun setCurrentSortingState(defaultSortState: ShoppingSortState) {
        this.defaultSortState = defaultSortState
    }

    companion object {
        const val FRAGMENT_TAG = "fragment_bottom_sheet_sorting"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bottom_sheet_shopping_sorting, container, false);
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("defaultSortState", defaultSortState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let { defaultSortState = it.getSerializable("defaultSortState") as ShoppingSortState }

        // setting on click listeners on all buttons
        setListeners()

        // I like the theme from the XML. Changed them later with setTextColor(Color...)
        oldColors = binding.sortBy.textColors

        // DONT FORGET TO ADD THEM IF YOU HAD
        sortingOptions.add(
            SortingViewContainer(
                binding.sortByNameSelection,
                binding.sortByNameArrow,
                binding.sortByNameString,
            )
        )
        // Insertion order fixes the indices used elsewhere: 0 is the name option, 1 the last-added
        // option, 2 the custom option.
        sortingOptions.add(
            SortingViewContainer(
                binding.sortByLastAddedSelection,
                binding.sortByLastAddedArrow,
                binding.sortByLastAddedString,
            )
        )
        sortingOptions.add(
            SortingViewContainer(
                binding.sortByCustomSelection,
                binding.sortByCustomArrow,
                binding.sortByCustomString,
            )
        )

        // Runs after all three options are added, because it indexes sortingOptions 0 to 2.
        updateCurrentSelectionState()
    }

    /**
     * Sets the click listeners that report the selected sorting back through the listener
     */
    private fun setListeners() {
        // ######### LIST SORTING #########
        binding.apply {
            sortByName.setSafeOnClickListener {
                returnListenerBaseOnSortingSelected(ShoppingSortType.NAME)
            }
            sortByLastAdded.setSafeOnClickListener {
                // The last-added row reports AISLE, which updateSelectedSortingOption highlights
                // at index 1.
                returnListenerBaseOnSortingSelected(ShoppingSortType.AISLE)
            }
            sortByCustom.setSafeOnClickListener {
                // The custom row reports RECIPE, which is highlighted at index 2.
                returnListenerBaseOnSortingSelected(ShoppingSortType.RECIPE)
            }
        }
    }

    /**
     * This function takes selected `sorting type` (so ordered by what)
     * and returns a respective listener. Allowing us to change
     * the order of the list in fragment.
     */
    private fun returnListenerBaseOnSortingSelected(sortType: ShoppingSortType) {
        // we hide the bottom sheet
        dismiss()

        // if the new sorting is the same as the old
        // it should change the direction
        if (defaultSortState.shoppingSortType == sortType) {
            // change the direction of sorting
            if (defaultSortState.shoppingSortDirection == ShoppingSortDirection.UP) {
                // Choosing the current type again flips the direction, UP to DOWN and DOWN to UP;
                // a different type always starts UP. defaultSortState is not changed here, so a
                // later sheet needs the new state passed in again.
                onSortingStateInterface?.onSortingSelected(
                    ShoppingSortState(sortType, ShoppingSortDirection.DOWN)
                )
            } else {
                onSortingStateInterface?.onSortingSelected(
                    ShoppingSortState(sortType, ShoppingSortDirection.UP)
                )
            }
        } else { // sort by selected sort type and up
            onSortingStateInterface?.onSortingSelected(
                ShoppingSortState(sortType, ShoppingSortDirection.UP)
            )
        }
    }

    private fun setColors(index: Int) {
        // The range 0..2 assumes exactly three options; adding one means widening this loop, the
        // direction loops and the when branches.
        for (i: Int in 0..2) {
            if (index == i) {
                sortingOptions[i].sortArrow?.backgroundTintList =
                    requireContext().getColorStateList(R.drawable.background_tint_sorting_option_color)
                sortingOptions[i].sortName?.setTextColor(requireContext().getColor(R.color.color_blue_back))
            } else {
                sortingOptions[i].sortArrow?.backgroundTintList =
                    requireContext().getColorStateList(R.drawable.background_tint_sorting_option_color_black)
                // Unselected labels get back the XML colors saved in oldColors, which is why
                // oldColors is captured before any recoloring.
                sortingOptions[i].sortName?.setTextColor(oldColors)
            }
        }
    }

    /**
     * This function takes selected sorting type BUT it also
     * makes sure that the old one (so the last) is now
     * deactivated / hidden.
     */
    private fun updateSelectedSortingOption(sortState: ShoppingSortState) {
        // makes sort by given option (shown by our background)
        when (sortState.shoppingSortType) {
            ShoppingSortType.NAME -> {
                sortingOptions[0].sortSelection?.setBackgroundResource(R.drawable.selectable_button_bg)
                sortingOptions[0].sortArrow?.visibility = VISIBLE
                sortingOptions[0].sortArrow?.backgroundTintList =
                    requireContext().getColorStateList(R.drawable.background_tint_sorting_option_color)

                // reset all others
                for (j in 1 until 3) {
                    sortingOptions[j].sortSelection?.setBackgroundResource(R.color.transparent)
                    sortingOptions[j].sortArrow?.visibility = INVISIBLE

                    sortingOptions[0].sortArrow?.backgroundTintList =
                        requireContext().getColorStateList(R.drawable.background_tint_sorting_option_color_black)
                }
                // changes colors of title and icon
                setColors(0)
            }
            ShoppingSortType.AISLE -> {
                sortingOptions[0].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[0].sortArrow?.visibility = INVISIBLE

                // ShelfAisle
                sortingOptions[1].sortSelection?.setBackgroundResource(R.drawable.selectable_button_bg)
                sortingOptions[1].sortArrow?.visibility = VISIBLE

                sortingOptions[0].sortArrow?.backgroundTintList =
                    requireContext().getColorStateList(R.drawable.background_tint_sorting_option_color)

                // reset all others
                sortingOptions[2].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[2].sortArrow?.visibility = INVISIBLE

                // changes colors of title and icon
                setColors(1)
            }
            ShoppingSortType.RECIPE -> {
                sortingOptions[0].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[0].sortArrow?.visibility = INVISIBLE

                // reset all others
                sortingOptions[1].sortSelection?.setBackgroundResource(R.color.transparent)
                sortingOptions[1].sortArrow?.visibility = INVISIBLE

                // custom
                sortingOptions[2].sortSelection?.setBackgroundResource(R.drawable.selectable_button_bg)
                sortingOptions[2].sortArrow?.visibility = VISIBLE

                // changes colors of title and icon
                setColors(2)
            }
        }

        // makes given option (either up or down)
        when (defaultSortState.shoppingSortDirection) {
            // Direction is read from defaultSortState, not from sortState. All three arrows get
            // the same drawable, but only the selected arrow is visible.
            ShoppingSortDirection.UP -> {
                for (i in 0..2) {
                    sortingOptions[i].sortArrow?.setBackgroundResource(R.drawable.arrow_up_big)
                }
            }
            ShoppingSortDirection.DOWN -> {
                for (i in 0..2) {
                    sortingOptions[i].sortArrow?.setBackgroundResource(R.drawable.arrow_down_big)
                }
            }
        }
    }

    /**
     * This function is simply to allow our calls to delegate from
     * one fun name to another without specifying same parameters
     */
    private fun updateCurrentSelectionState() {
        // Renders the state that was set before the view was created.
        updateSelectedSortingOption(defaultSortState)
    }

    /**
     * Our interface for communication between fragments
     */
    interface OnSortingStateInterface {
        /**
         * Receives the full new state, type plus direction, after dismiss has been called.
         */
        fun onSortingSelected(sortState: ShoppingSortState)
    }

    /**
     * For updating multiple views in a simple way
     */
    private class SortingViewContainer(
        var sortSelection: LinearLayout?,
        var sortArrow: ImageView?,
        var sortName: TextView?,
    )
}
