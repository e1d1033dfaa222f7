/*
 * Supplies customization setting rows to a RecyclerView. swap replaces the whole list and redraws
 * it, and each bind passes the current click listener to the row's holder.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R

class AppCustomizationSettingsAdapter : RecyclerView.Adapter<SettingViewHolder>() {
    private var clickListener: ((SettingItemViewModel) -> Unit)? = null

    /**
     * Starts empty, so getItemCount returns zero until swap is called.
     */
    private var models: List<SettingItemViewModel> = ArrayList()

    fun setClickListener(clickListener: (SettingItemViewModel) -> Unit) {
        this.clickListener = clickListener
    }

    fun swap(models:List<SettingItemViewModel>){
        // Keeps the caller's list itself, not a copy.
        this.models = models
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val row = LayoutInflater.from(parent.context)
                .inflate(R.layout.app_customization_setting_item, parent, false) as ViewGroup
        return SettingViewHolder(row)
    }

    override fun getItemCount(): Int {
        return models.size
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.bind(models[position], clickListener)
    }

    /**
     * Each position gets its own view type, so RecyclerView never reuses a holder across
     * positions; onCreateViewHolder ignores the type and inflates the same layout.
     */
    override fun getItemViewType(position: Int) = position
}
