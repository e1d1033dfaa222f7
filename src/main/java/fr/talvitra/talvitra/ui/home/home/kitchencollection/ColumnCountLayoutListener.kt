package fr.talvitra.talvitra.ui.home.home.kitchencollection

import android.view.ViewTreeObserver
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.utils.AppUtils
import java.lang.ref.WeakReference

/**
 * Once the list is laid out, works out the column count from its width and
 * resizes the suggestion items accordingly. Runs only once.
 */
class ColumnCountLayoutListener(private val weakRef: WeakReference<RecyclerView>, private val fragment: KitchenCollectionsFragment): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val refView = weakRef.get()
        // Removed first so later layout passes don't recompute the columns. If the view was
        // already collected, removal is skipped.
        refView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        // Width comes from the fragment's binding rather than the weak reference. The result goes
        // into the count shared on HomeDragFragment.
        HomeDragFragment.columeCount = AppUtils.getColumeCountBaseOnRecylerViewWidth(fragment.binding.recyclerView.width, fragment.requireContext())
        fragment.adapterSuggestion.setUpItemViewWidth(HomeDragFragment.columeCount)
    }
}
