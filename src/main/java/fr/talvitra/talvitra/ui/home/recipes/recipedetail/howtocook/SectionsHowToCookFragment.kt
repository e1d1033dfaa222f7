/*
 * Shows a recipe's sections as a vertical list with an embedded YouTube player above them.
 * onCreate reads the recipe and optional video link from the arguments that newInstance writes.
 * onCreateView injects the dependencies, and onViewCreated then sets up the toolbar, the list and
 * the player. Tapping a section pushes a HowToCookFragment for that section, and the video
 * callbacks launch VideoViewController.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentSectionsHowToCookBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.HomeActivity
import javax.inject.Inject

class SectionsHowToCookFragment : BaseFragment(), InstructionStep.SteppersInterface {
    /**
     * Set while a video launch is in progress, so a second tap inside the 100 ms window does not
     * start a second activity.
     */
    private var willBeShow = false
    private var recipe: Recipe? = null
    private var youTubeVideoLink: String? = null

    private val binding by viewBinding(FragmentSectionsHowToCookBinding::bind)

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    private val adapter = SectionsHowToCookAdapter()

    override fun onVideoClicked() {
        if (!willBeShow){
            willBeShow = true
            // Both video callbacks start the same activity with the same request code.
            startActivityForResult(Intent(requireContext(),VideoViewController::class.java),1990)

            // Ignore repeated clicks for a short moment
            Handler().postDelayed({
                willBeShow = false
            },100)

        }
    }

    override fun onSteperMarkedCompleted() {
        startActivityForResult(Intent(requireContext(),VideoViewController::class.java),1990)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the argument is missing or is not a Recipe, and the list
        // then gets null sections.
        recipe = arguments?.getSerializable(RECIPE_TAG) as? Recipe
        youTubeVideoLink = arguments?.getString(YOUTUBE_TAG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_sections_how_to_cook, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        (activity as HomeActivity).hideBottomNavigation()

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // The listener receives the tapped section's index. The last flag is true only for the
        // final section: with 3 sections, index 2 gives 2 == 3-1.
        adapter.setClickListener {
            (activity as HomeActivity).pushFragment(HowToCookFragment.newInstance(recipe?.id!!,0,recipe?.sourceLink,recipe?.sections!![it],null,it == (recipe!!.sections?.size?:1)-1))
        }
        binding.recyclerView.adapter = adapter
        adapter.swap(recipe?.sections)


        setupYouTubePlayer()
    }

    private fun setupYouTubePlayer() {
        // The player view observes the fragment's view lifecycle, so it follows the view's pause
        // and destroy events without manual calls.
        viewLifecycleOwner.lifecycle.addObserver(binding.youtubePlayerView)

        youTubeVideoLink?.let {
            val uri = Uri.parse(it)
            val videoId = uri.getQueryParameter("v")
            videoId?.let { id ->
                binding.youtubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        // The video can only be loaded once the player reports ready, and it
                        // starts at 0 seconds.
                        youTubePlayer.loadVideo(id, 0F)
                    }
                })
            } ?: run {
                binding.videoViewContent.visibility = View.GONE
            }
        } ?: run {
            // Without a link there is nothing to play, so the video area is removed from the
            // layout.
            binding.videoViewContent.visibility = View.GONE
        }
    }

    private fun setUpToolBar() {
        val toolBar = binding.toolbar
        val menu = toolBar.menu
        // Clears any inflated menu items so the toolbar shows only the title and back arrow. The
        // listener below consumes every item click.
        menu.clear()
        toolBar.title = getString(R.string.how_to_cook)
        toolBar.setOnMenuItemClickListener { item: MenuItem? ->
            true
        }

        // Back navigation is routed through the host activity's onBackPressed.
        toolBar.setNavigationOnClickListener { view: View? -> (activity as HomeActivity).onBackPressed() }

        toolBar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        toolBar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
    }

    companion object {
        /**
         * The recipe and link are stored only when non-null. When either is absent, its key is
         * left out and onCreate reads null for it.
         */
        fun newInstance(id: Int, recipe: Recipe? = null, youTubeVideoLink: String? = null): SectionsHowToCookFragment {
            val fragment = SectionsHowToCookFragment()
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", id)
            recipe?.let {
                args.putSerializable(RECIPE_TAG, recipe)
            }
            youTubeVideoLink?.let {
                args.putString(YOUTUBE_TAG, youTubeVideoLink)
            }
            fragment.arguments = args
            return fragment
        }

        private const val RECIPE_TAG = "recipe"
        private const val YOUTUBE_TAG: String = "youTubeVideoLink"
    }
}
