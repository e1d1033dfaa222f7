/*
 * List row for a slot type and date, drawn with add actions.
 */
package fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter

class DailyPlannerEmptyItem(
    var type: SlotType,
    var date: String
) : DailyPlannerItem()
