/*
 * Feeds JSON lists to BackendServers.restoreCached and checks which entries survive and whether
 * the current list is replaced. @Before installs a one-server list with id "a", so each test
 * starts from a known state.
 */
package com.telleto.sflixtv.api

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The server list's rules: a cached or remote list replaces the current one only when it is valid. */
class BackendServersTest {

    @Before
    fun knownList() {
        BackendServers.restoreCached(
            """{"version":1,"servers":[{"id":"a","name":"A","baseUrl":"https://a.test/"}]}""",
        )
    }

    @Test
    fun validListIsCleanedAndReplacesTheCurrentOne() {
        // The first "one" and "two" are kept. Dropped are the repeated id, the blank id, the empty
        // name and the plain-http base URL. Base URLs end up with exactly one trailing slash, and
        // the http icon URL becomes null.
        BackendServers.restoreCached(
            """{"version":2,"servers":[
                {"id":"one","name":"One","baseUrl":"https://one.test/api","iconUrl":"http://icons.test/1.png"},
                {"id":"one","name":"Again","baseUrl":"https://other.test/"},
                {"id":" ","name":"Blank id","baseUrl":"https://blank.test/"},
                {"id":"noname","name":"","baseUrl":"https://noname.test/"},
                {"id":"plain","name":"Plain","baseUrl":"http://plain.test/"},
                {"id":"two","name":"Two","baseUrl":"https://two.test//","iconUrl":"https://icons.test/2.png"}
            ]}""",
        )

        assertEquals(
            listOf(
                BackendServer("one", "One", "https://one.test/api/", null),
                BackendServer("two", "Two", "https://two.test/", "https://icons.test/2.png"),
            ),
            BackendServers.all,
        )
        assertEquals("two", BackendServers.find("two").id)
        // An unknown id falls back to the first server.
        assertEquals("one", BackendServers.find("missing").id)
    }

    @Test
    fun invalidListsLeaveTheCurrentOne() {
        // Version 0, a list that cleans down to nothing, an empty list, non-JSON and an empty
        // string each leave the list as it was.
        listOf(
            """{"version":0,"servers":[{"id":"b","name":"B","baseUrl":"https://b.test/"}]}""",
            """{"version":1,"servers":[{"id":"b","name":"B","baseUrl":"http://b.test/"}]}""",
            """{"version":1,"servers":[]}""",
            "not json",
            "",
        ).forEach { BackendServers.restoreCached(it) }

        assertEquals(listOf("a"), BackendServers.all.map { it.id })
    }
}
