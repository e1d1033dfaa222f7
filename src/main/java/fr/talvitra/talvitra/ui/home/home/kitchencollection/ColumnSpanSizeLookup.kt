package fr.talvitra.talvitra.ui.home.home.kitchencollection

import androidx.recyclerview.widget.GridLayoutManager
import fr.talvitra.talvitra.ui.customviews.VarColumnGridLayoutManager

/**
 * Lets the first item fill the whole row; every other item takes a single span.
 */
class ColumnSpanSizeLookup(private val layoutManager: VarColumnGridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Reads spanCount on every call, so the first item still fills the row after the column count
     * changes.
     */
    override fun getSpanSize(position: Int) = if (position == 0) layoutManager.spanCount else 1
}
