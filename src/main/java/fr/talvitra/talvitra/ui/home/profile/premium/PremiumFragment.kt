/*
 * Shows the premium purchase screen. It has a pager of feature slides that advances itself every
 * three seconds, a horizontal list of four packages whose taps start in-app purchases through the
 * host activity, price labels, and a line with terms and privacy links. newInstance stores a
 * SourcePage in the arguments, and onViewCreated reads it to pick the toolbar title and the first
 * slide. The shared autoSlideHandler runs both the slide loop and a one-off list scroll, and
 * onDestroyView drops everything still queued on it. Purchases and the lifetime dialog cast the
 * host activity to BaseIAPActivity without a check, so the host must be one.
 */
package fr.talvitra.talvitra.ui.home.profile.premium

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.viewpager2.widget.ViewPager2

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayoutMediator

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.databinding.FragmentPremiumBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.BaseIAPActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils

import javax.inject.Inject

import kotlin.math.abs

class PremiumFragment : BaseFragment() {

    companion object {
        /**
         * Key under which newInstance stores the SourcePage and onViewCreated reads it back.
         */
        val ARG_SOURCE_PAGE = "ARG_SOURCE_PAGE"

        /**
         * Mutable strings formatted into the price labels in onViewCreated and passed to each
         * PremiumPackage. The product ids sent to purChaseAProduct are separate literals in the
         * click handlers, not these values.
         */
        var PRODUCT_ID_MONTHLY = "\$2.99"
        var PRODUCT_ID_QUARTERLY = "\$5.99"
        var PRODUCT_ID_YEARLY = "\$11.99"
        var PRODUCT_ID_LIFETIME = "\$24.99"
        var PRODUCT_ID_LIFETIME_FAMILY = "\$1"

        /**
         * Build the fragment through this so the arguments always hold a SourcePage. onViewCreated
         * casts that value to a non-null type, so a fragment created any other way fails there.
         */
        fun newInstance(sourcePage: SourcePage = SourcePage.DEFAULT): PremiumFragment {
            val fragment = PremiumFragment()

            val bundle = Bundle()
            bundle.putSerializable(ARG_SOURCE_PAGE, sourcePage)
            fragment.arguments = bundle

            return fragment
        }

        var user: KPUserInfo? = null
    }

    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    private val adapter = PremiumAdapter()

    /**
     * Filled by setupRecycleView and handed to the adapter. Its order fixes the positions that the
     * click listener switches on.
     */
    private val premiumPackages = ArrayList<PremiumPackage>()

    private val binding by viewBinding(FragmentPremiumBinding::bind)

    /**
     * Handler bound to the looper of the thread that constructs the fragment. Both the slide loop
     * and the 300 ms list scroll are posted here, so a single removeCallbacksAndMessages call
     * stops both.
     */
    val autoSlideHandler = Handler()

    /**
     * Injects the dependencies before inflating, and only when the host is a BaseActivity. The
     * injected fields are used later, for example sharedPreferenceUtils in the lifetime dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? BaseActivity)?.activityComponent?.inject(this)

        val view = inflater.inflate(R.layout.fragment_premium, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This colour stays in place until onDetach restores colorPrimary.
        activity?.window?.statusBarColor = Color.parseColor("#509DB4")

        setUpToolBar()
        (activity as? HomeActivity)?.hideBottomNavigation()
        setupRecycleView()

        // The pager must have its adapter before the setCurrentItem call below, so setupViewPager
        // runs first.
        setupViewPager()
        setupTermsAndConditions()

        // The cast is to a non-null type, so it throws if the arguments hold no SourcePage.
        val page = arguments?.getSerializable(ARG_SOURCE_PAGE) as SourcePage

        if (page == SourcePage.DEFAULT) {
            binding.toolbar.title = getString(R.string.discover_premium)
        } else {
            binding.toolbar.title = getString(R.string.go_premium)
            // Every value except DEFAULT maps to a slide. For example, EXPORT_KITCHEN jumps
            // straight to slide 4 without animation.
            val slideIndex = getSlideIndex(page)
            binding.viewPager.setCurrentItem(slideIndex, false)
        }

        // Each label fills the placeholder of its string resource with a companion price string.
        // The lifetime and family labels share the payment_lifetime format.
        binding.quarterlyPackagePriceFormat.text = String.format(getString(R.string.payment_lifetime), PRODUCT_ID_LIFETIME)
        binding.lifeTimeFamilyDescription.text = String.format(getString(R.string.payment_lifetime), PRODUCT_ID_LIFETIME_FAMILY)
        binding.yearlyPackagePriceFormat.text = String.format(getString(R.string.payment_of_11_99_every_12_month), PRODUCT_ID_YEARLY)
        binding.monthlyPackagePriceFormat.text = String.format(getString(R.string.payment_of_2_99_every_month), PRODUCT_ID_MONTHLY)

        // Advances one slide per tick and re-posts itself from inside the posted block, so the
        // loop keeps running until the handler is cleared. On the last of seven slides,
        // currentItem + 1 = 7 exceeds itemCount - 1 = 6, so setupViewPager rebuilds the pager
        // instead, which starts again at slide 0.
        val runnable = object : Runnable {
            override fun run() {
                view.post {
                    binding.viewPager?.let {
                        var currentPage = it.currentItem + 1

                        if (currentPage > (it.adapter?.itemCount ?: 0) - 1) {
                            setupViewPager()
                        } else {
                            it.setCurrentItem(currentPage)
                        }
                    }

                    autoSlideHandler.postDelayed(this, 3000)
                }
            }
        }

        // The first tick comes three seconds after the view is created.
        autoSlideHandler.postDelayed(runnable, 3000)
    }

    /**
     * LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight hides
     * the tap flash. Each span opens its URL resource in an ACTION_VIEW intent; any exception,
     * such as no app being able to handle the link, is only printed.
     */
    private fun setupTermsAndConditions(){
        binding.termAndPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding.termAndPrivacy.highlightColor = Color.TRANSPARENT
        binding.termAndPrivacy.setText(getSpannablableClickFor(getString(R.string.terms_os_service), object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.kitchenpal_term_and_service_link_url))))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, getString(R.string.privacy_policy), object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.kitchenpal_privacy_policy_link_url))))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }), TextView.BufferType.SPANNABLE)
    }

    /**
     * Horizontal carousel of the premium packages. Snapping is only active for a short
     * time after setup, and the list is scrolled so the first items end up centered.
     */
    private fun setupRecycleView() {
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()

        binding.recyclerView.adapter = adapter

        // Snapping stays attached only until the 2000 ms callback below detaches it.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.setHasFixedSize(false)

        // These four lines become positions 0 to 3, which the click listener below switches on, so
        // reordering them changes which purchase each card starts.
        premiumPackages.add(PremiumPackage(1, 2.99, PRODUCT_ID_MONTHLY, "45", getString(R.string.monthly)))
        premiumPackages.add(PremiumPackage(12, 11.99, PRODUCT_ID_YEARLY, "80", getString(R.string.yearly)))
        premiumPackages.add(PremiumPackage(0, 24.99, PRODUCT_ID_LIFETIME, "90", getString(R.string.one_time)))
        premiumPackages.add(PremiumPackage(-1, 24.99, PRODUCT_ID_LIFETIME_FAMILY, getString(R.string.lifetime_family_save_value), getString(R.string.one_time)))

        adapter.swap(premiumPackages)

        // On HomeActivity hosts this first flags that a buy was tapped, then starts the purchase.
        // Positions 0, 1 and anything past 2 call purChaseAProduct directly, while position 2
        // opens a dialog that asks which lifetime product to buy.
        adapter.clickListener = {
            val homeActivity = activity as? HomeActivity
            homeActivity?.userClickedOnBuyPremium = true

            when (it) {
                0 -> {
                    // PRODUCT_ID_MONTHLY
                    (activity as BaseIAPActivity).purChaseAProduct("1month_sub_2.99")
                }

                1 -> {
                    // PRODUCT_ID_YEARLY
                    (activity as BaseIAPActivity).purChaseAProduct("12months_sub_11.99")
                }
                2 -> {

                    // PRODUCT_ID_LIFETIME
                    showLifeTimePopup()
                }

                else -> {
                    // PRODUCT_ID_LIFETIME_FAMILY
                    (activity as BaseIAPActivity).purChaseAProduct("lifetime_family")
                }
            }
        }


        // After two seconds the snap helper is detached, so later scrolling no longer snaps to a
        // card.
        Handler().postDelayed({
            snapHelper.attachToRecyclerView(null)
        }, 2000)

        // The 300 ms delay lets the first card lay out so its width can be read; if that card is
        // not yet bound, itemWidth is null and nothing scrolls. Example: a 400 px card plus a 48
        // px gap gives 448 px, and three cards give 1344 px. On a 1080 px screen that exceeds the
        // width, so the list scrolls 1344 / 2 - 540 = 132 px.
        autoSlideHandler.postDelayed({
            val firstCell = binding.recyclerView.findViewHolderForLayoutPosition(0)
            val itemWidth = firstCell?.itemView?.width
            var space = 0
            itemWidth?.let {
                space = (itemWidth + AppUtils.getPixelsFromDPs(16, requireContext())) * 3
                if (space > AppUtils.screenWidth) {
                    val scrollHorizontalBy = (itemWidth + AppUtils.getPixelsFromDPs(16, requireContext())) * 3 / 2 - AppUtils.screenWidth / 2
                    binding.recyclerView.smoothScrollBy(abs(scrollHorizontalBy), 0)
                }
            }

        }, 300)
    }

    /**
     * The positive button buys the single lifetime product and the negative button buys the family
     * one. Each button records its own event id after the purchase call, and a third event is
     * recorded as soon as the dialog is built. Nothing happens if the fragment has no context.
     */
    private fun showLifeTimePopup() {
        context?.let {
            MaterialDialog(it).show {
                title(R.string.premium_lifetime_dialog_title)
                message(R.string.premium_lifetime_dialog_text)
                positiveButton(R.string.premium_lifetime_dialog_button) {
                    (activity as BaseIAPActivity).purChaseAProduct("lifetime_24.99")
                    EventTrackManager.eventTrackManager.addEventId(146, sharedPreferenceUtils)
                }
                negativeButton(R.string.premium_lifetime_dialog_family_button) {
                    (activity as BaseIAPActivity).purChaseAProduct("lifetime_family")
                    EventTrackManager.eventTrackManager.addEventId(147, sharedPreferenceUtils)
                }
                EventTrackManager.eventTrackManager.addEventId(145, sharedPreferenceUtils)
            }
        }
    }

    /**
     * Each call builds a new adapter with the seven slides and attaches a new TabLayoutMediator.
     * Setting a fresh adapter puts ViewPager2 back on item 0, which is how the slide loop wraps
     * around. The empty mediator callback leaves the tabs without text or icons, so they act as
     * page dots.
     */
    internal fun setupViewPager() {
        // The pager adapter, which provides the pages to the view pager widget.
        val pagerAdapter = PremiumPagerAdapter()
        pagerAdapter.setList(listOf(
            PremiumPagerItem(getString(R.string.premium_pager_title_1), getString(R.string.premium_pager_description_1)),
            PremiumPagerItem(getString(R.string.premium_pager_title_2), getString(R.string.premium_pager_description_2)),
            PremiumPagerItem(getString(R.string.premium_pager_title_3), getString(R.string.premium_pager_description_3)),
            PremiumPagerItem(getString(R.string.premium_pager_title_4), getString(R.string.premium_pager_description_4)),
            PremiumPagerItem(getString(R.string.premium_pager_title_5), getString(R.string.premium_pager_description_5)),
            PremiumPagerItem(getString(R.string.premium_pager_title_6), getString(R.string.premium_pager_description_6)),
            PremiumPagerItem(getString(R.string.premium_pager_title_7), getString(R.string.premium_pager_description_7))
        ))

        val viewPager = binding.viewPager
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = pagerAdapter

        val indicator = binding.tabLayout
        TabLayoutMediator(indicator, viewPager) { _, _ ->
        }.attach()
    }

    /**
     * Maps each non-DEFAULT source to one of the seven slides. onViewCreated calls this only for
     * non-DEFAULT pages, so the -1 branch is not reached from there.
     */
    private fun getSlideIndex(sourcePage: SourcePage): Int {
        return when (sourcePage) {
            SourcePage.UNLIMITED_SCANS -> 0
            SourcePage.CUSTOM_STORAGE -> 1
            SourcePage.EXPORT_KITCHEN -> 4
            SourcePage.UPLOAD_RECIPES -> 2
            SourcePage.RECIPE_FILTERS -> 3
            SourcePage.ADD_MEAL_TO_PLANNER -> 5

            else -> -1
        }
    }

    /**
     * Joins both labels as "prefix & suffix" and gives each part a click, bold, underline and
     * black colour span. The suffix starts at end + 3 because the " & " separator is three
     * characters: for "Terms & Privacy", end is 5 and the suffix spans 8 to 15.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text inserted at their edges.
     */
    private fun getSpannablableClickFor(prefixText: CharSequence, prefixClick: ClickableSpan, subFixText: String, subfixClick: ClickableSpan): SpannableStringBuilder {
        val s = String.format("%s & %s", prefixText, subFixText)
        val ssBuilder = SpannableStringBuilder(s)

        val start = 0
        val end = prefixText.length

        ssBuilder.setSpan(
            prefixClick, // Span to add
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ssBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssBuilder.setSpan(
            UnderlineSpan(),
            start, // start
            end, // end
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssBuilder.setSpan(
            ForegroundColorSpan(Color.BLACK),
            start, // start
            end, // end
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ssBuilder.setSpan(
            subfixClick,
            end + 3,
            s.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ssBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            end + 3,
            s.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ssBuilder.setSpan(
            UnderlineSpan(),
            end + 3, // start
            s.length, // end
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssBuilder.setSpan(
            ForegroundColorSpan(Color.BLACK),
            end + 3, // start
            s.length, // end
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return ssBuilder
    }

    /**
     * The menu is cleared before inflating so that a repeated call does not duplicate items, and
     * menu item clicks are consumed with no action. The navigation arrow runs
     * handleExtraBackPressedAction before the activity's back press.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.inflateMenu(R.menu.profile_menu)
        binding.toolbar.setOnMenuItemClickListener { _ ->
            true
        }

        binding.toolbar.setNavigationOnClickListener {
            handleExtraBackPressedAction()
            activity?.onBackPressed()
        }

        binding.toolbar.setNavigationIcon(resources.getDrawable(R.drawable.ic_arrow_back_white_24dp))
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
    }

    /**
     * Puts back the colorPrimary status bar colour that onViewCreated replaced.
     */
    override fun onDetach() {
        super.onDetach()
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
    }

    /**
     * Removes the pending slide tick and any list scroll not yet run, so neither touches the
     * binding after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        autoSlideHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Screen that opened the premium page. Every value except DEFAULT selects the go_premium title
     * and a starting slide through getSlideIndex.
     */
    enum class SourcePage {
        DEFAULT,
        UNLIMITED_SCANS,
        CUSTOM_STORAGE,
        EXPORT_KITCHEN,
        UPLOAD_RECIPES,
        RECIPE_FILTERS,
        ADD_MEAL_TO_PLANNER
    }
}
