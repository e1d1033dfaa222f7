/*
 * Checks that every kitchen id in the argument appears somewhere in the receiver.
 */
@file:JvmName("CacheRepositoryKt")

package fr.talvitra.talvitra.repository

import fr.talvitra.talvitra.api.services.KitchenV2

/**
 * Order and extra receiver items are ignored; an empty argument returns true.
 */
fun List<KitchenV2>.containAllKitchens(kitchens: List<KitchenV2>) : Boolean {
    for (k in kitchens) {
        if (none {it.id == k.id}) {
            return false
        }
    }
    return true
}
