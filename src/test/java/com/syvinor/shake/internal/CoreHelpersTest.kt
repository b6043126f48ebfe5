/*
 * Checks that SharedPrefs returns defaults for unset keys, and that FileUtils.deleteFiles empties
 * a directory when its flag is true and removes it when false.
 */
package com.syvinor.shake.internal

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CoreHelpersTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun absentPrefsReadAsDefaultsUntilWritten() {
        // Unset keys read as "", false and -1f, and removing an unset key throws nothing.
        assertEquals("", SharedPrefs.getString(context, "app_uuid"))
        assertFalse(SharedPrefs.getBoolean(context, "is_archived"))
        assertEquals(-1f, SharedPrefs.getFloat(context, "bubble_x_percent"), 0f)

        SharedPrefs.putString(context, "app_uuid", "id")
        SharedPrefs.remove(context, "is_archived")
        assertEquals("id", SharedPrefs.getString(context, "app_uuid"))
    }

    @Test
    fun deleteFilesKeepsTheDirectoryOnlyWhenClearingContents() {
        val dir = File(context.cacheDir, "d").apply { mkdirs() }
        File(dir, "a.txt").writeText("a")

        // true clears the contents but keeps the directory itself.
        FileUtils.deleteFiles(dir, true)
        assertTrue(dir.exists() && dir.list()!!.isEmpty())

        FileUtils.deleteFiles(dir, false)
        assertFalse(dir.exists())
    }
}
