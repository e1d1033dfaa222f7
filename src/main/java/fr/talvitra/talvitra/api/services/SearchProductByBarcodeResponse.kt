/*
 * Wraps a single Product in a non-null data field.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Product

class SearchProductByBarcodeResponse(
    val data: Product
)
