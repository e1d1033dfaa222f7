package fr.talvitra.talvitra.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.Toolbar

import fr.talvitra.talvitra.R

/**
 * A toolbar that does not take touches on its own background, so they reach the views below it.
 * Its navigation button and menu items still get their clicks.
 */
class NonClickableToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
