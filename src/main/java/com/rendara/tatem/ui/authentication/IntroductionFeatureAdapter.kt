/*
 * Feeds a list of feature descriptions to a pager and builds one introduction page fragment per
 * item.
 */
package com.rendara.tatem.ui.authentication

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import fr.talvitra.talvitra.api.model.FeatureDesInfo

import javax.inject.Inject

class IntroductionFeatureAdapter @Inject constructor(fm: FragmentManager) :
        FragmentPagerAdapter(fm,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {

    private var featureDesInfos: List<FeatureDesInfo>? = null

    /**
     * Passes position + 1, so page numbers start at 1. The list must already be set by swap,
     * because getCount is zero before that.
     */
    override fun getItem(position: Int): Fragment =
        IntroductionFeatureFragment.newInstance(
            featureDesInfos!![position],
            position + 1
        )

    override fun getCount(): Int = featureDesInfos?.size ?: 0

    /**
     * A null list is ignored and keeps the current pages. A non-null list replaces them and tells
     * the pager to refresh.
     */
    fun swap(channels: List<FeatureDesInfo>?) {
        if (channels != null) {
            featureDesInfos = channels
            notifyDataSetChanged()
        }
    }

}
