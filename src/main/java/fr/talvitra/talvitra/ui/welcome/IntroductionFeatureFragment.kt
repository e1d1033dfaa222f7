/*
 * Shows one introduction feature page. newInstance packs the serializable FeatureDesInfo and a
 * page index into the fragment arguments, and onCreate reads them back into fields. onCreateView
 * inflates the layout by hand, and the binding delegate then binds to that view. onViewCreated
 * fills the image, title and description from the stored info.
 */
package fr.talvitra.talvitra.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.viewBinding

import com.bumptech.glide.Glide

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.FeatureDesInfo
import fr.talvitra.talvitra.databinding.FragmentIntroductionDetailBinding
import fr.talvitra.talvitra.ui.BaseFragment

class IntroductionFeatureFragment : BaseFragment() {

    var featureDesInfo: FeatureDesInfo? = null
    var index = 0

    /**
     * Binds to the fragment's current view, so it is usable only after the view exists and until
     * the view is destroyed.
     */
    private val binding: FragmentIntroductionDetailBinding by viewBinding(FragmentIntroductionDetailBinding::bind)

    companion object {
        private const val KEY_INDEX = "KEY_INDEX"
        private const val KEY_FEATURE_DES_INFO = "KEY_FEATURE_DES_INFO"

        // Uses arguments rather than constructor parameters so the values survive when the system
        // recreates the fragment.
        fun newInstance(featureDesInfo: FeatureDesInfo, index: Int): IntroductionFeatureFragment {
            val args = Bundle()
            args.putSerializable(KEY_FEATURE_DES_INFO, featureDesInfo)
            args.putInt(KEY_INDEX, index)
            val intent = IntroductionFeatureFragment()
            intent.arguments = args
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects arguments built by newInstance; the non-null cast throws if the entry is absent.
        this.featureDesInfo = arguments?.getSerializable(KEY_FEATURE_DES_INFO) as FeatureDesInfo
        // Holds the page number from the adapter, which starts at 1; it falls back to 0 only when
        // there are no arguments.
        this.index = arguments?.getInt(KEY_INDEX) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_introduction_detail, container, false)

        setListener()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        featureDesInfo?.let {
            // Glide loads the stored drawable asynchronously into the image view, using that
            // view's context.
            Glide.with(binding.introImage.context).load(it.drawable).into(
                binding.introImage
            )
        }

        // A null featureDesInfo leaves both texts null.
        binding.introTitle.text = featureDesInfo?.title
        binding.introDes.text = featureDesInfo?.description
    }

    private fun setListener() {}
}
