/*
 * Marks the trailing row that ExpiredProductsAdapter appends after every product row.
 */
package fr.talvitra.talvitra.ui.home.home.adapter

class ExpiredAlertEmptyStub : ExpiredAlertItem()
