/*
 * Stores each kitchen's index as a JSON list of KitchenIndex entries under one shared-preferences
 * key, and applies it again to kitchens loaded later. Reads parse that list, or return an empty
 * one if nothing is stored. Every write goes through saveKitchenIndex, which serialises the whole
 * list at once, so each save replaces what was stored before. Callers save with
 * saveCurrentKitchenIndex, restore indexes with reIndexingKitchensByCurrentKitchenIndexs, and
 * prune entries with removeCorespondingKitchenIndexsBaseOnKitchenRemovedAndSave.
 */
package fr.talvitra.talvitra.domain.entities

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.utils.SharedPreferenceUtils

class KitchenMappingIndex {

    companion object {
        /**
         * One key holds the whole serialised list, so every read and write must use this same key.
         */
        val KITCHEN_INDEXS = "kitchen:kitchenIndexes"

        /**
         * Changes the given kitchens in place. Each kitchen whose id is in the stored list takes
         * that entry's index. If an id is stored more than once, the last entry wins. Kitchens
         * with no match keep their current index.
         */
        fun reIndexingKitchensByCurrentKitchenIndexs(kitchens : List<KitchenV2>, sharedPreferenceUtils : SharedPreferenceUtils){
            getAllCurrentKitchenIndexs(sharedPreferenceUtils).let {
                kitchens.forEach{kitchen ->
                    it.lastOrNull { kitchen.id == it.id } ?.let { index ->
                        kitchen.index = index.index
                    }

                }
            }
        }

        /**
         * Loads the stored list, removes the entries that equal ones built from the removed
         * kitchens, and writes the rest back. Matching uses KitchenIndex equality, so a stored
         * entry whose index differs from the kitchen's current index is not removed.
         */
        fun removeCorespondingKitchenIndexsBaseOnKitchenRemovedAndSave(kitchens : List<KitchenV2> ,sharedPreferenceUtils : SharedPreferenceUtils) {
            getAllCurrentKitchenIndexs(sharedPreferenceUtils).let {
                val kitchenRemovedIndexs = mappingKitchenWithKitchenIndex(kitchens)
                it.removeAll(kitchenRemovedIndexs.toSet())
                saveKitchenIndex(it, sharedPreferenceUtils)
            }
        }

        fun getAllCurrentKitchenIndexs(sharedPreferenceUtils : SharedPreferenceUtils): ArrayList<KitchenIndex> {
            val TypeDoc = object : TypeToken<ArrayList<KitchenIndex>>() {}.type
            val jsonString = sharedPreferenceUtils.getString(KITCHEN_INDEXS, "")

            // An empty string is the default when the key is missing. It means nothing has been
            // saved yet, so a new empty list is returned.
            return if (jsonString != "") {
                val gson = Gson()
                gson.fromJson<ArrayList<KitchenIndex>>(jsonString, TypeDoc)
            } else {
                ArrayList<KitchenIndex>()
            }
        }

        /**
         * Replaces the stored list with entries for these kitchens only, so indexes saved earlier
         * for other kitchens are lost. Returns the result of putString.
         */
        fun saveCurrentKitchenIndex(kitchen: List<KitchenV2>, sharedPreferenceUtils : SharedPreferenceUtils) : Boolean{
            return saveKitchenIndex(mappingKitchenWithKitchenIndex(kitchen), sharedPreferenceUtils)
        }

        private fun saveKitchenIndex(kitchenIndices : List<KitchenIndex>, sharedPreferenceUtils : SharedPreferenceUtils) : Boolean{
            val type = object : TypeToken<ArrayList<KitchenIndex>>() {}.type
            val jsonString = Gson().toJson(kitchenIndices, type)
            return sharedPreferenceUtils.putString(KITCHEN_INDEXS, jsonString)
        }

        private fun mappingKitchenWithKitchenIndex(kitchens: List<KitchenV2>) : List<KitchenIndex> {
            return kitchens.mapNotNull {
                // A kitchen with a null id is skipped, because its entry could never be matched
                // back to it.
                it.id?.let { id ->  KitchenIndex(index = it.index, id = id)}
            }
        }
    }



}
