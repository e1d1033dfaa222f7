/*
 * After each edit, rewrites a text input's content when it does not parse as a number; the public
 * extension function is how the private watcher gets attached.
 */
package fr.talvitra.talvitra.repository.models

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import fr.talvitra.talvitra.utils.AppUtils

private class CustomTextWatcher(private var textView: TextInputEditText) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        var s = editable.toString()
        // Commas become dots only for the parse check, so "3,5" counts as numeric and stays
        // untouched.
        if (s.contains(",")){
            s = s.replace(",",".")
        }
        // The tag guards against re-entering this watcher while the text is being rewritten
        if (s.toDoubleOrNull() == null && s.isNotEmpty() && textView.tag == null) {
            textView.tag = "dummyTag"
            // Formats the original text, not the comma-swapped copy, then moves the cursor to the
            // end.
            val numberFormatedValue = AppUtils.getNumberFormatedValue(editable.toString())
            textView.setText(numberFormatedValue)
            textView.setSelection(numberFormatedValue.length)
            textView.tag = null
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}


fun TextInputEditText.addCustomTextWatcher(){
    this.addTextChangedListener(CustomTextWatcher((this)))
}
