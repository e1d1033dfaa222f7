/*
 * An image view measured as a box three units wide by two units tall.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * The height is two thirds of the measured width.
 */
class TwoPerThreeRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Integer division truncates: a width of 301 px gives 602 / 3 = 200 px of height, and the
        // height spec from the layout is ignored.
        setMeasuredDimension(measuredWidth, measuredWidth * 2 / 3)
    }
}
