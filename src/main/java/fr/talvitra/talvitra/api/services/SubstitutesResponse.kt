/*
 * Wraps either an ingredient or a product, along with a selected flag, and exposes their
 * substitutes through one interface. Every accessor checks ingredient first. Only when ingredient
 * is null does it fall back to product, and for substitutes to that product's
 * associatedIngredient. Setting and reading a substitute's selection both index into that same
 * list, so childPosition must lie within it.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.repository.models.Subtitute

import java.io.Serializable
import java.util.ArrayList

data class SubstitutesResponse (
    var ingredient: Ingredient? = null,
    var product: Product? = null,
    var shopping_list_id: Int? = null,
    var selected: Boolean = false
): Serializable, Cloneable {

    /**
     * super.clone() makes a shallow copy, so the copy shares the same ingredient and product
     * objects, and their substitute lists, with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    val substitutes: ArrayList<Subtitute>?
        get() {
            return if (ingredient != null){
                ingredient?.substitutes
            } else product?.associatedIngredient?.substitutes
        }

    val itemName: String?
        get() {
            return if (ingredient != null) ingredient?.ingredientName else product?.productName
        }

    /**
     * Returns INGREDIENT whenever ingredient is set, even if product is also non-null.
     */
    fun getItemType(): String {
        return if (ingredient != null) KitchenType.INGREDIENT.type else KitchenType.PRODUCT.type
    }

    /**
     * The !! throws NullPointerException when the chosen substitutes list is null, and an
     * out-of-range childPosition throws IndexOutOfBoundsException.
     */
    fun setSubtituteSelected(selected:Boolean, childPosition:Int) {
        if (ingredient != null) {
            val subs = ingredient?.substitutes
            subs!![childPosition].setItemSelected(selected)
        }else {
            val subs = product?.associatedIngredient?.substitutes
            subs!![childPosition].setItemSelected(selected)
        }
    }

    /**
     * Reads the flag from the same list that setSubtituteSelected writes, so both methods fail the
     * same way on a null list or a bad index.
     */
    fun getSubtituteSelected(childPosition: Int) : Boolean{
        return if (ingredient != null) {
            val subs = ingredient?.substitutes
            subs!![childPosition].itemSelected
        }else {
            val subs = product?.associatedIngredient?.substitutes
            subs!![childPosition].itemSelected
        }
    }
}
