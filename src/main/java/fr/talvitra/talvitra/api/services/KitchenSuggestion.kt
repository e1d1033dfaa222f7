/*
 * Holds a suggestion with an id, a default storage name and its ingredients, and every field is
 * mutable and may be null.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Ingredient

import java.io.Serializable

class KitchenSuggestion(var id: Int? = null,
                        var defaultStorageName: String? = null,
                        var ingredients: java.util.ArrayList<Ingredient>? = null)
    : Serializable
