/*
 * Stand-in for the catalogue side of the app's backend (providers, movies, TV shows, people,
 * genres, collections, home rows, video servers and the IPTV/Xtream catalogue), which can't be had
 * here. Part of the stand-in backend (StandinBackend.kt): every answer is worked out from
 * standin-data.json and the request, in the JSON shapes the app's models read
 * (shared/gaps/jobs.md, section 3).
 */
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate

internal class StandinCatalog(private val data: JsonObject, private val base: () -> String) {

    private class Episode(val id: String, val show: JsonObject, val season: Int, val number: Int, val released: LocalDate)

    private class Channel(val group: String, val json: JsonObject)

    val providers: List<JsonObject> = data.list("providers")
    val users: List<JsonObject> = data.list("users")
    val iptvProviderId: String = data.obj("iptv").str("provider")!!

    private val genres = data.list("genres").associateBy { it.str("id")!! }
    private val people = data.list("people").associateBy { it.str("id")!! }
    private val movies = data.list("movies")
    private val tvShows = data.list("tvShows")
    private val moviesById = movies.associateBy { it.str("id")!! }
    private val tvShowsById = tvShows.associateBy { it.str("id")!! }
    private val collections = data.list("collections")
    private val pageSizes = data.obj("pageSizes")
    private val video = data.obj("video")
    private val videoServers = video.list("servers")

    /** Episodes are made from each season's episode count; ids are `<show>_s<season>_e<number>`. */
    private val episodes: List<Episode> = tvShows.flatMap { show ->
        val first = date(show)
        show.list("seasons").flatMap { season ->
            val number = season.int("number")
            (1..season.int("episodes")).map { episode ->
                val released = first.plusYears(maxOf(number - 1, 0).toLong()).plusWeeks(episode - 1L)
                Episode("${show.str("id")}_s${number}_e$episode", show, number, episode, released)
            }
        }
    }
    private val episodesById = episodes.associateBy { it.id }

    private val iptv = data.obj("iptv")
    private val channels = iptv.list("channelGroups").flatMap { group ->
        val name = group.str("name")!!
        group.list("channels").map { channel ->
            Channel(name, json("id" to channel.str("id"), "name" to channel.str("name"), "logo" to image("channel", channel.str("id")), "group" to name))
        }
    }
    private val vodCategories = iptv.list("vodCategories")
    private val seriesCategories = iptv.list("seriesCategories")

    fun pageSize(kind: String): Int = pageSizes.int(kind)

    fun image(kind: String, id: String?): String = "${base()}media/img/$kind-$id.png"

    // ----- providers, access, configs -----

    fun providersJson(): List<JsonObject> = providers.map { provider ->
        json(
            "id" to provider.str("id"), "name" to provider.str("name"), "url" to "${base()}${provider.str("path")}/",
            "logo" to image("logo", provider.str("id")), "avatar" to image("avatar", provider.str("id")),
            "description" to provider.str("description"), "available" to provider.bool("available"),
            "restrictionReason" to provider.str("restrictionReason"), "type" to provider.str("type"),
            "supportsVod" to provider.bool("supportsVod"),
        )
    }

    fun accessJson(user: JsonObject): JsonObject {
        val plan = user.obj("plan")
        val capabilities = JsonObject()
        user.obj("capabilities").entrySet().forEach { (key, value) ->
            val decision = value.asJsonObject
            capabilities.add(key, json(
                "capability" to key, "allowed" to decision.bool("allowed"), "value" to decision.str("value"),
                "source" to "plan:${plan.str("key")}", "reason" to (decision.str("reason") ?: ""),
            ))
        }
        return json(
            "accountStatus" to "active", "plan" to plan, "roles" to user.get("roles"),
            "permissions" to user.get("permissions"), "capabilities" to capabilities,
        )
    }

    fun configsJson(): List<JsonObject> = data.list("configs").map { config ->
        config.deepCopy().apply { addProperty("baseUrl", base()) }
    }

    // ----- movies and TV shows -----

    fun isMovie(id: String) = id in moviesById

    fun isTvShow(id: String) = id in tvShowsById

    fun isEpisode(id: String) = id in episodesById

    fun movie(id: String): JsonObject? = moviesById[id]?.let { movieJson(it, full = true) }

    fun tvShow(id: String): JsonObject? = tvShowsById[id]?.let { tvShowJson(it, full = true) }

    fun episode(id: String): JsonObject? = episodesById[id]?.let(::episodeJson)

    fun moviesByIds(ids: List<String>): List<JsonObject> = ids.mapNotNull { moviesById[it] }.map { movieJson(it, full = false) }

    fun tvShowsByIds(ids: List<String>): List<JsonObject> = ids.mapNotNull { tvShowsById[it] }.map { tvShowJson(it, full = false) }

    fun episodesByIds(ids: List<String>): List<JsonObject> = ids.mapNotNull { episodesById[it] }.map(::episodeJson)

    fun episodesOfShow(tvShowId: String): List<JsonObject> = episodes.filter { it.show.str("id") == tvShowId }.map(::episodeJson)

    fun episodesOfSeason(seasonId: String): List<JsonObject> =
        episodes.filter { "${it.show.str("id")}_s${it.season}" == seasonId }.map(::episodeJson)

    /** Episodes of the same show after [episodeId], in season and number order. */
    fun episodeIdsAfter(episodeId: String): List<String> {
        val from = episodesById[episodeId] ?: return emptyList()
        return episodes.filter {
            it.show === from.show && (it.season > from.season || it.season == from.season && it.number > from.number)
        }.map { it.id }
    }

    /** A catalogue page, or null when [sort] is not one the app sends. */
    fun catalogPage(kind: String, page: Int, sort: String, year: Int?): JsonObject? {
        val all = if (kind == "movies") movies else tvShows
        val sorted = sorted(all.filter { year == null || date(it).year == year }, sort) ?: return null
        val size = pageSize("catalog")
        val items = sorted.drop((page - 1) * size).take(size).map { showJson(it, full = false) }
        val totalPages = maxOf(1, (sorted.size + size - 1) / size)
        return json(
            "items" to items, "page" to page, "totalPages" to totalPages,
            "totalResults" to sorted.size, "hasMore" to (page < totalPages),
        )
    }

    fun home(): List<JsonObject> = data.list("home").map { row ->
        val shows = row.get("ids")?.asJsonArray?.map { id -> moviesById[id.asString] ?: tvShowsById.getValue(id.asString) }
            ?: sorted(if (row.str("from") == "movies") movies else tvShows, row.str("sort")!!)!!.take(pageSize("homeRow"))
        json("name" to row.str("name"), "list" to shows.map { showJson(it, full = false) })
    }

    /** Titles whose name holds [query], most popular first; a blank query finds nothing. */
    fun search(query: String, page: Int): List<JsonObject> {
        if (query.isBlank()) return emptyList()
        val found = (movies + tvShows).filter { it.str("title")!!.contains(query.trim(), ignoreCase = true) }
        return pageOf(sorted(found, "popular")!!, page, pageSize("search")).map { showJson(it, full = false) }
    }

    fun genres(): List<JsonObject> = genres.values.map { json("id" to it.str("id"), "name" to it.str("name")) }

    fun genre(id: String, page: Int): JsonObject? {
        val genre = genres[id] ?: return null
        val shows = sorted((movies + tvShows).filter { show -> show.strings("genres").contains(id) }, "popular")!!
        return json("id" to id, "name" to genre.str("name"), "shows" to pageOf(shows, page, pageSize("genre")).map { showJson(it, full = false) })
    }

    /** A person with one page of their filmography, newest first. */
    fun person(id: String, page: Int): JsonObject? {
        val person = people[id] ?: return null
        val credits = (movies + tvShows).filter { id in it.strings("cast") }.sortedByDescending { date(it) }
        return personJson(person).apply {
            add("biography", person.get("biography"))
            add("birthday", person.get("birthday"))
            add("placeOfBirth", person.get("placeOfBirth"))
            add("knownFor", person.get("knownFor"))
            add("filmography", tree(pageOf(credits, page, pageSize("filmography")).map { showJson(it, full = false) }))
        }
    }

    fun collections(): List<JsonObject> = collections.map(::collectionJson)

    fun collection(id: String): JsonObject? = collections.firstOrNull { it.str("id") == id }?.let(::collectionJson)

    /** Collections whose name, or one of whose movies' titles, holds [query]. */
    fun searchCollections(query: String, page: Int): List<JsonObject> {
        if (query.isBlank()) return emptyList()
        val found = collections.filter { collection ->
            collection.str("name")!!.contains(query.trim(), ignoreCase = true) ||
                collection.strings("movies").any { moviesById[it]?.str("title")?.contains(query.trim(), ignoreCase = true) == true }
        }
        return pageOf(found, page, pageSize("search")).map(::collectionJson)
    }

    // ----- video -----

    /** The servers for a movie or episode id, or null for an unknown id. */
    fun videoServers(videoId: String): List<JsonObject>? {
        if (!isMovie(videoId) && !isEpisode(videoId)) return null
        return videoServers.map { json("id" to it.str("id"), "name" to it.str("name")) }
    }

    /**
     * The video of a movie or episode on a server: one HLS source per quality the server has.
     * On the first server, the titles listed as failing get sources that answer 503.
     */
    fun video(videoId: String, serverId: String): JsonObject? {
        if (!isMovie(videoId) && !isEpisode(videoId)) return null
        val server = videoServers.firstOrNull { it.str("id") == serverId } ?: return null
        val failing = server === videoServers.first() && videoId in video.strings("failingOnFirstServer")
        val path = if (failing) "unavailable" else "vod"
        val sources = server.strings("qualities").map { quality ->
            json("url" to "${base()}media/$path/$videoId/$quality/index.m3u8", "name" to quality)
        }
        return json("sources" to sources, "subtitles" to subtitleFiles(videoId).take(1), "referer" to base())
    }

    /**
     * Extra subtitles: all languages on a server that has subtitles, none on one that has not,
     * and all for any other id given as server (the app's retry with the title's own id).
     */
    fun subtitles(videoId: String, serverId: String): List<JsonObject>? {
        if (!isMovie(videoId) && !isEpisode(videoId)) return null
        val server = videoServers.firstOrNull { it.str("id") == serverId }
        return if (server == null || server.bool("subtitles")) subtitleFiles(videoId) else emptyList()
    }

    private fun subtitleFiles(videoId: String) = video.list("subtitles").map { language ->
        json("file" to "${base()}media/subs/$videoId/${language.str("code")}.vtt", "label" to language.str("label"))
    }

    fun subtitleLabel(code: String): String? = video.list("subtitles").firstOrNull { it.str("code") == code }?.str("label")

    /** The name a video's media shows: a movie's title, or a show's title with the episode. */
    fun videoTitle(videoId: String): String =
        moviesById[videoId]?.str("title")
            ?: episodesById[videoId]?.let { "${it.show.str("title")} S${it.season}E${it.number}" }
            ?: videoId

    // ----- IPTV -----

    fun iptvHome(): List<JsonObject> = channels.groupBy { it.group }.map { (group, inGroup) ->
        json("name" to group, "channels" to inGroup.take(pageSize("iptvChannels")).map { it.json })
    }

    fun iptvGroups(): List<String> = channels.map { it.group }.distinct()

    fun iptvChannels(page: Int, group: String?): JsonObject {
        val inGroup = channels.filter { group == null || it.group == group }
        val size = pageSize("iptvChannels")
        return json(
            "channels" to pageOf(inGroup, page, size).map { it.json }, "total" to inGroup.size,
            "page" to page, "pageSize" to size, "groups" to iptvGroups(),
        )
    }

    fun channelStream(channelId: String): JsonObject? = channels.firstOrNull { it.json.str("id") == channelId }?.let { channel ->
        channel.json.deepCopy().apply {
            addProperty("streamUrl", "${base()}media/live/$channelId/index.m3u8")
            addProperty("streamType", "live")
            addProperty("isVod", false)
        }
    }

    fun xtreamList(kind: String, page: Int, categoryId: String?): JsonObject {
        val categories = if (kind == "vod") vodCategories else seriesCategories
        val itemsKey = if (kind == "vod") "movies" else "series"
        val items = categories.filter { categoryId == null || it.str("id") == categoryId }
            .flatMap { category -> category.list(itemsKey).map { xtreamItem(it, if (kind == "vod") "movie" else "series") } }
        val size = pageSize("xtream")
        return json(
            "items" to pageOf(items, page, size), "categories" to categories.map { json("id" to it.str("id"), "name" to it.str("name")) },
            "total" to items.size, "page" to page, "pageSize" to size,
        )
    }

    fun seriesDetails(seriesId: String): JsonObject? {
        val series = findXtream(seriesCategories, "series", seriesId) ?: return null
        val seasons = series.get("seasons").asJsonArray.mapIndexed { index, count ->
            val season = index + 1
            json("seasonNumber" to season, "episodes" to (1..count.asInt).map { number ->
                val id = "$seriesId-$season-$number"
                json(
                    "id" to id, "title" to "${series.str("title")} S${season}E$number", "poster" to image("xtream", id),
                    "containerExtension" to series.str("ext"), "seasonNumber" to season, "episodeNumber" to number,
                )
            })
        }
        return json("series" to xtreamItem(series, "series"), "seasons" to seasons)
    }

    /** The stream of a VOD movie or series episode in the container [extension] names. */
    fun xtreamStream(kind: String, id: String, extension: String): JsonObject? {
        val name = if (kind == "vod") {
            findXtream(vodCategories, "movies", id)?.str("title")
        } else {
            seriesDetails(id.substringBefore('-'))?.getAsJsonArray("seasons")
                ?.flatMap { it.asJsonObject.getAsJsonArray("episodes").map { episode -> episode.asJsonObject } }
                ?.firstOrNull { it.str("id") == id }?.str("title")
        } ?: return null
        val streamUrl = when (extension) {
            "m3u8" -> "${base()}media/vod/x$id/source/index.m3u8"
            "mp4" -> "${base()}media/vod/x$id.mp4"
            else -> return null
        }
        return json(
            "id" to id, "name" to name, "logo" to image("xtream", id), "group" to null,
            "streamUrl" to streamUrl, "streamType" to if (kind == "vod") "movie" else "series", "isVod" to true,
        )
    }

    fun iptvSearch(query: String): JsonObject {
        val q = query.trim()
        val found = channels.filter { it.json.str("name")!!.contains(q, ignoreCase = true) }.map { it.json }
        val vod = vodCategories.flatMap { c -> c.list("movies").filter { it.str("title")!!.contains(q, true) }.map { xtreamItem(it, "movie") } }
        val series = seriesCategories.flatMap { c -> c.list("series").filter { it.str("title")!!.contains(q, true) }.map { xtreamItem(it, "series") } }
        return json(
            "channels" to found, "movies" to vod, "series" to series,
            "counts" to json("channels" to found.size, "movies" to vod.size, "series" to series.size),
        )
    }

    private fun findXtream(categories: List<JsonObject>, itemsKey: String, id: String): JsonObject? =
        categories.flatMap { it.list(itemsKey) }.firstOrNull { it.str("id") == id }

    private fun xtreamItem(item: JsonObject, kind: String) = json(
        "id" to item.str("id"), "title" to item.str("title"), "poster" to image("xtream", item.str("id")),
        "containerExtension" to item.str("ext"), "genre" to item.str("genre"), "releaseDate" to "${item.int("year")}-01-01",
        "kind" to kind,
    )

    // ----- JSON of the app's models -----

    private fun showJson(show: JsonObject, full: Boolean) =
        if (show.has("seasons")) tvShowJson(show, full) else movieJson(show, full)

    private fun titleFields(show: JsonObject, mediaType: String) = json(
        "id" to show.str("id"), "title" to show.str("title"), "overview" to show.str("overview"),
        "runtime" to show.get("runtime"), "trailer" to show.str("trailer"), "quality" to show.str("quality"),
        "rating" to show.get("rating"), "poster" to image("poster", show.str("id")), "banner" to image("banner", show.str("id")),
        "released" to show.str("released"),
        "genres" to show.strings("genres").map { json("id" to it, "name" to genres.getValue(it).str("name")) },
        "mediaType" to mediaType,
    )

    private fun movieJson(movie: JsonObject, full: Boolean) = titleFields(movie, "movie").apply {
        addProperty("contentType", movie.str("contentType") ?: "movie")
        if (full) addDetails(movie)
    }

    private fun tvShowJson(show: JsonObject, full: Boolean) = titleFields(show, "tv").apply {
        if (full) {
            add("seasons", tree(show.list("seasons").map { season -> seasonJson(show, season.int("number"), withEpisodes = true) }))
            addDetails(show)
        }
    }

    /** Cast, and up to eight recommendations: other titles sharing a genre, most popular first. */
    private fun JsonObject.addDetails(show: JsonObject) {
        add("cast", tree(show.strings("cast").mapNotNull { people[it] }.map(::personJson)))
        val genreIds = show.strings("genres")
        val related = (movies + tvShows).filter { it !== show && it.strings("genres").any(genreIds::contains) }
        add("recommendations", tree(sorted(related, "popular")!!.take(8).map { showJson(it, full = false) }))
    }

    private fun personJson(person: JsonObject) =
        json("id" to person.str("id"), "name" to person.str("name"), "image" to image("person", person.str("id")))

    private fun tvShowRef(show: JsonObject) = json(
        "id" to show.str("id"), "title" to show.str("title"), "overview" to show.str("overview"),
        "poster" to image("poster", show.str("id")), "banner" to image("banner", show.str("id")),
    )

    private fun seasonJson(show: JsonObject, number: Int, withEpisodes: Boolean): JsonObject {
        val id = "${show.str("id")}_s$number"
        return json(
            "id" to id, "number" to number, "title" to if (number == 0) "Specials" else "Season $number",
            "poster" to image("season", id),
        ).apply { if (withEpisodes) add("episodes", tree(episodesOfSeason(id))) }
    }

    private fun episodeJson(episode: Episode) = json(
        "id" to episode.id, "number" to episode.number, "title" to "Episode ${episode.number}",
        "poster" to image("still", episode.id), "released" to episode.released.toString(),
        "tvShow" to tvShowRef(episode.show), "season" to seasonJson(episode.show, episode.season, withEpisodes = false),
    )

    private fun collectionJson(collection: JsonObject): JsonObject {
        val ids = collection.strings("movies")
        return json(
            "id" to collection.str("id"), "name" to collection.str("name"), "overview" to collection.str("overview"),
            "poster" to image("poster", ids.first()), "banner" to image("banner", ids.first()),
            "movies" to moviesByIds(ids),
        )
    }

    private fun sorted(shows: List<JsonObject>, sort: String): List<JsonObject>? = when (sort) {
        "popular" -> shows.sortedByDescending { it.int("popularity") }
        "newest" -> shows.sortedByDescending { date(it) }
        "oldest" -> shows.sortedBy { date(it) }
        "rating" -> shows.sortedByDescending { it.get("rating").asDouble }
        else -> null
    }

    private fun <T> pageOf(items: List<T>, page: Int, size: Int) = items.drop((maxOf(page, 1) - 1) * size).take(size)

    private fun date(show: JsonObject) = LocalDate.parse(show.str("released"))

    companion object {
        private val gson = Gson()

        fun tree(value: Any?): JsonElement = value as? JsonElement ?: gson.toJsonTree(value)

        /** An object of the pairs whose value is not null. */
        fun json(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
            pairs.forEach { (key, value) -> if (value != null) add(key, tree(value)) }
        }

        fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

        fun JsonObject.int(key: String): Int = get(key).asInt

        fun JsonObject.bool(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false

        fun JsonObject.obj(key: String): JsonObject = getAsJsonObject(key) ?: JsonObject()

        fun JsonObject.list(key: String): List<JsonObject> = (get(key) as? JsonArray)?.map { it.asJsonObject }.orEmpty()

        fun JsonObject.strings(key: String): List<String> = (get(key) as? JsonArray)?.map { it.asString }.orEmpty()
    }
}
