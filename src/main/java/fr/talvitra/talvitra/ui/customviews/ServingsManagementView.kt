/*
 * A counter widget whose minus and plus buttons change an integer count that cannot drop below 1.
 * init inflates the layout, wires both buttons and draws the starting value. Button clicks and
 * setDefaultCount keep the text and the minus button's enabled state in step with count. Callers
 * can read count, but only the buttons and setDefaultCount change it.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.button.MaterialButton

import fr.talvitra.talvitra.R

class ServingsManagementView : LinearLayout {

    lateinit var minus: MaterialButton
    lateinit var plus: MaterialButton
    lateinit var countTextView: TextView
    private var minCount = 1
    var count = 1
        private set

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun init(context: Context) {
        val layout = inflate(context, R.layout.serving_mamangement_layout, this) as LinearLayout
        minus = findViewById(R.id.minus)
        plus = findViewById(R.id.plus)
        countTextView = findViewById(R.id.countTextView)
        minus.setOnClickListener {
            // Decrements only when the result stays at or above minCount, so a count of 2 goes to
            // 1 but a count of 1 does not change.
            if (count - 1 >= minCount) {
                count--
                updateCountText()
            }
            // Once the count reaches minCount (for example 2 to 1), minus is disabled so further
            // presses do nothing.
            if (count <= minCount) {
                count = minCount
                updateCountText()
                disableMinus()
            }
        }
        // Plus has no upper bound, and any increment moves off the minimum, so minus is
        // re-enabled.
        plus.setOnClickListener {
            count++
            updateCountText()
            enableMinus()
        }
        // The count starts equal to minCount, so minus begins disabled.
        disableMinus()
        updateCountText()
    }

    private fun updateCountText() {
        countTextView.text = count.toString()
    }

    /**
     * Values at or below minCount, such as 0 or -3, are clamped to 1 and disable minus; larger
     * values enable it.
     */
    fun setDefaultCount(defaultQuantity: Int) {
        count = defaultQuantity
        countTextView.text = count.toString()
        if (count <= minCount) {
            count = minCount
            updateCountText()
            disableMinus()
        } else {
            enableMinus()
        }
    }

    private fun disableMinus() {
        minus.isEnabled = false
        minus.alpha = 0.4f
    }

    private fun enableMinus() {
        minus.isEnabled = true
        minus.alpha = 1f
    }
}
