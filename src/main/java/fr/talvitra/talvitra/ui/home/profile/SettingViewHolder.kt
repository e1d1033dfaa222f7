/*
 * Binds one setting row to a name label and a switch, and reports toggles back. bind stores the
 * model and listener, then configureView fills the views. The switch listener writes the new state
 * into the passed model itself before invoking the listener.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.databinding.AppCustomizationSettingItemBinding
import kotlinx.android.extensions.LayoutContainer

class SettingViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    private val binding = AppCustomizationSettingItemBinding.bind(containerView)
    private lateinit var settingModel: SettingItemViewModel
    private var clickListener: ((SettingItemViewModel) -> Unit)? = null

    fun bind(settingModel: SettingItemViewModel, clickListener: ((SettingItemViewModel) -> Unit)? = null) {
        this.clickListener = clickListener
        this.settingModel = settingModel
        configureView()
    }

    private fun configureView() {
        binding.settingName.text = settingModel.name

        // Detach the old listener first, so setting isChecked for a recycled row doesn't fire the
        // previous row's callback.
        binding.settingStatus.setOnCheckedChangeListener(null)
        binding.settingStatus.isChecked = settingModel.status

        // The listener captures this holder, so it reads whichever model was bound last.
        binding.settingStatus.setOnCheckedChangeListener { buttonView, _ ->
            settingModel.status = buttonView.isChecked
            clickListener?.invoke(settingModel)
        }
    }
}
