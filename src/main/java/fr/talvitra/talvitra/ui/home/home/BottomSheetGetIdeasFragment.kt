/*
 * Shows a bottom sheet with three add options (bar-code scan, voice and manual) and a close
 * button. Each option first dismisses the sheet, then reports the tap through two optional
 * channels: a delete-reason interface method and a lambda that receives a number code. The close
 * button only dismisses the sheet and reports nothing. Both callbacks are null-checked, so the
 * sheet works even when neither one is set.
 */
package fr.talvitra.talvitra.ui.home.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentBottomSheetGetIdeasBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class BottomSheetGetIdeasFragment: BottomSheetDialogFragment() {

    /*
     * *****************************************************************************************************************
     * Variables
     * *****************************************************************************************************************
     */

    // ViewBinding
    private val binding by viewBinding(FragmentBottomSheetGetIdeasBinding::bind)

    // Click Interface
    var bottomSheetDeleteReasonInterface: BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface? = null

    /**
     * Receives 1 for a scan, 2 for voice and 3 for a manual add; it can be assigned directly or
     * through setClickListener.
     */
    var listener: ((reasonDelete: Int) -> Unit)? = null

    /*
    * Click Listener
    */
    fun setClickListener(listener: (reasonDelete: Int) -> Unit) {
        // Replaces any lambda set earlier; only one lambda is held at a time.
        this.listener = listener
    }

    /*
     * *****************************************************************************************************************
     * LifeCycle
     * *****************************************************************************************************************
     */

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_get_ideas, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            btnClose.setSafeOnClickListener {
                // Neither callback fires here, so closing is not reported to anyone.
                dismiss()
            }

            // Scan bar code option (1)
            scanBarCode.setSafeOnClickListener { // Dismiss bottom sheet
                dismiss()

                // The interface method runs before the lambda; for a scan this means
                // onConfirmedThrewItAway is called first, then listener(1).
                bottomSheetDeleteReasonInterface?.onConfirmedThrewItAway()
                listener?.let { it(1) }
            }

            // Add with voice option (2)
            addWithVoice.setSafeOnClickListener { // Dismiss bottom sheet
                dismiss()

                bottomSheetDeleteReasonInterface?.onConfirmedDelete()
                // For voice, onConfirmedDelete is called first, then the lambda with code 2.
                listener?.let { it(2) }
            }

            // Manual add option (3)
            addManual.setSafeOnClickListener {
                dismiss()

                bottomSheetDeleteReasonInterface?.onConfirmedCooked()
                // For a manual add, onConfirmedCooked is called first, then the lambda with code
                // 3.
                listener?.let { it(3) }
            }

        }
    }

    /*
     * *****************************************************************************************************************
     * Companion Object
     * *****************************************************************************************************************
     */

    companion object {
        /**
         * The tag comes from the class's simple name, so it changes if the class is renamed.
         */
        private val FRAGMENT_TAG = BottomSheetGetIdeasFragment::class.java.simpleName

        /**
         * Java-style getter that exposes the private tag.
         */
        fun getFRAGMENT_TAG(): String? {
            return FRAGMENT_TAG
        }
    }
}
