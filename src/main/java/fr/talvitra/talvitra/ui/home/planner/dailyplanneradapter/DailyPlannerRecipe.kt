/*
 * Row wrapping a planned recipe with its date and a mutable selection flag that the adapter flips.
 */
package fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter

import fr.talvitra.talvitra.api.services.RecipePlanned

class DailyPlannerRecipe(var item: RecipePlanned, var date: String, var isSelected: Boolean) :
    DailyPlannerItem()
