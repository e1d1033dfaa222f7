/*
 * Enumerates the ways an item can be added, each paired with a sourceType string.
 */
package fr.talvitra.talvitra.api.services

enum class AddingSourceType(val sourceType: String) {

    MANUAL("manual"),
    SUGGESTED_LIST("suggested_list"),
    VOICE("voice"),
    SCAN_BARCODE("scan_barcode"),
    RECIPE("recipe"),
    KITCHEN("kitchen"),
    SMART_SHOPPING("smart_shopping"),
    /**
     * Its string is "shopping_list", not one derived from the constant's name.
     */
    TO_KITCHEN_FROM_SHOPPING("shopping_list")

}
