/*
 * Drives KeypadActivity through the Compose test rule under Robolectric. It types one entry, adds
 * it, backs out of the submit dialog, then confirms it and checks the result Intent.
 */
package galletix.User.keypad

import android.app.Activity
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeypadActivityTest {

    @get:Rule
    val rule = createAndroidComposeRule<KeypadActivity>()

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    @Test
    fun entersAddsAndSubmits() {
        val activity = rule.activity
        // commit() writes synchronously, so the stored date and time id are in place before
        // Submit, and the result is expected to carry them back.
        activity.getSharedPreferences("seller_prefs", Context.MODE_PRIVATE).edit()
            .putString("selected_date", "2026-12-17").putString("current_sales_time_id", "4").commit()

        "123500".forEach { click(it.toString()) }
        rule.onNodeWithText("Number: 123").assertExists()
        rule.onNodeWithText("Amount: 500").assertExists()
        rule.onNodeWithContentDescription("Add").performClick()
        rule.onNodeWithText("Total: 500").assertExists()
        rule.onNodeWithText("Number: ").assertExists()

        click("Submit")
        // Keep editing closes the dialog without finishing or setting a result.
        click("Keep editing")
        rule.onNodeWithText("Confirm").assertDoesNotExist()
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).resultIntent)

        click("Submit")
        rule.onNodeWithText("Entries: 1, total: 500").assertExists()
        click("Confirm")
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The keyword is null because no chip was picked, and the reverse amount is 0 because R
        // stayed blank.
        assertEquals(arrayListOf(Batch(null, "123", 500, 0)), result.getSerializableExtra(KeypadActivity.RESULT_BATCHES))
        assertEquals("2026-12-17", result.getStringExtra(KeypadActivity.RESULT_DATE))
        assertEquals("4", result.getStringExtra(KeypadActivity.RESULT_TIME_ID))
    }
}
