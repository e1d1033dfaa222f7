/*
 * Shows a bottom sheet that offers to delete either one stored item or all items, asks for
 * confirmation in a dialog, and then reports the confirmed choice to a listener. Before showing
 * the sheet, the caller sets the item, the carousel flag and the listener through the setters and
 * the public field. onViewCreated reads these to fill the single-delete label and to show or hide
 * the single-delete row. The carousel flag is written to the instance state and read back only
 * when it is still unset. Tapping either row first dismisses the sheet, then opens a
 * MaterialDialog whose yes button calls the matching interface method with the stored item.
 */
package fr.talvitra.talvitra.ui.home.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentBottomSheetKitchenMoreBinding
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class BottomSheetFragment : BottomSheetDialogFragment() {

    /*
     * *****************************************************************************************************************
     * Variables
     * *****************************************************************************************************************
     */

    // ViewBinding
    private val binding by viewBinding(FragmentBottomSheetKitchenMoreBinding::bind)

    // Model
    private var defaultStorage: DefaultStorage? = null
    /**
     * Stays null until setCarouselView is called or it is restored from the saved state;
     * onViewCreated unwraps it with !!, so an unset value throws there.
     */
    private var isCarouselView: Boolean? = null

    // Click Interface
    var bottomSheetOptionInterface: BottomSheetOptionInterface? = null

    /*
     * *****************************************************************************************************************
     * LifeCycle
     * *****************************************************************************************************************
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout without attaching it; the binding delegate binds to this returned
        // view later through the ::bind reference.
        return inflater.inflate(R.layout.fragment_bottom_sheet_kitchen_more, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is written only when the flag is set, so a null flag leaves no key and the
        // restore check in onViewCreated skips it.
        isCarouselView?.let { outState.putBoolean(KEY_CAROUSEL_VIEW, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A value already set through setCarouselView wins over the saved state; the saved value
        // fills the field only while it is null, as it is after the system recreates the fragment
        // without the setters being called again.
        if (isCarouselView == null && savedInstanceState?.containsKey(KEY_CAROUSEL_VIEW) == true) {
            isCarouselView = savedInstanceState.getBoolean(KEY_CAROUSEL_VIEW)
        }

        with(binding) {
            // BtnSingleDelete
            textDeleteSingle.text =
                String.format(getString(R.string.delete_the_s), defaultStorage?.name?.uppercase())
            // BtnSingleDelete visibility
            isCarouselView!!.let{deleteSingleVisibility ->
                when {
                    // True shows the single-delete row; false uses GONE, so the row is hidden and
                    // takes no space in the sheet.
                    deleteSingleVisibility -> {
                        deleteSingle.visibility = View.VISIBLE
                    }
                    else -> {
                        deleteSingle.visibility = View.GONE
                    }
                }
            }

            // When user wants to delete the single item
            deleteSingle.setSafeOnClickListener { // Dismiss bottom sheet
                // The sheet is closed before the dialog opens, and the dialog uses the host
                // activity as its context, so it does not rely on this sheet staying visible.
                dismiss()
                // Display dialog that confirms deleting item
                showDialogConfirm()
            }
            // When user wants to delete all items
            deleteAll.setSafeOnClickListener { // Dismiss bottom sheet
                // Same order as the single delete: close the sheet, then ask for confirmation of
                // deleting everything.
                dismiss()
                // Display dialog that confirms deleting all items
                showDialogConfirmDeleteAll()
            }
        }

    }

    /*
     * *****************************************************************************************************************
     * UI
     * *****************************************************************************************************************
     */

    private fun showDialogConfirm() {
        // When the fragment is no longer attached, activity is null, so no dialog appears and the
        // listener is never called.
        activity?.let {
            MaterialDialog(it).show {
                title(R.string.confirmation_required)
                message(
                    text = String.format(
                        getString(R.string.confirm_message),
                        defaultStorage?.name?.uppercase()
                    )
                )
                // The item is read when yes is tapped, so it is null if setDefaultStorage was
                // never called, and the listener receives that null.
                positiveButton(R.string.yes) {
                    // At click, notify the listener to delete the item
                    bottomSheetOptionInterface?.onConfirmedDeleteSingle(defaultStorage)
                }
                // No is given no action: the dialog closes and nothing is reported to the
                // listener.
                negativeButton(R.string.no)
            }
        }
    }

    private fun showDialogConfirmDeleteAll() {
        activity?.let {
            MaterialDialog(it).show {
                title(R.string.confirmation_required)
                message(R.string.confirm_message_delete_all)
                // Delete-all also hands over the selected item, so the listener receives the same
                // argument as for a single delete.
                positiveButton(R.string.yes) {
                    // At click, notify the listener to delete all items
                    bottomSheetOptionInterface?.onConfirmedDeleteAll(defaultStorage)
                }
                negativeButton(R.string.no)
            }
        }
    }

    /*
     * *****************************************************************************************************************
     * To listen for the user's confirmed deletion of one or all items.
     * *****************************************************************************************************************
     */

    interface BottomSheetOptionInterface {
        fun onConfirmedDeleteSingle(defaultStorage: DefaultStorage?)
        fun onConfirmedDeleteAll(defaultStorage: DefaultStorage?)
    }

    /*
     * *****************************************************************************************************************
     * Setters
     * *****************************************************************************************************************
     */

    // To set the selected item
    fun setDefaultStorage(get: DefaultStorage) {
        // Must run before onViewCreated for the label to show the item's upper-cased name.
        this.defaultStorage = get
    }

    fun setCarouselView(isCarousel: Boolean) {
        // Must run before onViewCreated unless the saved state holds the flag; otherwise the !!
        // unwrap there throws.
        this.isCarouselView = isCarousel
    }

    companion object {
        /**
         * Public so that callers can show the sheet under this tag and find it again through the
         * fragment manager.
         */
        const val FRAGMENT_TAG = "bottom_sheet_fragment_tag"
        private const val KEY_CAROUSEL_VIEW = "is_carousel_view"
    }
}
