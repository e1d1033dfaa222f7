/*
 * Sealed base for the row kinds that ExpiredProductsAdapter maps to view types.
 */
package fr.talvitra.talvitra.ui.home.home.adapter

sealed class ExpiredAlertItem
