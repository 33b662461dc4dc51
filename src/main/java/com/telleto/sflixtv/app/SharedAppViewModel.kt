/*
 * Hilt view model that holds state several screens can read: a focus-restoration manager, the
 * selected IPTV section as a StateFlow, and player metadata (videoType, title, subtitle). The
 * public set*PlayerData methods map a Movie or Episode into that metadata, and clearPlayerData
 * resets it. All of them write through private setPlayerData, so the three fields always change
 * together. saveDao hands a Show to the repository in the background.
 */
package com.telleto.sflixtv.app

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.Video
import com.telleto.sflixtv.repository.film.FilmRepository
import com.telleto.sflixtv.screens.iptv.IptvSection
import com.telleto.sflixtv.utils.extensions.format
import com.telleto.sflixtv.utils.focus.FocusRestorationManager
import com.telleto.sflixtv.utils.focus.FocusRestorationManagerImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SharedAppViewModel @Inject constructor(
    private val filmRepository: FilmRepository,
    @param:ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * One instance per view model, constructed directly rather than injected.
     */
    val focusRestorationManager: FocusRestorationManager = FocusRestorationManagerImpl()

    /**
     * Starts at LiveTv; StateFlow drops equal values, so setting the current section again emits
     * nothing.
     */
    private val _iptvSection = MutableStateFlow(IptvSection.LiveTv)
    val iptvSection: StateFlow<IptvSection> = _iptvSection
    fun setIptvSection(section: IptvSection) {
        _iptvSection.value = section
    }

    /**
     * Player metadata can only be written inside this class; a null videoType with empty strings
     * is the cleared state.
     */
    var videoType: Video.Type? = null
        private set
    var title: String = ""
        private set

    var subtitle: String = ""
        private set

    private fun setPlayerData(videoType: Video.Type?, title: String, subtitle: String) {
        this.videoType = videoType
        this.title = title
        this.subtitle = subtitle
    }

    /**
     * A missing release date gives empty strings, the poster falls back to the banner and then to
     * "", and a null or blank contentType becomes "movie". The subtitle is only the year.
     */
    fun setMoviePlayerData(movie: Movie) {
        setPlayerData(
            videoType = Video.Type.Movie(
                id = movie.id,
                title = movie.title,
                releaseDate = movie.released?.format("yyyy-MM-dd") ?: "",
                poster = movie.poster ?: movie.banner ?: "",
                contentType = movie.contentType?.takeIf { it.isNotBlank() } ?: "movie"
            ),
            title = movie.title,
            subtitle = movie.released?.format("yyyy") ?: "",
        )
    }

    /**
     * The title always comes from episode.tvShow; the tvShow argument only affects videoType.
     */
    fun setEpisodePlayerData(episode: Episode, tvShow: TvShow? = null) {
        setPlayerData(
            videoType = getEpisodeVideoType(episode = episode, tvShow = tvShow),
            title = episode.tvShow?.title ?: "",
            subtitle = getEpisodeTitle(episode = episode),
        )
    }

    /**
     * For each field, the explicit tvShow wins over episode.tvShow. A missing id or title becomes
     * "", and a missing season number becomes 0.
     */
    private fun getEpisodeVideoType(episode: Episode, tvShow: TvShow? = null): Video.Type.Episode {
        return Video.Type.Episode(
            id = episode.id,
            number = episode.number,
            title = episode.title,
            poster = episode.poster,
            tvShow = Video.Type.Episode.TvShow(
                id = tvShow?.id ?: episode.tvShow?.id ?: "",
                title = tvShow?.title ?: episode.tvShow?.title ?: "",
                poster = tvShow?.poster ?: episode.tvShow?.banner,
                banner = tvShow?.banner ?: episode.tvShow?.banner
            ),
            season = Video.Type.Episode.Season(
                number = episode.season?.number ?: 0,
                title = episode.season?.title
            )
        )
    }

    /**
     * A null season or season number 0 uses the episode-only format. A missing episode title is
     * replaced by the episode_number string, so season 2, episode 5, untitled gives
     * player_subtitle_tv_show(2, 5, episode_number(5)).
     */
    private fun getEpisodeTitle(episode: Episode): String {
        return episode.season?.takeIf { it.number != 0 }
            ?.let { season ->
                context.getString(
                    R.string.player_subtitle_tv_show,
                    season.number, episode.number,
                    episode.title ?: context.getString(R.string.episode_number, episode.number)
                )
            }
            ?: context.getString(
                R.string.player_subtitle_tv_show_episode_only,
                episode.number,
                episode.title
                    ?: context.getString(R.string.episode_number, episode.number)
            )
    }


    fun clearPlayerData() {
        setPlayerData(
            videoType = null,
            title = "",
            subtitle = ""
        )
    }

    /**
     * Runs on Dispatchers.IO in viewModelScope, so it is cancelled when the view model is cleared.
     * The caller can join or cancel the returned Job.
     */
    fun saveDao(dao: Show): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            filmRepository.saveDao(dao)
        }
    }

}
