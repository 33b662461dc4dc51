/*
 * Checks when a title counts as new and how its quality badge text is formed.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.TvShow
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

/** The badge a row's card shows: "NEW" for a recent release, else the quality. */
class ShowDisplayTest {

    @Test
    fun newWindowAndQualityBadge() {
        // Taken once and passed to isNew, so the 30-day boundary is checked exactly, not against a
        // clock that moves on.
        val now = System.currentTimeMillis()
        fun releasedDaysAgo(days: Long) = Movie("1", released = Calendar.getInstance().apply {
            timeInMillis = now - TimeUnit.DAYS.toMillis(days)
        })
        // 0 and 30 days ago are new; 31 days ago, one day ahead and no release date are not.
        assertEquals(
            listOf(true, true, false, false, false),
            listOf(releasedDaysAgo(0), releasedDaysAgo(30), releasedDaysAgo(31), releasedDaysAgo(-1), Movie("1"))
                .map { it.isNew(now) },
        )
        assertEquals("NEW", TvShow("2").getNewBadgeText())

        // Quality is trimmed and upper-cased ("hd" to "HD", " 4k " to "4K"); no quality, including
        // on an Episode, gives "".
        assertEquals(
            listOf("HD", "4K", "", ""),
            listOf(Movie("1", quality = "hd"), TvShow("2", quality = " 4k "), Movie("3"), Episode("4")).map { it.getQualityBadgeText() },
        )
    }
}
