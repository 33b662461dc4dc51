package com.telleto.sflixtv.repository.iptv

import com.telleto.sflixtv.testing.DataLayer
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.signedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The IPTV calls with an IPTV provider chosen. */
@RunWith(RobolectricTestRunner::class)
class IptvRepositoryTest : StandinBackendTest() {

    @Test
    fun channelsVodAndSeriesOfTheProvider() = runBlocking {
        // Signs in with the demo IPTV provider selected; each call below passes the same provider
        // id.
        signedIn(backend, providerId = "demo-iptv")
        val iptv = DataLayer().iptv
        val id = "demo-iptv"

        // Home rows come per group in this order, with these channel counts.
        assertEquals(listOf("News" to 10, "Sports" to 5, "Movies" to 4, "Kids" to 3), iptv.getHome(id).map { it.name to it.channels.size })
        assertEquals(listOf("News", "Sports", "Movies", "Kids"), iptv.getGroups(id))
        // 24 channels in all, with 4 on page 3, as with ten per page.
        assertEquals(24 to 4, iptv.getChannels(id, 3).let { it.total to it.channels!!.size })
        // Page 2 of the News group starts at channel 1011.
        assertEquals(listOf("1011", "1012"), iptv.getChannelsByGroup(id, "News", 2).channels!!.map { it.id })
        assertTrue(iptv.getChannelStream(id, "1001").streamUrl.endsWith("/media/live/1001/index.m3u8"))
        // The search result carries counts per kind; "news" matches 4 channels.
        assertEquals(4, iptv.search(id, "news").counts.channels)

        // 14 VOD items leave 4 on page 2, again at ten per page.
        assertEquals(14 to 4, iptv.getVod(id, 2).let { it.total to it.items.size })
        // A category filter narrows VOD to that category's three items.
        assertEquals(listOf("5201", "5202", "5203"), iptv.getVod(id, categoryId = "12").items.map { it.id })
        assertEquals(5, iptv.getSeries(id).total)
        // Series 7001 has two seasons, of 3 and 2 episodes.
        assertEquals(listOf(3, 2), iptv.getSeriesDetails(id, "7001").seasons.map { it.episodes.size })
        // The requested container extension ends the VOD stream URL; an m3u8 episode ends in an
        // HLS playlist.
        assertTrue(iptv.getVodStream(id, "5001", "mp4").streamUrl.endsWith("/media/vod/x5001.mp4"))
        assertTrue(iptv.getEpisodeStream(id, "7001-1-2", "m3u8").streamUrl.endsWith("/media/vod/x7001-1-2/source/index.m3u8"))
        // The home call goes to the provider's own path.
        assertTrue(backend.requests.contains("GET /live/iptv/demo-iptv/home"))
    }
}
