/*
 * Feeds title and description pairs into pager pages, one page per item. setList copies the given
 * items into the adapter's own list and redraws all pages. Each ViewHolder writes its item's two
 * strings into the page's text views.
 */
package fr.talvitra.talvitra.ui.home.profile.premium

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.databinding.PremiumPagerItemBinding

class PremiumPagerAdapter : RecyclerView.Adapter<PremiumPagerAdapter.ViewHolder>() {

    val list: MutableList<PremiumPagerItem> = mutableListOf()

    /**
     * Copies rather than keeps the caller's list, so later changes to data don't alter the pages.
     */
    fun setList(data: List<PremiumPagerItem>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PremiumPagerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(
        private val binding: PremiumPagerItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PremiumPagerItem) {
            with(binding) {
                // These are Strings, so the CharSequence overload of setText is used, not the
                // resource-id one.
                titleTextView.setText(item.title)
                descriptionTextView.setText(item.description)
            }
        }
    }
}
