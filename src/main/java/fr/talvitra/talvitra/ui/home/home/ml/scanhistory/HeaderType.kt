/*
 * Two scan history item kinds; a null headerType makes ScanHistoryAdapter show its add button
 * instead.
 */
package fr.talvitra.talvitra.ui.home.home.ml.scanhistory

enum class HeaderType {
    INGREDIENT,
    PRODUCT
}
