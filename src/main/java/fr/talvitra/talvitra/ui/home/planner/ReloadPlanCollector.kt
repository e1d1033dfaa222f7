/*
 * Collects a reload flag: true clears the fragment's planner cache and then resets the flag to
 * false, while false is ignored.
 */
package fr.talvitra.talvitra.ui.home.planner

import kotlinx.coroutines.flow.FlowCollector

private class ReloadPlanCollector(
    private val fragment: PlannerFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            fragment.clearCache()
            fragment.cacheRepository.setNeedReloadPlan(false)
        }
    }
}
