/*
 * One purchasable plan; numberOfMonth -1 and 0 select lifetime labels.
 */
package fr.talvitra.talvitra.ui.home.profile.premium

class PremiumPackage(
    var numberOfMonth: Int,
    var price: Double,
    var priceText: String,
    var promotionPercent: String,
    var premiumType: String
)
