/*
 * Declares a Groupie list row that shows one header string in the cookie_header layout, with
 * header equality serving for both diff identity and content.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie

import android.widget.TextView

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

import fr.talvitra.talvitra.R

class PrioritisationHeader( val header: String) :  Item<GroupieViewHolder>() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // The safe call skips setting the text when the layout has no view with this id.
        viewHolder.itemView.findViewById<TextView>(R.id.priortizationCookieName)?.apply {
            text = header
        }
    }

    override fun getLayout() = R.layout.cookie_header

    /**
     * Identity and content use the same test, so headers with equal text are treated as one
     * unchanged row.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        if(other !is PrioritisationHeader) {
            return false
        }
        return other.header == header
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        if(other !is PrioritisationHeader) {
            return false
        }
        return other.header == header
    }

}
