/*
 * Describes one onboarding choice tile: the action it starts, its icon, its button and benefit
 * text resource ids, and an event id.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class OnBoardAction(
    val type: Type,
    @DrawableRes 
    val resourceIcon: Int,
    @StringRes val textButton: Int,
    @StringRes val textGain: Int,
    val eventId: Int
    ) {
    enum class Type {
        ORGANIZE_KITCHEN,
        SCAN_PRODUCTS,
        CREATE_SHOPPING_LIST,
        FIND_RECIPES }
    
}
