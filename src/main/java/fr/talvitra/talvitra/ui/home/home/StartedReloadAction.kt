package fr.talvitra.talvitra.ui.home.home

// reloads the kitchen view once the fragment is started
class StartedReloadAction(private val fragment: HomeDragFragment) : () -> Unit
{
    override fun invoke()
    {
        // A single column shows the column fragment and reloads it now. Otherwise the reload waits
        // for the storages fetch.
        if (fragment.viewModel.isUniColumn())
        {
            fragment.displayColumnViewFragment()
            fragment.columnViewFragment.reloadUI()
        }
        else
        {
            // fetch the storages, then rebuild the pager
            fragment.viewModel.fetchStorages(ReloadStoragesCallback(fragment))
        }
    }
}
