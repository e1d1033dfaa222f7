/*
 * Shows the result of a scan-out in a bottom sheet: the scanned barcode value, and either a
 * matched product that can be removed from the kitchen or a "no match" state that offers another
 * scan. The companion show() packs the barcode fields and the optional product into the fragment
 * arguments, and lazy properties read them back once the view exists. showData sets the action
 * button's tag, and that tag decides what a click does. A removal calls the feed repository and,
 * on success, drops the matching kitchens from the cache. Any dismissal sets the activity-scoped
 * WorkflowModel back to DETECTING.
 */
package fr.talvitra.talvitra.ui.home.home.ml.barcodedetection

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.ml.md.kotlin.barcodedetection.BarcodeField
import fr.talvitra.talvitra.ui.home.home.ml.camera.WorkflowModel

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.DeleteMultiIngredientsByKitchenIdsResponse
import fr.talvitra.talvitra.platform.isNullOrEmpty
import fr.talvitra.talvitra.repository.CacheRepository
import fr.talvitra.talvitra.repository.ErrorCodeManangerment
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SquareImageView
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity

import java.util.ArrayList

import javax.inject.Inject

class BottomSheetScanOutResultFragment : BottomSheetDialogFragment() {

    /**
     * The three injected fields are filled by the inject call in onCreateView, so they must not be
     * read before that point.
     */
    @Inject
    lateinit var feedRepository: FeedRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var cacheRepository: CacheRepository

    companion object {
        private const val ARG_BARCODE_FIELD_LIST = "ARG_BARCODE_FIELD_LIST"
        private const val ARG_PRODUCT = "ARG_PRODUCT"
        private val TAG = BottomSheetScanOutResultFragment::class.java.simpleName

        fun show(
                fragmentManager: FragmentManager,
                barcodeFieldArrayList: ArrayList<BarcodeField>,
                product: Product? = null
        ) {
            // A null product is stored as a null serializable, so the product property reads back
            // null and the sheet shows the no-match layout.
            val fragment = BottomSheetScanOutResultFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_BARCODE_FIELD_LIST, barcodeFieldArrayList)
                    putSerializable(ARG_PRODUCT, product)
                }
            }
            // If committing the fragment throws, the exception is printed and swallowed, so the
            // sheet simply does not appear.
            try {
                fragment.show(fragmentManager, TAG)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This is an empty list when the argument is missing, but onViewCreated reads element 0, so
     * callers must pass at least one field.
     */
    private val barcodeFieldList: List<BarcodeField> by lazy {
        requireArguments()
                .getParcelableArrayList<BarcodeField>(ARG_BARCODE_FIELD_LIST)
                ?.toList()
                ?: emptyList()
    }

    /**
     * The as? cast yields null both when the argument is absent and when it is not a Product.
     */
    private val product: Product? by lazy {
        requireArguments().getSerializable(ARG_PRODUCT) as? Product
    }

    /**
     * The host must be LiveBarcodeScanningActivity, or this cast throws before injection can run.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        (activity as LiveBarcodeScanningActivity).activityComponent.inject(this)
        return layoutInflater.inflate(R.layout.bottom_sheet_scan_out_product, viewGroup)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons only dismiss, so onDismiss resets the scanning workflow.
        requireView().findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener { dismiss() }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener { dismiss() }

        requireView().findViewById<TextView>(R.id.txtBarcode).apply {
            text = barcodeFieldList[0].value
        }

        // Open the sheet fully expanded, with a peek height of the whole screen
        dialog?.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            (bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout)?.let { bottomSheet ->
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                bottomSheetBehavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
            }
        }

        // Without a product, a default-constructed Product goes through the same id/ids check in
        // showData.
        product?.let(::showData) ?: showData(Product())

        // The tag is set by showData; any other tag makes a click do nothing.
        requireView().findViewById<AppCompatButton>(R.id.btnAction).setOnClickListener {
            when (it.tag) {
                "SCAN_AGAIN" -> dismiss()
                "REMOVE" -> removeRecords()
            }

        }
    }

    /**
     * Nothing happens when product or its ids are null, and in that case the progress dialog is
     * never shown.
     */
    private fun removeRecords() {
        product?.let { product ->
            product.ids?.let { ids ->
                progressBarDialog.show()
                // Each of the three callbacks posts back to the UI thread and hides the progress
                // dialog that was shown just before this request.
                feedRepository.deleteMultiIngredientsByKitchenIds(
                        kitchenIds = ArrayList(ids),
                        callbackDeleteMultiIngredientsByKitchenIds = { response: DeleteMultiIngredientsByKitchenIdsResponse ->
                            activity?.runOnUiThread {
                                progressBarDialog.dismiss()
                                dismiss()
                                // ids was non-null when the request began, and the cache cleanup
                                // runs only after the server reports success.
                                deleteKitchens(product.ids!!)

                                (activity as? BaseActivity)?.let {
                                    // The snackbar gets the number of removed ids, or 1 if ids has
                                    // become null since the request.
                                    it.showFastSnackMessage(
                                            activity?.window?.decorView ?: throw NullPointerException(),
                                            String.format(getString(R.string.sms_remove_single), (product.ids?.size ?: 1))
                                    )
                                }
                            }
                        },
                        callback = { error: NetworkErrorCode ->
                            activity?.runOnUiThread {
                                // A failure hides the progress dialog and shows the network error.
                                progressBarDialog.dismiss()
                                (activity as? BaseActivity)?.showErrors(error)
                            }
                        },
                        callBackGeneralError = { error: ErrorCodeManangerment ->
                            activity?.runOnUiThread {
                                progressBarDialog.dismiss()
                                showGeneralNetworkError(error)
                            }
                        }
                )
            }
        }
    }

    /**
     * Nothing is removed when the cached value is null or its data is empty. Otherwise the cached
     * entries whose id is in ids are passed to removeKitchen. For example, cached ids [4, 7, 9]
     * with ids [7, 9, 12] pass the entries 7 and 9, and 12 is ignored.
     */
    fun deleteKitchens(ids: List<Int>) {
        cacheRepository.kitchenContentResponseDataCached.value
                ?.takeIf { it.data.isNotEmpty() }
                ?.let {
                    cacheRepository.kitchenContentResponseDataCached.value!!.data.filter {
                        ids.contains(it.id)
                    }.let {
                        cacheRepository.removeKitchen(it)
                    }
                }
    }

    /**
     * The title shows the error code and the body shows the message. The OK button has an empty
     * handler, so it only closes the dialog.
     */
    fun showGeneralNetworkError(errorCodeManangerment: ErrorCodeManangerment) {
        MaterialDialog(requireContext())
                .title(text = "Error - ${errorCodeManangerment.errorCode}")
                .message(text = errorCodeManangerment.errorMessage)
                .positiveButton(R.string.gen_ok_txt) {


                }
                .show()
    }


    private fun showData(product: Product) {
        // A match needs both a non-null id and a non-empty ids list. For example, id 5 with ids []
        // still falls into the no-match branch.
        if (product.id != null && !product.ids.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.txtProductName).text = product.productName
            requireView().findViewById<TextView>(R.id.branchName).visibility = View.VISIBLE
            requireView().findViewById<AppCompatButton>(R.id.btnAction).text = getString(R.string.remove_from_kitchen)
            requireView().findViewById<AppCompatButton>(R.id.btnAction).tag = "REMOVE"
            requireView().findViewById<AppCompatTextView>(R.id.txtMatchFound).apply {
                // The match count is always formatted as "1" in this branch, whatever the size of
                // ids.
                text = String.format(getString(R.string.one_match_found), "1")
            }

            with(RequestOptions()) {
                centerCrop()
                placeholder(R.drawable.default_image)
                error(R.drawable.default_image)
                // With no photo, no Glide request is made, and the image view keeps whatever the
                // layout gives it.
                if (product.photo != null) {
                    Glide.with(requireView().findViewById<SquareImageView>(R.id.productImage))
                            .load(product.photo)
                            .apply(this)
                            .into(requireView().findViewById<SquareImageView>(R.id.productImage))
                }
            }
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.txtMatchFound).apply {
                text = getString(R.string.no_match_found)
            }

            // The SCAN_AGAIN tag makes the action button only dismiss the sheet.
            requireView().findViewById<AppCompatButton>(R.id.btnAction).tag = "SCAN_AGAIN"
            requireView().findViewById<AppCompatButton>(R.id.btnAction).text = getString(R.string.scan_again)
            requireView().findViewById<TextView>(R.id.txtProductName).text = getString(R.string.no_match_found)
            requireView().findViewById<TextView>(R.id.branchName).text = getString(R.string.no_match_found_description)
            // This hides the found-product section, leaving only the texts set above.
            requireView().findViewById<NestedScrollView>(R.id.layoutFoundAProduct).visibility = View.GONE
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // When the fragment is detached and activity is null, the workflow state is left
        // unchanged.
        activity?.let {
            // The model is scoped to the activity, so this sets the same WorkflowModel instance
            // that the scanning activity obtains from ViewModelProviders.
            ViewModelProviders.of(it).get(WorkflowModel::class.java)
                    .setWorkflowState(WorkflowModel.WorkflowState.DETECTING)
        }

        super.onDismiss(dialog)
    }
}
