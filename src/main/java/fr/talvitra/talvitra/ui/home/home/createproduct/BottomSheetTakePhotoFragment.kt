/*
 * Shows a bottom sheet that lets the user pick the camera or the gallery as a photo source. Each
 * button first checks the runtime permission that source needs. If the permission is missing, the
 * hosting activity, cast to BaseActivity, is asked to request it and is handed the current
 * listener. Otherwise the listener is called at once. In both cases the sheet dismisses itself
 * straight after the click.
 */
package fr.talvitra.talvitra.ui.home.home.createproduct

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentBottomSheetTakePhotoBinding
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class BottomSheetTakePhotoFragment : BottomSheetDialogFragment() {

    companion object {
        val FRAGMENT_TAG: String = BottomSheetTakePhotoFragment::class.java.simpleName
    }

    interface BottomSheetTakePhotoInterface {
        fun fromCamera()
        fun fromGallery()
    }

    /**
     * The caller sets this before showing the sheet; when it is null, no callback runs and null is
     * what gets passed along with a permission request.
     */
    var bottomSheetDeleteReasonInterface: BottomSheetTakePhotoInterface? = null

    /**
     * Binds to the view inflated in onCreateView, so it is only usable between onViewCreated and
     * the view's destruction.
     */
    private val binding by viewBinding(FragmentBottomSheetTakePhotoBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_bottom_sheet_take_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fromCamera.setSafeOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                (activity as BaseActivity).requestAPermissing(
                    BaseActivity.PermissionTypeCodeRequest.CAMERA.requestCode,
                    bottomSheetDeleteReasonInterface
                )
            } else {
                bottomSheetDeleteReasonInterface?.fromCamera()
            }
            // Runs on both branches, so the sheet is already gone when a permission result comes
            // back; the activity must finish the flow with the listener it was given.
            dismiss()
        }


        binding.fromGallery.setSafeOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On API 33 and above, gallery access is checked against
                        // READ_MEDIA_IMAGES.
                        Manifest.permission.READ_MEDIA_IMAGES
                    } else {
                        // Below API 33, the check uses WRITE_EXTERNAL_STORAGE.
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                (activity as BaseActivity).requestAPermissing(
                    BaseActivity.PermissionTypeCodeRequest.GALARY.requestCode,
                    bottomSheetDeleteReasonInterface
                )
            } else {
                bottomSheetDeleteReasonInterface?.fromGallery()
            }
            dismiss()
        }
    }
}
