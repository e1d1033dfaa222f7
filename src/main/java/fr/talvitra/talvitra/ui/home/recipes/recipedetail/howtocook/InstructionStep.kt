/*
 * Builds one step of a vertical stepper form for a cooking instruction, showing the instruction's
 * name as text and its detail as hint. The stepper library calls createStepContentLayout first,
 * and that call sets the lateinit views that getStepData, and through it the readable summary,
 * later read. Only the final step, flagged by lastStep, gets two extra buttons, and these report
 * clicks through the optional callback. Validation needs the step's detail to be at least three
 * characters long.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ernestoyaquello.com.verticalstepperform.Step
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.models.Instruction
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class InstructionStep(
        var instruction: Instruction,
        title: String?,
        context: Context,
        var listenerStep: SteppersInterface? = null,
        val lastStep: Boolean
) : Step<Instruction>(title) {

    /**
     * Set by the host after construction; while it is null, taps on the final-step buttons do
     * nothing.
     */
    var callback: Callback? = null

    lateinit var stepperLayout: LinearLayout
    lateinit var contentInstructions: TextView


    /**
     * Valid once detail has at least three characters, e.g. "Mix" passes and "Go" fails with the
     * "3 characters minimum" message; a valid result carries an empty message.
     */
    override fun isStepDataValid(stepData: Instruction?): IsDataValid {
        val isDescriptionValid: Boolean = stepData?.detail?.length!! >= 3

        // If the description is not valid, we show an error message
        return IsDataValid(isDescriptionValid,
                if (isDescriptionValid) "" else "3 characters minimum"
        )
    }

    /**
     * Reads stepData through getStepData, so the summary is the current text of
     * contentInstructions; empty text falls back to the how_to_cook_empty_step_data string.
     */
    override fun getStepDataAsHumanReadableString(): String =
            stepData.detail.takeIf { !it.isNullOrEmpty() }?.toString()
                    ?: AndroidApplication.appContext.getString(R.string.how_to_cook_empty_step_data)

    override fun createStepContentLayout(): View {

        stepperLayout =
                LayoutInflater.from(context).inflate(R.layout.steppers_with_video_view, null) as LinearLayout
        contentInstructions = stepperLayout.findViewById(R.id.contentInstructions) as TextView
        // The visible text is the instruction name, while the detail appears only as a hint behind
        // it.
        contentInstructions.text = instruction.name
        contentInstructions.hint = instruction.detail

        // Only the final step gets the two completion buttons appended below the inflated content.
        if (lastStep) {
            val backButtonComplete = Button(context).apply {
                text = context.getString(R.string.all_done)
                setTextColor(ContextCompat.getColor(context, R.color.white))
                // Multiplies the default button background by the read colour instead of replacing
                // the drawable.
                background.setColorFilter(
                        ContextCompat.getColor(context, R.color.read), PorterDuff.Mode.MULTIPLY
                )

                setSafeOnClickListener {
                    callback?.onBackClick()
                }
            }


            val nextButtonComplete = Button(context).apply {
                text = context.getString(R.string.update_kitchen)
                setTextColor(ContextCompat.getColor(context, R.color.white))
                backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.colorPrimary)
                )
                setSafeOnClickListener {
                    callback?.onUpdateKitchenClick()
                }

            }
            // Final step buttons
            stepperLayout.apply {
                // Add the buttons to the step layout
                addView(backButtonComplete)
                // The margins are set after addView because the LinearLayout assigns the button
                // its layout params there, so the cast to MarginLayoutParams only works after the
                // button is added.
                addView(nextButtonComplete)
                // Top margin on the first button
                (backButtonComplete.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                        0,
                        AppUtils.convertDpToPx(backButtonComplete.context, 10f).toInt(), 0, 0
                )
            }
        }

        return stepperLayout
    }


    /**
     * Builds a new Instruction from the text view alone, so detail holds the displayed name (e.g.
     * name "Boil water" yields detail "Boil water"). It depends on createStepContentLayout having
     * run first.
     */
    override fun getStepData(): Instruction {

        val instructionContent = contentInstructions.text
        return Instruction(detail = instructionContent.toString())
    }

    override fun restoreStepData(data: Instruction?) {
    }

    override fun onStepOpened(animated: Boolean) {
        // You can react here to when the user opens this step
    }

    override fun onStepClosed(animated: Boolean) {
        // You can react here to when the user closes this step
    }

    override fun onStepMarkedAsCompleted(animated: Boolean) {
        // You can react here to when the step is marked as completed
    }

    override fun onStepMarkedAsUncompleted(animated: Boolean) {
        // You can react here to when the step is marked as uncompleted
    }


    /**
     * Optional listener held in listenerStep, naming video clicks and step completion.
     */
    interface SteppersInterface {
        fun onVideoClicked()

        fun onSteperMarkedCompleted()

    }

    /**
     * Implemented by the host to react to the final step's buttons: all_done calls onBackClick and
     * update_kitchen calls onUpdateKitchenClick.
     */
    interface Callback {
        fun onBackClick()

        fun onUpdateKitchenClick()
    }


}
