/*
 * Shows a system date picker opened on dateChoose and relays the confirmed date to listener.
 * onCreateDialog registers this fragment as the dialog's callback, so listener must be set before
 * the user confirms or the pick is dropped.
 */
package fr.talvitra.talvitra.ui.home.kitchencontent

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import java.util.Calendar
import java.util.Date

class DatePickerFragment : DialogFragment, DatePickerDialog.OnDateSetListener {

    interface DatePickerDialogListener {
        fun onDateSet(
            view: DatePicker?,
            year: Int,
            month: Int,
            day: Int
        )
    }

    var listener: DatePickerDialogListener? = null

    /**
     * Defaults to the moment the fragment is built, which is the date shown when the no-argument
     * constructor is used.
     */
    var dateChoose: Date = Date()

    constructor(dateChoose: Date) {
        this.dateChoose = dateChoose
    }

    constructor()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance().apply {
            timeInMillis = dateChoose.time
        }

        val year = c.get(Calendar.YEAR)
        // Zero-based, e.g. March gives 2; DatePickerDialog takes the same range, so no shift is
        // needed.
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(requireContext(), this, year, month, day)

        // Only above SDK level N; lower levels keep the platform's own spinner order.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            val datePicker = datePickerDialog.datePicker
            formatDate(datePicker, "dmy")
        }

        return datePickerDialog
    }

    /**
     * Puts the day, month and year spinners of a spinner-mode picker in the given order, e.g. "dmy".
     * A calendar-mode picker has no spinners and is left as it is.
     */
    private fun formatDate(datePicker: DatePicker, order: String) {
        val system = Resources.getSystem()
        val names = mapOf('d' to "day", 'm' to "month", 'y' to "year")
        val pickers = datePicker.findViewById<View>(system.getIdentifier("pickers", "id", "android")) as? LinearLayout ?: return
        val spinners = order.mapNotNull { c -> pickers.findViewById<View>(system.getIdentifier(names[c], "id", "android")) }
        // Stops unless all three spinners were found, so a partial match never empties the
        // container before re-adding.
        if (spinners.size != names.size) return
        pickers.removeAllViews()
        spinners.forEach { pickers.addView(it) }
    }

    /**
     * Month is passed on still zero-based.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        listener?.onDateSet(view, year, month, day)
    }
}
