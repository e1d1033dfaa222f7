/*
 * Wraps one kitchen product; tapping its row flips data.selected in place.
 */
package fr.talvitra.talvitra.ui.home.home.adapter

import fr.talvitra.talvitra.api.services.KitchenV2

class ExpiredAlertProduct(
        var data: KitchenV2
) : ExpiredAlertItem()
