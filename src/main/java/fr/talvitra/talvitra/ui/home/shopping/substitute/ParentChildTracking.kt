/*
 * Carries the outer row position and inner card position of a tapped substitute card.
 */
package fr.talvitra.talvitra.ui.home.shopping.substitute

data class ParentChildTracking(var parentPosition: Int, var childPosition: Int)
