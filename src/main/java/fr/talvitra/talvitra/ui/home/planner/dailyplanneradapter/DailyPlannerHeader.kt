/*
 * Title row for a slot type and date; only the type is shown.
 */
package fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter

class DailyPlannerHeader(
    var type: SlotType,
    var date: String
) :
    DailyPlannerItem()
