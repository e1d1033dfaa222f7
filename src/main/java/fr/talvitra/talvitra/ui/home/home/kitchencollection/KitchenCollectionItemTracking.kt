package fr.talvitra.talvitra.ui.home.home.kitchencollection

import android.view.View
import fr.talvitra.talvitra.api.services.KitchenV2

/**
 * Model class for the tracking of an item
 */
class KitchenCollectionItemTracking(
    var itemView: View,
    var position: Int,
    var kitchen: KitchenV2
) {

}
