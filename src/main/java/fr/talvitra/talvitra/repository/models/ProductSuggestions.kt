/*
 * Serializable product suggestion with an optional id, name and default storage.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

class ProductSuggestions (
        var id: Int? = null,
        var name: String? = null,
        var defaultStorage: DefaultStorage? = null
): Serializable {}
