/*
 * Serializable holder for one suggestion, carrying an ingredient or a product and a type label;
 * selected is UI state kept outside the constructor.
 */
package fr.talvitra.talvitra.ui.home.shopping.suggestion

import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Product

import java.io.Serializable

class ShoppingSuggestionDataItem(
        var id: Int ? = null,
        var  name: String ? = null,
        var type: String ? = null,
        var ingredient: Ingredient ? = null,
        var product: Product ? = null
) : Serializable {
    var selected = false
}
