/*
 * Sealed base of the planner rows, so the adapter's type checks stay exhaustive.
 */
package fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter

sealed class DailyPlannerItem
