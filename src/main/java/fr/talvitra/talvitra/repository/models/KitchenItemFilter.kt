/*
 * Filter item that holds a string resource id and turns it into its name only when updateName is
 * given a Context.
 */
package fr.talvitra.talvitra.repository.models

import android.content.Context

class KitchenItemFilter(
        id: Int? = null,
        private val nameRes: Int
) : ItemFilterModel(
        id = id
){
        public override fun clone(): Any {
                return super.clone()
        }

        fun updateName(context: Context) {
                name = context.getString(nameRes)
        }
}
