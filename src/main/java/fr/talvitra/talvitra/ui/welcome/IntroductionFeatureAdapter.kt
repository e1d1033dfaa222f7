/*
 * Feeds one introduction page fragment per FeatureDesInfo to a pager, and only the visible page is
 * resumed.
 */
package fr.talvitra.talvitra.ui.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import fr.talvitra.talvitra.api.model.FeatureDesInfo

class IntroductionFeatureAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var featureDesInfos: List<FeatureDesInfo>? = null

    override fun getCount(): Int {
        // Reports zero pages until swap has supplied a list.
        return if (featureDesInfos == null) 0 else featureDesInfos!!.size
    }

    override fun getItem(pos: Int): Fragment {
        // Passes a page number that starts at 1, so position 0 becomes page 1.
        return IntroductionFeatureFragment.newInstance(featureDesInfos!![pos], pos + 1)
    }

    fun swap(channels: List<FeatureDesInfo>) {
        featureDesInfos = channels
        notifyDataSetChanged()
    }
}
