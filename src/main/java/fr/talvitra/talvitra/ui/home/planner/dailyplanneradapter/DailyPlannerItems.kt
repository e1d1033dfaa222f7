/*
 * Maps each slot type to a fixed number, from 1 for breakfast to 4 for dinner.
 */
package fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter

fun SlotType.toNumber(): Int {
    return when (this) {
        SlotType.BREAKFAST -> 1
        SlotType.LUNCH -> 2
        SlotType.BREAK -> 3
        SlotType.DINNER -> 4
    }
}
