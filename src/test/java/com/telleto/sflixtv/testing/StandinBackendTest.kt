package com.telleto.sflixtv.testing

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import standin.backend.StandinBackend

/** Base of the tests that run against the stand-in backend: one is started for each test class. */
abstract class StandinBackendTest {
    companion object {
        lateinit var backend: StandinBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // One backend per test class, shared by its tests; backend is unset until this runs.
            backend = StandinBackend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.shutdown()
    }
}

/** Starts the stand-in on a copy of its data file that [edit] has changed. */
fun startStandinBackendWith(edit: (JsonObject) -> Unit): StandinBackend {
    val data = JsonParser.parseString(File("stubs/backend/standin-data.json").readText()).asJsonObject
    edit(data)
    val file = File.createTempFile("standin-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
    // finally clears the property, so later starts use the default data file even when this start
    // throws.
    System.setProperty("standin.backend.data", file.path)
    return try { StandinBackend.start() } finally { System.clearProperty("standin.backend.data") }
}
