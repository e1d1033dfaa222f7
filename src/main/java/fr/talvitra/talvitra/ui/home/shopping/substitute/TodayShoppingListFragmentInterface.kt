/*
 * Callback a screen implements to learn that substitute selection is finished.
 */
package fr.talvitra.talvitra.ui.home.shopping.substitute

interface TodayShoppingListFragmentInterface {

    fun onSubTituteDone()
}
