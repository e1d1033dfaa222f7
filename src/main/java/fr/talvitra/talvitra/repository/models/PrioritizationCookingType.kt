/*
 * Fixed integer codes from 1 to 14 for cooking priority categories; value is what ids are compared
 * against.
 */
package fr.talvitra.talvitra.repository.models

enum class PrioritizationCookingType(val value: Int) {
    condiments(1),
    beverages(2),
    canned_foods(3),
    food_cupboard(4),
    sweets(5),
    bakery(6),
    dairy(7),
    cheese(8),
    fruits(9),
    vegetables(10),
    frozen_foods(11),
    delicatessen(12),
    meats(13),
    fish(14)
}
