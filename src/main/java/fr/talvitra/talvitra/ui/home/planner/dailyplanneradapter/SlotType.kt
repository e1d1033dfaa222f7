/*
 * Names four meal slots; their ordinals follow this declaration order.
 */
package fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter

enum class SlotType {
    BREAKFAST,
    DINNER,
    BREAK,
    LUNCH
}
