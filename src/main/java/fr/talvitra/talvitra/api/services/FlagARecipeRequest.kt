package fr.talvitra.talvitra.api.services

/**
 * photos are data URIs of the pictures joined to the report.
 */
class FlagARecipeRequest(
    var text: String? = null,
    var photos: ArrayList<String>? = null
)
