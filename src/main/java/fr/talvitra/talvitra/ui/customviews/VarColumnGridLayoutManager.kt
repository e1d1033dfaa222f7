/*
 * A grid layout manager that sets its span count from its width before each layout pass, using an
 * optional ColumnCountProvider and clamping results below 1 to 1. The default provider uses an
 * AppUtils width-to-columns helper. An IndexOutOfBoundsException thrown during layout is caught
 * and logged rather than propagated.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.util.Log

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.utils.AppUtils

class VarColumnGridLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, FAKE_COUNT, orientation, reverseLayout) {

    private var columnCountProvider: ColumnCountProvider? = null
    private var columnCount = 1

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        updateSpanCount(width)
        // If super throws this exception, the pass ends there, the error is logged under the tag
        // "TAG" and nothing is rethrown.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("TAG", "meet a IOOBE in RecyclerView")
        }
    }

    private fun updateSpanCount(width: Int) {
        columnCountProvider?.apply {
            columnCount = getColumnCount(width)
            // A provider result of -1 gives spanCount 1, while columnCount keeps -1.
            spanCount = if (columnCount <= 0) 1 else columnCount
        }
    }

    fun setColumnCountProvider(provider: ColumnCountProvider) {
        columnCountProvider = provider
    }

    class DefaultColumnCountProvider(private val context: Context) : ColumnCountProvider {
        companion object {
            private fun columnsForWidth(widthPx: Int, context: Context): Int {
                return AppUtils.getColumeCountBaseOnRecylerViewWidth(widthPx, context)
            }
        }

        override fun getColumnCount(recyclerViewWidth: Int): Int {
            return columnsForWidth(recyclerViewWidth, context)
        }
    }


    interface ColumnCountProvider {
        fun getColumnCount(recyclerViewWidth: Int): Int
    }

    companion object {
        private const val FAKE_COUNT = 1
    }
}
