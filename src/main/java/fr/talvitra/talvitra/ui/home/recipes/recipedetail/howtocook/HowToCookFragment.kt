/*
 * Shows one recipe section as a vertical stepper of instructions, with an optional YouTube video,
 * a link to the original recipe and a toolbar action that expands or collapses every step.
 * Arguments put in by newInstance are read back in onCreate. onCreateView injects dependencies,
 * and onViewCreated then builds the player, toolbar, stepper and link view. Step and form
 * callbacks lead to either cancelledForm, which pops fragments, or completedForm. completedForm
 * reports the recipe as cooked on a background looper thread and then opens the kitchen quantity
 * screen.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton

import by.kirich1409.viewbindingdelegate.viewBinding

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

import ernestoyaquello.com.verticalstepperform.Step
import ernestoyaquello.com.verticalstepperform.listener.StepperFormListener

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.CookedRequest
import fr.talvitra.talvitra.databinding.FragmentHowToCookBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Section
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.partner.HowToCookPartnerFragment
import fr.talvitra.talvitra.ui.home.recipes.updatekitchen.UpdateKitchenQuantityActivity
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import javax.inject.Inject

class HowToCookFragment : BaseFragment(), InstructionStep.SteppersInterface,
    SupportDarkTheme {

    private val binding by viewBinding(FragmentHowToCookBinding::bind)

    @Inject lateinit var progressBarDialog: ProgressBarDialog

    @Inject lateinit var repository: FeedRepository

    private var section: Section? = null
    private var sourceLink: String? = null
    private var youTubeVideoLink: String? = null
    private var recipeId: Int = -1
    private var isTheLastSection: Boolean? = null
    private var willBeShow: Boolean = false


    override fun onVideoClicked() {
        if (!willBeShow) willBeShow = true
    }

    /**
     * Opens the video screen with request code 1990.
     */
    override fun onSteperMarkedCompleted() {
        startActivityForResult(Intent(requireContext(), VideoViewController::class.java), 1990)
    }

    /**
     * Bundle.getBoolean returns false for a missing key, so isTheLastSection is null only when
     * there are no arguments. Likewise recipeId falls back to -1 only then; a bundle without the
     * id gives 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        section = arguments?.getSerializable(ARG_SECTION) as? Section
        youTubeVideoLink = arguments?.getString(ARG_YOUTUBE_VIDEO)
        isTheLastSection = arguments?.getBoolean(IS_THE_LAST_SECTION)
        recipeId = arguments?.getInt(ARG_RECIPE_ID) ?: -1
        sourceLink = arguments?.getString(ARG_SOURCE_LINK)
    }

    /**
     * Injection runs before inflation so the lateinit repository and dialog are set before
     * onViewCreated and any callback use them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_how_to_cook, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupYouTubePlayer()
        setUpToolBar()
        (activity as HomeActivity).hideBottomNavigation()
        setupStepForm()
        showOrHideInfoView()

        // The night-mode tint runs after setupStepForm, so it reaches the stepper's bottom bar and
        // arrow buttons once the form is set up; the calls are null-safe if a view is missing.
        activity?.let {
            if (isNightMode(it)) {
                binding.stepperForm.apply {
                    findViewById<View>(R.id.bottom_navigation)?.setBackgroundColor(it.getColor(R.color.night_background))
                    findViewById<AppCompatImageButton>(R.id.down_previous)?.imageTintList = ColorStateList.valueOf(Color.WHITE)
                    findViewById<AppCompatImageButton>(R.id.down_next)?.imageTintList = ColorStateList.valueOf(Color.WHITE)
                }
            }
        }

    }

    /**
     * The link falls back to an empty string, though showOrHideInfoView only attaches this handler
     * after the link has passed urlIsValid.
     */
    private fun navigation() {
        (activity as FragmentNavigation).pushFragment(HowToCookPartnerFragment.newInstance(id, sourceLink ?: ""))
    }

    /**
     * The origin-recipe row is only made visible, never hidden, so its default visibility comes
     * from the layout.
     */
    private fun showOrHideInfoView() {
        if (urlIsValid(sourceLink)) {
            binding.flagViewRecipe.setSafeOnClickListener {
                navigation()
            }
            binding.vLnLtViewOriginRecipe.visibility = View.VISIBLE
        }
    }

    private fun urlIsValid(url: String?): Boolean {
        url ?: return false
        // matches() requires the whole string to be a web URL, so text that only contains a link
        // is rejected.
        return Patterns.WEB_URL.matcher(url).matches()
    }

    /**
     * Without a section nothing is built and the stepper stays uninitialised.
     */
    private fun setupStepForm() {
        section ?: return
        val steps: MutableList<Step<*>> = mutableListOf()
        section?.instructions?.forEachIndexed { index, instruction ->
            val stepTitle = String.format(getString(R.string.step_format), "${index + 1}")
            val step = InstructionStep(
                instruction,
                stepTitle,
                requireContext(),
                this,
                section?.instructions?.lastIndex == index
            )
            // Back leads to cancelledForm. Update-kitchen records event 84 before calling
            // completedForm, the same path the form listener takes on completion.
            step.callback = object : InstructionStep.Callback {
                override fun onBackClick() {
                    cancelledForm()
                }

                override fun onUpdateKitchenClick() {
                    EventTrackManager.eventTrackManager.addEventId(
                        84,
                        (activity as BaseActivity).sharedPreferenceUtilsParent
                    )
                    completedForm()
                }
            }

            steps.add(step)
        }

        binding.stepperForm
            .setup(object : StepperFormListener {
                override fun onCompletedForm() {
                    completedForm()
                }

                override fun onCancelledForm() {
                    cancelledForm()
                }

                override fun onStepAdded(index: Int, addedStep: Step<*>) {}
                override fun onStepRemoved(index: Int) {}

            }, steps)
            .includeConfirmationStep(false)
            .displayCancelButtonInLastStep(false)
            .stepNextButtonText(getString(R.string.next))
            .init()

        // The last step has no "next" button
        if (section?.instructions?.isNotEmpty() == true)
            // The isNotEmpty() == true guard also excludes a null list, so the !! cannot throw
            // here. The step_button is reached two parents above the content layout.
            binding.stepperForm.getStepContentLayout(section?.instructions?.lastIndex!!)
                .parent
                .parent.let {
                    (it as LinearLayout).findViewById<View>(R.id.step_button).visibility = View.GONE
                }

    }


    private fun setUpToolBar() {
        with(binding.toolbar) {

            // Clearing first keeps a repeated call from inflating the menu items twice.
            menu.clear()

            title = getString(R.string.how_to_cook)
            inflateMenu(R.menu.how_to_cook)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_view_all_hide_all -> {
                        // Returning true with no section or no instructions still consumes the
                        // click, but leaves the stepper and title unchanged.
                        val section = section ?: return@setOnMenuItemClickListener true
                        if (section.instructions.isEmpty()) return@setOnMenuItemClickListener true
                        // Toggle: when every step is complete, it returns to step 0 and marks
                        // every other step uncompleted. Otherwise it marks all steps complete and
                        // jumps to the last one. Step 0 keeps its state when collapsing. The menu
                        // title then names the next action.
                        if (binding.stepperForm.areAllStepsCompleted()) {
                            binding.stepperForm.goToStep(0, true)
                            section.instructions.forEachIndexed { index, _ ->
                                if (index != 0) binding.stepperForm.markStepAsUncompleted(index, "", false)
                            }
                            item.setTitle(R.string.show_all)
                        } else {
                            section.instructions.forEachIndexed { index, _ ->
                                binding.stepperForm.markStepAsCompleted(index, true)
                            }
                            binding.stepperForm.goToStep(section.instructions.size - 1, true)
                            item.setTitle(R.string.hide_all)
                        }
                    }
                }
                // Every menu item, including unknown ones, is reported as handled.
                true
            }

            setNavigationOnClickListener {

                (activity as HomeActivity).onBackPressed()
            }

            navigationIcon = this@HowToCookFragment.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)

            navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
        }
    }

    /**
     * The last section pops two fragments and any other section pops one.
     */
    private fun cancelledForm() {
        if (isTheLastSection == true)
            (activity as HomeActivity).popFragment(2)
        else
            (activity as HomeActivity).popFragment(1)
    }

    /**
     * The cooked report is started before the next screen opens and does not wait for the server
     * response.
     */
    private fun completedForm() {
        executeRecipeCooked()
        // The id is passed through a static field on the activity class, so it must be set before
        // the activity starts.
        UpdateKitchenQuantityActivity.recipeId = recipeId
        // Started from the host activity, so the REQUEST_UPDATE_KITCHEN result goes to the
        // activity rather than this fragment.
        activity?.startActivityForResult(
            Intent(requireContext(), UpdateKitchenQuantityActivity::class.java),
            UpdateKitchenQuantityActivity.REQUEST_UPDATE_KITCHEN
        )
        binding.stepperForm.cancelFormCompletionOrCancellationAttempt()
    }

    private fun executeRecipeCooked() {
        // The request carries a single-element list holding only this recipe's id, even when
        // recipeId is -1.
        val request = CookedRequest(listOf(recipeId))
        Thread {
            // prepare() gives this background thread a Looper for code that needs one. loop() then
            // keeps the thread processing messages until the looper is quit. Each callback quits
            // the looper so the thread ends.
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.cooked(request, { looper?.quitSafely() }, { looper?.quitSafely() }, { looper?.quitSafely() })
            Looper.loop()
        }.start()
    }

    private fun setupYouTubePlayer() {
        // The player view observes the fragment's view lifecycle, so it follows the view's pause
        // and destroy.
        viewLifecycleOwner.lifecycle.addObserver(binding.youtubePlayerView)

        // The video id is the "v" query parameter; for example "…/watch?v=abc123" yields "abc123".
        // A missing link or a link without "v" hides the whole video area instead.
        youTubeVideoLink?.let {
            Uri.parse(it)?.getQueryParameter("v")?.let { videoId ->
                binding.youtubePlayerView.addYouTubePlayerListener(object :
                    AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        // Playback starts at 0 seconds each time the player becomes ready.
                        youTubePlayer.loadVideo(videoId, 0F)
                    }
                })
            } ?: return hideYouTubePlayerView()

        } ?: return hideYouTubePlayerView()

    }

    private fun hideYouTubePlayerView() {
        binding.videoViewContent.visibility = View.GONE
    }

    companion object {
        /**
         * The instance number is stored under this key but is not read in this class.
         */
        private const val ARGS_INSTANCE = "fr.talvitra.talvitra.argsInstance"
        private const val ARG_SECTION = "section"
        private const val ARG_YOUTUBE_VIDEO = "youTubeVideoLink"
        private const val IS_THE_LAST_SECTION = "isTheLastSection"
        private const val ARG_RECIPE_ID = "ARG_RECIPE_ID"
        private const val ARG_SOURCE_LINK = "sourceLink"

        fun newInstance(
            recipeId: Int,
            instance: Int,
            sourceLink: String?,
            section: Section? = null,
            youTubeVideoLink: String? = null,
            isTheLastSection: Boolean? = false
        ) : HowToCookFragment {
            // Only non-null values are stored, so missing ones read back as null in onCreate.
            val args = Bundle().apply {
                putInt(ARGS_INSTANCE, instance)
                section?.let { putSerializable(ARG_SECTION, it) }
                sourceLink?.let { putString(ARG_SOURCE_LINK, it) }
                youTubeVideoLink?.let { putString(ARG_YOUTUBE_VIDEO, it) }
                // The flag is stored only when true, because a missing key already reads back as
                // false.
                if (isTheLastSection == true)
                    putBoolean(IS_THE_LAST_SECTION, isTheLastSection)

                putInt(ARG_RECIPE_ID, recipeId)
            }
            return HowToCookFragment().apply { arguments = args }
        }

    }
}
