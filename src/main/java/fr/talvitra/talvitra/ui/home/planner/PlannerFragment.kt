package fr.talvitra.talvitra.ui.home.planner

import fr.talvitra.talvitra.api.services.DailyPlanDataResponse
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerEmptyItem
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerHeader
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerItem
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerRecipe
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.SlotType

/**
 * Only the first day in data is used; null or empty data yields an empty list. Otherwise the four
 * slots always appear in this fixed order, each as a header, its recipes, then one empty item.
 */
fun DailyPlanDataResponse.toPlannerItems(date: String): List<DailyPlannerItem> {
    val result: MutableList<DailyPlannerItem> = mutableListOf()
    val dailyPlanItem = data?.getOrNull(0)
    if (dailyPlanItem != null) {
        // find takes the first entry per meal type id, so duplicates are ignored; ids 1 to 4 are
        // breakfast, lunch, break and dinner.
        val breakfastItems =
            dailyPlanItem.recipesPlannedByMealType?.find { recipesPlannedByMealType -> recipesPlannedByMealType.mealTypeId == 1 }?.items
        result += DailyPlannerHeader(SlotType.BREAKFAST, date)
        // A missing or empty slot gets a single empty item instead of recipes.
        result += breakfastItems?.map {
            DailyPlannerRecipe(it, date, false)
        }?.ifEmpty {
            mutableListOf(DailyPlannerEmptyItem(SlotType.BREAKFAST, date))
        } ?: mutableListOf(DailyPlannerEmptyItem(SlotType.BREAKFAST, date))

        // A filled slot still ends with an empty item, e.g. 2 recipes give header, 2 recipes,
        // empty item.
        if (breakfastItems?.isNotEmpty() == true) {
            result += DailyPlannerEmptyItem(SlotType.BREAKFAST, date)
        }

        val lunchItems =
            dailyPlanItem.recipesPlannedByMealType?.find { recipesPlannedByMealType -> recipesPlannedByMealType.mealTypeId == 2 }?.items
        result += DailyPlannerHeader(SlotType.LUNCH, date)
        result += lunchItems?.map {
            DailyPlannerRecipe(it, date, false)
        }?.ifEmpty {
            mutableListOf(DailyPlannerEmptyItem(SlotType.LUNCH, date))
        } ?: mutableListOf(DailyPlannerEmptyItem(SlotType.LUNCH, date))

        if (lunchItems?.isNotEmpty() == true) {
            result += DailyPlannerEmptyItem(SlotType.LUNCH, date)
        }

        val breakItems =
            dailyPlanItem.recipesPlannedByMealType?.find { recipesPlannedByMealType -> recipesPlannedByMealType.mealTypeId == 3 }?.items
        result += DailyPlannerHeader(SlotType.BREAK, date)
        result += breakItems?.map {
            DailyPlannerRecipe(it, date, false)
        }?.ifEmpty {
            mutableListOf(DailyPlannerEmptyItem(SlotType.BREAK, date))
        } ?: mutableListOf(DailyPlannerEmptyItem(SlotType.BREAK, date))

        if (breakItems?.isNotEmpty() == true) {
            result += DailyPlannerEmptyItem(SlotType.BREAK, date)
        }

        val dinnerItems =
            dailyPlanItem.recipesPlannedByMealType?.find { recipesPlannedByMealType -> recipesPlannedByMealType.mealTypeId == 4 }?.items
        result += DailyPlannerHeader(SlotType.DINNER, date)
        result += dinnerItems?.map {
            DailyPlannerRecipe(it, date, false)
        }?.ifEmpty {
            mutableListOf(DailyPlannerEmptyItem(SlotType.DINNER, date))
        } ?: mutableListOf(DailyPlannerEmptyItem(SlotType.DINNER, date))

        if (dinnerItems?.isNotEmpty() == true) {
            result += DailyPlannerEmptyItem(SlotType.DINNER, date)
        }
    }
    return result
}
