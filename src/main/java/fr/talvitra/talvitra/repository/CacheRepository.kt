/*
 * Keeps an in-memory cache of the kitchen list response, a cooking prioritisation list, a reload
 * flag and recipe lists per category. All of it lives in the companion object, so every instance
 * reads and writes the same data for the life of the process. Kitchen edits build a new list and
 * go through postNewKitchen, which keeps the current meta and assigns a new value to the flow.
 */
package fr.talvitra.talvitra.repository

import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.api.services.PrioritisationItem
import fr.talvitra.talvitra.domain.entities.KitchenMappingIndex
import fr.talvitra.talvitra.utils.SharedPreferenceUtils

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 *  CacheRepository class
 *
 *  Purpose is to store cached data
 */

class CacheRepository @Inject constructor(val sharedPreferenceUtils: SharedPreferenceUtils) {

    /**
     * Null until a response is stored, and again after clearCache.
     */
    val kitchenContentResponseDataCached: StateFlow<KitchenContentResponseV2?>
        get() = kitchenContentResponseFlow.asStateFlow()

   fun isCurrentListNotEmptyAndHaveAsLess10Item() =
        kitchenContentResponseFlow.value?.isCurrentListNotEmptyAndHaveAsLess10Item() ?: false

    fun kitchenContentResponseData(): List<KitchenV2> = kitchenContentResponseFlow.value?.data ?: emptyList()

    /**
     * True both when no response is cached and when its data list is empty.
     */
    fun emptyKitchenData() = kitchenContentResponseData().none()

    /**
     * Kitchens without a default storage are kept.
     */
    fun removeKitchenByStorage(storageId: Int) {
        val newData = kitchenContentResponseData().toMutableList()
        newData.removeAll { it.defaultStorage?.id == storageId }
        postNewKitchen(newData)
    }

    fun removeKitchen(kitchen: List<KitchenV2>) {
        removeKitchenByIds(kitchen.map { it.id ?: 0 })
    }

    fun removeKitchen(kitchen: KitchenV2) {
        removeKitchen(listOf(kitchen))
    }

    fun clearKitchen() {
        postNewKitchen(emptyList())
    }

    fun replaceKitchen(kitchen: KitchenV2) {
        replaceKitchen(listOf(kitchen))
    }

    /**
     * If the sizes match and every new id already exists, the new list replaces the old one
     * wholesale, taking its order: old [1,2] and new [2,1] give [2,1]. Otherwise matching ids are
     * swapped in place and unmatched new kitchens dropped: old [1,2,3] and new [2,4] give [1,new
     * 2,3].
     */
    fun replaceKitchen(newKitchen: List<KitchenV2>) {
        val oldData = kitchenContentResponseData()
        if ((oldData.size == newKitchen.size) && oldData.containAllKitchens(newKitchen)) {
            postNewKitchen(newKitchen)
        } else {
            val newData = oldData.toMutableList()
            for (itemNew in newKitchen) {
                for ((index, itemOld) in oldData.withIndex()) {
                    if (itemOld.id == itemNew.id) {
                        newData[index] = itemNew
                    }
                }
            }
            postNewKitchen(newData)
        }
    }

    /**
     * Replacing first updates existing ids, so only ids still absent are appended and no id is
     * added twice by this call; meta is set last.
     */
    fun replaceKitchenIfExistedAndAddForNew(response: KitchenContentResponseV2) {
        replaceKitchen(response.data)
        for (newKitchen in response.data) {
            if (!isExitedInCurrentHomeDragList(newKitchen))
                addKitchen(newKitchen)
        }
        updateMeta(response.meta)
    }

    /**
     * Re-indexes the incoming kitchens against stored preferences before publishing; a null
     * response empties the cache.
     */
    fun updateKitchenResponse(response: KitchenContentResponseV2?) {
        KitchenMappingIndex.reIndexingKitchensByCurrentKitchenIndexs(
            response?.data ?: emptyList(),
            sharedPreferenceUtils
        )
        internalUpdateKitchenResponse(response)
    }

    private fun internalUpdateKitchenResponse(response: KitchenContentResponseV2?) {
        kitchenContentResponseFlow.value = response
    }

    fun clearCache() {
        internalUpdateKitchenResponse(null)
    }

    /**
     * With a cached response, copies it keeping meta and swaps in a fresh mutable copy of data;
     * with none, builds a response from the data alone.
     */
    private fun postNewKitchen(data: List<KitchenV2>) {
        kitchenContentResponseFlow.value?.copy(data = data.toMutableList())?.let {
            internalUpdateKitchenResponse(
                it
            )
        } ?: internalUpdateKitchenResponse(KitchenContentResponseV2(data.toMutableList()))
    }

    fun resetSelection() {
        postNewKitchen(kitchenContentResponseData().map { it.copy(selected = false) })
    }

    fun removeKitchenByIds(ids: List<Int>) {
        val data = kitchenContentResponseData().filterNot { it.id in ids }
        postNewKitchen(data)
    }

    private fun addKitchen(newKitchen: KitchenV2) {
        addKitchen(listOf(newKitchen))
    }

    private fun addKitchen(newKitchen: List<KitchenV2>) {
        postNewKitchen(kitchenContentResponseData() + newKitchen)
    }

    /**
     * Sets meta on the current response object in place without assigning a new flow value; does
     * nothing when the cache is null.
     */
    private fun updateMeta(meta: Meta?) {
        kitchenContentResponseFlow.value?.meta = meta
    }

    private fun isExitedInCurrentHomeDragList(newKitchen: KitchenV2) =
        kitchenContentResponseData().any { it.id == newKitchen.id }

    /**
     * Flips selected on the cached objects themselves, then republishes them.
     */
    fun toggleItemSelected(kitchen: KitchenV2) {
        val data = kitchenContentResponseData()
        for (it in data) {
            if (it.id == kitchen.id) {
                it.selected = !it.selected
            }
        }
        postNewKitchen(data)
    }

    /**
     * Returns the backing mutable list itself, so callers see later updates.
     */
    fun getPrioritizationCooking(): List<PrioritisationItem> = prioritizationCooking

    fun updatePrioritizationCooking(list: List<PrioritisationItem>) {
        prioritizationCooking.clear()
        prioritizationCooking.addAll(list)
    }

    fun setNeedReloadPlan(needReload: Boolean) {
        needReloadPlan.value = needReload
    }

    fun getNeedReloadPlan(): StateFlow<Boolean> = needReloadPlan.asStateFlow()

    fun listRecipeData() : StateFlow<Map<Int, List<RecipeData>>> {
        return listRecipeData.asStateFlow()
    }

    /**
     * Copies the map, replaces or adds this category's entry and assigns the copy, so the flow
     * gets a new value.
     */
    fun updateListRecipeData(categoryId: Int, data: List<RecipeData>) {
        listRecipeData.value = listRecipeData.value.toMutableMap().apply {
            this[categoryId] = data
        }
    }

    companion object {
        private val kitchenContentResponseFlow = MutableStateFlow<KitchenContentResponseV2?>(null)

        private val prioritizationCooking = mutableListOf<PrioritisationItem>()

        private val needReloadPlan = MutableStateFlow(false)

        private val listRecipeData = MutableStateFlow<Map<Int, List<RecipeData>>>(hashMapOf())
    }

}
