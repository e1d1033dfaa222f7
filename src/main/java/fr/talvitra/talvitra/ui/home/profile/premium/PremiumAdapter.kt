/*
 * Lists premium packages as RecyclerView rows, inflating one package layout per row. Each holder
 * forwards the clicked row's adapter position through clickListener. swap replaces the list and
 * redraws every row.
 */
package fr.talvitra.talvitra.ui.home.profile.premium

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import java.util.ArrayList

class PremiumAdapter : RecyclerView.Adapter<PremiumViewHolder>() {

    private var data: ArrayList<PremiumPackage> = arrayListOf()
    var clickListener: ((Int) -> Unit)?  = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PremiumViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.premium_package_item, parent, false) as ViewGroup
        return PremiumViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    /**
     * Returning the position gives each row its own view type, so a holder is only reused at its
     * own position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: PremiumViewHolder, position: Int) {
        val adviceObject = data[position]
        holder.bind(adviceObject, clickListener)
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the given list itself becomes
     * the backing data.
     */
    fun swap(channels: ArrayList<PremiumPackage>?) {
        if (channels != null) {
            data = channels
            notifyDataSetChanged()
        }
    }
}
