/*
 * Shows one non-cancellable dialog with a transparent background, built from the progress_dialog
 * layout, and keeps it until dismiss drops it. A second show call while it exists only shows it
 * again if it is hidden.
 */
package fr.talvitra.talvitra.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import fr.talvitra.talvitra.R
import javax.inject.Inject

class ProgressBarDialog @Inject constructor(private val activity: Activity) {
    var alertDialog: AlertDialog? = null

    fun show() {
        val builder = AlertDialog.Builder(activity)
        builder.setView(activity.layoutInflater.inflate(R.layout.progress_dialog, null))
        builder.setCancelable(false)
        if (alertDialog != null) {
            if (!alertDialog!!.isShowing) alertDialog!!.show()
        } else {
            alertDialog = builder.create()
            alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog?.show()
        }
    }

    fun dismiss() {
        try {
            alertDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared even if dismiss threw, so the next show builds a new dialog.
        alertDialog = null
    }
}
