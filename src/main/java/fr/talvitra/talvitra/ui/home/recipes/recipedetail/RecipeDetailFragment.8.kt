package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.DatePicker
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.ShareRecipeRequest
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.ServingsManagementView
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.eventtrack.EventTrackingType
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.SlotType
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.RecipeFavoriteAdapter
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class RecipeDetailFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    BottomSheetFlagItFragment.FragProductListenter,
    RecipeFavoriteAdapter.FavoriteRecipeListener,
    BannerView.BannerViewInterface,
    DatePickerFragment.DatePickerDialogListener {

    companion object

    private var recipe: Recipe? = null
    private var recipeData: RecipeData? = null

    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils
    private var addMealToPlannerAlert: AlertDialog? = null
    private var date: String? = null
    private var isFromPlannerFab: Boolean = false
    private var slotType: String? = null
    private var currentDate: Date? = null

    private fun sentRecipeToPlanner(date: String, slot: Int, serving: Int) {
        binding.progressBarMyList.visibility = View.VISIBLE
        // The planner request runs on a worker thread. Every callback hops back to the UI thread
        // and checks isAdded, because the fragment may be detached by the time the response
        // arrives.
        Thread {
            // The id falls back from recipe to recipeData, and to -1 when neither is set.
            repository.addRecipeToPlanner(date, slot, serving, recipe?.id
                ?: recipeData?.id ?: -1, null, null, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        addMealToPlannerAlert?.dismiss()

                        (activity as HomeActivity).clearPlannerCache()

                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).getSnackbarPosition(), getString(R.string.recipe_added_to_planner))

                        EventTrackManager.getEventTrackManager().addEventId(if (isFromPlannerFab) EventTrackingType.UserAddedRecipeToMealPlannerFromSearch.eventType else EventTrackingType.UserAddedRecipeToMealPlannerFromAnotherFlow.eventType, (activity as BaseActivity).getSharedPreferenceUtilsParent())

                        // The planner counter only grows on success, once per added recipe.
                        sharedPreferenceUtils.setCountOfAddedToPlannerMeals(sharedPreferenceUtils.getCountOfAddedToPlannerMeals() + 1)
                        // Returning to the planner only happens when a date or a slot was preset.
                        // A dialog opened without either keeps the user on this screen.
                        if (this.date.isNullOrEmpty() && this.slotType.isNullOrEmpty()) {
                            return@runOnUiThread
                        }
                        backToPlanner()
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).getSnackbarPosition(), getString(R.string.recipe_not_added_to_planner))
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).getSnackbarPosition(), getString(R.string.recipe_not_added_to_planner))
                    }
                }
            })
        }.start()
    }

    /**
     * The fragments are popped before switching, so the planner shows without this screen left on
     * the stack.
     */
    private fun backToPlanner() {
        (activity as? HomeActivity)?.popFragment(2)
        (activity as? HomeActivity)?.switchToPlannerAndHideSearch()
    }

    private fun showAddToPlannerView() {
        // The dialog is built once and kept. Later calls rebind its views and reset date, slot and
        // servings, so choices from an earlier opening don't carry over.
        if (addMealToPlannerAlert == null) {
            val dialogBuilder = AlertDialog.Builder(requireContext())
            val inflater = requireActivity().layoutInflater
            val dialogView: View = inflater.inflate(R.layout.view_add_to_meal_alert, null)
            dialogBuilder.setView(dialogView)
            initAddMealUiByView(dialogView)
            addMealToPlannerAlert = dialogBuilder.create()
            addMealToPlannerAlert?.show()
        } else {
            addMealToPlannerAlert?.findViewById<TextInputEditText>(R.id.vAddToPlanDate)
                ?.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        showCalendarToChooseDate()
                    }
                    // Returning true consumes every touch, so the field never gets the keyboard.
                    // The calendar opens only on ACTION_UP, once per tap.
                    true
                }

            val adapter = ArrayAdapter(
                requireContext(),
                adapterItemLayout,
                resources.getStringArray(R.array.plannerSlots)
            )
            addMealToPlannerAlert?.findViewById<AutoCompleteTextView>(R.id.slot)?.apply {
                setAdapter(adapter)
                setOnDismissListener {
                    this.clearFocus()
                }
            }
            addMealToPlannerAlert?.findViewById<TextView>(R.id.vTvBack)?.setOnClickListener {
                // Dismiss only hides the dialog. The instance is kept for the next opening.
                addMealToPlannerAlert?.dismiss()
            }
            addMealToPlannerAlert?.findViewById<TextView>(R.id.vTvAddToMeal)?.setSafeOnClickListener {
                onAddToMealClicked()
            }
            addMealToPlannerAlert?.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)
                ?.setDefaultCount(ProfileFragment.getUser()?.number_of_people_cook ?: 1)
            setDefaultDate(null)
            setDefaultSlotType(null)
            addMealToPlannerAlert?.show()
        }
    }

    private fun initAddMealUiByView(dialogView: View) {
        dialogView.findViewById<TextInputEditText>(R.id.vAddToPlanDate)
            ?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    showCalendarToChooseDate()
                }
                true
            }

        val adapter = ArrayAdapter(
            requireContext(),
            adapterItemLayout,
            resources.getStringArray(R.array.plannerSlots)
        )
        dialogView.findViewById<AutoCompleteTextView>(R.id.slot)?.apply {
            setAdapter(adapter)
            setOnDismissListener {
                this.clearFocus()
            }
        }
        dialogView.findViewById<TextView>(R.id.vTvBack)?.setOnClickListener {
            addMealToPlannerAlert?.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.vTvAddToMeal)?.setSafeOnClickListener {
            onAddToMealClicked()
        }
        dialogView.findViewById<ServingsManagementView>(R.id.vSmvNumberOfServing)
            ?.setDefaultCount(ProfileFragment.getUser()?.number_of_people_cook ?: 1)
        setDefaultDate(dialogView)
        setDefaultSlotType(dialogView)
    }

    private fun setDefaultDate(dialogView: View?) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // A preset date must be in yyyy-MM-dd form. When it is null or empty, today is used.
        currentDate = if (date.isNullOrEmpty()) Date() else sdf.parse(date) ?: Date()

        (dialogView?.findViewById<TextInputEditText>(R.id.vAddToPlanDate)
            ?: addMealToPlannerAlert?.findViewById<TextInputEditText>(R.id.vAddToPlanDate))?.setText(
            SimpleDateFormat(
                "dd/MM/yyyy",
                Locale.getDefault()
            ).format(currentDate)
        )
    }

    private fun setDefaultSlotType(dialogView: View?) {
        (dialogView?.findViewById<AutoCompleteTextView>(R.id.slot)
            ?: addMealToPlannerAlert?.findViewById<AutoCompleteTextView>(R.id.slot))?.apply {
            // slotType must match a SlotType name exactly. The plannerSlots array must list
            // breakfast, lunch, break and dinner in that index order.
            if (!slotType.isNullOrEmpty()) {
                // Passing false keeps the dropdown from filtering and popping open on a
                // programmatic set.
                setText(
                    when (SlotType.valueOf(slotType!!)) {
                        SlotType.BREAKFAST -> requireContext().resources.getStringArray(R.array.plannerSlots)[0]
                        SlotType.LUNCH -> requireContext().resources.getStringArray(R.array.plannerSlots)[1]
                        SlotType.BREAK -> requireContext().resources.getStringArray(R.array.plannerSlots)[2]
                        SlotType.DINNER -> requireContext().resources.getStringArray(R.array.plannerSlots)[3]
                    }, false
                )
            } else {
                // The field is cleared because the reused dialog may still show an earlier slot.
                setText("")
            }
        }
    }

    private fun showCalendarToChooseDate() {
        // The picker opens on the date currently shown in the dialog.
        val datePickerFragment = DatePickerFragment(currentDate)
        datePickerFragment.setListener(this)
        datePickerFragment.show(
            requireActivity().supportFragmentManager,
            "datePicker"
        )
    }

    override fun onDateSet(
        view: DatePicker,
        year: Int,
        month: Int,
        day: Int
    ) {
        addMealToPlannerAlert?.findViewById<TextInputEditText>(R.id.vAddToPlanDate)
            ?.apply {
                // DatePicker months are zero-based, so month + 1 is used. Day 5 and month 0 become
                // "05/01/<year>".
                val strDay = String.format("%02d", day)
                val strMonth = String.format("%02d", month + 1)
                setText("$strDay/$strMonth/$year")
            }
        // The same choice is stored as currentDate, so reopening the picker starts on it.
        currentDate = SimpleDateFormat(
            "dd/MM/yyyy"
        ).parse("${String.format("%02d", day)}/${String.format("%02d", month + 1)}/$year") ?: Date()
    }

    private fun recipeShare(link: String) {
        val request = ShareRecipeRequest()
        request.recipe_id = recipeId
        // The current user id must be a numeric string, or parseInt throws before any request is
        // sent.
        request.user_invite_id = Integer.parseInt(KitchenUsecase.getCurrentUserId())
        request.link = link
        Thread {
            repository.recipeShare(request, {
                activity?.runOnUiThread {
                    if (isAdded) {
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                    }
                }
            })
        }.start()
    }


}
