/*
 * Shows a recipe filter screen that edits a FilterModel in place and hands it back through
 * IListener. When the view is created, each section is built from filterModel: chip groups for the
 * list categories, a RecyclerView of range rows for nutrition, and two range seek bars for
 * preparation time and price. Each chip or slider writes its state straight into the matching
 * model entry. Each section header and its arrow toggle the section's content, and sections that
 * already hold a non-default choice open at once. Clear resets the model and rebuilds every
 * section. Save passes the model to the listener only for premium users and otherwise opens the
 * premium page.
 */
package fr.talvitra.talvitra.ui.home.recipes.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentFilterRecipeBinding
import fr.talvitra.talvitra.databinding.ViewChipBinding
import fr.talvitra.talvitra.repository.models.FilterModel
import fr.talvitra.talvitra.repository.models.ItemFilterModel
import fr.talvitra.talvitra.repository.models.Nutrition
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.utils.setSafeOnClickListener

/**
 * Each section setup reads and writes the same filterModel object, so what the listener receives
 * on save is the edited model itself. Every cast of activity to HomeActivity assumes this fragment
 * is hosted there; in any other activity the cast throws.
 */
class FilterRecipeFragment : BaseFragment() {
    private val binding: FragmentFilterRecipeBinding by viewBinding(FragmentFilterRecipeBinding::bind)
    /**
     * Set only by newInstance and never put in the arguments bundle. An instance created any other
     * way has no listener, and the save callback is then skipped through the safe call.
     */
    private var mIListener: IListener? = null
    /**
     * Kept so clearDataFilter can refresh the nutrition rows; setDataNutrition replaces it with a
     * new adapter each time it runs.
     */
    private var nutritionAdapter: SeekBarFilterAdapter? = null
    /**
     * Must be assigned before onViewCreated for its content to appear, because the sections are
     * built from it only at that point or on Clear. It is mutated in place and never copied.
     */
    var filterModel: FilterModel = FilterModel()
    /**
     * Keys passed to registerSeekBarListener to decide which FilterModel range a slider change is
     * written to.
     */
    val typePrepTime = "prep_time"
    val typePriceTime = "price_time"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_filter_recipe, container, false)
    }

    /**
     * The injection runs before showAllFiltersData, so injected members are ready while the
     * sections are built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).activityComponent.inject(this)
        showAllFiltersData()
        (activity as HomeActivity).hideBottomNavigation()
    }

    /**
     * Builds or rebuilds every section. Chip setup only adds views and never removes them (the
     * favourite section aside), so a second call needs the chip groups emptied first, as
     * clearDataFilter does. It also re-registers the top-bar click listeners each time.
     */
    private fun showAllFiltersData() {
        registerListener()
        setDataNutrition()
        setDataPrepTime()
        setDataPrice()
        setDietaryData()
        setSpecialDiets()
        setCuisinesData()
        setCoursesData()
        setFoodTypesData()
        setOccasionData()
        setUserIngredientData()
        setFavouriteRecipesFilter()
    }

    private fun registerListener() {
        binding.tvClear.setSafeOnClickListener {
            clearDataFilter()
        }
        // The safe-click wrapper from the utils package guards this handler and the other top-bar
        // buttons.
        binding.tvSave.setSafeOnClickListener {
            // Filtering is reserved to premium users; everyone else is sent to the premium page
            if (ProfileFragment.user != null && ProfileFragment.user!!.isPremiumUser()) {
                // Only filterModel is passed, so hasIngredient takes its default of false. The
                // fragment then pops itself with a back press.
                mIListener?.saveAndFilter(
                    filterModel,
                )
                (activity as HomeActivity).onBackPressed()
            } else {
                val pushFragment: Fragment = PremiumFragment.newInstance(PremiumFragment.SourcePage.RECIPE_FILTERS)
                (activity as HomeActivity).pushFragment(pushFragment)
                // Records event id 4 with the host activity's shared preferences when a
                // non-premium user tries to save.
                EventTrackManager.eventTrackManager.addEventId(4, (activity as BaseActivity).sharedPreferenceUtilsParent)
            }
        }
        binding.imvBack.setSafeOnClickListener {
            (activity as HomeActivity).onBackPressed()
        }
    }


    /**
     * Unlike the other chip sections, here the check listener is attached before isChecked is
     * assigned. The assignment therefore fires it once and writes back the same isSelect value it
     * was read from, leaving the model unchanged.
     */
    private fun setDietaryData() {
        binding.dietaryChipGroup.isSingleSelection = false
        val listChips: ArrayList<Chip> = ArrayList()
        for(i in 0 until filterModel.dietaryPreferences.size){
            val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
            chip.text = filterModel.dietaryPreferences[i].name
            // Index i is captured, so chip i always writes to dietaryPreferences[i]; the chip
            // order must match the list order.
            chip.setOnCheckedChangeListener { _, isChecked ->
                filterModel.dietaryPreferences[i].isSelect = isChecked
            }
            chip.isCheckable = true
            chip.isChecked = filterModel.dietaryPreferences[i].isSelect
            listChips.add(chip)
            binding.dietaryChipGroup.addView(chip)
        }
        // Opens the section when at least one preference is already selected, so a saved choice is
        // visible without tapping the header.
        if (filterModel.dietaryPreferences.any { it.isSelect }) {
            toggleLayoutView(binding.imvToggleDietary, binding.dietaryChipGroup, true)
        }

        // The header row and the arrow icon run the same toggle, so either one expands or
        // collapses the chip group.
        binding.layoutDietaryText.setOnClickListener {
            toggleLayoutView(binding.imvToggleDietary,binding.dietaryChipGroup)
        }
        binding.imvToggleDietary.setOnClickListener {
            toggleLayoutView(binding.imvToggleDietary,binding.dietaryChipGroup)
        }
    }


    private fun setCuisinesData() {
        binding.cuisinesChipGroup.isSingleSelection = false
        val listChips: ArrayList<Chip> = ArrayList()
        for(i in 0 until filterModel.cuisines.size){
            val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
            chip.tag = i
            chip.text = filterModel.cuisines[i].name
            chip.isCheckable = true
            chip.isChecked = filterModel.cuisines[i].isSelect
            listChips.add(chip)
            binding.cuisinesChipGroup.addView(chip)
        }
        // Force-opening is idempotent. With two selected cuisines the toggle runs twice with
        // isForceOpen true and the group simply stays visible.
        filterModel.cuisines.forEach {
            if(it.isSelect){
                toggleLayoutView(binding.imvToggleCuisines,binding.cuisinesChipGroup, true)
            }
        }
        // Listeners are attached only after isChecked was set in the first loop, so building the
        // chips does not write to the model. listChips[i] lines up with cuisines[i] because both
        // loops run over the same indices.
        for(i in 0 until filterModel.cuisines.size){
            listChips[i].setOnCheckedChangeListener{ button, isChecked ->
                filterModel.cuisines[i].isSelect = isChecked
            }
        }
        binding.layoutCuisinesText.setOnClickListener {
            toggleLayoutView(binding.imvToggleCuisines,binding.cuisinesChipGroup)
        }
        binding.imvToggleCuisines.setOnClickListener {
            toggleLayoutView(binding.imvToggleCuisines,binding.cuisinesChipGroup)
        }
    }
    /**
     * Same build pattern as the cuisine section, applied to specialDiets and its own chip group.
     */
    private fun setSpecialDiets() {
        binding.specialDietChipGroup.isSingleSelection = false
        val listChips: ArrayList<Chip> = ArrayList()
        for(i in 0 until filterModel.specialDiets.size){
            val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
            chip.tag = i
            chip.text = filterModel.specialDiets[i].name
            chip.isCheckable = true
            chip.isChecked = filterModel.specialDiets[i].isSelect
            listChips.add(chip)
            binding.specialDietChipGroup.addView(chip)

        }
        filterModel.specialDiets.forEach{
            if(it.isSelect){
                toggleLayoutView(binding.imvToggleSpecialDiets,binding.specialDietChipGroup, true)
            }
        }
        for(i in 0 until filterModel.specialDiets.size){
            listChips[i].setOnCheckedChangeListener{ button, isChecked ->
                filterModel.specialDiets[i].isSelect = isChecked
            }
        }
        binding.layoutspecialDietText.setOnClickListener {
            toggleLayoutView(binding.imvToggleSpecialDiets,binding.specialDietChipGroup)
        }
        binding.imvToggleSpecialDiets.setOnClickListener {
            toggleLayoutView(binding.imvToggleSpecialDiets,binding.specialDietChipGroup)
        }
    }

    /**
     * The group is emptied before each chip is added, so it ends up showing only the chip of the
     * last favouriteOnly entry. listChips still holds one chip per entry. Because this method
     * clears the group itself, clearDataFilter does not empty it before rebuilding.
     */
    private fun setFavouriteRecipesFilter() {
        binding.chipGroupFavouriteRecipesOnly.isSingleSelection = false
        val listChips: ArrayList<Chip> = ArrayList()
        filterModel.favouriteOnly.forEach { favouriteOnly->
            val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
            chip.tag = "favourite_only"
            // Every chip here uses the same fixed string resource instead of an entry name.
            chip.text = getString(R.string.filter_item_favourite_only)
            chip.isCheckable = true
            chip.isChecked = favouriteOnly.isSelect
            listChips.add(chip)
            binding.chipGroupFavouriteRecipesOnly.removeAllViews()
            binding.chipGroupFavouriteRecipesOnly.addView(chip)
        }
        filterModel.favouriteOnly.forEach{
            if(it.isSelect){
                toggleLayoutView(binding.imvToggleRecipesOnly,binding.chipGroupFavouriteRecipesOnly, true)
            }
        }
        // Entry i receives the state of listChips[i], matching the order in which the chips were
        // created above.
        for(i in 0 until filterModel.favouriteOnly.size){
            listChips[i].setOnCheckedChangeListener{ button, isChecked ->
                filterModel.favouriteOnly[i].isSelect = isChecked
            }
        }
        binding.layoutRecipesOnlyText.setOnClickListener {
            toggleLayoutView(binding.imvToggleRecipesOnly,binding.chipGroupFavouriteRecipesOnly)
        }
        binding.imvToggleRecipesOnly.setOnClickListener {
            toggleLayoutView(binding.imvToggleRecipesOnly,binding.chipGroupFavouriteRecipesOnly)
        }
    }

    /**
     * Same build pattern as the other chip sections. Here the listeners are attached before the
     * open check, which only reads the model, so the order makes no difference.
     */
    private fun setCoursesData() {
        binding.coursesChipGroup.isSingleSelection = false
        val listChips: ArrayList<Chip> = ArrayList()
        for(i in 0 until filterModel.courses.size){
            val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
            chip.tag = i
            chip.text = filterModel.courses[i].name
            chip.isCheckable = true
            chip.isChecked = filterModel.courses[i].isSelect
            listChips.add(chip)
            binding.coursesChipGroup.addView(chip)
        }
        for(i in 0 until filterModel.courses.size){
            listChips[i].setOnCheckedChangeListener{ _, isChecked ->
                filterModel.courses[i].isSelect = isChecked
            }
        }
        filterModel.courses.forEach{
            if(it.isSelect){
                toggleLayoutView(binding.imvToggleCourses,binding.coursesChipGroup, true)
            }
        }
        binding.layoutCoursesText.setOnClickListener {
            toggleLayoutView(binding.imvToggleCourses,binding.coursesChipGroup)
        }
        binding.imvToggleCourses.setOnClickListener {
            toggleLayoutView(binding.imvToggleCourses,binding.coursesChipGroup)
        }
    }
    /**
     * Same build pattern as the course section, applied to foodTypes.
     */
    private fun setFoodTypesData() {
        binding.foodTypesChipGroup.isSingleSelection = false
        val listChips: ArrayList<Chip> = ArrayList()
        for(i in 0 until filterModel.foodTypes.size){
            val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
            chip.tag = i
            chip.text = filterModel.foodTypes[i].name
            chip.isCheckable = true
            chip.isChecked = filterModel.foodTypes[i].isSelect
            listChips.add(chip)
            binding.foodTypesChipGroup.addView(chip)
        }
        for(i in 0 until filterModel.foodTypes.size){
            listChips[i].setOnCheckedChangeListener{ _, isChecked ->
                filterModel.foodTypes[i].isSelect = isChecked
            }
        }
        filterModel.foodTypes.forEach {
            if(it.isSelect){
                toggleLayoutView(binding.imvToggleFoodTypes,binding.foodTypesChipGroup, true)
            }
        }
        binding.layoutFoodTypesText.setOnClickListener {
            toggleLayoutView(binding.imvToggleFoodTypes,binding.foodTypesChipGroup)
        }
        binding.imvToggleFoodTypes.setOnClickListener {
            toggleLayoutView(binding.imvToggleFoodTypes,binding.foodTypesChipGroup)
        }
    }

    /**
     * Same build pattern as the course section, applied to occasions.
     */
    private fun setOccasionData() {
        binding.occasionChipGroup.isSingleSelection = false
        val listChips: ArrayList<Chip> = ArrayList()
        for(i in 0 until filterModel.occasions.size){
            val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
            chip.tag = i
            chip.text = filterModel.occasions[i].name
            chip.isCheckable = true
            chip.isChecked = filterModel.occasions[i].isSelect
            listChips.add(chip)
            binding.occasionChipGroup.addView(chip)
        }
        for(i in 0 until filterModel.occasions.size){
            listChips[i].setOnCheckedChangeListener{ _, isChecked ->
                filterModel.occasions[i].isSelect = isChecked
            }
        }
        filterModel.occasions.forEach{
            if(it.isSelect){
                toggleLayoutView(binding.imvToggleOccasion,binding.occasionChipGroup, true)
            }
        }
        binding.layoutOccasionText.setOnClickListener {
            toggleLayoutView(binding.imvToggleOccasion,binding.occasionChipGroup)
        }
        binding.imvToggleOccasion.setOnClickListener {
            toggleLayoutView(binding.imvToggleOccasion,binding.occasionChipGroup)
        }
    }

    /**
     * When userIngredients is null the section is left unbuilt, including its header and arrow
     * click listeners, so it cannot be toggled.
     */
    private fun setUserIngredientData() {
        if(filterModel.userIngredients==null) return
        // Only ingredients that are not of the cookable type get a chip
        val userIngreds = ArrayList<ItemFilterModel>()
        // Example: three ingredients with one marked isTypeCookable give two chips. Chip index i
        // then refers to userIngreds[i], not userIngredients[i].
        filterModel.userIngredients?.forEach {
            if (!it.isTypeCookable) {
                userIngreds.add(it)
            }
        }

        binding.userIngredientChipGroup.isSingleSelection = false
        val listChips: ArrayList<Chip> = ArrayList()
        for(i in 0 until userIngreds.size){
            val chip = ViewChipBinding.inflate(layoutInflater, null, false).chip
            chip.tag = i
            chip.text = userIngreds[i].name
            chip.isCheckable = true
            chip.isChecked = userIngreds[i].isSelect
            listChips.add(chip)
            binding.userIngredientChipGroup.addView(chip)
        }
        for(i in 0 until userIngreds.size){
            // The check state is written to the entries collected in userIngreds, which are the
            // same objects held in filterModel.userIngredients, so the model sees the change.
            listChips[i].setOnCheckedChangeListener{ _, isChecked ->
                userIngreds[i].isSelect = isChecked
            }
        }
        userIngreds.forEach {
            if (it.isSelect) {
                toggleLayoutView(binding.imvToggleUserIngredients, binding.userIngredientChipGroup, true)
            }
        }
        binding.layoutUserIngredientsText.setOnClickListener {
            toggleLayoutView(binding.imvToggleUserIngredients,binding.userIngredientChipGroup)
        }
        binding.imvToggleUserIngredients.setOnClickListener {
            toggleLayoutView(binding.imvToggleUserIngredients,binding.userIngredientChipGroup)
        }
    }

    /**
     * The adapter reports range changes with a row position, and that position indexes
     * filterModel.nutritions directly, so the rows must be shown in list order.
     */
    private fun setDataNutrition() {
        val manager = LinearLayoutManager(context)
        nutritionAdapter = SeekBarFilterAdapter(filterModel.nutritions, object : SeekBarFilterAdapter.IListener {
            override fun onChangeRange(minValue: Int, maxValue: Int, position: Int) {
                filterModel.nutritions[position].timeStart = minValue
                filterModel.nutritions[position].timeEnd = maxValue
            }
        })
        with(binding.recNutrition) {
            // Nested scrolling is turned off so the list scrolls together with the rest of the
            // screen instead of on its own.
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            layoutManager = manager
            adapter = nutritionAdapter
        }

        // A row counts as in use when either bound differs from its default. Example: default
        // 0..500 with timeEnd 300 opens the section.
        filterModel.nutritions.forEach {
            if(it.timeStart!=it.timeStartDefault || it.timeEnd!=it.timeEndDefault){
                toggleLayoutView(binding.imvToggleNutrition,binding.recNutrition, true)
            }
        }
        binding.layoutNutritionText.setOnClickListener {
            toggleLayoutView(binding.imvToggleNutrition,binding.recNutrition)
        }
        binding.imvToggleNutrition.setOnClickListener {
            toggleLayoutView(binding.imvToggleNutrition,binding.recNutrition)
        }
    }

    /**
     * Binds the prep-time slider to filterModel.prepTime and opens the section when that range has
     * moved from its defaults. clearDataFilter also calls this to reset the slider.
     */
    private fun setDataPrepTime() {
        registerSeekBarListener(binding.seekBarPrepTime,binding.tvMaxPrepTime,binding.tvMinPrepTime, filterModel.prepTime,typePrepTime)
        if(filterModel.prepTime.timeStart!=filterModel.prepTime.timeStartDefault
            || filterModel.prepTime.timeEnd!=filterModel.prepTime.timeEndDefault){
            toggleLayoutView(binding.imvTogglePrepTime,binding.dataPrepTime, true)
        }
        binding.layoutPrepTimeText.setOnClickListener {
            toggleLayoutView(binding.imvTogglePrepTime,binding.dataPrepTime)
        }
        binding.imvTogglePrepTime.setOnClickListener {
            toggleLayoutView(binding.imvTogglePrepTime,binding.dataPrepTime)
        }
    }

    /**
     * Same as setDataPrepTime, for the price slider and filterModel.price.
     */
    private fun setDataPrice() {
        registerSeekBarListener(binding.seekBarPrice,binding.tvMaxPrice,binding.tvMinPrice,filterModel.price,typePriceTime)
        if(filterModel.price.timeStart!=filterModel.price.timeStartDefault
            || filterModel.price.timeEnd!=filterModel.price.timeEndDefault){
            toggleLayoutView(binding.imvTogglePrice,binding.dataPrice, true)
        }
        binding.layoutPriceText.setOnClickListener {
            toggleLayoutView(binding.imvTogglePrice,binding.dataPrice)
        }
        binding.imvTogglePrice.setOnClickListener {
            toggleLayoutView(binding.imvTogglePrice,binding.dataPrice)
        }
    }

    /**
     * The slider's bounds are always the defaults, and the thumbs are placed at the current
     * values. The nutrition argument is read only for this initial state; later changes are routed
     * through type to filterModel.
     */
    private fun registerSeekBarListener(
        seekBar: RangeSeekBar,
        tvmaxseekbar: TextView,
        tvminseekbar: TextView,
        nutrition: Nutrition,
        type: String
    ) {
        seekBar.setRange(nutrition.timeStartDefault.toFloat(), nutrition.timeEndDefault.toFloat())
        // Any exception from positioning the thumbs is printed and ignored, so the slider keeps
        // whatever progress it had and the labels below still show the model values.
        try {
            seekBar.setProgress(nutrition.timeStart.toFloat(), nutrition.timeEnd.toFloat())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The else branch runs only when timeStart equals its default, so the label shows
        // timeStart either way; the same holds for the max label below.
        if(nutrition.timeStart!=nutrition.timeStartDefault) {
            tvminseekbar.text = nutrition.timeStart.toString()
        } else {
            tvminseekbar.text = nutrition.timeStartDefault.toString()
        }
        if(nutrition.timeEnd!=nutrition.timeEndDefault) {
            tvmaxseekbar.text = nutrition.timeEnd.toString()
        } else {
            tvmaxseekbar.text = nutrition.timeEndDefault.toString()
        }
        seekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
            // Values are truncated by toInt. Example: a thumb at 12.8 stores 12 and shows "12". A
            // type matching neither key updates only the labels.
            override fun onRangeChanged(rangeSeekBar: RangeSeekBar, min: Float, max: Float, isFromUser: Boolean) {
                tvmaxseekbar.text = max.toInt().toString()
                tvminseekbar.text = min.toInt().toString()
                if(type == typePrepTime) {
                    filterModel.prepTime.timeEnd = max.toInt()
                    filterModel.prepTime.timeStart = min.toInt()
                }else if(type == typePriceTime) {
                    filterModel.price.timeEnd = max.toInt()
                    filterModel.price.timeStart = min.toInt()
                }
            }

            // Touch start and end need no handling; onRangeChanged alone keeps the model and the
            // labels current.
            override fun onStartTrackingTouch(seekBar: RangeSeekBar, isLeft: Boolean) {

            }

            override fun onStopTrackingTouch(seekBar: RangeSeekBar, isLeft: Boolean) {

            }
        })
    }

    /**
     * isForceOpen true always expands. False or null toggles, based on the current visibility. The
     * arrow image and its accessibility description are kept consistent with the state: the down
     * arrow with the collapse label when open, and the next arrow with the expand label when
     * closed.
     */
    private fun toggleLayoutView(imageView: ImageView, viewGroup: ViewGroup, isForceOpen: Boolean? = false ){
        val asset = R.drawable.ic_arrow_down

        if (isForceOpen == true) {
            Glide.with(imageView.context).load(asset).into(imageView)
            imageView.contentDescription = getString(R.string.label_general_collpase_icon)
            viewGroup.visibility = View.VISIBLE
        }else if(viewGroup.visibility == View.VISIBLE){
            Glide.with(imageView.context).load(R.drawable.ic_arrow_next).into(imageView)
            imageView.contentDescription = getString(R.string.label_general_expand_icon)
            viewGroup.visibility = View.GONE
        }else{
            Glide.with(imageView.context).load(asset).into(imageView)
            imageView.contentDescription = getString(R.string.label_general_collpase_icon)
            viewGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Resets every selection to unselected and every range to its defaults, then rebuilds the
     * screen from the reset model. Sections that are already open are not collapsed.
     */
    private fun clearDataFilter() {
        filterModel.dietaryPreferences.forEach {
            it.isSelect = false
        }
        filterModel.courses.forEach {
            it.isSelect = false
        }
        filterModel.cuisines.forEach {
            it.isSelect = false
        }
        filterModel.specialDiets.forEach {
            it.isSelect = false
        }
        filterModel.foodTypes.forEach {
            it.isSelect = false
        }
        filterModel.occasions.forEach {
            it.isSelect = false
        }
        filterModel.userIngredients?.forEach {
            it.isSelect = false
        }

        filterModel.nutritions.forEach {
            it.timeEnd = it.timeEndDefault
            it.timeStart = it.timeStartDefault
        }
        filterModel.favouriteOnly.forEach {
            it.isSelect = false
        }
        // Refreshes the existing nutrition rows now; showAllFiltersData below then replaces the
        // adapter with a new one built from the reset values.
        nutritionAdapter?.notifyDataSetChanged()

        filterModel.prepTime.timeStart = filterModel.prepTime.timeStartDefault
        filterModel.prepTime.timeEnd = filterModel.prepTime.timeEndDefault
        filterModel.price.timeStart = filterModel.price.timeStartDefault
        filterModel.price.timeEnd = filterModel.price.timeEndDefault

        // Re-binding the sliders moves their thumbs and labels back to the defaults just written
        // to the model.
        setDataPrepTime()
        setDataPrice()
        // These groups must be emptied before showAllFiltersData, because chip setup only appends;
        // without this, every chip would appear twice after Clear.
        binding.coursesChipGroup.removeAllViews()
        binding.dietaryChipGroup.removeAllViews()
        binding.cuisinesChipGroup.removeAllViews()
        binding.specialDietChipGroup.removeAllViews()
        binding.occasionChipGroup.removeAllViews()
        binding.foodTypesChipGroup.removeAllViews()
        binding.userIngredientChipGroup.removeAllViews()

        showAllFiltersData()
    }

    /**
     * Callback through which the host receives the edited filter. The save button supplies only
     * filterModel, leaving hasIngredient at false.
     */
    interface IListener {
        fun saveAndFilter(
            filterModel: FilterModel,
            hasIngredient: Boolean? = false,
        )
    }


    companion object {
        /**
         * The bundle is empty and the listener is held only in the fragment field, so it is kept
         * only for this instance.
         */
        fun newInstance(iListener: IListener): FilterRecipeFragment {
            val fragment = FilterRecipeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mIListener = iListener
            return fragment
        }
    }

}
