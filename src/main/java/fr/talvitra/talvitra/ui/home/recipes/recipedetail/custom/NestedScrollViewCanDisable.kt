/*
 * A NestedScrollView whose touch handling can be switched off. While isEnableScrolling is false,
 * both touch hooks return false without calling the parent, so no gesture is intercepted or
 * consumed and the content does not scroll.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class NestedScrollViewCanDisable : NestedScrollView {

    var isEnableScrolling = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (isEnableScrolling) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (isEnableScrolling) super.onTouchEvent(ev) else false
    }
}
