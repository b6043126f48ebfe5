/*
 * Checks that BlackBoxCollector's output, turned into JSON by Gson, has no memory samples before
 * refresh and at least one sample of each of six kinds after it.
 */
package com.syvinor.shake.internal

import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BlackBoxTest {
    private fun built(collector: BlackBoxCollector) = Gson().toJsonTree(collector.buildBlackBox()) as JsonObject

    @Test
    fun blackBoxCarriesTheSamplesTakenBeforeIt() {
        val collector = BlackBoxCollector(RuntimeEnvironment.getApplication(), ShakeFeatureFlags())
        assertEquals(0, built(collector).getAsJsonArray("memoryUsages").size())
        collector.refresh()
        var box = built(collector)
        // Rebuilds up to 300 times at 50 ms intervals, about 15 s, until an orientation sample
        // appears; the other five arrays are then checked once.
        repeat(300) { if (box.getAsJsonArray("orientations").size() == 0) { Thread.sleep(50); box = built(collector) } }
        listOf("memoryUsages", "appMemoryUsages", "diskUsages", "batteryUsages", "networkUsages", "orientations")
            .forEach { assertTrue(it, box.getAsJsonArray(it).size() > 0) }
    }
}
