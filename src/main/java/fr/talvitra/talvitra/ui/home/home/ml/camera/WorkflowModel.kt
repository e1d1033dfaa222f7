package fr.talvitra.talvitra.ui.home.home.ml.camera

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * The scanner's state, shared by the scanning activity and its result sheets: a sheet puts it back
 * to DETECTING when it closes, and the activity then starts the camera again.
 */
class WorkflowModel(application: Application) : AndroidViewModel(application) {

    val workflowState = MutableLiveData<WorkflowState>()

    // The last barcode the camera reported
    val detectedBarcode = MutableLiveData<String>()

    enum class WorkflowState {
        NOT_STARTED,
        DETECTING,
        DETECTED,
        SEARCHING,
        SEARCHED
    }

    fun setWorkflowState(state: WorkflowState) {
        workflowState.value = state
    }

    fun onBarcodeDetected(barcode: String) {
        if (workflowState.value != WorkflowState.DETECTING) return
        detectedBarcode.value = barcode
        setWorkflowState(WorkflowState.DETECTED)
    }
}
