package fr.talvitra.talvitra.ui.home.home

import android.content.Context

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment

class KitchenPagerAdapter(fragmentManager: FragmentManager, private val itemSelectedInterface: KitchenCollectionsFragment. ItemSelectedInterface, val spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface, val context: Context, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle)
{
    // the view pager needs a list of fragment, here is it:
    val fragments = mutableListOf<KitchenCollectionsFragment>()
    private val defaultStorages = mutableListOf<DefaultStorage>()
    private var firstPageId = 0L

    /**
     * Fragments are rebuilt so that fragment k matches storage k, under new page ids, so that the
     * pager shows the new fragments rather than rebinding its pages. An empty list gives zero pages.
     */
    fun updateStorage(defaultStorages: List<DefaultStorage>)
    {
        firstPageId += fragments.size
        fragments.clear()
        this.defaultStorages.clear()
        this.defaultStorages.addAll(defaultStorages)

        for (k in defaultStorages.indices)
        {
            // Each fragment gets its index and the adapter's listeners when it is created.
            fragments.add(KitchenCollectionsFragment.newInstance(k, defaultStorages[k]).apply {
                this.itemSelectedInterface = this@KitchenPagerAdapter.itemSelectedInterface
                this.spiecesManagementViewInterface = this@KitchenPagerAdapter.spiecesManagementViewInterface })
        }

        // notify data update
        notifyDataSetChanged()
    }

    /**
     * Returns null when the position is out of range, instead of throwing.
     */
    fun getItem(position: Int): KitchenCollectionsFragment? = fragments.getOrNull(position)

    fun reloadAllData()
    {
        fragments.forEach { fragment -> fragment.reloadData() }
    }

    fun notifyUpdateDisableLoadingStatus()
    {
        fragments.forEach { fragment -> fragment.notifyUpdateDisableLoadingStatus() }
    }

    fun resetAllSelectionState()
    {
        fragments.forEach { fragment -> fragment.resetAllSelectionStateAndNotify() }
    }

    fun notifyFragmentDataSetChanged()
    {
        fragments.forEach { fragment -> fragment.notifyDataSetChanged() }
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the prebuilt instance and throws outside 0 until getItemCount.
     */
    override fun createFragment(position: Int): KitchenCollectionsFragment = fragments[position]

    /**
     * A page id names one built fragment: ids of the fragments replaced by an update are gone.
     */
    override fun containsItem(itemId: Long): Boolean = itemId - firstPageId in fragments.indices

    override fun getItemId(position: Int): Long = firstPageId + position

    fun tempRemoveKitchenSourceTab(sourceTabPosition: Int, moveItems: List<KitchenV2>)
    {
        val sourceFragment = getItem(sourceTabPosition)

        // An out-of-range tab position does nothing.
        sourceFragment?.tempRemoveKitchenSourceTab(moveItems)
    }
}
