/*
 * Item click, long-click and touch-point callbacks; doNotStartDragDrop is nullable and defaults to
 * false.
 */
package fr.talvitra.talvitra.ui.home.home

import android.graphics.Point
import android.view.View

interface RecycleviewClickListener {
    fun onClick(view: View, position: Int)
    fun onLongClick(view: View, position: Int, doNotStartDragDrop: Boolean? = false)
    fun returnTouchPosition(point: Point)
}
