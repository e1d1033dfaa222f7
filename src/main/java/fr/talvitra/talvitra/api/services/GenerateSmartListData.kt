/*
 * Groups two nullable lists of GenerateSmartList items, frequently bought and running low.
 */
package fr.talvitra.talvitra.api.services

import java.util.ArrayList

class GenerateSmartListData(
        var frequentlyBoughtIngredients: ArrayList<GenerateSmartList>? = null,
        var runningLowIngredients: ArrayList<GenerateSmartList>? = null
)
