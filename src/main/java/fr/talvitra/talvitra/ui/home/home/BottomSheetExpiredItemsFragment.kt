/*
 * Shows expired products in a bottom sheet and hands the user's choices to a listener.
 * setExpiredItems fills the adapter, whose switch callback is forwarded as a display-popup change.
 * Finish sends the adapter's selected items to the listener or, with none selected, asks for
 * confirmation and closes on yes; Cancel and Close just dismiss.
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
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.FragmentBottomSheetExpiredItemsBinding
import fr.talvitra.talvitra.ui.home.home.adapter.ExpiredProductsAdapter
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class BottomSheetExpiredItemsFragment : BottomSheetDialogFragment() {

    /**
     * Resolved from the fragment's view, so it is usable only after onCreateView; it is first read
     * in onViewCreated.
     */
    private val binding : FragmentBottomSheetExpiredItemsBinding by viewBinding()

    /**
     * When null, Finish clicks and switch changes are dropped.
     */
    var bottomSheetOptionInterface : BottomSheetExpiredProductsOptionInterface? = null

    /**
     * Created with the fragment, so setExpiredItems can fill it before the view exists.
     */
    private var itemsAdapter = ExpiredProductsAdapter { showDisplayPopup ->
        bottomSheetOptionInterface?.onDisplayPopupSwitchValueChanged(showDisplayPopup)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_expired_items, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnCancel.setSafeOnClickListener { dismiss() }

        binding.closeButton.setSafeOnClickListener { dismiss() }

        // With a selection the sheet stays open; closing it is left to the receiver.
        binding.btnFinish.setSafeOnClickListener {
            if (selectedItems.isEmpty()) {
                showDialogConfirmCancel()
            } else {
                bottomSheetOptionInterface?.onFinishClicked(selectedItems)
            }
        }

        binding.vRvProducts.adapter = itemsAdapter
    }

    private fun showDialogConfirmCancel() {
        // Without an attached activity no dialog appears and the sheet stays open.
        activity?.let { context ->
            MaterialDialog(context).show {
                title(res = R.string.confirm_remove_expiring_items_title)
                message(res = R.string.confirm_remove_expiring_items_description)
                // Yes closes the dialog, then the sheet.
                positiveButton(res = R.string.yes) {
                    it.dismiss()
                    this@BottomSheetExpiredItemsFragment.dismiss()
                }
                negativeButton(res = R.string.no)
            }
        }
    }

    fun setExpiredItems(items: List<KitchenV2>) {
        itemsAdapter.setItems(items)
    }

    /**
     * Read from the adapter on each access, so it reflects the selection at click time.
     */
    private val selectedItems: List<KitchenV2>
        get() = itemsAdapter.selectedItems

    interface BottomSheetExpiredProductsOptionInterface {
        fun onFinishClicked(items: List<KitchenV2>)
        fun onDisplayPopupSwitchValueChanged(value: Boolean)
    }

    companion object {
        const val FRAGMENT_TAG: String = "bottom_sheet_expired_items_fragment_tag"
    }
}
