/*
 * Turns a quantity and a unit string into a display label with a localized unit suffix, in either
 * metric or imperial form. Every formatter first takes the absolute value, normalizes the input to
 * millilitres or grams, then compares it against fixed thresholds to choose the output unit and
 * the arithmetic. Two dispatchers pick the formatter from the user's active metric system: one
 * reads ProfileFragment.user and the item's KitchenType, the other takes a KPUserInfo for recipes.
 * Units outside the recognised volume and mass lists produce an empty string. isInteger is called
 * by several formatters while choosing a branch.
 */
package fr.talvitra.talvitra.utils

import android.content.Context
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.KitchenType
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import java.math.BigDecimal
import kotlin.comparisons.compareValues
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Stateless singleton: no fields, so each call depends only on its arguments, the Context
 * resources and, in one dispatcher, ProfileFragment.user.
 */
object ConvertWeight {
    //Fonction de convertion de metrics
    fun reformatMetricsIngredient(qty: Double, unit: String, context: Context): String {
        // Only "ml" and "g" are recognised here; any other unit leaves this empty string as the
        // result. For example, 1500 g becomes 1.5 with the kg suffix, and 250 ml stays 250 with
        // the ml suffix.
        var valueToShow = ""
        // abs makes negative quantities display as positive amounts.
        var value = abs(qty)
        if (unit == "ml") {
            if (value < 1000) {
                valueToShow = numberFormatedToString(value) + context.resources.getString(R.string.ml)
            }
            // Exclusive with the check above: if the first block ran, value is still below 1000,
            // so this one is skipped. Example: 2500 ml becomes 2.5 with the litre suffix.
            if (value >= 1000) {
                value /= 1000
                valueToShow =
                        if (isInteger(value.toString())) {
                            numberFormatedToString(value) + context.resources.getString(R.string.l)
                        } else {
                            numberFormatedToString(value) + context.resources.getString(R.string.l)
                        }
            }
        }
        if (unit == "g") {
            if (value < 1000) {
                valueToShow = numberFormatedToString(value) + context.resources.getString(R.string.g)
            }
            if (value >= 1000) {
                value /= 1000
                valueToShow =
                        if (isInteger(value.toString())) {
                            numberFormatedToString(value) + context.resources.getString(R.string.kg)
                        } else {
                            numberFormatedToString(value) + context.resources.getString(R.string.kg)
                        }
            }
        }
        return valueToShow
    }

    /**
     * Accepts metric and imperial inputs, converts volumes to millilitres and masses to grams,
     * then shows them in ml/l or g/kg with the 1000 cut-over. Example: 2 l becomes 2000 ml, which
     * crosses 1000 and is shown as 2 with the litre suffix.
     */
    fun reformatMetricsProduct(qty: Double, unit: String, context: Context): String {
        var valueToShow = ""
        var value = abs(qty)
        // Volume units are multiplied into millilitres before the threshold test. Example: 12 fl
        // oz times 29.57 gives 354.84, shown in ml.
        if (unit in arrayOf("ml", "l", "cl", "fl oz")) {
            if (unit == "cl") {
                value *= 10
            }
            if (unit == "l") {
                value *= 1000
            }
            if (unit == "fl oz") {
                value *= 29.57
            }
            if (value < 1000) {
                valueToShow = numberFormatedToString(value) + context.resources.getString(R.string.ml)
            }
            if (value >= 1000) {
                value /= 1000
                valueToShow =
                        if (isInteger(value.toString())) {
                            numberFormatedToString(value) + context.resources.getString(R.string.l)
                        } else {
                            numberFormatedToString(value) + context.resources.getString(R.string.l)
                        }
            }
        }
        // Mass units are scaled into grams before the threshold test. Example: 3 lb times 453.592
        // gives 1360.776 g, shown as 1.360776 before formatting with the kg suffix.
        if (unit in arrayOf("g", "mg", "kg", "oz", "lb")) {
            if (unit == "mg") {
                // Milligrams to grams: 500 mg becomes 0.5 g.
                value /= 1000
            }
            if (unit == "kg") {
                value *= 1000
            }
            if (unit == "oz") {
                value *= 28.3495
            }
            if (unit == "lb") {
                value *= 453.592
            }
            if (value < 1000) {
                valueToShow = numberFormatedToString(value) + context.resources.getString(R.string.g)
            }
            if (value >= 1000) {
                value /= 1000
                valueToShow =
                        if (isInteger(value.toString())) {
                            numberFormatedToString(value) + context.resources.getString(R.string.kg)
                        } else {
                            numberFormatedToString(value) + context.resources.getString(R.string.kg)
                        }
            }
        }
        return valueToShow
    }

    /**
     * Shows every recognised volume in fluid ounces and every recognised mass in ounces, using the
     * one-decimal formatter. Input is first normalized to ml or g, then divided by 29.5735 ml per
     * fl oz or 28.3495 g per oz.
     */
    fun reformatImperialProductIngredient(qty: Double, unit: String, context: Context): String {
        var valueFinal = ""

        var valueToShow = ""

        // An unrecognised unit skips both blocks, so valueToShow stays empty whatever this value
        // is.
        var value = abs(qty)
        if (unit in arrayOf("ml", "l", "cl", "fl oz")) {
            if (unit == "cl") {
                value *= 10
            }
            if (unit == "l") {
                value *= 1000
            }
            if (unit == "fl oz") {
                value *= 29.5735
            }
            if (value / 29.5735 < 1.0) {
                value = value * 10 / 29.5735 / 10
                valueToShow = numberFormatedToStringOneDecimal(value) + context.resources.getString(R.string.fl_oz)
            } else {
                // Millilitres to fluid ounces: 500 ml divided by 29.5735 is about 16.91 fl oz.
                value = (value / 29.5735)
                valueToShow = numberFormatedToStringOneDecimal(value) + context.resources.getString(R.string.fl_oz)
            }
        }
        if (unit in arrayOf("g", "mg", "kg", "oz", "lb")) {
            if (unit == "mg") {
                value /= 1000
            }
            if (unit == "kg") {
                value *= 1000
            }
            if (unit == "oz") {
                value *= 28.3495
            }
            if (unit == "lb") {
                value *= 453.592
            }
            if (value / 28 <= 1.0) {
                if (isInteger((value / 28.3495).toString())) {
                    value = value * 10 / 28.3495 / 10
                    valueToShow = numberFormatedToStringOneDecimal(value) + context.resources.getString(R.string.oz)
                } else {
                    // Grams to ounces: 1 kg becomes 1000 g, and dividing by 28.3495 gives about
                    // 35.27 oz.
                    value = (value / 28.3495)
                    valueToShow = numberFormatedToStringOneDecimal(value) + context.resources.getString(R.string.oz)
                }
            } else {
                if (isInteger((value / 28.3495).toString())) {
                    value = value * 10 / 28.3495 / 10
                    valueToShow = numberFormatedToStringOneDecimal(value) + context.resources.getString(R.string.oz)
                } else {
                    value = (value / 28.3495)
                    valueToShow = numberFormatedToStringOneDecimal(value) + context.resources.getString(R.string.oz)
                }
            }
        }
        // A converted value of exactly 0.0 gives an empty label instead of a zero amount. Because
        // of abs, this covers both 0 and -0.0 input.
        valueFinal =
                when {
                    value == 0.0 -> ""
                    else -> valueToShow
                }
        return valueFinal
    }

    /**
     * Recipe amounts in metric. Small quantities become teaspoons or tablespoons, counting 5 units
     * per teaspoon and 15 per tablespoon for both ml and g. Larger quantities stay in ml/g or
     * switch to l/kg. The ifs run in order and later matches overwrite earlier ones. A zero value
     * matches no range, so the result is empty.
     */
    fun reformatMetricsRecipe(qty: Double, unit: String, context: Context, countable: Boolean): String {
        var valueToShow = ""
        var value = abs(qty)
        if (unit in arrayOf("ml", "l", "cl", "fl oz")) {
            if (unit == "cl") {
                value *= 10
            }
            if (unit == "l") {
                value *= 1000
            }
            if (unit == "fl oz") {
                value *= 29.57
            }
            if (value > 0 && value < 15) {
                // Rounds up to the nearest half teaspoon. Example: 7 ml gives 7/5*2 = 2.8, ceil
                // gives 3, and halving gives 1.5 tsp.
                valueToShow = numberFormatedToString(round(ceil(value / 5 * 2) / 2, 1)) + context.resources.getString(R.string.tsp)
            }
            if (value >= 15 && value < 100) {
                // Same half-step rounding for tablespoons. Example: 40 ml gives 40/15*2 ≈ 5.33,
                // ceil gives 6, so 3 tbsp.
                valueToShow = numberFormatedToString(round(ceil(value / 15 * 2) / 2, 1)) + context.resources.getString(R.string.tbsp)
            }
            // Runs after the spoon checks, so for countable items under 100 it replaces the spoon
            // label with a plain ml amount.
            if (countable && value > 0 && value < 100) {
                valueToShow = numberFormatedToString(round(value, 1)) + context.resources.getString(R.string.ml)
            }
            if (value >= 100 && value < 1000) {
                valueToShow = numberFormatedToString(round(value, 1)) + context.resources.getString(R.string.ml)
            }
            if (value >= 1000) {
                value /= 1000
                valueToShow = numberFormatedToString(round(value, 1)) + context.resources.getString(R.string.l)
            }
        }
        if (unit in arrayOf("g", "mg", "kg", "oz", "lb")) {
            if (unit == "mg") {
                value /= 1000
            }
            if (unit == "kg") {
                value *= 1000
            }
            if (unit == "oz") {
                value *= 28.3495
            }
            if (unit == "lb") {
                value *= 453.592
            }

            if (value > 0 && value < 15) {
                valueToShow = numberFormatedToString(round(ceil(value / 5 * 2) / 2, 1)) + context.resources.getString(R.string.tsp)
            }
            if (value >= 15 && value < 100) {
                valueToShow = numberFormatedToString(round(ceil(value / 15 * 2) / 2, 1)) + context.resources.getString(R.string.tbsp)
            }
            // Mirrors the volume rule: countable items under 100 g show grams instead of spoons.
            if (countable && value > 0 && value < 100) {
                valueToShow = numberFormatedToString(round(value, 1)) + context.resources.getString(R.string.g)
            }
            if (value >= 100 && value < 1000) {
                valueToShow = numberFormatedToString(round(value, 1)) + context.resources.getString(R.string.g)
            }
            if (value >= 1000) {
                value /= 1000
                valueToShow = numberFormatedToString(round(value, 1)) + context.resources.getString(R.string.kg)
            }
        }

        return valueToShow
    }

    /**
     * Recipe amounts in US-style imperial units. Volumes count 30 ml per fl oz, 240 per cup, 960
     * per quart and 3840 per gallon. Masses count 28 g per oz and 448 per lb, with teaspoons below
     * 28 g. As in the metric version, later matching ifs overwrite earlier ones.
     */
    fun reformatToImperialRecipe(qty: Double, unit: String, context: Context, countable: Boolean): String {
        var valueToShow = ""
        var value = abs(qty)
        if (unit in arrayOf("ml", "l", "cl", "fl oz")) {
            if (unit == "cl") {
                value *= 10
            }
            if (unit == "l") {
                value *= 1000
            }
            if (unit == "fl oz") {
                value *= 30
            }
            if (value > 0 && value < 15) {
                valueToShow = numberFormatedToString(round(ceil(value / 5 * 2) / 2, 1)) + context.resources.getString(R.string.tsp)
            }
            if (value >= 15 && value < 30) {
                valueToShow = numberFormatedToString(round(ceil(value / 15 * 2) / 2, 1)) + context.resources.getString(R.string.tbsp)
            }
            // For countable items under 30 ml this overrides the spoon label with a fraction of a
            // fluid ounce. Example: 10 ml gives 10/30 ≈ 0.33 before rounding.
            if (countable && value > 0 && value < 30) {
                valueToShow = numberFormatedToString(round(value / 30, 1)) + context.resources.getString(R.string.fl_oz)
            }
            if (value >= 30 && value < 240) {
                valueToShow = numberFormatedToString(round(value / 30, 1)) + context.resources.getString(R.string.fl_oz)
            }
            if (value >= 240 && value < 960) {
                // Half-cup steps rounded up. Example: 500 ml gives 500/240*2 ≈ 4.17, ceil gives 5,
                // so 2.5 cups.
                valueToShow = numberFormatedToString(round(ceil(value / 240 * 2) / 2, 1)) + context.resources.getString(R.string.cp)
            }
            if (value >= 960 && value < 3840) {
                // Quarts are not stepped. Example: 2000 ml gives 2000/960 ≈ 2.08 before rounding.
                valueToShow = numberFormatedToString(round(value / 960, 1)) + context.resources.getString(R.string.qt)
            }
            if (value >= 3840) {
                valueToShow = numberFormatedToString(round(value / 3840, 1)) + context.resources.getString(R.string.gal)
            }
        }
        if (unit in arrayOf("g", "mg", "kg", "oz", "lb")) {
            if (unit == "mg") {
                value /= 1000
            }
            if (unit == "kg") {
                value *= 1000
            }
            if (unit == "oz") {
                value *= 28
            }
            if (unit == "lb") {
                value *= 448
            }

            if (value > 0 && value < 28) {
                // Sub-ounce masses reuse the 5-per-teaspoon rule on grams. Example: 12 g gives
                // 12/5*2 = 4.8, ceil gives 5, so 2.5 tsp.
                valueToShow = numberFormatedToString(round(ceil(value / 5 * 2) / 2, 1)) + context.resources.getString(R.string.tsp)
            }
            if (countable && value > 0 && value < 28) {
                // Placed after the teaspoon rule, so countable items under 28 g show an ounce
                // fraction instead. Example: 10 g gives 10/28 ≈ 0.36 before rounding.
                valueToShow = numberFormatedToString(round(value / 28, 1)) + context.resources.getString(R.string.oz)
            }
            if (value >= 28 && value < 448) {
                valueToShow = numberFormatedToString(round(value / 28, 1)) + context.resources.getString(R.string.oz)
            }
            if (value >= 448) {
                valueToShow = numberFormatedToString(round(value / 448, 1)) + context.resources.getString(R.string.lb)
            }
        }

        return valueToShow
    }

    /**
     * Uses the same thresholds and factors as reformatToImperialRecipe, without the countable
     * overrides. Every amount is finally turned into a whole number by roundToInt, which rounds
     * halves upward.
     */
    fun reformatToImperialRecipeAndRoundToInt(qty: Double, unit: String, context: Context): String {
        var valueToShow = ""
        var value = abs(qty)
        if (unit in arrayOf("ml", "l", "cl", "fl oz")) {
            if (unit == "cl") {
                value *= 10
            }
            if (unit == "l") {
                value *= 1000
            }
            if (unit == "fl oz") {
                value *= 30
            }
            if (value > 0 && value < 15) {
                // Half-step rounding, then whole-number rounding. Example: 12 ml gives 2.5, so
                // roundToInt shows 3 tsp. 7 ml gives 1.5, shown as 2 tsp.
                valueToShow = (ceil(value / 5 * 2) / 2).roundToInt().toString() + context.resources.getString(R.string.tsp)
            }
            if (value >= 15 && value < 30) {
                valueToShow = (ceil(value / 15 * 2) / 2).roundToInt().toString() + context.resources.getString(R.string.tbsp)
            }
            if (value >= 30 && value < 240) {
                valueToShow = (value / 30).roundToInt().toString() + context.resources.getString(R.string.fl_oz)
            }
            if (value >= 240 && value < 960) {
                // Example: 500 ml gives 2.5 cups, which roundToInt shows as 3.
                valueToShow = (ceil(value / 240 * 2) / 2).roundToInt().toString() + context.resources.getString(R.string.cp)
            }
            if (value >= 960 && value < 3840) {
                valueToShow = (value / 960).roundToInt().toString() + context.resources.getString(R.string.qt)
            }
            if (value >= 3840) {
                valueToShow = (value / 3840).roundToInt().toString() + context.resources.getString(R.string.gal)
            }
        }
        if (unit in arrayOf("g", "mg", "kg", "oz", "lb")) {
            if (unit == "mg") {
                value /= 1000
            }
            if (unit == "kg") {
                value *= 1000
            }
            if (unit == "oz") {
                value *= 28
            }
            if (unit == "lb") {
                value *= 448
            }

            if (value > 0 && value < 28) {
                // Example: 20 g gives 20/5*2 = 8, halved to 4, so 4 tsp.
                valueToShow = (ceil(value / 5 * 2) / 2).roundToInt().toString() + context.resources.getString(R.string.tsp)
            }
            if (value >= 28 && value < 448) {
                valueToShow = (value / 28).roundToInt().toString() + context.resources.getString(R.string.oz)
            }
            if (value >= 448) {
                valueToShow = (value / 448).roundToInt().toString() + context.resources.getString(R.string.lb)
            }
        }

        return valueToShow
    }

    //Fonction de convertion de metrics par type de kitekenType
    fun showVauleBaseOnMetricSystemAndType(
            typeProductOrIngredient: KitchenType,
            qty: Double,
            unit: String,
            context: Context
    ): String {
        val value: String
        // May be null. A null user, or one whose activeMetric id is not "metric"
        // (case-insensitive), falls through to the imperial formatter.
        val user = ProfileFragment.user
        value =
                if (typeProductOrIngredient.type == KitchenType.PRODUCT.type) {
                    if (user?.activeMetric?.id?.lowercase()?.equals("metric", ignoreCase = true) == true) {
                        reformatMetricsProduct(qty, unit, context)
                    } else {
                        reformatImperialProductIngredient(qty, unit, context)
                    }
                } else {
                    if (user?.activeMetric?.id?.lowercase()?.equals("metric", ignoreCase = true) == true) {
                        reformatMetricsIngredient(qty, unit, context)
                    } else {
                        reformatImperialProductIngredient(qty, unit, context)
                    }
                }
        return value
    }

    //Fonction de convertion de metrics par type de kitekenType pour les recettes
    fun showVauleBaseOnMetricSystemAndTypeForRecipe(
            user: KPUserInfo,
            typeProductOrIngredient: KitchenType,
            qty: Double,
            unit: String,
            context: Context,
            countable: Boolean
    ): String {
        // In both KitchenType branches the metric check chooses between reformatMetricsRecipe and
        // reformatToImperialRecipe, so the type does not change the output. A null activeMetric id
        // selects imperial.
        val value: String
        value =
                if (typeProductOrIngredient.type == KitchenType.PRODUCT.type) {
                    if (user.activeMetric.id?.lowercase()?.equals("metric", ignoreCase = true) == true) {
                        reformatMetricsRecipe(qty, unit, context, countable)
                    } else {
                        reformatToImperialRecipe(qty, unit, context, countable)
                    }
                } else {
                    if (user.activeMetric.id?.lowercase()?.equals("metric", ignoreCase = true) == true) {
                        reformatMetricsRecipe(qty, unit, context, countable)
                    } else {
                        reformatToImperialRecipe(qty, unit, context, countable)
                    }
                }
        return value
    }

    //check if value after dot is equal 0 then is integer
    fun isInteger(s: String): Boolean {
        // BigDecimal parses the string, and toInt drops the fraction. The string counts as an
        // integer when its double value equals that truncated int. Example: "2.0" gives 2, which
        // is equal, so true. "2.5" gives 2, which is not equal, so false. Strings such as "NaN" or
        // "Infinity" make BigDecimal throw, and the catch returns false. Magnitudes outside the
        // Int range wrap in toInt and compare unequal, so they also return false.
        return try {
            val intValue = BigDecimal(s).toInt()
            compareValues(s.toDouble(), intValue.toDouble()) == 0
        } catch (e: Exception) {
            false
        }
    }
}
