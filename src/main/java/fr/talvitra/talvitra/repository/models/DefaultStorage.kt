/*
 * A storage option with a selection flag, where isFreezer is true only when id equals 3.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

data class DefaultStorage(
    var id:Int,
    var name:String,
    var default:Boolean,
    var selected:Boolean = false
):Serializable{
    companion object{
        const val FREEZER_ID = 3
    }

    fun isFreezer() = id == FREEZER_ID

}
