/*
 * Saves a list of a small data class through SharedPrefsListStore under a key and loads it back as
 * equal elements. A missing key, or a key holding text that is not valid JSON, must load as an
 * empty list.
 */
package com.syvinor.shake.internal

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPrefsListStoreTest {

    /**
     * All parameters have defaults, so the class also gets a no-argument constructor.
     */
    data class Sample(val name: String = "", val count: Int = 0)

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun savedListIsLoadedBackAsItsElementType() {
        SharedPrefsListStore.saveList(context, listOf(Sample("a", 1), Sample("b", 2)), "samples")

        val loaded = SharedPrefsListStore.loadList(context, "samples", Sample::class.java)

        assertEquals(listOf(Sample("a", 1), Sample("b", 2)), loaded)
    }

    @Test
    fun missingOrBrokenEntryLoadsAsEmptyList() {
        assertTrue(SharedPrefsListStore.loadList(context, "absent", Sample::class.java).isEmpty())
        // Writes straight into the preferences file named SHAKE_PREFS_NAME, which the test assumes
        // is the file the store reads.
        context.getSharedPreferences("SHAKE_PREFS_NAME", Context.MODE_PRIVATE)
            .edit().putString("broken", "{not json").commit()
        assertTrue(SharedPrefsListStore.loadList(context, "broken", Sample::class.java).isEmpty())
    }
}
