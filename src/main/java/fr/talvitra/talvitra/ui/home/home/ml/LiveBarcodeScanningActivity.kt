/*
 * Runs the live barcode scanner. Camera detections go into WorkflowModel, and its observed state
 * drives the preview: DETECTING starts the camera, DETECTED stops it and starts a search, and any
 * other state stops it. The search goes through FeedRepository. Its callbacks switch to the UI
 * thread and open either the scan-out sheet, in kitchen-search mode, or the result sheet. Other
 * screens report what they changed through the public setters, which fill resultData and
 * resultCode. finish turns these, or the static haveDataChange flag, into the caller's result.
 */
package fr.talvitra.talvitra.ui.home.home.ml

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.ml.md.kotlin.barcodedetection.BarcodeField

import devicecamera.CameraSource

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.ActivityLiveBarcodeKotlinBinding
import fr.talvitra.talvitra.databinding.CameraPreviewOverlayKotlinBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenContentResponse
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.home.ml.adapter.ProductsScanHistoryAdapter
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetBarcodeResultFragment
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetScanOutResultFragment
import fr.talvitra.talvitra.ui.home.home.ml.camera.WorkflowModel
import fr.talvitra.talvitra.ui.home.home.ml.camera.WorkflowModel.WorkflowState
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.ScanHistoryFragment
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInKitchenFragment
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import javax.inject.Inject

/**
 * The barcode scanner. A detected barcode is searched and shown in BottomSheetBarcodeResultFragment,
 * whose closing puts the scanner back to detecting. The mode the screen was started in decides
 * whether items go to the kitchen or the shopping list, and what the caller gets back.
 */
class LiveBarcodeScanningActivity : BaseActivity(), BaseFragment.FragmentNavigation,
    BottomSheetBarcodeResultFragment.OnProductCreatedInterface {

    /**
     * Filled by activityComponent.inject in onCreate; the searches and the scan history load both
     * need it after that point.
     */
    @Inject
    lateinit var repository: FeedRepository

    /**
     * Shown while a barcode search runs. Each search outcome dismisses it on the UI thread.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    private lateinit var binding: ActivityLiveBarcodeKotlinBinding
    private lateinit var overlayBinding: CameraPreviewOverlayKotlinBinding
    private lateinit var workflowModel: WorkflowModel
    private lateinit var cameraSource: CameraSource
    private val scanHistoryAdapter = ProductsScanHistoryAdapter()

    // What the caller gets back when the screen closes
    private val resultData = Intent()
    /**
     * Null means no screen asked for an explicit result. finish then falls back to haveDataChange.
     */
    private var resultCode: Int? = null
    /**
     * Keeps every shopping response added during this scanner session, so the caller gets all of
     * them under one extra.
     */
    private var shoppingData: KitchenContentResponse? = null

    /**
     * Read from the launching intent on each access. It is null unless startFromKitchen passed a
     * DefaultStorage, since that is the only starter that puts this extra.
     */
    private val storage: DefaultStorage?
        get() = intent.getSerializableExtra(EXTRA_STORAGE) as? DefaultStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before setUpScanHistory below, which calls repository.
        activityComponent.inject(this)
        binding = ActivityLiveBarcodeKotlinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Inflated into the camera preview so the prompt chip and the scan history strip sit over
        // the camera image.
        overlayBinding = CameraPreviewOverlayKotlinBinding.inflate(layoutInflater, binding.cameraPreview)
        overlayBinding.bottomPromptChip.setText(R.string.prompt_point_at_a_barcode)
        // haveDataChange is static and outlives the activity. A fresh start clears a value left by
        // an earlier scanner, while a recreated activity keeps it.
        if (savedInstanceState == null) haveDataChange = false

        // Scoped to this activity, so the workflow state and the detected barcode survive a
        // configuration change.
        workflowModel = ViewModelProviders.of(this).get(WorkflowModel::class.java)
        // The camera only reports detections to the model. Starting and stopping happen through
        // the state observer below.
        cameraSource = CameraSource { workflowModel.onBarcodeDetected(it) }
        workflowModel.workflowState.observe(this, Observer { onWorkflowStateChanged(it) })

        // The camera only runs while no page is pushed over it
        supportFragmentManager.addOnBackStackChangedListener {
            // For example, pushing ScanHistoryFragment makes the count 1, which gives NOT_STARTED
            // and stops the camera; popping it back to 0 gives DETECTING and restarts it.
            workflowModel.setWorkflowState(
                if (supportFragmentManager.backStackEntryCount == 0) WorkflowState.DETECTING else WorkflowState.NOT_STARTED
            )
        }
        setUpScanHistory()
    }

    override fun onResume() {
        super.onResume()
        val state = workflowModel.workflowState.value
        // Detection restarts only when nothing is pushed and the model is unset, idle or already
        // detecting. A SEARCHING or SEARCHED state is kept, so coming back to the app doesn't
        // restart the camera behind a search or its result sheet.
        if (supportFragmentManager.backStackEntryCount == 0 && (state == null || state == WorkflowState.NOT_STARTED || state == WorkflowState.DETECTING)) {
            workflowModel.setWorkflowState(WorkflowState.DETECTING)
        }
    }

    override fun onPause() {
        super.onPause()
        // The preview is stopped on every pause; onResume's state change is what starts it again.
        binding.cameraPreview.stop()
    }

    override fun onDestroy() {
        // The camera is released before the base teardown runs.
        binding.cameraPreview.release()
        super.onDestroy()
    }

    private fun onWorkflowStateChanged(state: WorkflowState?) {
        overlayBinding.bottomPromptChip.visibility = if (state == WorkflowState.DETECTING) View.VISIBLE else View.GONE
        when (state) {
            WorkflowState.DETECTING -> binding.cameraPreview.start(cameraSource)
            WorkflowState.DETECTED -> {
                binding.cameraPreview.stop()
                // If no barcode is stored, the camera stays stopped and nothing is searched.
                workflowModel.detectedBarcode.value?.let { onBarcode(it) }
            }
            else -> binding.cameraPreview.stop()
        }
    }

    /**
     * Reached both from a live detection and from tapping a scan history item, so both follow the
     * same result and search path.
     */
    private fun onBarcode(barcode: String) {
        // The kitchen search only wants the code itself
        if (intent.getStringExtra(EXTRA_MODE) == MODE_KITCHEN_SEARCH) {
            // The caller gets the barcode on finish whatever the search returns, because
            // resultCode is already RESULT_OK.
            resultData.putExtra("BARCODE", barcode)
            resultCode = Activity.RESULT_OK
        }
        searchBarcode(barcode)
    }

    private fun searchBarcode(barcode: String) {
        // SEARCHING keeps onResume from restarting detection while the request is out.
        workflowModel.setWorkflowState(WorkflowState.SEARCHING)
        progressBarDialog.show()
        // From the kitchen search the scan finds the kitchen records of the product, to remove them
        val scanOut = intent.getStringExtra(EXTRA_MODE) == MODE_KITCHEN_SEARCH
        // Shared by a successful search and the 404 case. It always dismisses the dialog and marks
        // the search done before opening a sheet.
        val found = { product: Product? ->
            progressBarDialog.dismiss()
            workflowModel.setWorkflowState(WorkflowState.SEARCHED)
            if (scanOut) BottomSheetScanOutResultFragment.show(supportFragmentManager, arrayListOf(BarcodeField(BARCODE_LABEL, barcode)), product)
            else showResult(barcode, product)
        }
        // Both repository functions take the same arguments, so one call below serves both modes:
        // barcode, success, network error, then general error.
        val search = if (scanOut) repository::searchByBarcodeScanOut else repository::searchByBarcode
        // The callbacks may arrive off the main thread, so every one of them switches to the UI
        // thread before touching views or the dialog.
        search(barcode, { product ->
            runOnUiThread { found(product) }
        }, { networkErrorCode ->
            runOnUiThread {
                progressBarDialog.dismiss()
                showErrors(networkErrorCode)
                // Going back to DETECTING restarts the camera, so the user can scan again after a
                // network failure.
                workflowModel.setWorkflowState(WorkflowState.DETECTING)
            }
        }, { error ->
            runOnUiThread {
                // An unknown barcode shows the sheet with no product, which offers to create it
                if (error?.errorCode == "404") return@runOnUiThread found(null)
                // For any other error, a null error just dismisses the dialog and resumes
                // detecting without a message.
                progressBarDialog.dismiss()
                error?.let { showGeneralNetworkError(it) }
                workflowModel.setWorkflowState(WorkflowState.DETECTING)
            }
        })
    }

    private fun showResult(barcode: String, product: Product?) {
        // The product is null for an unknown barcode. The manual-cooking flag is true only when
        // the screen was started through startFromGetIdeaRecipes.
        BottomSheetBarcodeResultFragment.show(
            supportFragmentManager,
            arrayListOf(BarcodeField(BARCODE_LABEL, barcode)),
            intent.getBooleanExtra(EXTRA_CREATE_SMART_COOKING_MANUAL, false),
            product = product,
            storage = storage,
            onProductCreatedInterface = this
        )
    }

    private fun setUpScanHistory() {
        // The history is a single horizontal row over the camera.
        overlayBinding.vRvScanHistory.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        scanHistoryAdapter.setUpItemViewWidth()
        overlayBinding.vRvScanHistory.adapter = scanHistoryAdapter
        // A history item without a barcode does nothing when tapped.
        scanHistoryAdapter.setClickListener { item ->
            item.barcode?.let { onBarcode(it) }
        }
        overlayBinding.vTvViewAll.setSafeOnClickListener {
            pushFragment(ScanHistoryFragment.newInstance())
        }
        // The strip stays hidden and the spinner shows until a non-empty page arrives.
        overlayBinding.vLnLtScanHistory.visibility = View.GONE
        overlayBinding.progressBarScanHistory.visibility = View.VISIBLE
        // Asks for page 1 with SCAN_HISTORY_SIZE items; the two failure callbacks follow the
        // success one.
        repository.getScanHistory(SCAN_HISTORY_SIZE, 1, { response ->
            runOnUiThread {
                overlayBinding.progressBarScanHistory.visibility = View.GONE
                val items = response?.data
                // A null or empty page keeps the strip hidden, and only the spinner goes away.
                if (!items.isNullOrEmpty()) {
                    scanHistoryAdapter.swap(ArrayList(items))
                    overlayBinding.vLnLtScanHistory.visibility = View.VISIBLE
                }
            }
        }, {
            // Either failure only hides the spinner, so the strip stays hidden and no error is
            // shown.
            runOnUiThread { overlayBinding.progressBarScanHistory.visibility = View.GONE }
        }, {
            runOnUiThread { overlayBinding.progressBarScanHistory.visibility = View.GONE }
        })
    }

    /**
     * A product created from an unknown barcode goes back to the caller, which searches and adds it.
     */
    override fun onProductCreated(product: Product) {
        // The new product goes back as RESULT_OK together with any extras already put, such as the
        // kitchen-search barcode.
        resultData.putExtra("PRODUCT", product)
        resultCode = Activity.RESULT_OK
        finish()
    }

    override fun pushFragment(fragment: Fragment, viewTransform: View?) {
        // The class's simple name is both the fragment tag and the back stack name.
        val tag = fragment.javaClass.simpleName
        // Adding to the back stack fires the listener in onCreate, which stops the camera while
        // the page is open.
        supportFragmentManager.beginTransaction()
            .add(R.id.vFlFragment, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Pops the given number of entries. Each pop is skipped once the state is saved, since
     * popBackStack is not allowed then. For example, popFragment(2) with two entries returns to
     * the camera, and the count of 0 restarts detecting.
     */
    fun popFragment(numOfFragmentNeedToPop: Int = 1) {
        repeat(numOfFragmentNeedToPop) {
            if (!supportFragmentManager.isStateSaved) supportFragmentManager.popBackStack()
        }
    }

    fun showMessage(message: String) {
        // The snackbar is placed at the snackBarPosition view.
        showFastSnackMessage(binding.snackBarPosition, message)
    }

    /**
     * Closes the scanner and has the caller reload its kitchen and shopping list.
     */
    fun viewKitchen() {
        // The reload code has to be set before finish, which is where it becomes the activity
        // result.
        setReloadAllResult()
        finish()
    }

    fun setReloadAllResult() {
        // Replaces any RESULT_OK set earlier, while the extras already put stay in resultData.
        resultCode = RESULT_RELOAD_ALL
    }

    fun setsmartRecordId(id: Int?) {
        // A null id leaves both the extras and the result code unchanged.
        id ?: return
        resultData.putExtra(BottomSheetBarcodeResultFragment.SMART_RECORD_ID, id)
        resultCode = Activity.RESULT_OK
    }

    fun addToListShoppingData(response: KitchenContentResponse?) {
        response ?: return
        // The first response is stored as is, and later ones have their data appended to it. For
        // example, adds of 2 and then 3 items give one response holding 5.
        shoppingData = shoppingData?.apply { data.addAll(response.data) } ?: response
        // Put again after each add, so the extra always holds the combined response.
        resultData.putExtra(BottomSheetBarcodeResultFragment.ADD_SHOPPING_RESPONSE, shoppingData)
        resultCode = Activity.RESULT_OK
    }

    override fun finish() {
        (resultCode ?: if (haveDataChange) Activity.RESULT_OK else null)?.let { setResult(it, resultData) }
        super.finish()
    }

    companion object {
        /**
         * Request codes the callers pass to startActivityForResult. The kitchen-search start uses
         * SearchInKitchenFragment.REQUEST_SCAN instead.
         */
        const val REQUEST_KITCHEN = 2388
        const val REQUEST_SHOPPING = 2389
        const val REQUEST_GET_IDEAS = 2390
        /**
         * A custom result code, set by viewKitchen and setReloadAllResult, separate from
         * RESULT_OK.
         */
        const val RESULT_RELOAD_ALL = 200

        private const val EXTRA_MODE = "EXTRA_MODE"
        private const val EXTRA_STORAGE = "EXTRA_STORAGE"
        private const val EXTRA_SHOW_ADD_TO_SHOPPING = "EXTRA_SHOW_ADD_TO_SHOPPING"
        private const val EXTRA_CREATE_SMART_COOKING_MANUAL = "createSmartCookingManual"
        /**
         * EXTRA_MODE takes one of these four values; each starter below sets exactly one.
         */
        private const val MODE_KITCHEN = "kitchen"
        private const val MODE_KITCHEN_SEARCH = "kitchen_search"
        private const val MODE_SHOPPING = "shopping"
        private const val MODE_GET_IDEAS = "get_ideas"
        private const val BARCODE_LABEL = "Barcode"
        private const val SCAN_HISTORY_SIZE = 10

        // Set when the scan changed the kitchen or the shopping list
        private var haveDataChange = false

        /**
         * Other screens call this to mark that the kitchen or the shopping list changed. finish
         * reads it only when no explicit resultCode was set.
         */
        fun setHaveDataChange(changed: Boolean) {
            haveDataChange = changed
        }

        /**
         * The only starter that passes a storage and the add-to-shopping flag.
         */
        fun startFromKitchen(activity: Activity, storage: DefaultStorage?, showAddToShopping: Boolean) {
            val intent = Intent(activity, LiveBarcodeScanningActivity::class.java)
                .putExtra(EXTRA_MODE, MODE_KITCHEN)
                .putExtra(EXTRA_STORAGE, storage)
                .putExtra(EXTRA_SHOW_ADD_TO_SHOPPING, showAddToShopping)
            activity.startActivityForResult(intent, REQUEST_KITCHEN)
        }

        fun startFromKitchenSearch(fragment: Fragment) {
            val intent = Intent(fragment.requireContext(), LiveBarcodeScanningActivity::class.java)
                .putExtra(EXTRA_MODE, MODE_KITCHEN_SEARCH)
            fragment.startActivityForResult(intent, SearchInKitchenFragment.REQUEST_SCAN)
        }

        fun startFromShopping(activity: Activity) {
            val intent = Intent(activity, LiveBarcodeScanningActivity::class.java)
                .putExtra(EXTRA_MODE, MODE_SHOPPING)
            activity.startActivityForResult(intent, REQUEST_SHOPPING)
        }

        /**
         * Scanned products make a smart cooking record; its id comes back under SMART_RECORD_ID.
         */
        fun startFromGetIdeaRecipes(fragment: Fragment) {
            val intent = Intent(fragment.requireContext(), LiveBarcodeScanningActivity::class.java)
                .putExtra(EXTRA_MODE, MODE_GET_IDEAS)
                .putExtra(EXTRA_CREATE_SMART_COOKING_MANUAL, true)
            fragment.startActivityForResult(intent, REQUEST_GET_IDEAS)
        }

        /**
         * A null activity or a missing mode extra gives false.
         */
        fun isShoppingMode(activity: Activity?): Boolean =
            activity?.intent?.getStringExtra(EXTRA_MODE) == MODE_SHOPPING

        /**
         * True in every mode except shopping, including when the activity is null.
         */
        fun showAddToKitchen(activity: Activity?): Boolean = !isShoppingMode(activity)

        /**
         * For example, shopping mode gives true; kitchen mode gives true only if started with
         * showAddToShopping; get-ideas mode gives false.
         */
        fun showAddToShopping(activity: Activity?): Boolean =
            isShoppingMode(activity) || activity?.intent?.getBooleanExtra(EXTRA_SHOW_ADD_TO_SHOPPING, false) == true
    }
}
