/*
 * Rebuilds the fragment's pager, refreshes storages, then reloads any adapter's pages.
 */
package fr.talvitra.talvitra.ui.home.home

class ReloadStoragesCallback(val fragment: HomeDragFragment) : () -> Unit
{
    override fun invoke()
    {
        fragment.resetupViewPager()
        fragment.updateStorages()

        fragment.adapter?.reloadAllData()
    }
}
