package fr.talvitra.talvitra.ui.home.shopping

import android.content.Context

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment

/**
 * Gives the display name of the current shopping list, or an empty string when it is not in
 * ProfileFragment.shoppingLists. An explicit name always wins.
 */
fun getShoppingListName(context:Context): String{
    val selectedSharedShopping = ProfileFragment.shoppingLists.firstOrNull{ it.shopping_list_id == ShoppingFragment.currentShoppingListId }
    return if(selectedSharedShopping == null){
        ""
    }else{
        if(selectedSharedShopping.name != null){
            // This return leaves the function directly, skipping the owner-based labels below.
            return selectedSharedShopping.name!!
        }
        // The user's own list gets a fixed label. Other lists are labelled with their owner, and a
        // placeholder is used when the owner is "user deleted".
        if(ShoppingFragment.currentSelectedUserName.equals(context.getString(R.string.my))){
            context.getString(R.string.my_list)
        }
        else{
            if(selectedSharedShopping.owner.equals("user deleted")){
                String.format(context.getString(R.string.own_by), context.getString(R.string.deleted_user))
            }else{
                String.format(context.getString(R.string.own_by), selectedSharedShopping.owner)
            }
        }
    }
}
