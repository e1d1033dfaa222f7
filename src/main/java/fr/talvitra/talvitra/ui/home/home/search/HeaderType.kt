/*
 * Labels a search row as describing either an ingredient or a product.
 */
package fr.talvitra.talvitra.ui.home.home.search

enum class HeaderType {
    INGREDIENT,
    PRODUCT,
}
