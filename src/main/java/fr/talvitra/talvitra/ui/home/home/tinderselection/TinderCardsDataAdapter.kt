/*
 * Turns each Ingredient into a card inflated from tinder_card_view, showing its name and a photo
 * loaded with Glide. getView builds a new view on every call rather than reusing _convertView. It
 * also records the newest card and its parent in public fields.
 */
package fr.talvitra.talvitra.ui.home.home.tinderselection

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
import fr.talvitra.talvitra.repository.models.Ingredient

class TinderCardsDataAdapter(context: Context, items: ArrayList<Ingredient>) : ArrayAdapter<Ingredient>(
    context, R.layout.tinder_card_view, items
) {

    var viewItem: View? = null
    var convertView: View? = null
    var parentView: ViewGroup? = null

    private class ViewHolder {
        var name: TextView? = null
        var home: ImageView? = null
    }

    override fun getView(position: Int, _convertView: View?, parent: ViewGroup): View {

        val dataModel = getItem(position)
        val viewHolder: ViewHolder
        val view: View

        viewHolder = ViewHolder()
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.tinder_card_view, parent, false)
        viewHolder.name = view.findViewById<View>(R.id.ingredientName) as TextView
        viewHolder.home = view.findViewById<View>(R.id.profileImageView) as ImageView
        // The item at this position must exist, because the non-null assertion throws otherwise.
        // The "" + prefix turns the name into a String before it is shown.
        viewHolder.name!!.text = "" + dataModel!!.ingredientName
        // The same empty-recipe drawable is used while the image loads and when loading fails. The
        // image is cropped to fill the view.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_recipe_empty)
            .error(R.drawable.ic_recipe_empty)

        if (viewHolder.home != null)
            // A missing photo, medium size or url yields a null model. Glide then shows the
            // fallback image instead of a photo.
            Glide.with(viewHolder.home!!.context).load(dataModel.photo?.medium?.url).apply(options).into(viewHolder.home!!)
        // These fields are overwritten on every getView call, so they hold only the most recently
        // built card.
        viewItem = view
        this.convertView = view
        this.parentView = parent
        return view
    }
    override fun getCount(): Int {
        return super.getCount()
    }
}
