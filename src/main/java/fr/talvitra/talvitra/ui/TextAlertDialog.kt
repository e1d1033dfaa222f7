/*
 * Asks the user for one line of text in an alert with a title and message from string resources.
 * The text goes to the callback only when the add button is pressed.
 */
package fr.talvitra.talvitra.ui

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import fr.talvitra.talvitra.R
import javax.inject.Inject

class TextAlertDialog @Inject constructor(private val activity: Activity) {

    fun show(@StringRes title: Int, @StringRes text: Int, callback: (text: String) -> Unit) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(text)

        val input = EditText(activity)
        // A single-line text field with the URI keyboard variation.
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        builder.setView(input)

        builder.setPositiveButton(R.string.add) { _, which ->
            callback.invoke(input.text.toString())
        }
        // Cancel closes the dialog without calling the callback.
        builder.setNegativeButton(R.string.cancel) { dialog, which ->
            dialog.cancel()
        }

        builder.create().show()
    }
}
