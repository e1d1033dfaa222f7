/*
 * Shows a paged list of reviews for the product id carried by the launching intent. onCreate
 * injects the repository, sets up the toolbar and list, then loads the first page. Further pages
 * are requested from a scroll listener, and the loading flag keeps a second request from starting
 * while one is pending. Each request runs on a background thread with its own looper. The
 * repository callbacks post back to the UI thread, which clears the flag, updates the page count
 * and either replaces or extends the list before handing it to the adapter.
 */
package fr.talvitra.talvitra.ui.home.productreviews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.ProductReviewsResponse
import fr.talvitra.talvitra.databinding.ActivityProductReviewsBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseActivity
import javax.inject.Inject

class ProductReviewsActivity : BaseActivity() {
    @Inject
    lateinit var repository: FeedRepository
    private lateinit var reviewsAdapter: ProductReviewsAdapter

    /**
     * The list given to the adapter. It is replaced by the first page and grown by later pages.
     */
    var items = arrayListOf<ProductReviewsResponse>()

    /**
     * Set by the scroll listener before a load starts. It is cleared by every request callback, or
     * at once when no pages remain.
     */
    private var loading: Boolean = false
    private var currentPageOfReviews = DEFAULT_START_PAGE
    /**
     * Starts at 1, so only the first page can be requested until a response reports totalPages.
     */
    private var totalPagesOfReviews = DEFAULT_TOTAL_PAGE

    var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    /**
     * How many rows from the end of the list the last visible row may be before the next page is
     * requested.
     */
    private val visibleThreshold = 25

    /**
     * Falls back to -1 when the intent has no PRODUCT_ID extra.
     */
    private val productId: Int by lazy { intent.getIntExtra(PRODUCT_ID, -1) }

    private val binding by viewBinding(ActivityProductReviewsBinding::bind)

    companion object {
        private const val ITEM_PER_PAGE = 30
        private const val DEFAULT_START_PAGE = 1
        private const val DEFAULT_TOTAL_PAGE = 1

        private const val PRODUCT_ID = "PRODUCT_ID"

        // Builds the intent that opens this screen for one product; productId is read back through
        // the PRODUCT_ID extra.
        fun getIntent(context: Context, productId: Int): Intent {
            return Intent(context, ProductReviewsActivity::class.java).apply {
                putExtra(PRODUCT_ID, productId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_product_reviews)
        // The repository must be injected before fetchData runs, because the load reads it.
        activityComponent.inject(this)
        setUpToolBar()
        initRv()
        fetchData()
    }

    private fun setUpToolBar(){
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.review_and_rating)
        binding.toolbar.setOnMenuItemClickListener {
            true
        }
        binding.toolbar.navigationIcon =
            resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initRv(){
        reviewsAdapter = ProductReviewsAdapter()
        val rvLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.apply {
            layoutManager = rvLayoutManager
            itemAnimator = DefaultItemAnimator()
            adapter = reviewsAdapter
            setHasFixedSize(false)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Example: with 30 rows loaded and row 5 as the last visible one, 30 <= 5 +
                    // 25, so the next page is requested.
                    totalItemCount = rvLayoutManager.itemCount
                    lastVisibleItem = rvLayoutManager.findLastVisibleItemPosition()
                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        loading = true
                        onLoadMore()
                    }
                }
            })
        }
    }

    fun onLoadMore() {
        // Example: on page 1 of 3 this moves to page 2 and loads it. On the last page it only
        // clears loading, so later scrolls can check again.
        if (currentPageOfReviews < totalPagesOfReviews) {
            currentPageOfReviews++
            loadReviewsAndUpdateUI()
        } else {
            loading = false
        }
    }

    /**
     * Resets both counters, so the response replaces the list instead of being appended to it.
     */
    fun fetchData() {
        currentPageOfReviews = DEFAULT_START_PAGE
        totalPagesOfReviews = DEFAULT_TOTAL_PAGE
        loadReviewsAndUpdateUI()
    }

    private fun loadReviewsAndUpdateUI() {
        binding.progressBarSuggestion.visibility = View.VISIBLE

        // The request runs on a worker thread with its own looper; results are posted back to the UI thread.
        Thread {
            // Gives this worker thread a looper for the repository callbacks. Each callback quits
            // it, which ends the loop() call below and lets the thread finish.
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.getProductReviews(productId,
                ITEM_PER_PAGE, currentPageOfReviews,
                { response ->
                    looper?.quitSafely()
                    runOnUiThread {
                        loading = false
                        if (response.totalPages != null)
                            // Only a non-null totalPages replaces the known page count. A null
                            // keeps the previous value.
                            totalPagesOfReviews = response.totalPages ?: 1
                        binding.progressBarSuggestion.visibility = View.GONE
                        // The first page replaces the list and later pages are appended. A
                        // response without data keeps the rows already shown.
                        response.data?.let { if (currentPageOfReviews > DEFAULT_START_PAGE) items.addAll(it) else items = it }
                        // The adapter receives the same list object that this activity keeps
                        // extending.
                        reviewsAdapter.swap(items)
                        checkAndShowNoItem()
                    }
                },
                { response ->
                    looper?.quitSafely()
                    runOnUiThread {
                        loading = false
                        binding.progressBarSuggestion.visibility = View.GONE
                        this.showErrors(response)
                    }
                },
                { networkException ->
                    looper?.quitSafely()
                    runOnUiThread {
                        loading = false
                        binding.progressBarSuggestion.visibility = View.GONE
                        this.showGeneralNetworkError(networkException)
                    }
                })
            Looper.loop()
        }.start()
    }

    private fun checkAndShowNoItem() {
        // An empty list shows the no-item view, and any rows hide it.
        if (items.size == 0)
            binding.noItemWasFoundSuggestion.visibility = View.VISIBLE
        else
            binding.noItemWasFoundSuggestion.visibility = View.GONE
    }
}
