package fr.talvitra.talvitra.ui.home.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentBottomSheetReasonToDeleteBinding
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.utils.setSafeOnClickListener

/**
 * Asks why items leave the kitchen. Each reason closes the sheet, keeps its id as
 * HomeDragFragment.currentReasonId (the one the delete requests send), then calls the interface and
 * the listener with it: 1 cooked, 2 thrown away, 3 deleted.
 */
class BottomSheetReasonDeleteFragment : BottomSheetDialogFragment() {

    private val sheetBinding by viewBinding(FragmentBottomSheetReasonToDeleteBinding::bind)

    // The storage the items are deleted from, named on the delete option when set
    var defaultStorage: DefaultStorage? = null

    var bottomSheetDeleteReasonInterface: BottomSheetDeleteReasonInterface? = null

    var clickListener: ((reasonDelete: Int) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_reason_to_delete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(sheetBinding) {
            defaultStorage?.let {
                textDeleteSingle.text = String.format(getString(R.string.delete_the_s), it.name.uppercase())
            }
            alreadyCooked.setSafeOnClickListener {
                dismiss()
                HomeDragFragment.currentReasonId = 1
                bottomSheetDeleteReasonInterface?.onConfirmedCooked()
                clickListener?.invoke(1)
            }
            threwItAway.setSafeOnClickListener {
                dismiss()
                HomeDragFragment.currentReasonId = 2
                bottomSheetDeleteReasonInterface?.onConfirmedThrewItAway()
                clickListener?.invoke(2)
            }
            delete.setSafeOnClickListener {
                dismiss()
                HomeDragFragment.currentReasonId = 3
                bottomSheetDeleteReasonInterface?.onConfirmedDelete()
                clickListener?.invoke(3)
            }
        }
    }

    /*
     * *****************************************************************************************************************
     * To listen for the user's choice of option.
     * *****************************************************************************************************************
     */

    interface BottomSheetDeleteReasonInterface {
        fun onConfirmedThrewItAway()
        fun onConfirmedDelete()
        fun onConfirmedCooked()
    }

    companion object {
        val FRAGMENT_TAG: String = BottomSheetReasonDeleteFragment::class.java.simpleName
    }
}
