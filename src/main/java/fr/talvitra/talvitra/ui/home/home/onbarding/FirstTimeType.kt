/*
 * Lists the onboarding steps whose first showing is tracked; each constant's string is the key
 * prefix that FirstTimeManager stores in preferences.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

enum class FirstTimeType(val firstTimeType: String) {
    FIRST_TIME_ADD_PRODUCT_TO_KITCHEN ("FIRST_TIME_ADD_PRODUCT_TO_KITCHEN"),
    FIRST_TIME_ADD_PRODUCT_TO_SHOPPING ("FIRST_TIME_ADD_PRODUCT_TO_SHOPPING"),
    FIRST_TIME_SELECT_ITEM ("FIRST_TIME_SELECT_ITEM"),
    FIRST_TIME_ADD_BY_BARCODE (" FIRST_TIME_ADD_BY_BARCODE"),
    FIRST_TIME_OPEN_RECIPES_RESULTS ("FIRST_TIME_OPEN_RECIPES_RESULTS")
}
