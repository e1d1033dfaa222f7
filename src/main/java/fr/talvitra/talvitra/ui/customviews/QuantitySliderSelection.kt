/*
 * Lets the user pick a fill level as a fraction, either by dragging a slider that runs in percent
 * or by checking one of three preset chips for 0.2, 0.5 and 1.0. Every input path sets the shared
 * _filling field first and then syncs the other controls from it: the chips, the slider position
 * and a percentage label moved along the track. Listeners on the chips and on slider value changes
 * report the new fraction through onQuantityChanged. setKitchenFilling seeds the state from a
 * Kitchen, preferring its preset flags over its raw fillingValue.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.slider.Slider
import fr.talvitra.talvitra.databinding.LayoutQuantitySliderSelectionBinding
import fr.talvitra.talvitra.repository.models.Kitchen

class QuantitySliderSelection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutQuantitySliderSelectionBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Fraction of full, where 1.0 means full. It starts full, so after init the full chip is
     * checked and the slider sits at 100.
     */
    private var _filling: Double = FULL_VALUE
    val filling get() = _filling

    /**
     * Does nothing until the host assigns a callback. It receives the fraction, for example 0.5,
     * not the percentage.
     */
    var onQuantityChanged: (Double) -> Unit = {}

    init {
        orientation = VERTICAL

        binding.vSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}

            override fun onStopTrackingTouch(slider: Slider) {
                // On release the chip state is re-synced; a release at 50 gives 0.5 and checks the
                // half chip.
                _filling = convertToFilling(slider.value)

                updateChip()
                updateSliderText()
            }
        })

        binding.chipLow.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                _filling = LOW_VALUE
                updateSliderText()
                updateSliderDefaultValue()
                onQuantityChanged(_filling)
            }
        }

        binding.chipHalf.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                _filling = HAFT_VALUE
                updateSliderText()
                updateSliderDefaultValue()
                onQuantityChanged(_filling)
            }
        }

        binding.chipFull.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                _filling = FULL_VALUE
                updateSliderText()
                updateSliderDefaultValue()
                onQuantityChanged(_filling)
            }
        }

        binding.vSlider.addOnChangeListener { _, value, _ ->
            _filling = convertToFilling(value)
            updateSliderText()
            // fixme needs to check the filling level when catch it on the touch listen
            updateChip()
            onQuantityChanged(_filling)
        }

        // set default value
        setKitchenFilling(_filling)
    }

    private fun updateSliderDefaultValue() {
        binding.vSlider.value = convertToPercentage(_filling)
    }

    private fun updateSliderText() {
        binding.vTvSliderLabel.text = getPercentageString(_filling)
        // Posted so that trackWidth is read after the slider is laid out. At 0.5 on a 600 px track
        // the label shifts 300 px, and a duration of 0 makes it jump there.
        binding.vSlider.post {
            val translationX = _filling.toFloat() * binding.vSlider.trackWidth

            binding.vTvSliderLabel.animate()
                .translationX(translationX)
                .setDuration(0)
                .start()
        }
    }

    private fun updateChip() {
        binding.chipLow.isChecked = false
        binding.chipHalf.isChecked = false
        binding.chipFull.isChecked = false

        // Uses exact Double equality: only a value equal to one of the three constants checks a
        // chip, so a slider value of 37 leaves all three unchecked.
        when (_filling) {
            LOW_VALUE -> {
                binding.chipLow.isChecked = true
            }
            HAFT_VALUE -> {
                binding.chipHalf.isChecked = true
            }
            FULL_VALUE -> {
                binding.chipFull.isChecked = true
            }
        }
    }

    fun setKitchenFilling(kitchen: Kitchen) {
        // Flags are checked in the order low, half, full, so the first true one wins; with none
        // set, the raw fillingValue is used.
        setKitchenFilling(
            when {
                kitchen.isLow -> LOW_VALUE
                kitchen.isHalf -> HAFT_VALUE
                kitchen.isFull -> FULL_VALUE
                else -> kitchen.fillingValue
            }
        )
    }

    private fun setKitchenFilling(filling: Double) {
        _filling = filling
        updateChip()
        updateSliderDefaultValue()
        updateSliderText()
    }

    private fun convertToFilling(value: Float): Double {
        return value * .01
    }

    private fun convertToPercentage(filling: Double): Float {
        return (filling * 100).toFloat()
    }

    companion object {
        /**
         * Truncates toward zero, so 0.5 gives "50%" and 0.257 gives "25%".
         */
        fun getPercentageString(filling: Double) = "${(filling * 100).toInt()}%"

        const val LOW_VALUE = .2
        const val HAFT_VALUE = .5
        const val FULL_VALUE = 1.0
    }
}
