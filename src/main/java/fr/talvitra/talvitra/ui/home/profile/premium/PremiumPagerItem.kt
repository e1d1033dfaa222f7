/*
 * Text shown on one pager page by PremiumPagerAdapter.
 */
package fr.talvitra.talvitra.ui.home.profile.premium

data class PremiumPagerItem(
    val title: String,
    val description: String
)
