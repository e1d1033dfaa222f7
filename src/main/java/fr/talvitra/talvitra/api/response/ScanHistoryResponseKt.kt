/*
 * Converts a scan-history entry into a Product by passing its fields one by one as named
 * constructor arguments. The JvmName annotation lets Java callers reach this as the static method
 * ScanHistoryResponseKt.toProduct(response), instead of through a class named
 * ScanHistoryResponseKtKt.
 */
@file:JvmName("ScanHistoryResponseKt")

package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.repository.models.Product

/**
 * brandName, scanned_date, is_in_kitchen and is_in_sl are not passed, so they are dropped in the
 * result. A field added to both classes must also be passed here to survive the conversion.
 */
fun ScanHistoryResponse.toProduct(): Product {
    return Product(
        id = id,
        barcode = barcode,
        productName = productName,
        genericName = genericName,
        quantity = quantity,
        unit = unit,
        calories = calories,
        nutriscore_imported = nutriscore_imported,
        nutriscore_calculated = nutriscore_calculated,
        nutriscore_calculated_100 = nutriscore_calculated_100,
        fibers = fibers,
        fat = fat,
        sodium = sodium,
        sugar = sugar,
        carbs = carbs,
        proteins = proteins,
        saturated_fat = saturated_fat,
        nova = nova,
        language = language,
        shopping_list_id = shopping_list_id,
        langConfidence = langConfidence,
        associatedIngredient = associatedIngredient,
        suggestions = suggestions,
        associationId = associationId,
        sourceId = sourceId,
        pictureStatus = pictureStatus,
        informationStatus = informationStatus,
        lastModified = lastModified,
        addedAt = addedAt,
        picturesValidated = picturesValidated,
        memberId = memberId,
        approval = approval,
        assimilatedAt = assimilatedAt,
        brands = brands,
        images = images,
        servingSize = servingSize,
        nutriscore = nutriscore,
        default_storage_id = default_storage_id,
        price = price,
        note = note,
        store = store,
        ids = ids,
        review = review
    )
}
