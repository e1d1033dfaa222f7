/*
 * Groups shared shopping-list entries into an open list and a closed list; either list may be
 * null.
 */
package fr.talvitra.talvitra.api.services

import java.util.ArrayList

class OpenCloseSharedShoppings(var open_shopping_list: ArrayList<OpenCloseShared>? = null,
                               var closed_shopping_list: ArrayList<OpenCloseShared>? = null) {
}
