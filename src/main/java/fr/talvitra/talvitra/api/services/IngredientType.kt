/*
 * Maps each ingredient kind to a one-letter code string.
 */
package fr.talvitra.talvitra.api.services

enum class IngredientType(var ingredientType :String){
    MADATARY("m"),OPTIONAL("o")
}
