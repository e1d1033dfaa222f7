package fr.talvitra.talvitra.ui.home.banners

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import fr.talvitra.talvitra.databinding.BannersViewLayoutBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener

/**
 * Banner view to show to user on multiple scenario
 */
open class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val binding: BannersViewLayoutBinding =
        BannersViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    var bannerViewInterface: BannerViewInterface? = null
    /**
     * Stays ANONYMOUS_PROFILE until the caller sets it. Listeners read it to tell banners apart.
     */
    var bannerType = BannerType.ANONYMOUS_PROFILE

    init {
        // binding is declared above this block, so it is already inflated when init() runs.
        init()
    }

    private fun init() {
        tag = "BannerView"
        binding.btnNegative.setSafeOnClickListener {
            // The view is passed back so one listener can serve several banners.
            bannerViewInterface?.onNegativeAction(this)
        }
        binding.btnPositive.setSafeOnClickListener {
            bannerViewInterface?.onPositiveAction(this)
        }
    }

    /**
     * Set the data to be shown
     * [bannerMessageText] the text for the banner to show
     * [bannerNegativeBtnText] sometimes text for negative btn can be null, with this the negative
     * btn will not be shown
     * [bannerPositiveBtnText] text for the positive action btn
     */
    fun setBannerViewData(
        bannerMessageText: String,
        bannerNegativeBtnText: String?,
        bannerPositiveBtnText: String
    ) {
        binding.bannerMessage.text = bannerMessageText
        if (bannerNegativeBtnText != null) {
            binding.btnNegative.text = bannerNegativeBtnText
        } else {
            // A later call with non-null text only sets the text. The button stays GONE.
            binding.btnNegative.visibility = View.GONE
        }
        binding.btnPositive.text = bannerPositiveBtnText
    }

    /**
     * Interface for multiple banner action views
     */
    interface BannerViewInterface {
        fun onNegativeAction(bannerView: BannerView)
        fun onPositiveAction(bannerView: BannerView)
    }
}
