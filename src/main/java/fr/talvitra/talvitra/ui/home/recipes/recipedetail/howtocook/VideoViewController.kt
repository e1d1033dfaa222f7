/*
 * Plays a YouTube video whose link arrives in the "youTubeVideoLink" intent extra. The link's "v"
 * query parameter is taken as the video id. When there is an id, the player view is tied to the
 * activity lifecycle, and a listener loads the video from position 0 once the player reports
 * ready. With no link, or no "v" parameter, the player view is hidden.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook

import android.net.Uri
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.ActivityVideoControllerBinding
import fr.talvitra.talvitra.ui.BaseActivity

class VideoViewController : BaseActivity() {

    private val binding by viewBinding(ActivityVideoControllerBinding::bind)

    private var youTubeVideoLink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_controller)

        activityComponent.inject(this)

        youTubeVideoLink =  intent.extras?.getString("youTubeVideoLink")

        youTubeVideoLink?.let{
            val uri = Uri.parse(it)
            val videoId = uri.getQueryParameter("v")
            if(videoId != null){
                val youtubePlayerView =  binding.youtubePlayer
                lifecycle.addObserver(youtubePlayerView)
                binding.youtubePlayer.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        youTubePlayer.loadVideo(videoId, 0f)
                    }
                })
            }else{
                binding.youtubePlayer.visibility = View.GONE
            }
        } ?: run {
            binding.youtubePlayer.visibility = View.GONE
        }
    }
}
