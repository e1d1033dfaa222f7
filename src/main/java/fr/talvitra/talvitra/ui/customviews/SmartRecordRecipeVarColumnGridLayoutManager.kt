/*
 * A grid layout manager that recomputes its span count from its own width on every layout pass,
 * using an optional ColumnCountProvider. Without a provider the span count stays at its starting
 * value of 1. The public columeCount keeps the provider's raw answer, even zero or negative, while
 * spanCount is clamped to at least 1. DefaultColumnCountProvider gets its answer from an AppUtils
 * width-to-columns helper.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.utils.AppUtils

class SmartRecordRecipeVarColumnGridLayoutManager : GridLayoutManager {

    private var columnCountProvider: ColumnCountProvider? = null
    /**
     * Stays 1 until a provider is set and a layout pass runs.
     */
    var columeCount = 1

    constructor(context: Context) : super(context, FAKE_COUNT) {}
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        FAKE_COUNT,
        orientation,
        reverseLayout
    ) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
    }

    /**
     * The span count is updated before super lays out the children, so this pass already uses the
     * new column count.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        updateSpanCount(width)
        super.onLayoutChildren(recycler, state)
    }

    private fun updateSpanCount(width: Int) {
        columnCountProvider?.apply {
            columeCount = getColumnCount(width)
            // If the provider returns 0, spanCount becomes 1 while columeCount keeps 0.
            spanCount = if (columeCount <= 0) 1 else columeCount
        }
    }

    fun setColumnCountProvider(provider: ColumnCountProvider) {
        columnCountProvider = provider
    }

    class DefaultColumnCountProvider(private val context: Context) : ColumnCountProvider {
        companion object {
            fun columnsForWidth(widthPx: Int, context: Context): Int {
                return AppUtils.getColumeCountBaseOnRecylerViewWidthSmartRecordRecipeStyle(
                    widthPx,
                    context
                )
            }

            /**
             * Divides by screen density and adds 0.5 before truncating, which rounds to the
             * nearest dp: 301px at density 2.0 gives 150.5 + 0.5 = 151.
             */
            fun dpFromPx(px: Float, context: Context): Int {
                return (px / context.resources.displayMetrics.density + 0.5f).toInt()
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
        /**
         * Initial span count handed to the superclass; a set provider replaces it on the next
         * layout.
         */
        private const val FAKE_COUNT = 1
    }
}
