package fr.talvitra.talvitra.ui.home.kitchencontent

import android.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.DatePicker
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.ServingsManagementView
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.SlotType
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Suppress("UsePropertyAccessSyntax", "UNUSED_PARAMETER", "unused", "unchecked")
class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener,
        SpiecesManagementView.SpiecesManagementViewInterface,
        BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface,
        BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface,
        SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
        BottomSheetFlagItFragment.FragProductListenter, SupportDarkTheme {
    private var addMealToPlannerAlert: AlertDialog? = null
    private var kitchen: Kitchen? = null
    private var slotType: String? = null

    /**
     * Reads the slot, servings and date from the dialog and sends them to the planner. Nothing is
     * sent while the slot field is empty.
     */
    private fun onAddToMealClicked() {
        val view = addMealToPlannerAlert?.findViewById<AutoCompleteTextView>(R.id.slot)
        // The planner slot is 1-based: the third entry of plannerSlots gives 3. Text that matches
        // no entry makes indexOf return -1, so the position becomes 0. Without the dialog or its
        // slot view, the default is 1.
        val position: Int =
                if (addMealToPlannerAlert != null && view != null) {
                    // An empty slot opens the dropdown and stops here, leaving the dialog open so
                    // a slot can be picked.
                    if (view.text.toString().isEmpty()) {
                        view.requestFocus()
                        view.showDropDown()
                        return
                    }
                    val meals =
                            resources.getStringArray(R.array.plannerSlots)
                    val index = meals.indexOf(view.text.toString())
                    index + 1
                } else {
                    1
                }
        // currentDate is sent as yyyy-MM-dd, while the dialog shows it as dd/MM/yyyy.
        val currentDateFormatted = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(currentDate)
        addMealToPlannerAlert?.dismiss()
        // If the servings view cannot be found, the count falls back to 1.
        val noOfPeople = addMealToPlannerAlert?.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.run {
            count
        } ?: 1
        sentItemToPlanner(currentDateFormatted, position, noOfPeople)
    }

    private fun sentItemToPlanner(currentDateFormatted: String, slotPosition: Int, noOfPeople: Int) {
        progressBarDialog.show()
        // This is worked out once on the calling thread, so every callback picks the same
        // ingredient or product message.
        val isIngredient = getIngredientId() != null
        // The repository call runs off the main thread. Each callback switches back with
        // runOnUiThread before touching the dialog, the progress bar or the snackbar.
        Thread {
            repository.addRecipeToPlanner(currentDateFormatted, slotPosition, noOfPeople, null, getIngredientId(), getProductId(), {
                runOnUiThread {
                    // Marks the plan as needing a reload, so planner screens pick up the new
                    // entry.
                    cacheRepository.setNeedReloadPlan(true)
                    progressBarDialog.dismiss()
                    addMealToPlannerAlert?.dismiss()
                    val msg = if (isIngredient) getString(R.string.ingredient_added_to_planner) else getString(R.string.product_added_to_planner)
                    showFastSnackMessage(getRootView(this), msg)
                }
            }, {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    val msg = if (isIngredient) getString(R.string.ingredient_not_added_to_planner) else getString(R.string.product_not_added_to_planner)
                    showFastSnackMessage(getRootView(this), msg)
                }
            }, {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    val msg = if (isIngredient) getString(R.string.ingredient_not_added_to_planner) else getString(R.string.product_not_added_to_planner)
                    showFastSnackMessage(getRootView(this), msg)
                }
            })
        }.start()
    }

    /**
     * Null when either kitchen or its ingredient is null. The same holds for getProductId with the
     * product.
     */
    private fun getIngredientId(): Int? {
        return kitchen?.let { it.ingredient?.id }
    }

    private fun getProductId(): Int? {
        return kitchen?.let { it.product?.id }
    }

    private fun initAddMealUiByView(alertContainer: View) {
        // The touch handler always returns true, which consumes every event so the field never
        // takes text input. The picker opens only on ACTION_UP, once per tap.
        alertContainer.findViewById<TextInputEditText>(R.id.vAddToPlanDate)?.setOnTouchListener { _, rawEvent ->
            if (rawEvent.action == MotionEvent.ACTION_UP) {
                showCalendarToChooseDate()
            }
            true
        }

        val moldAdapter =
                ArrayAdapter(this, adapterItemLayout, resources.getStringArray(R.array.plannerSlots))
        alertContainer.findViewById<AutoCompleteTextView>(R.id.slot)?.apply {
            setAdapter(moldAdapter)
            setOnDismissListener {
                clearFocus()
            }
        }

        alertContainer.findViewById<TextView>(R.id.vTvBack)?.setOnClickListener {
            addMealToPlannerAlert?.dismiss()
        }
        alertContainer.findViewById<TextView>(R.id.vTvAddToMeal)?.setSafeOnClickListener {
            onAddToMealClicked()
        }

        alertContainer.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.setDefaultCount(ProfileFragment.user?.number_of_people_cook
                ?: 1)

        // The inflated view is passed in because addMealToPlannerAlert is still null at this
        // point, so the dialog cannot be searched yet.
        setDefaultDate(alertContainer)
        setDefaultSlotType(alertContainer)
    }

    private var currentDate: Date? = null
    private var date: String? = null

    /**
     * The dialog is built once. Later calls rebind the listeners on the existing views and reset
     * the servings, date and slot to their defaults.
     */
    private fun showAddToPlannerView() {
        if (addMealToPlannerAlert == null) {
            val builder = AlertDialog.Builder(this)
            val alertContainer = layoutInflater.inflate(R.layout.view_add_to_meal_alert, null)
            builder.setView(alertContainer)

            initAddMealUiByView(alertContainer)

            addMealToPlannerAlert = builder.create()
            addMealToPlannerAlert?.show()
        } else {
            addMealToPlannerAlert?.findViewById<TextInputEditText>(R.id.vAddToPlanDate)?.setOnTouchListener { _, rawEvent ->
                if (rawEvent.action == MotionEvent.ACTION_UP) {
                    showCalendarToChooseDate()
                }
                true
            }

            val adapter =
                    ArrayAdapter(this, adapterItemLayout, resources.getStringArray(R.array.plannerSlots))
            addMealToPlannerAlert?.findViewById<AutoCompleteTextView>(R.id.slot)?.apply {
                setAdapter(adapter)
                setOnDismissListener {
                    clearFocus()
                }
            }

            addMealToPlannerAlert?.findViewById<TextView>(R.id.vTvBack)?.setOnClickListener {
                addMealToPlannerAlert?.dismiss()
            }
            addMealToPlannerAlert?.findViewById<TextView>(R.id.vTvAddToMeal)?.setSafeOnClickListener {
                onAddToMealClicked()
            }

            addMealToPlannerAlert?.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)?.setDefaultCount(ProfileFragment.user?.number_of_people_cook
                    ?: 1)

            setDefaultDate()
            setDefaultSlotType()

            addMealToPlannerAlert?.show()
        }
    }

    private fun setDefaultDate(mAlertView: View? = null) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // A null or empty date means today. A non-empty value must be in yyyy-MM-dd form, or
        // SimpleDateFormat.parse throws.
        val parsedDate = if (date != null) (if (date!!.isEmpty()) Date() else sdf.parse(date)) else Date()
        currentDate = parsedDate ?: Date()
        (mAlertView?.findViewById<TextInputEditText>(R.id.vAddToPlanDate) ?: addMealToPlannerAlert?.findViewById<TextInputEditText>(R.id.vAddToPlanDate))?.run {
            val currentDateFormated = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(currentDate)
            this.setText(currentDateFormated)
        }
    }

    private fun setDefaultSlotType(mAlertView: View? = null) {
        val slotView = mAlertView?.findViewById<AutoCompleteTextView>(R.id.slot)
                ?: addMealToPlannerAlert?.findViewById(R.id.slot)
        slotView?.apply {
            // The slotType text must match a SlotType constant name exactly, or valueOf throws
            // IllegalArgumentException.
            if (this@KitchenDetailActivity.slotType.isNullOrEmpty()) {
                setText("")
            } else {
                when (SlotType.valueOf(this@KitchenDetailActivity.slotType!!)) {
                    SlotType.BREAKFAST -> {
                        // The indices assume plannerSlots lists breakfast, lunch, break and dinner
                        // in that order. The text set here is what onAddToMealClicked looks up, so
                        // LUNCH maps to position 2. Passing false skips filtering, so the dropdown
                        // does not pop open.
                        setText(resources.getStringArray(R.array.plannerSlots)[0], false)
                    }
                    SlotType.LUNCH -> {
                        setText(resources.getStringArray(R.array.plannerSlots)[1], false)
                    }
                    SlotType.BREAK -> {
                        setText(resources.getStringArray(R.array.plannerSlots)[2], false)
                    }
                    SlotType.DINNER -> {
                        setText(resources.getStringArray(R.array.plannerSlots)[3], false)
                    }
                }
            }
        }
    }

    private fun showCalendarToChooseDate() {
        // A new picker is made on each call, starting from the current currentDate.
        val picker = DatePickerFragment(currentDate)

        picker.setListener(object : DatePickerFragment.DatePickerDialogListener {
            override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
                addMealToPlannerAlert?.apply {
                    val textVew = findViewById<TextInputEditText>(R.id.vAddToPlanDate)
                    // DatePicker months are 0-based, hence month + 1. Day 5 in month index 2 shows
                    // as "05/03/…".
                    textVew?.setText(String.format("%02d", day) + "/" + String.format("%02d", month + 1) + "/" + year)
                }
                val sdf = SimpleDateFormat("dd/MM/yyyy")
                val date = sdf.parse(String.format("%02d", day) + "/" + String.format("%02d", month + 1) + "/" + year)
                // Keeps currentDate in step with the field. If the parse returns null, it falls
                // back to today.
                currentDate = date ?: Date()
            }
        })
        picker.show(supportFragmentManager, "datePicker")
    }

}
