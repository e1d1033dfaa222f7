/*
 * Marks the first row, which ExpiredProductsAdapter draws with the switch header.
 */
package fr.talvitra.talvitra.ui.home.home.adapter

class ExpiredAlertHeader : ExpiredAlertItem()
