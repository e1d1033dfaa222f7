/*
 * Lets a premium user submit a recipe link or open the recipe creation screen, and sends any other
 * user to the premium page instead. The submit button checks in order: premium status, a non-blank
 * link, then URL validity. Only after all three pass does uploadRecipe send the request. That
 * request runs on a new background thread that keeps its own Looper running until one of the
 * repository's three callbacks quits it. Each callback then hops back to the UI thread to dismiss
 * the progress dialog and show an alert or snackbar. Dependencies are injected in onCreateView, so
 * they exist before onViewCreated wires the buttons.
 */
package fr.talvitra.talvitra.ui.home.recipes.uploadrecipe

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.UploadRecipeLinkResponse
import fr.talvitra.talvitra.api.services.UploadRecipeRequest
import fr.talvitra.talvitra.databinding.FragmentUploadRecipeBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.recipes.createrecipe.CreateRecipeFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import javax.inject.Inject

/**
 * Assumes its host activity is a HomeActivity that is also a BaseActivity, because it casts
 * activity to both throughout.
 */
class UploadRecipeFragment : BaseFragment() {
    /**
     * Injected in onCreateView, so it must not be touched before the view is created.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var respository: FeedRepository

    companion object {
        /**
         * Stores the given int in the arguments under the key shown so it survives fragment
         * recreation.
         */
        fun newInstance(instance: Int): UploadRecipeFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            val fragment = UploadRecipeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Binds lazily to the inflated layout, so it is usable only between onViewCreated and the
     * view's destruction.
     */
    private val binding by viewBinding(FragmentUploadRecipeBinding::bind)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity!! as HomeActivity).activityComponent.inject(this)
        // Injection runs before inflation so progressBarDialog and respository are set by the time
        // the click listeners can fire.
        return inflater.inflate(R.layout.fragment_upload_recipe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Records event id 120 for opening this screen, along with the activity's shared
        // preferences.
        EventTrackManager.eventTrackManager
            .addEventId(120, (activity!! as BaseActivity).sharedPreferenceUtilsParent)
        setUpToolBar()
        // A premium user with a blank link gets the blank-link snackbar, and a non-blank but
        // malformed link gets the invalid-link snackbar.
        binding.btnSubmit.setSafeOnClickListener {
            if(ProfileFragment.user != null && ProfileFragment.user!!.isPremiumUser()) {
                if(validateRecipeLink()) {
                    if(URLUtil.isValidUrl(binding.recipeLink.text.toString().trim())) {
                        uploadRecipe()
                    }else {
                        (activity!! as BaseActivity).showFastSnackMessage((activity!! as HomeActivity).snackbarPosition, getString(R.string.recipe_link_invalid_link))
                    }
                }else{
                    (activity!! as BaseActivity).showFastSnackMessage((activity!! as HomeActivity).snackbarPosition, getString(R.string.recipe_link_invalid_blank))

                }
            }else {
                // Users who are not premium, including when ProfileFragment.user is null, go to
                // the premium page tagged with this screen as the source. Event 29 is logged for
                // this path.
                val sourcePageName = PremiumFragment.SourcePage.UPLOAD_RECIPES
                val fragment = PremiumFragment.newInstance(sourcePageName)
                (activity!! as HomeActivity).pushFragment(fragment)
                EventTrackManager.eventTrackManager
                    .addEventId(29, (activity!! as BaseActivity).sharedPreferenceUtilsParent)
            }


        }

        // Same premium gate as submit. The non-premium path logs event 30 instead of 29, which
        // tells the two buttons apart.
        binding.btnCreate.setSafeOnClickListener {
            if(ProfileFragment.user != null && ProfileFragment.user!!.isPremiumUser()) {
                val fragment = CreateRecipeFragment()
                (activity!! as HomeActivity).pushFragment(fragment)
            }else {
                val sourcePageName = PremiumFragment.SourcePage.UPLOAD_RECIPES
                val fragment = PremiumFragment.newInstance(sourcePageName)
                (activity!! as HomeActivity).pushFragment(fragment)
                EventTrackManager.eventTrackManager
                    .addEventId(30, (activity!! as BaseActivity).sharedPreferenceUtilsParent)
            }

        }

        (activity!! as HomeActivity).hideBottomNavigation()

    }

    private fun validateRecipeLink(): Boolean {
        // Trimming makes a link of only spaces count as blank.
        val recipeLink = binding.recipeLink.text.toString().trim()
        return recipeLink.isNotEmpty()
    }

    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.upload_recipe)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.setNavigationOnClickListener {
            // Runs the extra back action before the activity's own back handling.
            handleExtraBackPressedAction()
            (activity!! as HomeActivity).onBackPressed()
        }
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_general_arrow_back_icon)
    }

    private fun uploadRecipe() {
        // Shown here and dismissed only inside the callbacks below.
        progressBarDialog.show()

        // The trimmed text is the same value that was checked by validateRecipeLink and
        // isValidUrl.
        val uploadRecipeRequest = UploadRecipeRequest(url = binding.recipeLink.text.toString().trim())

        val runnable = Runnable {
            try {
                // A fresh thread has no Looper yet, so this prepares one. Any exception is only
                // printed.
                Looper.prepare()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Captured so each callback can stop the loop and let the thread end.
            val looper = Looper.myLooper()

            // Exactly one of the three callbacks is expected. Each one quits the looper first,
            // then moves UI work to the main thread.
            respository.uploadRecipeLink(
                uploadRecipeRequest,
                recipesFavoriteResponse = { uploadRecipeLinkResponse ->
                    looper?.quit()
                    activity?.runOnUiThread {
                        // Skips the dialog and alerts if the fragment has been detached since the
                        // request started.
                        if(isAdded) {
                            progressBarDialog.dismiss()
                            handleUploadRecipeLinkResponse(uploadRecipeLinkResponse)
                        }
                    }
                },
                callback = {
                    looper?.quit()
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        // The snackbar is shown only while the fragment still has a view.
                        if (view != null) {
                            (activity!! as BaseActivity).showFastSnackMessage(
                                (activity!! as HomeActivity).snackbarPosition,
                                getString(R.string.fail_upload_recipe_link)
                            )
                        }
                    }
                },
                callBackGeneralError = { error ->
                    looper?.quit()
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()

                        // A 400 response means the link is not supported
                        if(error.errorCode == "400") {
                            // The unsupported-link alert is shown only while the fragment is still
                            // attached.
                            if(isAdded) {
                                (activity as? HomeActivity)?.showUnsupportedLinkAlert()
                            }
                        }
                        else{
                            // Any error code other than "400" gets the generic failure snackbar.
                            if (view != null) {
                                (activity!! as BaseActivity).showFastSnackMessage(
                                    (activity!! as HomeActivity).snackbarPosition,
                                    getString(R.string.fail_upload_recipe_link)
                                )
                            }
                        }


                    }


                }
            )
            try {
                // Blocks this background thread until a callback calls quit on the looper.
                Looper.loop()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Keeps the network call and its Looper off the main thread.
        Thread(runnable).start()
    }

    private fun handleUploadRecipeLinkResponse(uploadRecipeLinkResponse: UploadRecipeLinkResponse) {
        val success = uploadRecipeLinkResponse.success
        val validated = uploadRecipeLinkResponse.validated

        // success true and validated true gives the added alert. success true with validated false
        // or null gives the admin-validation alert. success false or null gives the
        // unsupported-link alert.
        if (success == true && validated == true) {
            (activity as? HomeActivity)?.showRecipeAddedSuccessfullyAlert()
        }else if(success == true && validated != true) {
            (activity as? HomeActivity)?.showNeedAdminValidationAlert()
        }else if(success != true) {
            (activity as? HomeActivity)?.showUnsupportedLinkAlert()
        }


    }
}
