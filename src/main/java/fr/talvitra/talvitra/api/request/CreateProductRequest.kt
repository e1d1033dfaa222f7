/*
 * Describes a product with mutable, nullable fields: identity (id, barcode, product and brand
 * names), a link to an ingredient both as an integer and as a string, nutrition values as doubles,
 * quantity with unit, two image fields, a note, a price and a store.
 */
package fr.talvitra.talvitra.api.request

/**
 * Every field defaults to null, so a no-argument instance has nothing set; the numeric fields
 * carry no range or unit checks here.
 */
class CreateProductRequest(
        var id: Int? = null,
        var barcode: String? = null,
        var product_name: String? = null,
        var brand_name: String? = null,
        var associated_ingredient: Int? = null,
        var ingredient: String? = null,
        var serving_size: Double? = null,
        var calories: Double? = null,
        var fat: Double? = null,
        var saturated_fat: Double? = null,
        var proteins: Double? = null,
        var fibers: Double? = null,
        var carbs: Double? = null,
        var sodium: Double? = null,
        var sugar: Double? = null,
        var quantity: Double? = null,
        var unit: String? = null,
        var image_selected: String? = null,
        var img_select: String? = null,
        var note_record: String? = null,
        var price: Double? = null,
        var store: String? = null

)
