/*
 * Runs ClipboardDetailActivity under Robolectric with two parsed items, the original text and a
 * group index, then edits rows in its RecyclerView and checks the total label after each change.
 * Saving must return only the edited surviving items and echo the group index. Cancel and back
 * must finish with RESULT_CANCELED and no Intent.
 */
package galletix.User

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import galletix.User.utils.ParsedItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClipboardDetailActivityTest {

    private fun start(): ClipboardDetailActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ClipboardDetailActivity::class.java)
            .putExtra(ClipboardDetailActivity.EXTRA_ITEMS, arrayListOf(ParsedItem("12", 1500), ParsedItem("34", 2500)))
            .putExtra(ClipboardDetailActivity.EXTRA_ORIGINAL_TEXT, "12 1500 34 2500")
            .putExtra(ClipboardDetailActivity.EXTRA_GROUP_INDEX, 2)
        // setup() brings the activity to resumed, and idling the main looper lets the RecyclerView
        // lay out its rows so row() finds view holders.
        val activity = Robolectric.buildActivity(ClipboardDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun ClipboardDetailActivity.total() = findViewById<TextView>(R.id.tvTotal).text.toString()

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !! fails
     * the test there.
     */
    private fun ClipboardDetailActivity.row(i: Int) =
        findViewById<RecyclerView>(R.id.rvDetailItems).findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun editsDeletesAndSaves() {
        val activity = start()
        assertEquals("12 1500 34 2500", activity.findViewById<TextView>(R.id.tvOriginalText).text.toString())
        // 1500 plus 2500, shown with a grouping separator.
        assertEquals("Total: 4,000", activity.total())

        // A blank amount counts as 0, leaving only the first row's 1500.
        activity.row(1).findViewById<EditText>(R.id.etAmount).setText("")
        assertEquals("Total: 1,500", activity.total())
        activity.row(1).findViewById<EditText>(R.id.etAmount).setText("3000")
        activity.row(1).findViewById<EditText>(R.id.etNumber).setText("35")
        // 1500 plus 3000; changing the number does not touch the total.
        assertEquals("Total: 4,500", activity.total())

        // Deleting the first row leaves 3000, and idling runs any posted work before the total is
        // read.
        activity.row(0).findViewById<android.view.View>(R.id.btnDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Total: 3,000", activity.total())

        activity.findViewById<android.view.View>(R.id.btnSave).performClick()
        val shadow = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals(
            arrayListOf(ParsedItem("35", 3000)),
            shadow.resultIntent.getSerializableExtra(ClipboardDetailActivity.RESULT_ITEMS)
        )
        // The -1 default makes a missing group index fail rather than pass.
        assertEquals(2, shadow.resultIntent.getIntExtra(ClipboardDetailActivity.EXTRA_GROUP_INDEX, -1))
    }

    @Test
    fun cancelAndBackReturnNothing() {
        // A fresh activity is started for each button, since each click finishes the one before.
        for (button in listOf(R.id.btnCancel, R.id.btnBack)) {
            val activity = start()
            activity.findViewById<android.view.View>(button).performClick()
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            assertNull(shadowOf(activity).resultIntent)
        }
    }
}
