/*
 * Holds the id returned for a created product, null by default.
 */
package fr.talvitra.talvitra.api.response

class CreateProductResponse(var id: Int? = null)
