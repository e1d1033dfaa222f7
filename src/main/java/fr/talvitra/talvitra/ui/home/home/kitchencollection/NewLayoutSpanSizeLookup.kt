package fr.talvitra.talvitra.ui.home.home.kitchencollection

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Lets the first item fill the whole row of the new layout; every other item takes a single span.
 */
class NewLayoutSpanSizeLookup(private val newLayoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Reads spanCount of newLayoutManager at call time, so position 0 always spans every column.
     */
    override fun getSpanSize(position: Int) = if (position == 0) newLayoutManager.spanCount else 1
}
