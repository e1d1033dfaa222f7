package fr.talvitra.talvitra.utils

import android.content.Context
import fr.talvitra.talvitra.api.services.KitchenType
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConvertWeightTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun metricProductsAreBroughtToTheLargestFittingUnit() {
        assertEquals("2 l", ConvertWeight.reformatMetricsProduct(2.0, "l", context))
        assertEquals("2.5 l", ConvertWeight.reformatMetricsProduct(250.0, "cl", context))
        assertEquals("1.5 kg", ConvertWeight.reformatMetricsProduct(1.5, "kg", context))
        assertEquals("300 g", ConvertWeight.reformatMetricsProduct(-300.0, "g", context))
        assertEquals("", ConvertWeight.reformatMetricsProduct(3.0, "pcs", context))
        assertEquals("1.5 kg", ConvertWeight.reformatMetricsIngredient(1500.0, "g", context))
    }

    @Test
    fun imperialUsesFluidOuncesAndOunces() {
        assertEquals("8.5 fl oz", ConvertWeight.reformatImperialProductIngredient(250.0, "ml", context))
        assertEquals("3.5 oz", ConvertWeight.reformatImperialProductIngredient(100.0, "g", context))
        assertEquals("", ConvertWeight.reformatImperialProductIngredient(0.0, "g", context))
    }

    @Test
    fun recipesRoundSpoonsUpToHalvesUnlessCountable() {
        assertEquals("1.5 tsp", ConvertWeight.reformatMetricsRecipe(7.0, "ml", context, false))
        assertEquals("1 tbsp", ConvertWeight.reformatMetricsRecipe(15.0, "g", context, false))
        assertEquals("30 g", ConvertWeight.reformatMetricsRecipe(30.0, "g", context, true))
        assertEquals("2.5 cup", ConvertWeight.reformatToImperialRecipe(500.0, "ml", context, false))
    }

    @Test
    fun withNoKnownUserQuantitiesShowInImperial() {
        ProfileFragment.user = null
        assertEquals("3.5 oz", ConvertWeight.showVauleBaseOnMetricSystemAndType(KitchenType.PRODUCT, 100.0, "g", context))
    }
}
