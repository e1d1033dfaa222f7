/*
 * Feeds IngredientsMissing items to a card view as an ArrayAdapter over tinder_card_view. getView
 * inflates a new card for each call, writes the ingredient name and loads its photo with Glide. It
 * then records the card and its parent in public fields, so the last card produced can be read
 * from outside.
 */
package fr.talvitra.talvitra.ui.home.recipes.smartrecords

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.IngredientsMissing
import java.util.ArrayList

/**
 * Adapter for the missing ingredient cards
 */
class CardsDataAdapter(context: Context, users: ArrayList<IngredientsMissing>) :
    ArrayAdapter<IngredientsMissing>(context, R.layout.tinder_card_view, users) {


    /**
     * These three fields hold the view and parent from the most recent getView call, and each call
     * overwrites them. convertView and viewItem always refer to the same view.
     */
    var convertView: View? = null
    var parentView: ViewGroup? = null
    var viewItem: View? = null
    /**
     * getView
     *
     * @param position    : Position
     * @param convertView : Convert View
     * @param parent      : Parent
     * @return View
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val ingredientsData = getItem(position)
        // The holder is never set as the view's tag, so it only groups the two lookups for this
        // call.
        val viewHolder = ViewHolder()
        val view = LayoutInflater.from(context).inflate(R.layout.tinder_card_view, parent, false)
        viewHolder.name = view.findViewById<View>(R.id.ingredientName) as TextView
        viewHolder.home = view.findViewById<View>(R.id.profileImageView) as ImageView
        // getItem's result is forced non-null. If ingredient_info is null, the safe call gives
        // null, and toString turns it into the text "null".
        viewHolder.name!!.text = ingredientsData!!.ingredient_info?.name.toString() + ""
        // ic_recipe_empty shows while the photo loads and again if loading fails. centerCrop fills
        // the ImageView.
        val requestOptions =
            RequestOptions().centerCrop().placeholder(R.drawable.ic_recipe_empty).error(R.drawable.ic_recipe_empty)

        viewHolder.home?.let {
            Glide.with(it.context).load(ingredientsData.ingredient_info?.photoUrl)
                .apply(requestOptions).into(it)
        }
        viewItem = view
        this.convertView = view
        parentView = parent
        return view
    }

    /**
     * ViewHolder
     */
    private class ViewHolder {
        var name: TextView? = null
        var home: ImageView? = null
    }
}
