/*
 * Shows one introduction page: an image, a title and a description taken from a FeatureDesInfo.
 * The data enters through newInstance, which stores it in the fragment's arguments. onCreate reads
 * it back into fields, onCreateView inflates the layout, and onViewCreated binds the fields to the
 * views.
 */
package com.rendara.tatem.ui.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.FeatureDesInfo
import fr.talvitra.talvitra.ui.BaseFragment

class IntroductionFeatureFragment : BaseFragment() {

    /**
     * Null until onCreate runs.
     */
    var featureDesInfo: FeatureDesInfo? = null
    /**
     * The page number given to newInstance, which the adapter sets to position + 1.
     */
    var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must be set, as newInstance does. Creating the fragment any other way
        // throws here. Arguments are kept when the fragment is re-created, so these values are
        // restored too.
        featureDesInfo = arguments!!.getSerializable(KEY_FEATURE_DES_INFO) as FeatureDesInfo
        index = arguments!!.getInt(KEY_INDEX)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            R.layout.fragment_introduction_detail, container,
                false)

        setListener()

        return view
    }

    /**
     * The image is set only when a drawable exists. The title and description are assigned even
     * when null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //  Display drawable
        if (featureDesInfo?.drawable != null) requireView().findViewById<ImageView>(
            R.id.introImage).setImageResource(
                featureDesInfo!!.drawable!!)

        //  Display title
        requireView().findViewById<TextView>(R.id.introTitle).text = featureDesInfo?.title

        //  Display description
        requireView().findViewById<TextView>(R.id.introDes).text = featureDesInfo?.description
    }

    private fun setListener() { }


    //  Class method
    companion object {
        private const val KEY_INDEX = "KEY_INDEX"
        private const val KEY_FEATURE_DES_INFO = "KEY_FEATURE_DES_INFO"

        /**
         * Stores both values under the keys that onCreate reads back.
         */
        fun newInstance(featureDesInfo: FeatureDesInfo, index: Int): IntroductionFeatureFragment {
            val bundle = Bundle()
            bundle.putSerializable(KEY_FEATURE_DES_INFO, featureDesInfo)
            bundle.putInt(KEY_INDEX, index)

            val fragment = IntroductionFeatureFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

}
