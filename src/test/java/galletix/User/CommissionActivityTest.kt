/*
 * Checks that initializeFromSubUsers replaces the static commission list with one Commission per
 * SubUser, with the id turned to a String and the last field 0, and that empty input empties it.
 */
package galletix.User

import org.junit.Assert.assertEquals
import org.junit.Test

class CommissionActivityTest {

    @Test
    fun subUsersReplaceTheCommissions() {
        CommissionActivity.initializeFromSubUsers(listOf(SubUser(7, "aung", 10), SubUser(9, "mya", 15)))
        assertEquals(
            listOf(Commission("7", "aung", 10, 0), Commission("9", "mya", 15, 0)),
            CommissionActivity.staticCommissionList
        )

        CommissionActivity.initializeFromSubUsers(emptyList())
        assertEquals(emptyList<Commission>(), CommissionActivity.staticCommissionList)
    }
}
