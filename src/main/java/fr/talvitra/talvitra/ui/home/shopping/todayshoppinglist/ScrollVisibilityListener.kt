/*
 * Subclasses HidingScrollListener with empty move, show and hide callbacks, so scroll events
 * trigger no action.
 */
package fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist

import fr.talvitra.talvitra.ui.home.home.HidingScrollListener

internal class ScrollVisibilityListener : HidingScrollListener() {
    override fun onMoved(distance: Int) {

    }

    override fun onShow() {
    }

    override fun onHide() {
    }
}
