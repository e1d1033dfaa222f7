/*
 * One leftover row; only selected is mutable, so it can change in place.
 */
package fr.talvitra.talvitra.ui.home.home.leftover

data class LeftoverItem(
		val id: Int,
		val name: String,
		val displayedStatus: Int? = null,
		val ratedStatus: Int? = null,
		val image: String? = null,
		val addedStatus: Int? = null,
		var selected: Boolean = false,
)
