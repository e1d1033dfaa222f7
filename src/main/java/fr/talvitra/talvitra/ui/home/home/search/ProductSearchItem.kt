package fr.talvitra.talvitra.ui.home.home.search

/**
 *
 * Classe permettant de stocker un produit avec son id et son nombre d'occurence
 */
data class ProductSearchItem(var id: Int, var count: Int) {}
